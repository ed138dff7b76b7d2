package jd.cdyjy.mommywant.util;

import android.content.Context;

/**
 * App工具类: 与 AppUtils 是同一个工具，这里只是调用方使用的名字。
 */
public class AppUtil extends AppUtils {

    /**
     * "/" and the app's version name, appended to the client name in the User-Agent header.
     */
    public static String getUserAgentSuffix(Context context) {
        return "/" + getVersionName(context);
    }
}
