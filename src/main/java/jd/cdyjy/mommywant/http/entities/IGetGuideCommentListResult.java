/*
 * Serializable holder for a page of comments, matching IGetCommentListResult field for field
 * except that its items lack isLiked and likes.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

public class IGetGuideCommentListResult implements Serializable {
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
         * Null until assigned; totalRecord, page, totalPage and pageSize are separate ints set
         * apart from it.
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
             * Typed with the reply class of IGetCommentToCommentListResult, so edits there change
             * this list too.
             */
            @JSONField
            public ArrayList<IGetCommentToCommentListResult.Result.CommentItemOfComment> replies;

            @JSONField
            public String content = "";

            @JSONField
            public String authorPin = "";

            @JSONField
            public String imageUrls = "";

            /**
             * Kept apart from replies; nothing here keeps the count and the list in step.
             */
            @JSONField
            public int totalReplies;

            @JSONField
            public String createTime = "";

        }
    }
}
