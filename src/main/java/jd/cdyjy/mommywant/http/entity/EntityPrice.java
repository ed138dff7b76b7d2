/*
 * Holds one product's price texts as Gson reads them from JSON. Every field is a String, so
 * amounts and discountPercent arrive unparsed, and jdPrice can carry HTML font markup.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

public class EntityPrice {


        /**
         * cheaperPrice : 1628.00
         * mJdPrice : <font color="#ff2800">￥1978.00</font><font color="#999999">(省：￥350.00)</font>
         * pcPrice : ￥5999
         * discountPercent : 50
         */

        @SerializedName("cheaperPrice")
        public String cheaperPrice;
        /**
         * The Java name differs from the JSON key mJdPrice, so renaming this field leaves parsing
         * unchanged.
         */
        @SerializedName("mJdPrice")
        public String jdPrice;
        @SerializedName("pcPrice")
        public String pcPrice;
        @SerializedName("discountPercent")
        public String discountPercent;
        /**
         * 手机专享价文案
         */
        @SerializedName("phonePrice")
        public String phonePrice;
        /**
         * 推荐语
         */
        @SerializedName("recommendTitle")
        public String recommendTitle;

}
