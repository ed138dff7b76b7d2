package jd.cdyjy.mommywant.utils;

import jd.cdyjy.mommywant.util.KeyboardUtil;

/**
 * 软键盘工具：与 util.KeyboardUtil 是同一个工具，这里只是调用方使用的名字。
 */
public class ActivityUtils extends KeyboardUtil {
}
