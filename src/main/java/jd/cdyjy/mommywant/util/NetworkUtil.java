package jd.cdyjy.mommywant.util;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * 网络工具：与 NetworkMonitor 是同一个工具，这里只是调用方使用的名字。
 */
public class NetworkUtil {

	/**
	 * Connect/read timeout in ms.
	 */
	public static int timeout = 30000;

	public static boolean isNetworkAvailable(Context context) {
		return NetworkMonitor.isConnected(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkMonitor.isConnected(context);
	}

	public static HttpURLConnection openConnection(Context context, String url) {
		return NetworkMonitor.openConnection(context, url);
	}
}
