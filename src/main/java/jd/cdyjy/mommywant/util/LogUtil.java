package jd.cdyjy.mommywant.util;

/**
 * 日志工具：与 Logger 是同一个工具，这里只是调用方使用的名字。
 */
public class LogUtil extends Logger {

    /**
     * Whether debug output (e.g. raw response bodies) is worth building at all.
     */
    public static boolean isDebug = false;

    public static void error(String msg) {
        error("LogUtil", msg);
    }
}
