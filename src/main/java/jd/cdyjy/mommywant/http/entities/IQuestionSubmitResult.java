/*
 * Serializable holder with an int code and a Result whose resultCode and resultMsg are both
 * strings, each null until set.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IQuestionSubmitResult implements Serializable{
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class Result implements Serializable{
        @JSONField
        public String resultCode;
        @JSONField
        public String resultMsg;
    }

}
