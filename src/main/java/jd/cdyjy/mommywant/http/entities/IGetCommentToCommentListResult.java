/*
 * Serializable holder for a list of replies: code, a Result with an int resultCode and a total,
 * and CommentItemOfComment entries whose text fields all start empty.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetCommentToCommentListResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";

        @JSONField
        public int totalRecord;

        @JSONField
        public ArrayList<CommentItemOfComment> commentItems;

        /**
         * IGetCommentListResult and IGetGuideCommentListResult both type their replies with this
         * class, so changing fields here changes them too.
         */
        public static class CommentItemOfComment implements Serializable {

            @JSONField
            public int toId;

            @JSONField
            public String author = "";

            @JSONField
            public String content = "";

            @JSONField
            public String authorPin = "";

            @JSONField
            public int id;

            @JSONField
            public String createTime = "";

            @JSONField
            public int commentId;
            
            /**
             * The only boolean in this item; it is false unless assigned.
             */
            @JSONField
            public boolean mine;

            @JSONField
            public String toAuthorPin = "";

            @JSONField
            public String toAuthor = "";
        }

    }
}
