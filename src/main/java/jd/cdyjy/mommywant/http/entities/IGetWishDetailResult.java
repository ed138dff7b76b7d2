/*
 * Holds the reply to a single wish detail request. Unlike the list replies, Result is flat: the
 * wish's own fields sit directly beside resultCode and resultMsg, with no item list. These include
 * ids, author, content, product image and name, counts and status.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class IGetWishDetailResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "result")
    public Result result;

    public static class Result implements Serializable {

        @JsonField(value = "commentNum")
        public int commentNum;

        @JsonField(value = "dateTime")
        public String dateTime;

        @JsonField(value = "resultCode")
        public String resultCode;

        @JsonField(value = "resultMsg")
        public String resultMsg;

        @JsonField(value = "skuImg")
        public String skuImg;

        @JsonField(value = "skuName")
        public String skuName;

        @JsonField(value = "skuid")
        public String skuid;

        @JsonField(value = "status")
        public int status;

        @JsonField(value = "wishAuthor")
        public String wishAuthor;

        @JsonField(value = "wishAuthorIcon")
        public String wishAuthorIcon;

        @JsonField(value = "wishContent")
        public String wishContent;

        /**
         * wishId is an int while skuid is kept as a String, so the two identifiers are compared
         * and passed around with different types.
         */
        @JsonField(value = "wishId")
        public int wishId;

        @JsonField(value = "wishName")
        public String wishName;

        @JsonField(value = "wishNum")
        public int wishNum;
    }
}
