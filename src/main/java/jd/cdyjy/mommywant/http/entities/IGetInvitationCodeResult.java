/*
 * Holds the invitation-code response: a numeric code plus a result with message, code and result
 * code.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetInvitationCodeResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;


    public static class Result implements Serializable {
        @JsonField(name = "resultMsg")
        public String resultMsg;

        /**
         * Read as a long, so the value is numeric, not text.
         */
        @JsonField(name = "invitationCode")
        public long invitationCode;

        /**
         * Starts as an empty string instead of null when a new Result is built.
         */
        @JsonField(name = "resultCode")
        public String resultCode = "";
    }
}
