/*
 * Builds the "getWishDetail" request, whose body holds a single wishId key, set to an empty string
 * here; the body is signed under the same function name, the base class then adds its shared
 * parameters, and the reply is parsed into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetWishDetailResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetWishDetailInfo extends TBaseProtocol {

  public IGetWishDetailResult mData;

  public TGetWishDetailInfo() {
    setRequestUrl("getWishDetail");
  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();

    try {
      object.put("wishId", "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    addUrlSubJoin("body", object.toString());

    // Signing reuses object.toString(), so the signed text matches the sent body exactly.
    addSignature("getWishDetail", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, IGetWishDetailResult.class);
  }
}
