/*
 * Submits an answer for an expert activity. The activity, question and answer ids and the text are
 * packed into one JSON string, which is posted as the body field and, outside debug mode, also
 * sent in the URL. The same string is signed under the expertAnswerSubmit function id, and the
 * reply is mapped into IExpertAnswerSubmitResult. setParams must run before the body and URL are
 * built.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.http.entities.IExpertAnswerSubmitResult;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TExpertAnswerSubmitInfo extends TBaseProtocol{

    public IExpertAnswerSubmitResult mData;
    private int mActiveId;
    private int mAskId;
    private int mAnserId;
    private String mContent;

    public TExpertAnswerSubmitInfo() {
        setRequestUrl(HttpConstant.expertAnswerSubmit);
    }

    public void setParams(int id, int askId, int anserId, String comment) {
        mActiveId = id;
        mAskId = askId;
        mContent = comment;
        mAnserId = anserId;
    }

    @Override
    public void addBodies() {
        clearBody();

        JSONObject js = new JSONObject();

        try {
            js.put("activeId", mActiveId);
            js.put("askId", mAskId);
            js.put("content", mContent);
            // mAnserId goes out under the key answerId.
            js.put("answerId", mAnserId);
        } catch (JSONException e) {
            // A put failure is only logged, and the object built so far is still sent.
            e.printStackTrace();
        }

        addBodies("body", js.toString());

        super.addBodies();
    }

    @Override
    public void addUrlSubJoin() {

        // Built from the same four fields and keys as addBodies, so the signed text matches the
        // posted body content.
        JSONObject js = new JSONObject();

        try {
            js.put("activeId", mActiveId);
            js.put("askId", mAskId);
            js.put("content", mContent);
            js.put("answerId", mAnserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(!HttpConstant.DEBUG_ENABLED) {
            addUrlSubJoin("body", js.toString());
        }

        addSignature("expertAnswerSubmit", js.toString());

        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder json) throws JSONException{
        mData = EntityParser.parse(json, IExpertAnswerSubmitResult.class);
    }
}
