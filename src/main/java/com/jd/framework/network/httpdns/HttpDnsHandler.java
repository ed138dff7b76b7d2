/*
 * Turns the resolver's JSON reply into IpModel entries stamped with the current time. It throws
 * when no entry could be built, so callers treat an empty or unparseable reply as a failure.
 */
package com.jd.framework.network.httpdns;

import android.text.TextUtils;
import android.util.Log;

import com.jd.volley.VolleyLog;
import com.jd.volley.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsHandler {

    public List<IpModel> getDns(String hosts,String param) throws Exception {
        List<IpModel> items=new ArrayList<IpModel>();

        HttpNetworkRequests networkRequest = new HttpNetworkRequests();
        String result = networkRequest.requests(hosts,param);

        if(VolleyLog.DEBUG) Log.d("httpDns","result:"+result);

        if(!TextUtils.isEmpty(result)) {
            JSONArray hphs = null;
            try {
                hphs = new JSONArray(result);
                // Expects an array of objects with host, ip and ttl strings, each trimmed; a
                // missing key raises JSONException.
                if(hphs!=null) {
                    for(int i=0;i<hphs.length();i++) {
                        JSONObject hphJo=hphs.getJSONObject(i);
                        if(hphJo!=null) {
                            String host = hphJo.getString("host").trim();
                            String ip = hphJo.getString("ip").trim();
                            String ttl = hphJo.getString("ttl").trim();
                            items.add(new IpModel(host,ip,ttl, TimeUtils.getCurrentTime()));
                        }
                    }

                }
            } catch (JSONException e) {
                // A parse error part way through keeps the entries read so far and skips the rest
                // of the array.
                if(VolleyLog.DEBUG) e.printStackTrace();
            }
        }

        if(items.size() == 0){
            // Only the first 600 characters of the body go into the message, so a large reply does
            // not make the message long.
            throw new Exception("response size is 0:result:"+ ((result.length() > 600) ? result.substring(0,600):result));
        }

        return items;
    }
}
