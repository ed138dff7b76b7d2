/*
 * Serializable holder for a comment-submit reply: code and desc at the top level, and a Result
 * whose Data holds a comments count and a commentId.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGuideCommentSubmitResult implements Serializable {

    @JSONField
    public Result result;
    @JSONField
    public String desc;
    @JSONField
    public int code;
    public static class Result implements Serializable{
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";
        /**
         * data stays null until set, so read comments and commentId only after a null check.
         */
        @JSONField
        public Data data;

        public static class Data implements Serializable{
            @JSONField
            public int comments;
            @JSONField
            public int commentId;
        }
    }

}
