/*
 * Submits a feedback form. The constructor takes the name, phone number, email and text.
 * addUrlSubJoin packs them, plus a stored sid when there is one, into a single JSON object. That
 * object's string is sent as the body query parameter and is also handed to addSignature under the
 * questionSubmit name. parseData maps the reply into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.text.TextUtils;

import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IQuestionSubmitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TQuestionSubmitInfo extends TBaseProtocol {
    private String mName = "";
    private String mEmail = "";
    private String mPhoneNumber = "";
    private String mSuggestion = "";

    public TQuestionSubmitInfo(String name, String phoneNumber, String email, String suggestion) {
        setRequestUrl("questionSubmit");
        mName = name;
        mEmail = email;
        mPhoneNumber = phoneNumber;
        mSuggestion = suggestion;
    }

    public IQuestionSubmitResult mData;

    @Override
    public void addUrlSubJoin() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", mName);
            object.put("phoneNum", mPhoneNumber);
            object.put("email", mEmail);
            object.put("content", mSuggestion);
            // The sid is read from preferences and added only when it is non-empty. With no stored
            // sid, the JSON holds just the four form fields.
            if(!TextUtils.isEmpty(AppPreferences.getString(ApplicationImpl.getContext(), "sid")))
                object.put("sid",AppPreferences.getString(ApplicationImpl.getContext(), "sid"));
        } catch (JSONException e) {
            // A JSONException is only logged, and whatever was put into the object so far is still
            // sent.
            e.printStackTrace();
        }
        addUrlSubJoin("body", object.toString());
        // Receives the exact string that went out as body.
        addSignature("questionSubmit", object.toString());
        super.addUrlSubJoin();
    }

    @Override
    public void parseData(JsonBuilder jsonObject) throws JSONException {
        mData = EntityParser.parse(jsonObject, IQuestionSubmitResult.class);
    }


}
