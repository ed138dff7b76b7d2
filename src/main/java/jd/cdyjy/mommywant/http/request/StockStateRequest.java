/*
 * Asks for the stock state of a SKU in a delivery area and parses the reply into a map of maps
 * keyed by strings. setSkuNum and setArea must run before createTask, since the query is built
 * there.
 */
package jd.cdyjy.mommywant.http.request;

import java.util.Map;

import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.ResponseListener;

/**
 * 获取商品抵达地库存状态
 */
public class StockStateRequest extends BaseRequest<Map<String, Map<String, Object>>> {
    @Override
    void addExtraParams() {

    }

    public StockStateRequest(ResponseListener<Map<String, Map<String, Object>>> responseListener, ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    private String skuNum;
    private String area;

    public void setArea(String area) {
        this.area = area;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    @Override
    public void addCommonParams() {
        // These pairs follow the common ones in the query; a null skuNum or area is skipped by
        // addParam.
        super.addCommonParams();
        addParam("skuNum", skuNum);//商品ID
        addParam("area", area);//地址
        addParam("app", "YOUR_APP_ID");
        addIntParam("ch", 2);
    }

    @Override
    void initEndpoint() {
        // Absolute http address, so no host prefix is added, and the trailing ? makes buildUrl
        // append the query directly.
        this.url = "http://ss.stock.example/ss/areaStockState/mget?";
    }
}
