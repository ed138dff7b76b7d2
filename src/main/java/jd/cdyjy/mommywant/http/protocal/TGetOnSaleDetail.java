/*
 * Fetches onSaleDetail.json for one item id and maps the reply into IGetOnSaleDetailResult.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.http.entities.IGetOnSaleDetailResult;

import org.json.JSONException;

public class TGetOnSaleDetail extends TBaseProtocol {

	public IGetOnSaleDetailResult mData;
	private int mId;

	public TGetOnSaleDetail() {
		// If setId is never called, -1 is sent as the id.
		mId = -1;
		setRequestUrl("onSaleDetail.json");
	}

	public void setId(int id) {
		mId = id;
	}

	@Override
	public void addUrlSubJoin() {
		addUrlSubJoin("id", mId);
		super.addUrlSubJoin(); 
	}  

	@Override
	public void parseData(JsonBuilder dataJson) throws JSONException {
		mData = EntityParser.parse(dataJson, IGetOnSaleDetailResult.class);
	}

}
