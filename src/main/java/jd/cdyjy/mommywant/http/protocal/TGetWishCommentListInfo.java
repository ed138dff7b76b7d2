/*
 * Builds the "getWishCommentList" request, whose body carries requestType, commentNum, pageNum and
 * pageSize, all set to empty strings here. The body is signed before the base class adds its own
 * parameters, and the parsed reply lands in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetWishCommentListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetWishCommentListInfo extends TBaseProtocol {

  public IGetWishCommentListResult mData;

  public TGetWishCommentListInfo() {
    setRequestUrl("getWishCommentList");

  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();
    try {
      object.put("requestType", "");
      object.put("commentNum", "");
      object.put("pageNum", "");
      object.put("pageSize", "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    addUrlSubJoin("body", object.toString());

    addSignature("getWishCommentList", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, IGetWishCommentListResult.class);
  }
}
