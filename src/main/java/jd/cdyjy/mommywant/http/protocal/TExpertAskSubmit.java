/*
 * Submits a question to an expert activity. The activity id and text form one JSON string, which
 * is posted as the body field, added to the URL outside debug mode, and signed under the
 * expertAskSubmit function id. The reply maps into IExpertAsktSubmitResult, and setParams must run
 * before the request is built.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.http.entities.IExpertAsktSubmitResult;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TExpertAskSubmit extends TBaseProtocol {

    public IExpertAsktSubmitResult mData;
    private int mActiveId;
    private String mContent;

    public TExpertAskSubmit() {
        setRequestUrl(HttpConstant.ExpertAskSubmit);
    }

    public void setParams(int id, String comment) {
        mActiveId = id;
        mContent = comment;
    }

    @Override
    public void addBodies() {
        clearBody();

        JSONObject js = new JSONObject();

        try {
            js.put("activeId", mActiveId);
            js.put("content", mContent);
        } catch (JSONException e) {
            // A put failure is only logged, and the object built so far is still sent.
            e.printStackTrace();
        }

        addBodies("body", js.toString());

        super.addBodies();
    }

    @Override
    public void addUrlSubJoin() {

        // Built from the same two fields as addBodies, so the signed text matches the body
        // content.
        JSONObject js = new JSONObject();

        try {
            js.put("activeId", mActiveId);
            js.put("content", mContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(!HttpConstant.DEBUG_ENABLED) {
            addUrlSubJoin("body", js.toString());
        }

        addSignature("expertAskSubmit", js.toString());

        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder json) throws JSONException{
        mData = EntityParser.parse(json, IExpertAsktSubmitResult.class);
    }
}
