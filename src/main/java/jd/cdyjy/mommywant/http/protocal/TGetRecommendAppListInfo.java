/*
 * Requests the recommended app list through getRecommendAppList, sending an empty JSON body and
 * the stored user pin. The reply is mapped into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetReommendAppListInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐应用列表
 *
 */
public class TGetRecommendAppListInfo extends TBaseProtocol {
    public IGetReommendAppListInfoResult mData;

    public TGetRecommendAppListInfo() {
        setRequestUrl("getRecommendAppList");
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject bodies = new JSONObject();
        // The body is always the empty object {}. Unlike the sibling requests, no addSignature
        // call is made here.
        addUrlSubJoin("body", bodies.toString());
        addUrlSubJoin("pin", AppPreferences.getString(ApplicationImpl.getContext(), "pin"));  // 这个参数不签名
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder dataJson) throws JSONException {
        mData = EntityParser.parse(dataJson, IGetReommendAppListInfoResult.class);
    }

}
