/*
 * Requests prices for a list of SKU ids in one area through CommonPostRequest and parses the
 * reply, a JSON array of objects, into priceResult. setSkuIds and setArea must be called before
 * encoding, because onBeforeEncode reads both fields when it adds the query parameters.
 */
package jd.cdyjy.mommywant.http.request;

import android.text.TextUtils;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.config.CommonPostRequest;
import jd.cdyjy.mommywant.http.entity.IGetJdPrice;
import jd.cdyjy.mommywant.json.JsonArrayWrapper;
import jd.cdyjy.mommywant.json.JsonBuilder;

import org.json.JSONException;

/**
 * 价格信息请求
 *
 */
public class PriceRequest extends CommonPostRequest {
    public IGetJdPrice priceResult = new IGetJdPrice();
    private int lastStatus = -1;
    private String area;
    private String skuIds;

    public PriceRequest() {
        super();
        this.url = "http://pm.prices.example/prices/pcpmgets?";
    }

    public void setSkuIds(String skuIds) {
        this.skuIds = skuIds;
    }

    public void setArea(String area) {
        // Commas become underscores, so 1,72,2799 is sent as 1_72_2799; a null area throws
        // NullPointerException here.
        this.area = area.replace(",", "_");
    }

    @Override
    public void onBeforeEncode() {
        addParam("skuids", skuIds);

        addParam("type", 1);
        addParam("source", "YOUR_APP_ID");
        addParam("erea", area);
        addParam("origin", "2");
        // The parent hook runs last, after this request's fields are in place.
        super.onBeforeEncode();
    }

    @Override
    public void handleResponse(String responseString) throws JSONException {
        // An empty or null response leaves priceResult untouched, so earlier results remain.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                priceResult.results = new ArrayList<IGetJdPrice.Result>();
                JsonArrayWrapper jsonArrayWrapper = new JsonArrayWrapper(responseString);
                for (int i = 0; i < jsonArrayWrapper.length(); i++) {
                    JsonBuilder jsonBuilder = jsonArrayWrapper.getObject(i);
                    if (jsonBuilder != null) {
                        // Each non-null array element yields one result holding its id, p and pcp
                        // strings.
                        IGetJdPrice.Result result = new IGetJdPrice.Result();
                        result.id = jsonBuilder.getString("id");
                        result.p = jsonBuilder.getString("p");
                        result.pcp = jsonBuilder.getString("pcp");
                        priceResult.results.add(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure discards the partly filled list and leaves an empty one.
                priceResult.results = new ArrayList<IGetJdPrice.Result>();
            }

        }

    }

}
