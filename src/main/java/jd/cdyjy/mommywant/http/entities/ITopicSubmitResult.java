/*
 * Serializable holder for a topic-submit reply: code plus a Result with an int resultCode and a
 * resultMsg that starts as an empty string.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class ITopicSubmitResult implements Serializable{
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";
    }

}
