// Stand-in for the JD sign-in SDK (not served): a failed reply, its code and message.
package jd.wjlogin_sdk.model;

public class FailResult {
    private final byte replyCode;
    private final String message;

    public FailResult(int replyCode, String message) {
        this.replyCode = (byte) replyCode;
        this.message = message;
    }

    public byte getReplyCode() {
        return replyCode;
    }

    public String getMessage() {
        return message;
    }
}
