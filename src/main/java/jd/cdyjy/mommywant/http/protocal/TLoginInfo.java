/*
 * Builds a login request aimed at a fixed gateway URL. It sends client and device parameters, the
 * function id "login" and a JSON body with the login name and password, then signs that body.
 * Unlike the path-based requests, addUrlSubJoin does not call the base version, so the common
 * parameters come only from addParams. When response headers arrive, getHeader picks the login
 * cookie out of Set-Cookie and stores it in app preferences; the parsed body goes to
 * mILoginResult.
 */
package jd.cdyjy.mommywant.http.protocal;

import android.os.Build;

import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.AppPrefs;
import jd.cdyjy.mommywant.json.parser.EntityParser;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.cdyjy.mommywant.http.entities.ILoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TLoginInfo extends TBaseProtocol {

  public ILoginResult mILoginResult;
  private String mUsername;
  private String mPassword;

  public TLoginInfo() {
    // Assigns mRequestUrl directly instead of going through setRequestUrl, so this full URL is
    // used as written.
    mRequestUrl = String.format("https://%s", "gateway.example/client.action");
  }

  public void setUsernameAndPassword(String username, String password) {
    mUsername = username;
    mPassword = password;
  }

  @Override
  public void addUrlSubJoin() {
    // Device parameters are appended first, ahead of functionId and body.
    addParams();
    JSONObject object = new JSONObject();

    try {
      object.put("loginpwd", mPassword);
      object.put("loginname", mUsername);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    addUrlSubJoin("functionId", "login");
    addUrlSubJoin("body", object.toString());

    addSignature("login", object.toString());
  }

  /**
   * Public, so callers can add the client identity, network type, OS level, brand, device uuid and
   * screen resolution; each value is read at the moment of the call.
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
    mILoginResult = EntityParser.parse(data, ILoginResult.class);
  }

  @Override
  public void getHeader(Map<String, List<String>> headers) {
    // The base header handling runs before the cookie is looked at.
    super.getHeader(headers);
    List<String> cookies = headers.get("Set-Cookie");
    if (cookies != null) {
      // Only the first Set-Cookie entry is examined, and it is used only if it contains
      // "_applogin_".
      String cookieStr = cookies.get(0);
      if (cookieStr != null && cookieStr.contains("_applogin_")) {
        String[] splits = cookieStr.split(";");
        if (splits != null) {
          // For example, "_applogin_=abc; path=/" splits into "_applogin_=abc" and " path=/"; the
          // first segment has the marker, so "_applogin_=abc" is kept.
          String cookie = splits[0].contains("_applogin_") ? splits[0] : splits[1];
          // Stored under the key "cookie" using the application context, replacing any earlier
          // value.
          AppPrefs.putString(ApplicationImpl.getInstance(), "cookie", cookie);
        }
      }
    }
  }
}
