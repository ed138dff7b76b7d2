/*
 * Builds the "getWishCategoryList" request with an empty JSON body, signs that body under the same
 * name, then lets the base class append its shared parameters; the reply is parsed into an
 * IGetWishCategoryListResult held in mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IGetWishCategoryListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TGetWishCategoryListInfo extends TBaseProtocol {

  public IGetWishCategoryListResult mData;

  public TGetWishCategoryListInfo() {
    setRequestUrl("getWishCategoryList");

  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();

    // The sent body and the signed text come from the same object, so they match; the base
    // addUrlSubJoin runs last, after body and signature are in place.
    addUrlSubJoin("body", object.toString());

    addSignature("getWishCategoryList", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, IGetWishCategoryListResult.class);
  }
}
