/*
 * Builds the getFulfilWishProductList request from a RequestInfo holder. The caller fills
 * requestType, pageNum and pageSize and hands the holder over with setRequestInfo. addUrlSubJoin
 * copies the three ints into the JSON body, and parseData binds the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetFulfilWishProductListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetFulfilWishProductListInfo extends TBaseProtocol {

    public IGetFulfilWishProductListResult mData;
    private RequestInfo mRequestInfo;

    public TGetFulfilWishProductListInfo() {
        super();
        setRequestUrl("getFulfilWishProductList");
    }

    public void setRequestInfo(RequestInfo info) {
        mRequestInfo = info;
    }

    @Override
    public void addUrlSubJoin() {
        // setRequestInfo must be called first, because a null mRequestInfo throws
        // NullPointerException here, which the JSONException catch does not handle.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestType", mRequestInfo.mRequestType);
            jsonObject.put("pageNum", mRequestInfo.mPageNum);
            jsonObject.put("pageSize", mRequestInfo.mPageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("getFulfilWishProductList", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder jobj) throws JSONException {
        mData = EntityParser.parse(jobj, IGetFulfilWishProductListResult.class);
    }

    /**
     * Only the reference is stored, and the fields are read when the body is built. Changes made
     * to the holder after setRequestInfo, but before addUrlSubJoin, still reach the request.
     */
    public static class RequestInfo {
        public int mRequestType;
        public int mPageNum;
        public int mPageSize;
    }
}
