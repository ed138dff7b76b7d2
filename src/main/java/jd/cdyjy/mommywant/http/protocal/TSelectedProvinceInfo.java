/*
 * Builds the "selectedProvince" request with an empty JSON body, signs that body, then appends the
 * base parameters; the reply is parsed into mData. It takes no inputs, so every instance sends the
 * same body.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.ISelectedProvinceInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TSelectedProvinceInfo extends TBaseProtocol {

  public ISelectedProvinceInfoResult mData;

  public TSelectedProvinceInfo() {
    setRequestUrl("selectedProvince");
  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();

    addUrlSubJoin("body", object.toString());

    addSignature("selectedProvince", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, ISelectedProvinceInfoResult.class);
  }
}
