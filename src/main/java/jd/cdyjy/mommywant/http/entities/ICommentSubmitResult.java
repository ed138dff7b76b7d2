/*
 * Serializable reply holder nesting code, Result and Data; here resultCode is an int, unlike the
 * string form in several sibling results.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class ICommentSubmitResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    @JSONField
    public String desc;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;

        /**
         * Starts as an empty string, so a reader gets "" rather than null when nothing is set.
         */
        @JSONField
        public String resultMsg = "";

        @JSONField
        public Data data;

        public static class Data implements Serializable {
            @JSONField
            public int commentId;

            @JSONField
            public int comments;
        }
    }
}
