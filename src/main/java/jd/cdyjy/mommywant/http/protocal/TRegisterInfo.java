/*
 * Builds an account registration request to the fixed gateway URL. setUsernameAndPassword stores a
 * mobile number and a password. addUrlSubJoin adds the client and device parameters, the function
 * id "register" and a JSON body, then signs that body. The body holds the number as username, the
 * password twice as pwd and pwd2, an empty mail and the device uuid. The base method is not
 * called, and the parsed reply goes to mIRegisterResult.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.os.Build;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.http.entities.IRegisterResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TRegisterInfo extends TBaseProtocol {

  public IRegisterResult mIRegisterResult;
  private String mMobileNumber;
  private String mPassword;

  public TRegisterInfo() {
    mRequestUrl = String.format("https://%s", "gateway.example/client.action");
  }

  /**
   * The first argument is stored as the mobile number and later sent under the key username.
   */
  public void setUsernameAndPassword(String mobileNumber, String password) {
    mMobileNumber = mobileNumber;
    mPassword = password;
  }

  @Override
  public void addUrlSubJoin() {
    addParams();
    JSONObject object = new JSONObject();

    try {
      object.put("username", mMobileNumber);
      object.put("pwd", mPassword);
      // The same password fills both pwd and pwd2, so the two always agree.
      object.put("pwd2", mPassword);
      object.put("mail", "");
      // The device uuid is sent twice, here in the body and again as the separate uuid parameter
      // from addParams.
      object.put("uuid", DeviceInfo.getDeviceUuid(ApplicationImpl.getInstance()));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    addUrlSubJoin("functionId", "register");
    addUrlSubJoin("body", object.toString());

    addSignature("register", object.toString());
  }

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
    mIRegisterResult = EntityParser.parse(data, IRegisterResult.class);
  }
}
