/*
 * Hands out NetworkMonitor's shared instance by delegating to NetworkMonitor.getInstance.
 */
package jd.cdyjy.mommywant.util;

/**
 * 网络工具：与 NetworkMonitor 是同一个工具，这里只是调用方使用的名字。
 */
public class NetworkHelper {

	public static NetworkMonitor getInstance() {
		return NetworkMonitor.getInstance();
	}
}
