/*
 * Builds the buySubmit request. setWishId stores the wish id. addUrlSubJoin packs the id into a
 * JSON body that is added as the body parameter and passed to addSignature before the base class
 * runs. parseData binds the reply into an IBuySubmitResult held in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IBuySubmitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TBuySubmitInfo extends TBaseProtocol {
	private int mWishId;
	public IBuySubmitResult mData;

	public TBuySubmitInfo() {
		super();
		setRequestUrl("buySubmit");
	}

	/**
	 * 设置需要购买的想要ID
	 * 
	 * @param id
	 */
	public void setWishId(int id) {
		mWishId = id;
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();
		try {
			// If setWishId is never called, the body carries wishId 0.
			jsonObject.put("wishId", mWishId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("buySubmit", jsonObject.toString());
		super.addUrlSubJoin();
	}

	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		mData = EntityParser.parse(jobj, IBuySubmitResult.class);
	}

}
