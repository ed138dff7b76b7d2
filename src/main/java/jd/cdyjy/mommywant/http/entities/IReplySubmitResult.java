/*
 * Serializable holder for a reply-submit result: code and desc at the top level, and a Result
 * whose Data carries a replies count and an id.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IReplySubmitResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public String desc;
    @JSONField
    public Result result;

    /**
     * resultCode is an int here, and data stays null until set.
     */
    public static class Result implements Serializable {
        @JSONField
        public Data data;
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";

        public static class Data implements Serializable {
            @JSONField
            public int replies;
            @JSONField
            public int id;
        }
    }
}
