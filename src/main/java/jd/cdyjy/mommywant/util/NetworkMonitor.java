/*
 * Answers connectivity questions about the active network and opens HTTP connections with a shared
 * timeout. The instance methods use one lazily created singleton whose ConnectivityManager comes
 * from the application context, while the static helpers take their own Context.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.config.HttpConfig;

/**
 * 网络状态相关的工具类。
 */
public class NetworkMonitor {

	/**
	 * Connect/read timeout in ms.
	 */
	public static int timeout = 30000;

	private ConnectivityManager connectivityManager;
	private static NetworkMonitor instance;

	private NetworkMonitor(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The first call fixes the ConnectivityManager that every later instance call uses.
	 */
	public static NetworkMonitor getInstance() {
		if (instance == null) {
			Context context = ApplicationImpl.getContext();
			instance = new NetworkMonitor(context);
		}
		return instance;
	}
	
	public boolean isConnected(){
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network (null) counts as disconnected.
		return networkInfo == null ? false : networkInfo.isConnected();
	}

	/**
	 * 获取当前所使用的网络类型。
	 * 
	 */
	public String getNetworkTypeName() {

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo == null ? null : networkInfo.getTypeName();
	}

	/**
	 * Lower-case type name of the active network ("wifi", "mobile"), or "none".
	 */
	public String getNetworkType() {
		String name = getNetworkTypeName();
		// Locale.ROOT keeps the lowercasing independent of the device locale, so "WIFI" becomes
		// "wifi" everywhere.
		return name == null ? "none" : name.toLowerCase(Locale.ROOT);
	}

	public boolean isNetworkAvailable() {
		return isConnected();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Opens a connection to url, or returns null when the url is malformed or cannot be opened.
	 */
	public static HttpURLConnection openConnection(Context context, String url) {
		try {
			// The url is passed through HttpConfig.route before parsing, and a non-HTTP scheme
			// makes the cast throw ClassCastException, which is turned into null below.
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.route(url)).openConnection();
			// Both timeouts read the static field at call time, so changing it affects only
			// connections opened later.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			return conn;
		} catch (IOException e) {
			return null;
		} catch (ClassCastException e) {
			return null;
		}
	}

}
