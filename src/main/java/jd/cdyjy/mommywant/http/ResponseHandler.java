package jd.cdyjy.mommywant.http;

import android.os.Message;

/**
 * Holds the result callback of the protocol requests.
 */
public class ResponseHandler {

    /**
     * A request callback that receives the message as onResult.
     */
    public interface Callback extends BaseRequest.OnEventListener {
        void onResult(Message msg);

        @Override
        default void onMessage(Message msg) {
            onResult(msg);
        }
    }
}
