/*
 * Static pass-throughs to NetworkMonitor: getInstance returns its shared instance and isConnected
 * asks it about connectivity for the given context.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;

/**
 * 网络工具：与 NetworkMonitor 是同一个工具，这里只是调用方使用的名字。
 */
public class NetworkUtils {

	public static NetworkMonitor getInstance() {
		return NetworkMonitor.getInstance();
	}

	public static boolean isConnected(Context context) {
		return NetworkMonitor.isConnected(context);
	}
}
