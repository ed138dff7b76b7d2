/*
 * Holds the reply to a wish list request: an int code and a Result carrying itemTotal, resultCode,
 * resultMsg and the wishItems list. Each WishItem binds one wish's JSON fields directly, including
 * product data, author identity, counters and status. The field set differs from the WishItem of
 * the comment list reply. That one has no emojiFlag, sortCode, skuName or wishAuthorPin, but adds
 * commentItems.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class IGetWishListResult implements Serializable {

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

            @JsonField(value = "commentNum")
            public int commentNum;

            @JsonField(value = "dateTime")
            public String dateTime;

            @JsonField(value = "emojiFlag")
            public int emojiFlag;

            /**
             * jdPrice is a double here, so fractional prices bind without truncation; the comment
             * list reply binds the same key to an int.
             */
            @JsonField(value = "jdPrice")
            public double jdPrice;

            @JsonField(value = "skuImg")
            public String skuImg;

            @JsonField(value = "skuName")
            public String skuName;

            @JsonField(value = "skuid")
            public String skuid;

            @JsonField(value = "sortCode")
            public int sortCode;

            @JsonField(value = "status")
            public int status;

            @JsonField(value = "wishAuthor")
            public String wishAuthor;

            @JsonField(value = "wishAuthorIcon")
            public String wishAuthorIcon;

            @JsonField(value = "wishAuthorPin")
            public String wishAuthorPin;

            @JsonField(value = "wishContent")
            public String wishContent;

            @JsonField(value = "wishId")
            public int wishId;

            @JsonField(value = "wishName")
            public String wishName;

            @JsonField(value = "wishNum")
            public int wishNum;
        }
    }
}
