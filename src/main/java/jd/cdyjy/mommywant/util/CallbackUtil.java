package jd.cdyjy.mommywant.util;

import android.net.Uri;

/**
 * 通用回调。
 */
public class CallbackUtil {

    public interface ResultCallback {
        /**
         * @param status   1 success, 0 failure
         * @param uri      the local file concerned, may be null
         * @param type     0 for an image upload
         * @param response what the operation produced (for an upload: the key of the stored file)
         */
        void onEvent(int status, Uri uri, int type, Object response);

        /**
         * Plain result without details; ignored unless overridden.
         */
        default void onEvent(Object response) {
        }
    }
}
