/*
 * Holds the reply to a wish category list request: an int code plus a Result whose categoryInfo
 * list pairs each int categoryId with its categoryText string, next to string resultCode and
 * resultMsg. Each field is matched to its JSON key by the @JsonField value.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class IGetWishCategoryListResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "result")
    public Result result;

    public static class Result implements Serializable {

        @JsonField(value = "categoryInfo")
        public ArrayList<CategoryInfo> categoryInfo;

        @JsonField(value = "resultCode")
        public String resultCode;

        @JsonField(value = "resultMsg")
        public String resultMsg;

        public static class CategoryInfo implements Serializable {

            @JsonField(value = "categoryId")
            public int categoryId;

            @JsonField(value = "categoryText")
            public String categoryText;
        }
    }
}
