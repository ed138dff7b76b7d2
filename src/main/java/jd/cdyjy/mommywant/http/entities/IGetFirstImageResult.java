/*
 * Serializable reply holder with a code plus a flat Result of three strings, all null until
 * assigned since none has a default.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetFirstImageResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public String imgUrl;

        @JSONField
        public String resultCode;

        @JSONField
        public String resultMsg;
    }
}
