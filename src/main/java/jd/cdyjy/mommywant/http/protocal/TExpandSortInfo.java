/*
 * Builds the expandSort request from a category id and a version string, and keeps the reply
 * unparsed in mData as the raw JsonBuilder.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class TExpandSortInfo extends TBaseProtocol {
	private String mCatelogyId;
	private String mNewVersion;
	public JsonBuilder mData;

	public TExpandSortInfo() {
		super();
		setRequestUrl("expandSort");
	}

	public void setParams(String catelogyId, String newVersion) {
		mCatelogyId = catelogyId;
		mNewVersion = newVersion;
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();

		try {
			// org.json removes a key whose value is null, so a null catelogyId or newVersion is
			// left out of the body rather than sent as null.
			jsonObject.put("catelogyId", mCatelogyId);
			jsonObject.put("newVersion", mNewVersion);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("expandSort", jsonObject.toString());
		super.addUrlSubJoin();
	}

	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		// Kept as the raw JsonBuilder, not bound to an entity class.
		mData = jobj;
	}

}
