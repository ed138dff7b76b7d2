/*
 * Uploads one image file as a multipart request to the user icon endpoint and reports the outcome
 * to a weakly held ResponseListener. uploadAvatar cancels any pending request before building a
 * new one, so only the latest upload can report back. The class registers itself as both the
 * Volley success and error listener, and both paths clear the uploading flag. release drops the
 * callback, and it cancels the request only while that flag is set.
 */
package jd.cdyjy.mommywant.ui.coupon;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityString;
import jd.cdyjy.mommywant.http.request.base.MultipartRequest;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.TextHelper;

public class AvatarUploader implements Response.ErrorListener, Response.Listener<EntityBase> {
    // 上传请求
    private MultipartRequest uploadRequest;
    /**
     * Held weakly so a pending upload does not keep the caller reachable; once the listener is
     * collected, results are dropped silently.
     */
    private WeakReference<ResponseListener> callback;
    /**
     * True from uploadAvatar until a response or error arrives, or until the file check fails;
     * release reads it to decide whether cancelling is needed.
     */
    private boolean uploading = false;

    public void uploadAvatar(ResponseListener l, File file) {
        uploading = true;
        // Cancelling first means a second call replaces the pending upload instead of running two
        // uploads side by side.
        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }
        this.callback = new WeakReference<ResponseListener>(l);
        // A null or missing file sends nothing and notifies no one; only the flag is reset in the
        // else branch.
        if (file != null && file.exists()) {
            // 参数处理
            List<File> files = new ArrayList<File>();
            // The body carries the common parameters from TextHelper plus this single file under
            // the form field "file".
            Map<String, String> params = TextHelper.buildCommonParams();
            files.add(file);
            uploadRequest = new MultipartRequest(TextFormatUtil.buildApiUrl("user/modifyIcon.htm"), this, this, "file", files, params);
            // The same id 40003 is passed to the listener in every onSuccess and onFailure call
            // from this class, so a listener shared with other requests can tell which request
            // answered.
            uploadRequest.setRequestId(40003);
            uploadRequest.setResponseType(EntityString.class);
            uploadRequest.setShouldCache(false);
            RequestManager.getInstance().addRequest(uploadRequest);
        } else {
            uploading = false;
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.callback.get() != null) {
            this.callback.get().onFailure(40003, null, volleyError);
        }
        uploading = false;
    }

    @Override
    public void onResponse(EntityBase entityBase) {
        uploading = false;
        // A delivered response can still report success as false; that case goes to onFailure with
        // the entity and a null exception.
        if (entityBase.success) {
            if (this.callback.get() != null) {
                this.callback.get().onSuccess(40003, entityBase);
            }
        } else {
            if (this.callback.get() != null) {
                this.callback.get().onFailure(40003, entityBase, null);
            }
        }
    }

    public void release() {
        if (callback != null) {
            callback.clear();
        }
        if (uploading) {
            if (uploadRequest != null) {
                uploadRequest.cancel();
                uploadRequest = null;
            }
        }
        callback = null;
    }
}
