/*
 * Reads this app's own package metadata through the Context's PackageManager, giving its version
 * name, version code and label. The version getters return fixed defaults when the lookup throws,
 * while the label lookup ignores the exception and carries on.
 */
package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * App工具类
 */
public class AppUtils {

	private static final String TAG = AppUtils.class.getSimpleName();

	public static String getVersionName(Context context) {
		// Default returned when the package lookup throws NameNotFoundException.
		String versionName = "1.0.0";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		return versionName;
	}

	/**
	 * Returns this app's own versionCode, or 1 when the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		// Default returned when the lookup fails, matching the method's doc comment.
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		return versionCode;
	}

	/**
	 * 获得应用程序的名字
	 */
	public static String getAppName(Context ctx) {
		PackageManager pm = null;
		ApplicationInfo appinfo = null;
		try {
			pm = ctx.getPackageManager();
			appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String appName = (String) pm.getApplicationLabel(appinfo);
		return appName;
	}
}
