/*
 * Builds the createInvitationCode request with an activityId body field, and binds the reply into
 * an IGetInvitationCodeResult held in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetInvitationCodeResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetInvitationCode extends TBaseProtocol {
	public IGetInvitationCodeResult mData;
	/**
	 * Package-private, and 0 until setActivityId is called.
	 */
	int mActivityId;

	public TGetInvitationCode() {
		super();
		setRequestUrl("createInvitationCode");
	}

	public void setActivityId(int activityId) {
		mActivityId = activityId;
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("activityId", mActivityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("createInvitationCode", jsonObject.toString());
		super.addUrlSubJoin();
	}

	/**
	 * Unlike the other requests here, parseData also calls the base implementation after binding
	 * mData, so both run on the same reply.
	 */
	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		mData = EntityParser.parse(jobj, IGetInvitationCodeResult.class);
		super.parseData(jobj);
	}

}
