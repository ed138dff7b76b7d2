/*
 * Builds the getNoticeList request, sending the int from setParam in the JSON body, and binds the
 * reply into an IGetNoticeListResult held in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetNoticeListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetNoticeListInfo extends TBaseProtocol {
	private int mType;
	public IGetNoticeListResult mData;

	public TGetNoticeListInfo() {
		super();
		setRequestUrl("getNoticeList");
	}

	public void setParam(int type) {
		mType = type;
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The key sent is requestType, not type; if setParam is never called, the value sent
			// is 0.
			jsonObject.put("requestType", mType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("getNoticeList", jsonObject.toString());
		super.addUrlSubJoin();
	}

	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		mData = EntityParser.parse(jobj, IGetNoticeListResult.class);
	}

}
