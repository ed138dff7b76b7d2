// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): the authorisation service (no sign-in is offered here).
package com.sina.weibo.sdk.auth;

public class WeiboAuth {
}
