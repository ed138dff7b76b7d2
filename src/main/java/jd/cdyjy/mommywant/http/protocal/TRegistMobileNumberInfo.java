/*
 * Builds a mobile-number registration request to the fixed gateway URL. addParams adds client and
 * device parameters, then come functionId "regMobileNum" and a body holding the number from
 * setMobileNumber, and the body is signed under the same function id. The base addUrlSubJoin is
 * not called, so only these parameters are added. The reply is parsed into
 * mIRegistMobileNumberInfoResult.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.os.Build;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.http.entities.IRegistMobileNumberInfoResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TRegistMobileNumberInfo extends TBaseProtocol {

  public IRegistMobileNumberInfoResult mIRegistMobileNumberInfoResult;
  private String mMobileNumber;

  public TRegistMobileNumberInfo() {
    mRequestUrl = String.format("https://%s", "gateway.example/client.action");
  }

  public void setMobileNumber(String mobileNumber) {
    mMobileNumber = mobileNumber;
  }

  @Override
  public void addUrlSubJoin() {
    // Device parameters are appended before the function id and body.
    addParams();
    JSONObject object = new JSONObject();

    try {
      object.put("mobileNum", mMobileNumber);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The function id and the signature name are the same string, which pairs the signed body with
    // the function called.
    addUrlSubJoin("functionId", "regMobileNum");
    addUrlSubJoin("body", object.toString());

    addSignature("regMobileNum", object.toString());
  }

  /**
   * The same parameter set is sent by the login and register requests. Values such as network type
   * are read on each call, so they reflect the state at the time the request is built.
   */
  public void addParams() {
    addUrlSubJoin("client", "mmandroid");
    addUrlSubJoin("networkType", NetworkMonitor.getInstance().getNetworkType());
    addUrlSubJoin("clientVersion", "0.0.0");
    addUrlSubJoin("appName", "mmapp");
    addUrlSubJoin("osVersion", Build.VERSION.SDK);
    addUrlSubJoin("d_brand", Build.BRAND);
    addUrlSubJoin("uuid", DeviceInfo.getDeviceUuid(ApplicationImpl.getInstance()));
    addUrlSubJoin("d_model", "x86_64");
    addUrlSubJoin("screen", DeviceInfo.getScreenResolution(ApplicationImpl.getInstance()));
  }

  @Override
  public void parseData(JsonBuilder data) throws JSONException {
    mIRegistMobileNumberInfoResult = EntityParser.parse(data, IRegistMobileNumberInfoResult.class);
  }
}
