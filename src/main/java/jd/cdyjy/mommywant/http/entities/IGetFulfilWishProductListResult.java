/*
 * Holds a product-list response: a numeric code plus a result with message, result code, a product
 * list and a total count.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetFulfilWishProductListResult implements Serializable {

    @JsonField(name = "result")
    public Result result;

    @JsonField(name = "code")
    public int code;

    public static class Result implements Serializable {
        @JsonField(name = "resultMsg")
        public String resultMsg;

        @JsonField(name = "productItems")
        public ArrayList<ProductItem> productItems;

        /**
         * itemTotal is a separate field from the list, so it need not equal productItems.size().
         */
        @JsonField(name = "itemTotal")
        public int itemTotal;

        @JsonField(name = "resultCode")
        public String resultCode;


        public static class ProductItem implements Serializable {
            /**
             * Both prices arrive as doubles here, while the time fields stay strings as received.
             */
            @JsonField(name = "price")
            public double price;

            @JsonField(name = "name")
            public String name;

            @JsonField(name = "jdPrice")
            public double jdPrice;

            @JsonField(name = "wishId")
            public int wishId;

            @JsonField(name = "endTime")
            public String endTime;

            @JsonField(name = "wishNum")
            public int wishNum;

            @JsonField(name = "startTime")
            public String startTime;

            @JsonField(name = "id")
            public int id;

            @JsonField(name = "skuid")
            public String skuid;

            @JsonField(name = "leftTime")
            public String leftTime;

            @JsonField(name = "icon")
            public String icon;
        }
    }
}
