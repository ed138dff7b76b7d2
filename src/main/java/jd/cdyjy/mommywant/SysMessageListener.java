/*
 * Handles the fetch result by showing a notification for each non-null message, first the soa list
 * and then the cms list. It then stores the largest message id seen. The key is the user's pin
 * from preferences, or "messageId" when the pin is empty.
 */
package jd.cdyjy.mommywant;

import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetSysMessageResult;
import jd.cdyjy.mommywant.http.protocal.TGetSysMessage;

/**
 * Result of TGetSysMessage: one notification per new message, then the highest message id is
 * kept (under the pin, or "messageId" without one) so the next fetch starts after it.
 */
class SysMessageListener implements BaseRequest.OnEventListener {

    /**
     * Weak, so a pending request does not keep the service alive.
     */
    private final WeakReference<GetNotificationService> serviceRef;

    SysMessageListener(GetNotificationService service) {
        this.serviceRef = new WeakReference<GetNotificationService>(service);
    }

    public void onMessage(Message msg) {
        onEvent(msg);
    }

    /**
     * The request's result (what 1, arg1 0 on success); onMessage is the same callback.
     */
    public void onEvent(Message msg) {
        GetNotificationService service = serviceRef.get();
        // Results other than what 1 with arg1 0 and a TGetSysMessage payload, and any that arrive
        // after the service is gone, are ignored.
        if (service == null || msg.what != 1 || msg.arg1 != 0 || !(msg.obj instanceof TGetSysMessage)) {
            return;
        }
        IGetSysMessageResult data = ((TGetSysMessage) msg.obj).mData;
        if (data == null || data.result == null) {
            return;
        }
        // -1 means nothing was shown; in that case the stored id is left unchanged.
        int lastId = -1;
        // The maximum is carried across both lists, e.g. soa ids 5 and 9 and cms id 7 give 9.
        lastId = show(service, data.result.soaMessages, lastId);
        lastId = show(service, data.result.cmsMessages, lastId);
        if (lastId >= 0) {
            // An empty pin writes under "messageId", so ids before and after login go to different
            // keys.
            String pin = AppPreferences.getString(ApplicationImpl.getContext(), "pin", "");
            AppPreferences.putInt(ApplicationImpl.getContext(), TextUtils.isEmpty(pin) ? "messageId" : pin, lastId);
        }
    }

    /**
     * Returns the larger of lastId and the ids shown; a null list returns lastId unchanged.
     */
    private static int show(GetNotificationService service, List<IGetSysMessageResult.Message> messages, int lastId) {
        if (messages == null) {
            return lastId;
        }
        for (IGetSysMessageResult.Message message : messages) {
            // Null entries are skipped and do not count toward the id.
            if (message == null) {
                continue;
            }
            service.showNotification(message);
            lastId = Math.max(lastId, message.id);
        }
        return lastId;
    }
}
