package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jd.cdyjy.mommywant.application.ApplicationImpl;

/**
 * 网络状态相关的工具类。
 */
public class NetworkMonitor {

	private ConnectivityManager connectivityManager;
	private static NetworkMonitor instance;

	private NetworkMonitor(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Created once from the application context on the first call, then reused.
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
		// No active network counts as not connected.
		return networkInfo == null ? false : networkInfo.isConnected();
	}

	/**
	 * 获取当前所使用的网络类型。
	 * 
	 */
	public String getNetworkTypeName() {

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns null when there is no active network.
		return networkInfo == null ? null : networkInfo.getTypeName();
	}

}
