/*
 * Builds Volley requests whose replies Gson parses into the subclass's type argument. The
 * constructor asks the subclass for its endpoint through initEndpoint and keeps it as baseUrl.
 * createTask then rebuilds url from baseUrl: buildQueryString clears params, lets the subclass add
 * its pairs through addExtraParams, appends the shared client, device and login pairs, and
 * form-encodes them as UTF-8.
 */
package jd.cdyjy.mommywant.http.request;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.GsonRequest;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.config.HttpConfig;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.NetworkMonitor;
import jd.wjlogin_sdk.common.WJLoginHelper;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Request基类
 */
public abstract class BaseRequest<T> {

    int requestFlag = 0;
    /**
     * Reused across builds and cleared before each query string, so repeated createTask calls do
     * not accumulate duplicate pairs; created by the first added pair.
     */
    protected ArrayList<BasicNameValuePair> params;
    public String uuid = "";
    public boolean enabled = true;
    /**
     * Bare endpoint kept apart from url, so each buildUrl starts fresh instead of appending to an
     * earlier query.
     */
    private String baseUrl;
    ResponseListener<T> listener;
    ErrorListener<Exception> errorListener;
    String url;
    /**
     * Form fields sent as the body, used only for POST.
     */
    private Map<String, String> headers;  //POST请求参数


    public BaseRequest(ResponseListener<T> listener, ErrorListener<Exception> errorListener) {
        initEndpoint();
        if (!url.startsWith("http:")) {
            url = String.format("https://%s/%s", HttpConfig.host, url);
        }
        this.baseUrl = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Keeps the endpoint exactly as initEndpoint set it, with no host prefix.
     */
    public BaseRequest(ResponseListener<T> listener, ErrorListener<Exception> errorListener, boolean isFullPath) {
        initEndpoint();
        this.baseUrl = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }


    /**
     * Reads the type argument of the runtime class's direct superclass: EntityBaoUserInfo for
     * UserInfoRequest. A class extending a subclass of BaseRequest has a non-parameterized
     * superclass, so this throws.
     */
    protected Type getResponseType() {
        Type type = this.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("you must specified a type of response object");
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /**
     * Call after any setters that feed parameters, since the query is built here. POST requests
     * still carry the query in the URL and also get headers as body fields when set.
     */
    public GsonRequest<T> createTask(int requestFlag) {
        //创建服务器请求URL(Get,Post)
        buildUrl();
        GsonRequest<T> gr = new GsonRequest<T>(requestFlag, url, listener, errorListener, getResponseType());
        if(requestFlag==Request.Method.POST&&headers!=null)
            gr.setParams(headers);
        return gr;
    }

    /**
     * 设置Post请求参数
     */
    public void setHeaders(Map<String, String> params) {
        this.headers = params;
    }

    /**
     * 根据请求参数创建请求的URL格式(Post,Get)
     */
    public String buildQueryString() {
        // Pairs appear in insertion order: the subclass's extra pairs first, then the common ones.
        clearParams();
        addExtraParams();
        addCommonParams();

        String queryString = null;
        try {
            // Form encoding yields one line such as client=mmandroid&appName=mmapp; an exception
            // leaves null, and buildUrl then uses the bare base URL.
            queryString = readStream(new UrlEncodedFormEntity(params, HTTP.UTF_8).getContent());
        } catch (Exception e) {
        }
        return queryString;
    }

    /**
     * 添加请求参数
     */
    public void addIntParam(String name, int value) {
        addParam(name, String.valueOf(value));
    }

    /**
     * Drops pairs with an empty or null name or a null value, so unset optional fields drop out of
     * the query.
     */
    public void addParam(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (value == null) {
            return;
        }
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }
        params.add(new BasicNameValuePair(name, value));
    }

    /**
     * 获取流中的内容
     */
    private String readStream(InputStream inStream) throws IOException, NullPointerException {
        if (inStream == null) {
            throw new NullPointerException();
        }
        // Joins lines with a newline between them and none after the last, so single-line input
        // comes back unchanged.
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        line = in.readLine();
        while (line != null) {
            buffer.append(line);
            line = in.readLine();
            if (line != null) {
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    public void clearParams() {
        if (params != null) {
            params.clear();
        }
    }

    public void addParamIfNotEmpty(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (value == null) {
            return;
        }
        if (params == null) {
            params = new ArrayList<BasicNameValuePair>();
        }
        params.add(new BasicNameValuePair(name, value));
    }

    /**
     * Overrides that skip the super call drop these client, device and network fields.
     */
    public void addCommonParams() {
        addParamIfNotEmpty("channel", "");
        addParamIfNotEmpty("clientVersion", HttpConfig.clientVersion);
        addParamIfNotEmpty("client", "mmandroid");
        addParamIfNotEmpty("networkType", NetworkMonitor.getInstance().getNetworkTypeName());
        addParamIfNotEmpty("appName", "mmapp");
        addParamIfNotEmpty("osVersion", Build.VERSION.SDK);
        addParamIfNotEmpty("d_brand", Build.BRAND);
        addParamIfNotEmpty("uuid", uuid);
        addParamIfNotEmpty("d_model", "x86_64");
        addParamIfNotEmpty("screen", "640*1136");
        addParamIfNotEmpty("openudid", DeviceInfo.getDeviceId(ApplicationImpl.getInstance()));
        //添加登录参数
        WJLoginHelper wjLoginHelper = ApplicationImpl.getLoginHelper();
        if (!TextUtils.isEmpty(wjLoginHelper.getA2())) {
            addParamIfNotEmpty("wskey", wjLoginHelper.getA2());
        }
        if (!TextUtils.isEmpty(wjLoginHelper.getPin())) {
            addParamIfNotEmpty("pin", wjLoginHelper.getPin());
        }
    }

    /**
     * 初始化每个request的发送网址
     */
    abstract void initEndpoint();

    /**
     * 添加请求参数
     */
    abstract void addExtraParams();

    /**
     * 根据请求参数创建请求地址，请求参数列表为空返回基址
     */
    private void buildUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(baseUrl);
        String queryString = buildQueryString();
        if (TextUtils.isEmpty(queryString)) {
        } else {
            if (sb.toString().endsWith("?")) {
                sb.append(queryString);
            } else {
                sb.append("?").append(queryString);
            }
        }
        url = sb.toString();
    }
}
