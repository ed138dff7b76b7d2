/*
 * Sends a focusSubmit request whose body is a small JSON object with a groupId key, signed over
 * that same text, and parses the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IFocusSubmitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TFocusSubmitInfo extends TBaseProtocol {

    public IFocusSubmitResult mData;

    public TFocusSubmitInfo() {
        setRequestUrl("focusSubmit");
    }

    @Override
    public void addUrlSubJoin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSON text goes into the body and into addSignature with the method name, so the
        // two must be kept in step.
        addUrlSubJoin("body", jsonObject.toString());
        addSignature("focusSubmit", jsonObject.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder entry) throws JSONException {
        mData = EntityParser.parse(entry, IFocusSubmitResult.class);
    }
}
