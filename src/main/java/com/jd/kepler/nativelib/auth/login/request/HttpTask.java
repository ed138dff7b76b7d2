/*
 * Runs one HttpRequest off the main thread and hands the outcome back to it. doInBackground calls
 * fetch, which routes the URL, picks a POST, HTTPS GET or plain GET connection and reads it into a
 * Response. onPostExecute then passes that Response to the request, which forwards it to its
 * callback. Failures caught along the way become Responses with empty data and codes 2000, 2002 or
 * 404, and a completed read carries code 1000.
 */
package com.jd.kepler.nativelib.auth.login.request;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.volley.utils.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask extends AsyncTask<Void, Void, Response>
{
    private HttpRequest request;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    /**
     * Reads a plain or POST connection; a null connection from a failed open throws on
     * getResponseCode and is returned as code 404, and any status other than 200 gives code 2002.
     */
    protected Response readResponse(HttpURLConnection conn) {
        Map<Response.HeaderType, String> headers = new HashMap<Response.HeaderType, String>();
        String data = null;
        try {
            int resCode = conn.getResponseCode();
            // getInputStream throws for status 400 and above, so it is only opened for a 200 reply.
            if (resCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                String mime = conn.getContentType();
                headers.put(Response.HeaderType.MIME, mime);

                String encoding = conn.getContentEncoding();
                headers.put(Response.HeaderType.ENCODING , encoding);

                byte[] bytes = readStream(inputStream);
                data = decodeBytes(bytes);
            } else {
                return new Response("", headers, 2002);
            }
        } catch (Exception e) {
            return new Response("", headers, 404);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new Response(data, headers, 1000);
    }

    /**
     * Unlike readResponse, the status code is not checked here: a 4xx or 5xx reply makes
     * getInputStream throw, so it ends as code 404.
     */
    @SuppressLint("TrulyRandom")
    protected Response readSecureResponse(HttpsURLConnection conn) {
        String data = null;
        Map<Response.HeaderType, String> headers = new HashMap<Response.HeaderType, String>();
        try {
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.connect();
            String mime = conn.getContentType();
            headers.put(Response.HeaderType.MIME, mime);

            String encoding = conn.getContentEncoding();
            headers.put(Response.HeaderType.ENCODING , encoding);

            byte[] bytes = readStream(conn.getInputStream());
            data = decodeBytes(bytes);
        } catch (Exception e) {
            return new Response("", headers, 404);
        } finally {
            conn.disconnect();
        }
        return new Response(data, headers, 1000);
    }

    protected Response fetch(Void... params) {
        Response response = null;
        if (request != null) {
            // The URL is passed through UrlUtil.route before parsing, and the https check below
            // uses the routed string, not the original.
            String urlString = UrlUtil.route(request.getUrl());
            URL url;
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                return new Response("", null, 2000);
            }
			// Only the exact lowercase "post" selects POST, and a POST goes through readResponse
			// even for an https URL; any other method is sent as the connection's default GET.
			if("post".equals(request.getMethod())) {
				response = readResponse(openPostConnection(url, request
						.getPostData(), new HashMap<String,String>()));
			} else if ((!TextUtils.isEmpty(urlString)) && urlString.startsWith("https://")) {//https
                response = readSecureResponse(openSecureConnection(url));
            } else {
                response = readResponse(openConnection(url));
			}
        }
        return response;
    }

    /**
     * Always decodes as GB2312; the MIME and encoding headers recorded beside the data are not
     * consulted.
     */
    public String decodeBytes(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "GB2312");
    }

    protected HttpURLConnection openConnection(URL url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {

        }
        return conn;
    }

	/**
	 * Writing the body opens the connection; on an IOException the connection is dropped and null
	 * is returned, which readResponse turns into code 404. fetch passes an empty header map, so no
	 * extra request headers are set.
	 */
	protected HttpURLConnection openPostConnection(URL url,byte[] postData,Map<String, String> headerParams){
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			//设置请求头参数
			for(Map.Entry<String, String> entry: headerParams.entrySet()){
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(postData);
			dos.flush();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
			}
			conn = null;
		}
		return conn;
	}

    @SuppressWarnings("unused")
    protected void deliver(Response response) {
        request.onResponse(response);
    }

    /**
     * Copies the stream in 1024-byte chunks; an IOException makes it return null, and decodeBytes
     * then throws on null, so the caller's catch reports code 404.
     */
    public byte[] readStream(InputStream is) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = is.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }

            return bout.toByteArray();
        } catch (IOException e) {

        } finally {
            if (bout != null) {
                try {
                    bout.close();
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

    @SuppressLint("TrulyRandom")
    protected HttpsURLConnection openSecureConnection(URL url) {
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) url.openConnection();
        } catch (Exception e) {

        }
        return conn;
    }

    /**
     * Does nothing, so a cancelled task delivers no Response to the callback.
     */
    @SuppressWarnings("unused")
    protected void handleCancel(Response res) {

    }
	@Override
	protected Response doInBackground(Void... params) {
		return fetch(params);
	}

	@Override
	protected void onCancelled(Response res) {
		handleCancel(res);
	}

	/**
	 * Runs on the main thread, so the request's callback gets the Response there.
	 */
	@Override
	protected void onPostExecute(Response result) {
		deliver(result);
	}
}
