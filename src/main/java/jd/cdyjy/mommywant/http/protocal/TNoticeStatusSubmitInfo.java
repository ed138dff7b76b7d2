/*
 * Builds the "noticeStatusSubmit" request: setParam supplies an id and a type, which are sent as
 * the JSON keys id and requestType, and the body is signed before the base parameters are added.
 * The reply is parsed into mData.
 */
package jd.cdyjy.mommywant.http.protocal;

import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.http.entities.INoticeStatusSubmitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TNoticeStatusSubmitInfo extends TBaseProtocol {

  public INoticeStatusSubmitResult mData;
  private int mId;
  private int mType;

  public TNoticeStatusSubmitInfo() {
    setRequestUrl("noticeStatusSubmit");
  }

  /**
   * Both values stay 0 unless this is called; the type goes out under the key requestType, not
   * type.
   */
  public void setParam(int id, int type) {
    mId = id;
    mType = type;
  }

  @Override
  public void addUrlSubJoin() {
    JSONObject object = new JSONObject();
    try {
      object.put("id", mId);
      object.put("requestType", mType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    addUrlSubJoin("body", object.toString());

    addSignature("noticeStatusSubmit", object.toString());

    super.addUrlSubJoin();
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mData = EntityParser.parse(data, INoticeStatusSubmitResult.class);
  }
}
