/*
 * Serializable holder for a like-submit reply: code plus a Result with string resultCode and
 * resultMsg, and a Data holding the likes count and an isLike flag.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class ILikeSubmitResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public Data data;
        @JSONField
        public String resultCode;
        @JSONField
        public String resultMsg;

        public static class Data implements Serializable {
            @JSONField
            public int likes;
            @JSONField
            public boolean isLike;
        }
    }
}
