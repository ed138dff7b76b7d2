package jd.cdyjy.mommywant.util;

/**
 * 日期工具：与 TextFormatUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class DateFormatUtils extends TextFormatUtil {
}
