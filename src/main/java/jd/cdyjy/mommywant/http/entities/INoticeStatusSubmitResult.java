/*
 * Holds the reply to a notice status submission: only an int code and a Result with string
 * resultCode and resultMsg, carrying no other payload.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class INoticeStatusSubmitResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "result")
    public Result result;

    public static class Result implements Serializable {

        @JsonField(value = "resultCode")
        public String resultCode;

        @JsonField(value = "resultMsg")
        public String resultMsg;
    }
}
