/*
 * Background job that posts error reports to the error-log endpoint. It takes either every row of
 * the errormessage table or, when fromDatabase is false, one entry built from its own fields. It
 * turns each row into a JSON object of string values, then wraps the array with the stored token
 * and URL-encoded device and app details. ErrorReportCallback, built with this task, handles the
 * response, and every exception here is swallowed.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import com.jd.kepler.nativelib.auth.login.request.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class ErrorReportTask implements Runnable {

  /**
   * When true, message is not sent and the rows come from the database, but insertTime is still
   * what gets stored under "time" afterwards.
   */
  final boolean fromDatabase;
  final String message;
  final long insertTime;

  ErrorReportTask(final boolean fromDatabase, final String message, final long insertTime) {
    this.fromDatabase = fromDatabase;
    this.message = message;
    this.insertTime = insertTime;
  }

  @Override
  public void run() {
    JSONObject jsonLog = new JSONObject();
    try {
      JSONArray jsonArray = new JSONArray();
      String[] s_null = {};
      String[] from_keys = {"message", "insertime"};
      ArrayList<Map<String, Object>> arrayList;
      if (fromDatabase) {
        DataBaseManager dataBaseManager = DataBaseManager.getInstance();
        arrayList = dataBaseManager.query("select * from errormessage ", s_null, from_keys);
      } else {
        arrayList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("message", message);
        map.put("insertime", insertTime);
        arrayList.add(map);
      }
      if (arrayList != null && arrayList.size() != 0) {
        for (int i = 0; i < arrayList.size(); i++) {
          JSONObject jsonobject = new JSONObject();
          Set<String> set = arrayList.get(i).keySet();
          if (set != null) {
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
              String key = iterator.next();
              if (key != null) {
                Object obj = arrayList.get(i).get(key);
                // Null values become empty strings, and every value, including the numeric
                // insertime, is sent as its toString text.
                String value = "";
                if (obj != null) {
                  value = obj.toString();
                }
                jsonobject.put(key, value);
              }
            }
          }
          jsonArray.put(jsonobject);
        }
      } else {
        // With no rows to send, the task only records insertTime under "time" and returns without
        // making a request.
        AuthPreferences.getInstance().putLong(LoginUrlBuilder.getContext(), "time", Long.valueOf(insertTime));
        return;
      }
      DeviceUtil deviceUtil = new DeviceUtil();
      jsonLog.put("error", jsonArray);
      // The token is read from preferences and, unlike the device fields below, is not
      // URL-encoded; a missing token is sent as an empty string.
      jsonLog.put("token", AuthPreferences.getInstance().getString(LoginUrlBuilder.getContext(), "token"));
      jsonLog.put("devicemodel", StringUtil.urlEncode(DeviceUtil.getBrand(LoginUrlBuilder.getContext()) + "_" + DeviceUtil.getModel(LoginUrlBuilder.getContext())));
      jsonLog.put("os", StringUtil.urlEncode("android"));
      jsonLog.put("osversion", StringUtil.urlEncode(DeviceUtil.getOsVersion(LoginUrlBuilder.getContext())));
      jsonLog.put("appversion", StringUtil.urlEncode(DeviceUtil.getVersionName(LoginUrlBuilder.getContext()) + "_" + DeviceUtil.getVersionCode(LoginUrlBuilder.getContext())));
      jsonLog.put("version", StringUtil.urlEncode("1.0.0"));
      jsonLog.put("imei", StringUtil.urlEncode(deviceUtil.getImei(LoginUrlBuilder.getContext())));
      jsonLog.put("mac", StringUtil.urlEncode(deviceUtil.getMacAddress(LoginUrlBuilder.getContext())));
      // The body is "log=" followed by the raw JSON text, with the JSON itself not URL-encoded;
      // getBytes uses the platform default charset.
      String json = "log=" + jsonLog.toString();
      new HttpRequest(SdkConstants.errorLogUrl, "post", json.getBytes()).execute(new ErrorReportCallback(this));
    } catch (final Exception ignored) {

    }
  }
}
