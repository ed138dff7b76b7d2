/*
 * Serializable data holder for an on-sale item. The outer object carries code and desc plus a
 * Result, and Result's Data holds the item's text, two prices, status flags, time values and a
 * list of ImageItem entries. No type here has methods, so callers read the public fields directly
 * once they are filled in.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.lowjson.JSONField;

/**
 * Serializable, so every type reachable from its fields must be Serializable too; ArrayList and
 * each nested class here qualify.
 */
public class IGetOnSaleDetailResult implements Serializable {
    @JSONField
    public int code;
    @JSONField
    public String desc;
    @JSONField
    public Result result;

    /**
     * One image entry of Data.imgList; imgUrl starts as an empty string, while id and indexFlag
     * start at 0.
     */
    public static class ImageItem implements Serializable {
        @JSONField
        public int id;
        @JSONField
        public int indexFlag; //1.表示首页
        @JSONField
        public String imgUrl = "";
    }

    public static class Data implements Serializable {
        @JSONField
        public String skuId = "";
        @JSONField
        public String productName = "";
        @JSONField
        public String imgUrl = "";
        @JSONField
        public int restSecond;
        @JSONField
        public String restTime = "";
        @JSONField
        public double onSalePrice;
        @JSONField
        public double jdPrice;
        @JSONField
        public String productDesc = "";
        @JSONField
        public String ruleUrl = "";
        @JSONField
        public String returnUrl = "";
        @JSONField
        public int flag;//1表示未开始  2.表示进行中  3.表示已下架
        @JSONField
        public int id;
        @JSONField
        public int dateFlag; //1表示第一期   2.表示第二期
        @JSONField
        public int indexFlag; //1表示快报
        /**
         * Unlike the String fields, this list has no initializer, so it stays null until assigned;
         * check for null before iterating.
         */
        @JSONField
        public ArrayList<ImageItem> imgList; //图片列表
        @JSONField
        public long beginTime;
        @JSONField
        public long endTime;
    }

    public static class Result implements Serializable {
        @JSONField
        public int resultCode;
        @JSONField
        public String resultMsg = "";
        @JSONField
        public Data data;
    }
}
