/*
 * Builds the fileDownload request with no parameters. The body is an empty JSON object, "{}", yet
 * it is still added as the body parameter and passed to addSignature. The reply is bound into an
 * IFileDownloadResult held in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IFileDownloadResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TFileDownloadInfo extends TBaseProtocol {
	public IFileDownloadResult mData;

	public TFileDownloadInfo() {
		super();
		setRequestUrl("fileDownload");
	}

	@Override
	public void addUrlSubJoin() {
		JSONObject jsonObject = new JSONObject();
		addUrlSubJoin("body", jsonObject.toString());
		addSignature("fileDownload", jsonObject.toString());
		super.addUrlSubJoin();
	}

	@Override
	public void parseData(JsonBuilder jobj) throws JSONException {
		mData = EntityParser.parse(jobj, IFileDownloadResult.class);
	}

}
