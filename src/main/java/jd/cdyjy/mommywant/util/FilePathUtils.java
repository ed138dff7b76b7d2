package jd.cdyjy.mommywant.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由 Uri 得到文件路径。
 */
public class FilePathUtils {

    /**
     * file:// gives its path; content:// is looked up in the media store. Null when unknown.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return queryPath(context, uri, null);
    }

    /**
     * The file path (DATA column) of the first row the content resolver gives for uri, sorted by
     * order (null for the default order); null when there is none.
     */
    static String queryPath(Context context, Uri uri, String order) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, order);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
