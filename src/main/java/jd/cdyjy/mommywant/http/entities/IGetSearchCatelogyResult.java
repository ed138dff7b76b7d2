/*
 * Holds a product-search response: page info, a ware count and flags, plus a list of ware entries
 * with prices, names, ids and sale data.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.annotation.JsonField;

public class IGetSearchCatelogyResult implements Serializable {

    @JsonField(name = "show")
    public String show;

    @JsonField(name = "regionIsTrue")
    public boolean regionIsTrue;

    @JsonField(name = "selfIsTrue")
    public boolean selfIsTrue;

    @JsonField(name = "page")
    public String page;

    /**
     * wareCount is a separate field, so it need not match the length of wareInfo.
     */
    @JsonField(name = "wareCount")
    public int wareCount;

    @JsonField(name = "wareInfo")
    public ArrayList<WareInfo> wareInfo;

    /**
     * code is a string here, unlike the int code in the other responses.
     */
    @JsonField(name = "code")
    public String code;


    public static class WareInfo implements Serializable {
        @JsonField(name = "promotion")
        public boolean promotion;

        @JsonField(name = "book")
        public boolean book;

        @JsonField(name = "promotionFlag")
        public PromotionFlag promotionFlag;

        @JsonField(name = "canFreeRead")
        public boolean canFreeRead;

        @JsonField(name = "wmaprice")
        public String wmaprice;

        @JsonField(name = "category")
        public String category;

        @JsonField(name = "adword")
        public String adword;

        @JsonField(name = "totalCount")
        public int totalCount;

        /**
         * The remaining times are ints, while all three prices below are strings.
         */
        @JsonField(name = "startRemainTime")
        public int startRemainTime;

        @JsonField(name = "jdPrice")
        public String jdPrice;

        @JsonField(name = "averageScore")
        public int averageScore;

        @JsonField(name = "martPrice")
        public String martPrice;

        @JsonField(name = "loc")
        public boolean loc;

        @JsonField(name = "endRemainTime")
        public int endRemainTime;

        @JsonField(name = "wname")
        public String wname;

        @JsonField(name = "flashSale")
        public int flashSale;

        @JsonField(name = "good")
        public String good;

        @JsonField(name = "wareId")
        public String wareId;

        @JsonField(name = "onLine")
        public boolean onLine;

        @JsonField(name = "eBookFlag")
        public boolean eBookFlag;

        @JsonField(name = "imageurl")
        public String imageurl;



        public static class PromotionFlag implements Serializable {
        }
    }
}
