package jd.cdyjy.mommywant.http.config;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.util.AppUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;

/**
 * 网络通讯的基本配置
 */
public class HttpConfig {
    /* 网络请求的默认参数 */
    /** 默认回答超时时间 **/
    public static int timeout = 10000;
    /** 允许录入debug_log日志 **/
    public static boolean enableLog = false;
    /** 构建日期 **/
    public static String buildDate = "2016-08-13";
    /** 运行时更新clientVersion **/
    public static String clientVersion = AppUtils.getVersionName(ApplicationImpl.getContext());
    /** 运行时更新appVersionCode **/
    public static String appVersionCode = String.valueOf(AppUtils.getVersionCode(ApplicationImpl.getContext()));
    /** 调试模式 **/
    public static boolean isTestMode = false;
    /** 分享时使用默认下载链接，不取缓存的分享地址 **/
    public static boolean ilonghttp = false;

    /** 设备标识 **/
    public static final String deviceId = DeviceInfo.getDeviceUuid(ApplicationImpl.getContext());

    /* 服务器host */
    private static String hostTemp = "api.babyshop.example";
    static {
        if (isTestMode) {
        }
        hostTemp = "api.babyshop.example";
    }

    /**
     * Static initializers run in textual order, so host takes hostTemp's value only after the
     * block above has run. Being a final copy, it does not follow later changes to hostTemp.
     */
    public static final String host = hostTemp;

    /** The hosts this app and its services are named under. */
    private static final Pattern SERVICE_URL = Pattern.compile("https?://([^/?#]+\\.example)(.*)");

    /**
     * Where the system property mommywant.server names a server (http://127.0.0.1:PORT), a request
     * to one of the service hosts goes there instead, with its host and path kept after the
     * server's address. Otherwise the url stays as it is.
     */
    public static String route(String url) {
        String server = System.getProperty("mommywant.server");
        Matcher m = url == null || server == null ? null : SERVICE_URL.matcher(url);
        return m != null && m.matches() ? server + "/" + m.group(1) + m.group(2) : url;
    }

    /**
     * Whether the url is on one of the service hosts, named so or where route() sent it.
     */
    public static boolean isServiceUrl(String url) {
        String server = System.getProperty("mommywant.server");
        if (url != null && server != null && url.startsWith(server + "/")) {
            url = "http://" + url.substring(server.length() + 1);
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.endsWith(".example");
    }

}
