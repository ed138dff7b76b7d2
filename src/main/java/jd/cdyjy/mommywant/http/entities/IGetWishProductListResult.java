/*
 * Holds the reply to a wish product list request: an int code and a Result with itemTotal,
 * resultCode, resultMsg and a productItem list. Each ProductItem gives a product's string id,
 * name, icon and double jdPrice.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.binding.JsonField;

public class IGetWishProductListResult implements Serializable {

    @JsonField(value = "code")
    public int code;

    @JsonField(value = "result")
    public Result result;

    public static class Result implements Serializable {

        @JsonField(value = "itemTotal")
        public int itemTotal;

        /**
         * The key is the singular productItem even though it binds a list, and the annotation
         * value must keep that exact spelling.
         */
        @JsonField(value = "productItem")
        public ArrayList<ProductItem> productItem;

        @JsonField(value = "resultCode")
        public String resultCode;

        @JsonField(value = "resultMsg")
        public String resultMsg;


        public static class ProductItem implements Serializable {

            @JsonField(value = "icon")
            public String icon;

            @JsonField(value = "id")
            public String id;

            @JsonField(value = "jdPrice")
            public double jdPrice;

            @JsonField(value = "name")
            public String name;
        }
    }
}
