/*
 * Serializable reply holder with code and a flat Result; the focus flag and count are both ints,
 * so callers compare the flag with a number rather than test a boolean.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IFocusSubmitResult implements Serializable {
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
        public int isFocus;
        @JSONField
        public int focusNum;
    }
}
