/*
 * Builds the "wishSubmit" request from the wish content and SKU id string given to setParams. They
 * are sent as wishContent and skuIds in the JSON body, the body is signed, and then the base
 * parameters are added; the reply is parsed into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.IWishSubmitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TWishSubmitInfo extends TBaseProtocol {

  public IWishSubmitResult mData;
  private String mWishContent;// 心愿内容
  /**
   * Held as one string and sent unchanged; the code neither splits nor checks it.
   */
  private String mSkuIds;

  public TWishSubmitInfo() {
    setRequestUrl("wishSubmit");
  }

  /**
   * If this is never called, both fields stay null, and org.json then leaves those keys out of the
   * body.
   */
  public void setParams(String wishContent, String skuIds) {
    mWishContent = wishContent;
    mSkuIds = skuIds;
  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();

    try {
      object.put("wishContent", mWishContent);
      object.put("skuIds", mSkuIds);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    addUrlSubJoin("body", object.toString());

    addSignature("wishSubmit", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, IWishSubmitResult.class);
  }
}
