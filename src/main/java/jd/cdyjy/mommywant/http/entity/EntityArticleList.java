/*
 * Gson model for an article list response: a success flag, a totalItem count and a list of Data
 * entries. Each entry pairs an ArticleRelease with the article's metadata, a StatInfo of counters,
 * and the user's praised and collected flags.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章列表
 * 
 */

public class EntityArticleList implements Serializable {

    /**
     * Null when the key is absent, so check it before iterating.
     */
    @SerializedName("data")
    public ArrayList<Data> data;

    @SerializedName("totalItem")
    public int totalItem;


    @SerializedName("success")
    public boolean success;

    public static class Data implements Serializable {

        @SerializedName("articleRelease")
        public ArticleRelease articleRelease;

        @SerializedName("statInfo")
        public StatInfo statInfo;

        @SerializedName("praised")
        public boolean praised;

        @SerializedName("collected")
        public boolean collected;

    }

    public static class ArticleRelease implements Serializable {

        @SerializedName("published")
        public String published;

        @SerializedName("auditFlag")
        public String auditFlag;

        /**
         * Read as a long, so the JSON value must be a number, while gmtModified and gmtCreated are
         * Strings.
         */
        @SerializedName("gmtPublished")
        public long gmtPublished;

        @SerializedName("contentKey")
        public String contentKey;

        @SerializedName("creator")
        public String creator;

        @SerializedName("image")
        public String image;

        @SerializedName("deleted")
        public String deleted;

        @SerializedName("gmtModified")
        public String gmtModified;

        @SerializedName("summary")
        public String summary;

        @SerializedName("gmtCreated")
        public String gmtCreated;

        @SerializedName("modifier")
        public String modifier;

        @SerializedName("articleId")
        public String articleId;

        @SerializedName("title")
        public String title;

        @SerializedName("author")
        public String author;

    }

    /**
     * Every counter is a String here, unlike the int counters in EntityArticleDetails.StatInfo, so
     * parse before adding or comparing; a missing key leaves null, not zero.
     */
    public static class StatInfo implements Serializable {
        @SerializedName("commentNum")
        public String commentNum;

        @SerializedName("praiseNum")
        public String praiseNum;

        @SerializedName("collectNum")
        public String collectNum;

        @SerializedName("browseNum")
        public String browseNum;
    }



}
