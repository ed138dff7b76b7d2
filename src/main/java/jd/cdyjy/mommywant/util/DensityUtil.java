package jd.cdyjy.mommywant.util;

/**
 * 屏幕尺寸工具：与 DeviceInfo 是同一个工具，这里只是调用方使用的名字。
 */
public class DensityUtil extends DeviceInfo {
}
