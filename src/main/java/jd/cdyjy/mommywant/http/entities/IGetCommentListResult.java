/*
 * Serializable holder for one page of comments: code, a Result with int resultCode and paging
 * counts, and CommentItems that each carry a list of replies.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetCommentListResult implements Serializable {
    @JSONField
    public int code;

    @JSONField
    public Result result;

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";

        /**
         * Null until assigned, like replies below; the string fields of each item default to empty
         * instead.
         */
        @JSONField
        public ArrayList<CommentItems> commentItems;

        @JSONField
        public int totalRecord;

        @JSONField
        public int page;

        @JSONField
        public int totalPage;

        @JSONField
        public int pageSize;

        public static class CommentItems implements Serializable {
            
            @JSONField
            public String authorIcon = "";

            @JSONField
            public int id;

            @JSONField
            public String author = "";

            /**
             * Reuses the reply item class of IGetCommentToCommentListResult, so changes to that
             * class reach this list too.
             */
            @JSONField
            public ArrayList<IGetCommentToCommentListResult.Result.CommentItemOfComment> replies;

            @JSONField
            public String content = "";

            @JSONField
            public String authorPin = "";

            @JSONField
            public String imageUrls = "";

            @JSONField
            public int totalReplies;

            /**
             * isLiked and likes exist here but not in IGetGuideCommentListResult's otherwise
             * matching item.
             */
            @JSONField
            public boolean isLiked;

            @JSONField
            public int likes;

            @JSONField
            public String createTime = "";

        }
    }
}
