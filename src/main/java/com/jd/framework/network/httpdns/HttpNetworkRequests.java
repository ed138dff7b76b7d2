/*
 * Performs a blocking HTTP GET to the resolver and returns the response body as one trimmed
 * string. The two-argument overload fills fixed headers plus the caller's param and builds the
 * query from the hosts list. It then delegates to the generic overload, which applies timeouts and
 * headers, reads the body and closes its reader in a finally block.
 */
package com.jd.framework.network.httpdns;

import android.util.Log;

import com.jd.volley.VolleyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpNetworkRequests {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private final int CONNECT_TIMEOUT = 10000;

    public String requests(String hosts, String param) throws Exception {

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Host","dns-resolver.example");
        // The caller's param travels as the hdns header, not in the query string.
        head.put("hdns",param);
        head.put("Connection", "close");
        head.put("Charset", "UTF-8");

        return requests(HttpDnsConfig.REQUEST_URL + "?dn=" +hosts, head);
    }

    public String requests(String url,HashMap<String, String> headers) throws Exception {
        String result = "";
        BufferedReader bufferedReader = null;
        if(VolleyLog.DEBUG) Log.d("httpDns","url:"+url);

        try {
            URL resultUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) resultUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(CONNECT_TIMEOUT);
            if(headers!=null && headers.size()>0){
                for(Map.Entry<String, String> entry:headers.entrySet()){
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            InputStream inputStream = conn.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer = new StringBuffer();
            String temp = null;
            // readLine strips line breaks, so a multi-line body is joined without separators; the
            // bytes are decoded with the platform default charset.
            while ((temp = bufferedReader.readLine()) != null) {
                stringBuffer.append(temp);
            }
            result = stringBuffer.toString().trim();
        } catch (Exception e) {
            if(VolleyLog.DEBUG) e.printStackTrace();
            // Rethrown after logging so HttpDnsHandler.getDns and then DNSUtil's failure handling
            // see the error.
            throw e;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


}
