/*
 * Builds the getDefaultCity request with no parameters. The body is an empty JSON object, "{}",
 * yet it is still added as the body parameter and passed to addSignature. The reply is bound into
 * an IGetDefaultCityResult held in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetDefaultCityResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetDefaultCityInfo extends TBaseProtocol {
	public IGetDefaultCityResult mData;

	public TGetDefaultCityInfo() {
		super();
		setRequestUrl("getDefaultCity");
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("getDefaultCity", jsonObject.toString());
		super.addUrlSubJoin();
	}

	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		mData = EntityParser.parse(jobj, IGetDefaultCityResult.class);
	}

}
