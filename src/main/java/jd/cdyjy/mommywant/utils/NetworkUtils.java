package jd.cdyjy.mommywant.utils;

/**
 * 网络工具：与 util.NetworkMonitor 是同一个工具，这里只是调用方使用的包名。
 */
public class NetworkUtils extends jd.cdyjy.mommywant.util.NetworkUtils {
}
