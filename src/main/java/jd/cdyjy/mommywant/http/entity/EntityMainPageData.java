package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model for the main page response. A numeric code and a desc string wrap a Result, whose
 * String resultCode and resultMsg sit beside a Data object. Data holds one list for each section
 * of the page: topics, three sale lists, expert events, guides, order groups and banners, plus a
 * display flag and a lottery URL. Many String fields default to the empty string, so with Gson's
 * use of the no-argument constructor an absent key leaves "" rather than null, while an explicit
 * JSON null still overwrites it.
 */
public class EntityMainPageData implements Serializable {
    @SerializedName("code")
    public int code;

    @SerializedName("desc")
    public String desc = "";

    @SerializedName("result")
    public Result result;

    /**
     * resultCode is a String, separate from the int code on the outer object, so each needs its
     * own check.
     */
    public static class Result implements Serializable {

        @SerializedName("resultCode")
        public String resultCode;
        @SerializedName("resultMsg")
        public String resultMsg;
        @SerializedName("data")
        public Data data;
    }

    /**
     * Each list is null when its key is absent, so check every section before iterating.
     */
    public static class Data implements Serializable {

        @SerializedName("recommendTopics")
        public ArrayList<RecommandItem> recommendTopics;

        @SerializedName("onSaleList")
        public ArrayList<SaleItem> onSaleList;

        @SerializedName("forMobileOnSaleList")
        public ArrayList<SaleItem> forMobileOnSaleList;

        @SerializedName("xuanOnSaleList")
        public ArrayList<SaleItem> xuanOnSaleList;

        @SerializedName("expertActive")
        public ArrayList<ExpertItem> expertActive;

        @SerializedName("guideList")
        public ArrayList<GuideItem> guideList;

        @SerializedName("orderList")
        public ArrayList<GroupItems> orderList;

        @SerializedName("banners")
        public ArrayList<BannerItem> banners;

        /**
         * The key is spelled isDisply and must match the server's key exactly.
         */
        @SerializedName("isDisply")
        public boolean isDisply;

        @SerializedName("lotteryUrl")
        public String lotteryUrl = "";

    }

    /**
     * One sale entry; both prices are doubles read from JSON numbers, while restTime stays a
     * String.
     */
    public static class SaleItem implements Serializable {

        @SerializedName("skuId")
        public String skuId = "";

        @SerializedName("productName")
        public String productName = "";

        @SerializedName("jdPrice")
        public double jdPrice;

        @SerializedName("onSalePrice")
        public double onSalePrice;

        /**
         * url has no default, so it is null when absent, unlike the other String fields here.
         */
        @SerializedName("url")
        public String url;

        @SerializedName("imgUrl")
        public String imgUrl = "";

        /**
         * dateFlag, flag and number are ints that read as zero when absent.
         */
        @SerializedName("dateFlag")
        public int dateFlag;

        @SerializedName("restTime")
        public String restTime = "";

        @SerializedName("flag")
        public int flag;
        @SerializedName("id")
        public int id;
        @SerializedName("number")
        public int number;
    }

    /**
     * One recommended topic; views and comments are int counters.
     */
    public static class RecommandItem implements Serializable {
        @SerializedName("title")
        public String title = "";
        @SerializedName("id")
        public int id;
        @SerializedName("summary")
        public String summary = "";
        @SerializedName("imageUrl")
        public String imageUrl = "";
        @SerializedName("views")
        public int views;
        @SerializedName("comments")
        public int comments;
    }

    /**
     * One expert event; status and activeId are ints, and all String fields default to "".
     */
    public static class ExpertItem implements Serializable {
        @SerializedName("expertName")
        public String expertName = "";

        @SerializedName("expertLogo")
        public String expertLogo = "";

        @SerializedName("expertTitle")
        public String expertTitle = "";

        @SerializedName("imgUrl")
        public String imgUrl = "";

        @SerializedName("name")
        public String name = "";

        @SerializedName("beginTime")
        public String beginTime = "";

        @SerializedName("expertLinkUrl")
        public String expertLinkUrl = "";

        @SerializedName("expertLinkTitle")
        public String expertLinkTitle = "";


        @SerializedName("status")
        public int status;

        @SerializedName("activeId")
        public int activeId;
    }

    /**
     * One guide entry with a topic, a logo, content and an int id.
     */
    public static class GuideItem implements Serializable {
        @SerializedName("topic")
        public String topic = "";

        @SerializedName("logo")
        public String logo = "";

        @SerializedName("content")
        public String content = "";

        @SerializedName("id")
        public int id;
    }

    /**
     * Heading of an order group; moreFlag reads false when the key is absent.
     */
    public static class GroupItems implements Serializable {

        @SerializedName("name")
        public String name = "";
        @SerializedName("title")
        public String title = "";

        @SerializedName("type")
        public int type;

        @SerializedName("moreFlag")
        public boolean moreFlag;

    }

    /**
     * One banner with image, click and share fields and an int type.
     */
    public static class BannerItem implements Serializable {
        @SerializedName("imgUrl")
        public String imgUrl = "";

        @SerializedName("clickUrl")
        public String clickUrl = "";

        @SerializedName("name")
        public String name = "";

        @SerializedName("shareImgUrl")
        public String shareImgUrl = "";

        @SerializedName("shareContent")
        public String shareContent = "";

        @SerializedName("type")
        public int type;
    }
}
