/*
 * Holds the reply to a wish comment list request as nested public fields bound to JSON keys by
 * @JsonField. The top level has an int code and a Result. Result carries itemTotal, resultCode,
 * resultMsg and a wishItems list. Each WishItem describes one wish with its author, product fields
 * and counters. It carries its own commentItems list, so comments arrive grouped under the wish
 * they belong to.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class IGetWishCommentListResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "result")
    public Result result;

    public static class Result implements Serializable {

        @JsonField(value = "itemTotal")
        public int itemTotal;

        @JsonField(value = "resultCode")
        public String resultCode;

        @JsonField(value = "resultMsg")
        public String resultMsg;

        @JsonField(value = "wishItems")
        public ArrayList<WishItem> wishItems;

        public static class WishItem implements Serializable {

            /**
             * commentNum is read as its own value; nothing in this class ties it to the size of
             * the commentItems list below.
             */
            @JsonField(value = "commentNum")
            public int commentNum;

            @JsonField(value = "dateTime")
            public String dateTime;

            /**
             * jdPrice is declared int here, whereas IGetWishListResult and
             * IGetWishProductListResult declare the same key as double.
             */
            @JsonField(value = "jdPrice")
            public int jdPrice;

            @JsonField(value = "skuImg")
            public String skuImg;

            @JsonField(value = "skuid")
            public String skuid;

            @JsonField(value = "wishAuthor")
            public String wishAuthor;

            @JsonField(value = "wishAuthorIcon")
            public String wishAuthorIcon;

            @JsonField(value = "wishContent")
            public String wishContent;

            @JsonField(value = "wishId")
            public int wishId;

            @JsonField(value = "wishName")
            public String wishName;

            @JsonField(value = "wishNum")
            public int wishNum;

            @JsonField(value = "status")
            public int status;


            @JsonField(value = "commentItems")
            public ArrayList<CommentItem> commentItems;

            public static class CommentItem implements Serializable {

                @JsonField(value = "commentAuthor")
                public String commentAuthor;

                @JsonField(value = "commentContent")
                public String commentContent;

                @JsonField(value = "commentIcon")
                public String commentIcon;

                @JsonField(value = "commentId")
                public int commentId;

                @JsonField(value = "dateTime")
                public String dateTime;
            }
        }
    }
}
