/*
 * Builds the getPageSizeList request with no parameters. The body is an empty JSON object, "{}",
 * yet it is still added as the body parameter and passed to addSignature. The reply is bound into
 * an IGetPageSizeListResult held in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetPageSizeListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetPageSizeListInfo extends TBaseProtocol {
	public IGetPageSizeListResult mData;

	public TGetPageSizeListInfo() {
		super();
		setRequestUrl("getPageSizeList");
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("getPageSizeList", jsonObject.toString());
		super.addUrlSubJoin();
	}

	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		mData = EntityParser.parse(jobj, IGetPageSizeListResult.class);
	}

}
