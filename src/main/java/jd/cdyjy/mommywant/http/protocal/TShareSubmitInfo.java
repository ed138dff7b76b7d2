/*
 * Reports a share back to share.json. setParam stores the share id and type, and addUrlSubJoin
 * sends them as query parameters.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;

import org.json.JSONException;

/**
 * 分享信息回传
 */
public class TShareSubmitInfo extends TBaseProtocol {

    public TShareSubmitInfo() {
        setRequestUrl("share.json");
    }


    public void setParam(int shareId, int type) {
        mShareId = shareId;
        mType = type;
    }

    private int mShareId = 0;
    private int mType;

    @Override
    public void addUrlSubJoin() {
        addUrlSubJoin("shareId", mShareId);
        addUrlSubJoin("type", mType);
        super.addUrlSubJoin();
    }

    /**
     * The reply is not read, and nothing is kept from the response.
     */
    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {


    }
}
