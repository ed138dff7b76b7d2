package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.JsonParser;
import jd.cdyjy.mommywant.json.JsonObject;
import jd.cdyjy.mommywant.http.entities.ISelectedProvinceInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TSelectedProvinceInfo extends TBaseProtocol {

  /**
   * Null until parseData has run.
   */
  public ISelectedProvinceInfoResult mData;

  public TSelectedProvinceInfo() {
    setRequestUrl("selectedProvince");
  }

  @Override
  public void addUrlSubJoin() {
    // No parameters: the body and the signature are both built from the empty object "{}".
    JSONObject object = new JSONObject();

    addUrlSubJoin("body", object.toString());

    addSignature("selectedProvince", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonObject data) throws JSONException {
    mData = JsonParser.parse(data, ISelectedProvinceInfoResult.class);
  }
}
