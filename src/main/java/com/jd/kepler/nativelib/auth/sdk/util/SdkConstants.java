package com.jd.kepler.nativelib.auth.sdk.util;

/**
 * SDK 使用的地址常量
 */
public class SdkConstants {
    /** 授权完成后回跳的地址 */
    public static final String AUTH_REDIRECT_URL = "https://passport.shop.example/kepler/oauth/callback";
    /** 服务端要求重新授权时 nextUrl 的前缀，参数中带 flag 与 redirect_url */
    public static final String REDIRECT_PREFIX = "https://passport.shop.example/kepler/redirect";
    /** 商品详情的网页地址，后面拼 sku */
    public static final String PRODUCT_DETAIL_URL = "https://item.m.shop.example/product/detail.html";
    /** 商品图片地址前缀 */
    public static final String IMAGE_URL_PREFIX = "http://img14.images.example/n1/";
    /** 错误日志上报地址 */
    public static final String errorLogUrl = "https://api.shop.example/app/errorlog.action";
    /** 登录页地址，后面直接拼参数 */
    public static final String loginUrl = "https://passport.shop.example/kepler/login?";
    /** 授权页地址 */
    public static final String oauthUrl = "https://passport.shop.example/kepler/oauth/authorize";
    /** 用授权码换取 token 的地址 */
    public static final String tokenUrl = "https://passport.shop.example/kepler/oauth/token";
}
