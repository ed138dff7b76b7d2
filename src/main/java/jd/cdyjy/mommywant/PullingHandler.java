/*
 * A Handler on the looper the service passes in. Message 1110 makes it ask the service to fetch
 * new system messages, if the service still exists.
 */
package jd.cdyjy.mommywant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs on the service's pulling thread: message 1110 fetches new system messages.
 */
class PullingHandler extends Handler {

    /**
     * A weak reference does not keep the service alive through queued messages.
     */
    private final WeakReference<GetNotificationService> serviceRef;

    PullingHandler(GetNotificationService service, Looper looper) {
        super(looper);
        this.serviceRef = new WeakReference<GetNotificationService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        GetNotificationService service = serviceRef.get();
        // Other message codes, and messages that arrive after the service is collected, are
        // dropped.
        if (service != null && msg.what == 1110) {
            service.pullNewMessage();
        }
    }
}
