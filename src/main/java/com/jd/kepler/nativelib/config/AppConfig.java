package com.jd.kepler.nativelib.config;

public class AppConfig {
    public static boolean testEnabled = false;
    public static boolean debugEnabled = false;
    public static boolean logEnabled = false;
    public static String channelId = "0";
    public static boolean webEnabled = true;
    public static String cartUrl = "https://shop.example/cart";
    public static String tradeViewUrl = "https://shop.example/trade/view";
    public static String functionName = "kepler";

    /**
     * Function name sent as the body of requests that name no other one.
     */
    public static String getFunctionName() {
        return functionName;
    }
}
