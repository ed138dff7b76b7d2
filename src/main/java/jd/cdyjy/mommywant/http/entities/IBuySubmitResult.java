/*
 * Serializable reply holder with a top-level code beside a nested Result whose resultCode is text,
 * not a number; ints not assigned stay 0.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IBuySubmitResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String resultCode;
        @JSONField
        public String resultMsg;
        @JSONField
        public int isbuy;
        @JSONField
        public int buyNum;
    }
}
