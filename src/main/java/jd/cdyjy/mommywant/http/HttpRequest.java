package jd.cdyjy.mommywant.http;

import android.os.Message;

/**
 * Holds the response callback of the protocol requests.
 */
public class HttpRequest {

    /**
     * A request callback that receives the message as onResponse.
     */
    public interface Callback extends BaseRequest.OnEventListener {
        void onResponse(Message msg);

        @Override
        default void onMessage(Message msg) {
            onResponse(msg);
        }
    }
}
