package jd.cdyjy.mommywant.utils;

/**
 * 日志工具：与 util.Logger 是同一个工具，这里只是调用方使用的包名。
 */
public class Logger extends jd.cdyjy.mommywant.util.Logger {
}
