package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.net.Uri;

/**
 * 由 Uri 得到文件路径: 与 FilePathUtils 是同一个工具，这里只是调用方使用的名字。
 */
public class UriUtils extends FilePathUtils {

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
