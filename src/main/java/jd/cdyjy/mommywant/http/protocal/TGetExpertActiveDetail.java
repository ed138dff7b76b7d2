/*
 * Requests the detail of one expert activity from expertActiveDetail, sending the activity id
 * inside a JSON body that is also signed, and parses the reply into mData. setParams supplies the
 * id; without it 0 is sent.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetExpertActiveDetailResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝妈专家的专家专题活动详情
 */
public class TGetExpertActiveDetail extends TBaseProtocol {

    public IGetExpertActiveDetailResult mData;
    private int mActiveId;

    public TGetExpertActiveDetail() {
        setRequestUrl("expertActiveDetail");
    }

    public void setParams(int activeId) {
        mActiveId = activeId;
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activeId", mActiveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body text and the addSignature input come from the same object, so any key added
        // above appears in both.
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("expertActiveDetail", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IGetExpertActiveDetailResult.class);
    }
}
