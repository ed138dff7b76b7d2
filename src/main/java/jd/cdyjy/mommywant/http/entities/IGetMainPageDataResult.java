/*
 * Describes the home-page reply so a JsonKey mapper can fill it: a top-level code and desc, then
 * Result with its own resultCode and resultMsg, then Data holding each section of the page. Data
 * groups banners, expert activities, guides, recommended topics, order groups and three sale
 * lists, each typed by one of the nested item classes. Fields that are not set keep their initial
 * value: an empty string where one is given, 0 or false for primitives, and null for lists and
 * nested objects, so callers need to check result, data and each list before reading them.
 */
package jd.cdyjy.mommywant.http.entities;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.json.mapping.JsonKey;

public class IGetMainPageDataResult implements Serializable{

    @JsonKey(name = "code")
    public int code;

    @JsonKey(name = "desc")
    public String desc = "";

    @JsonKey(name = "result")
    public Result result;

    public static class Result implements Serializable{
        @JsonKey(name = "resultCode")
        public String resultCode;

        @JsonKey(name = "resultMsg")
        public String resultMsg;

        @JsonKey(name = "data")
        public Data data;
    }

    /**
     * Each section is a separate list, and the single SaleItem type serves all three sale lists,
     * so a change to it affects those sections together.
     */
    public static class Data implements Serializable{
        /**
         * Mapped from the key with this exact spelling, isDisply; the field can be renamed only if
         * the annotation keeps that key.
         */
        @JsonKey(name = "isDisply")
        public boolean isDisply;

        @JsonKey(name = "lotteryUrl")
        public String lotteryUrl = "";

        @JsonKey(name = "banners")
        public ArrayList<BannerItem> banners;

        @JsonKey(name = "expertActive")
        public ArrayList<ExpertItem> expertActive;

        @JsonKey(name = "guideList")
        public ArrayList<GuideItem> guideList;

        @JsonKey(name = "recommendTopics")
        public ArrayList<RecommandItem> recommendTopics;

        /**
         * Entries are GroupItems, each holding only a type, name, title and moreFlag.
         */
        @JsonKey(name = "orderList")
        public ArrayList<GroupItems> orderList;

        @JsonKey(name = "onSaleList")
        public ArrayList<SaleItem> onSaleList;

        @JsonKey(name = "forMobileOnSaleList")
        public ArrayList<SaleItem> forMobileOnSaleList;

        @JsonKey(name = "xuanOnSaleList")
        public ArrayList<SaleItem> xuanOnSaleList;

    }

    /**
     * One banner entry: an int type plus image, click and share strings, each string starting
     * empty.
     */
    public static class BannerItem implements Serializable{

        @JsonKey(name = "type")
        public int type;

        @JsonKey(name = "imgUrl")
        public String imgUrl = "";

        @JsonKey(name = "clickUrl")
        public String clickUrl = "";

        @JsonKey(name = "name")
        public String name = "";

        @JsonKey(name = "shareImgUrl")
        public String shareImgUrl = "";

        @JsonKey(name = "shareContent")
        public String shareContent = "";
    }

    /**
     * One expert activity entry; beginTime is kept as unparsed text, and status is a bare int that
     * this code does not interpret.
     */
    public static class ExpertItem implements Serializable{

        @JsonKey(name = "activeId")
        public int activeId;

        @JsonKey(name = "expertName")
        public String expertName = "";

        @JsonKey(name = "expertLogo")
        public String expertLogo = "";

        @JsonKey(name = "expertTitle")
        public String expertTitle = "";

        @JsonKey(name = "imgUrl")
        public String imgUrl = "";

        @JsonKey(name = "name")
        public String name = "";

        @JsonKey(name = "beginTime")
        public String beginTime = "";

        @JsonKey(name = "status")
        public int status;

        @JsonKey(name = "expertLinkUrl")
        public String expertLinkUrl = "";

        @JsonKey(name = "expertLinkTitle")
        public String expertLinkTitle = "";
    }

    public static class GuideItem implements Serializable{

        @JsonKey(name = "id")
        public int id;

        @JsonKey(name = "topic")
        public String topic = "";

        @JsonKey(name = "logo")
        public String logo = "";

        @JsonKey(name = "content")
        public String content = "";
    }

    public static class RecommandItem implements Serializable{

        @JsonKey(name = "id")
        public int id;

        @JsonKey(name = "views")
        public int views;

        @JsonKey(name = "comments")
        public int comments;

        @JsonKey(name = "title")
        public String title = "";

        @JsonKey(name = "summary")
        public String summary = "";

        @JsonKey(name = "imageUrl")
        public String imageUrl = "";
    }

    public static class GroupItems implements Serializable{

        @JsonKey(name = "type")
        public int type;

        @JsonKey(name = "moreFlag")
        public boolean moreFlag;

        @JsonKey(name = "name")
        public String name = "";

        @JsonKey(name = "title")
        public String title = "";
    }

    /**
     * One product in a sale list; both prices are doubles, while skuId, restTime and the other
     * text fields stay strings as sent.
     */
    public static class SaleItem implements Serializable{

        @JsonKey(name = "id")
        public int id;

        @JsonKey(name = "skuId")
        public String skuId = "";

        @JsonKey(name = "productName")
        public String productName = "";

        @JsonKey(name = "imgUrl")
        public String imgUrl = "";

        @JsonKey(name = "jdPrice")
        public double jdPrice;

        @JsonKey(name = "onSalePrice")
        public double onSalePrice;

        @JsonKey(name = "number")
        public int number;

        /**
         * Unlike the other strings here, url has no empty default, so it stays null unless the
         * mapper sets it.
         */
        @JsonKey(name = "url")
        public String url;

        @JsonKey(name = "flag")
        public int flag;

        @JsonKey(name = "dateFlag")
        public int dateFlag;

        @JsonKey(name = "restTime")
        public String restTime = "";
    }
}
