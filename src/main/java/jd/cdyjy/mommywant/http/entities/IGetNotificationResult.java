/*
 * Holds a notification-count response: a numeric code plus per-kind ints with a message and result
 * code.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetNotificationResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;

    public static class Result implements Serializable {
        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "topicNum")
        public int topicNum;

        @JsonField(name = "favoriteNum")
        public int favoriteNum;

        @JsonField(name = "wishNum")
        public int wishNum;

        /**
         * The JSON key newReplyNum fills the field replyNum.
         */
        @JsonField(name = "newReplyNum")
        public int replyNum;

        @JsonField(name = "resultCode")
        public String resultCode;

        @JsonField(name = "focusNum")
        public int focusNum;

        @JsonField(name = "messageNum")
        public int messageNum;
    }
}
