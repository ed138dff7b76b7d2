/*
 * Requests prices for the SKU ids given to setSkuids from an absolute prices endpoint, then turns
 * the reply, a bare JSON array, into mData.results. Callers set skuids and, optionally, origin
 * before the base class builds the URL through addUrlSubJoin. parse then runs on the raw response
 * text, not on a wrapped data object.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.text.TextUtils;

import java.util.ArrayList;

import jd.cdyjy.mommywant.json.JsonArrayWrapper;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetJdPrice;

import org.json.JSONException;

public class TGetJdPrice extends TBaseProtocol {

    public IGetJdPrice mData = new IGetJdPrice();
    private String mSkuids;
    /**
     * -1 means no origin has been set.
     */
    private int mOrigin = -1;

    public TGetJdPrice() {
        mRequestUrl = "http://prices.example/prices/mgets?";
    }

    public void setSkuids(String skuids) {
        this.mSkuids = skuids;
    }

    public void setOrigin(int origin) {
        this.mOrigin = origin;
    }

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("skuids", mSkuids);
        addUrlSubJoin("type", 1);

        // Only origin 2 is sent; any other value, including the default -1, is left out of the
        // query.
        if (mOrigin == 2) {
            addUrlSubJoin("origin", mOrigin);
        }

        super.addUrlSubJoin();
    }

    @Override
    public void parse(String s) throws JSONException {
        // For null or empty text, mData.results keeps whatever value it already had.
        if (!TextUtils.isEmpty(s)) {
            try {
                // Each parse starts a new list, so parsing twice does not add the same entries
                // again.
                mData.results = new ArrayList<IGetJdPrice.Result>();
                JsonArrayWrapper jsonArrayWrapper = new JsonArrayWrapper(s);
                JsonBuilder jsonObjectWrapper;

                for (int i = 0; i < jsonArrayWrapper.length(); i++) {
                    jsonObjectWrapper = jsonArrayWrapper.getObject(i);
                    // Null elements are skipped, so results can be shorter than the array.
                    if (jsonObjectWrapper != null) {
                        IGetJdPrice.Result result = new IGetJdPrice.Result();
                        result.id = jsonObjectWrapper.getString("id");
                        result.p = jsonObjectWrapper.getString("p");
                        result.m = jsonObjectWrapper.getString("m");
                        mData.results.add(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure drops the partly built results and leaves an empty list.
                mData.results = new ArrayList<IGetJdPrice.Result>();
            }
        }
    }

}
