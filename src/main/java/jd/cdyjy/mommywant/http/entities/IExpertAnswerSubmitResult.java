/*
 * Serializable holder for a top-level code and a Result of two strings; both strings start null
 * because neither has a default.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IExpertAnswerSubmitResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String resultCode;
        @JSONField
        public String resultMsg;
    }
}
