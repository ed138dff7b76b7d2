// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect, not served): the authorisation object (held, never used for sign-in here).
package com.tencent.connect.auth;

public class QQAuth {
}
