/*
 * Gson models for an article detail response. The top level carries success, msg, a String
 * commentCount and a Data object with the article's metadata, its StatInfo counters and an ordered
 * list of ContentList blocks. Each block holds a numeric contentType, links, ids and a nested
 * Content payload, whose Price keeps prices as Strings. ContentList also declares unannotated
 * fields prefixed c_, r_ and t_, and it reuses EntityArticleRelateinfo types for its collectionTag
 * and c_parent fields, which ties the two models together. Every class is Serializable, so any
 * object in the tree can be passed whole through Java serialization.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityArticleDetails implements Serializable {


    /**
     * Null when the response has no data object, so check it before reading any article field.
     */
    @SerializedName("data")
    public Data data;

    /**
     * A String here, while EntityArticleRelateinfo reads its commentCount as an int.
     */
    @SerializedName("commentCount")
    public String commentCount;


    @SerializedName("success")
    public boolean success;

    @SerializedName("msg")
    public String msg;


    public static class Data implements Serializable {

        @SerializedName("articleId")
        public String articleId;

        /**
         * Read as a long, so the JSON value must be a number; Content and
         * EntityArtDeatailsIncludeArt keep their gmtPublished as a String.
         */
        @SerializedName("gmtPublished")
        public long gmtPublished;

        @SerializedName("statInfo")
        public StatInfo statInfo;

        @SerializedName("image")
        public String image;

        @SerializedName("summary")
        public String summary;

        @SerializedName("title")
        public String title;

        @SerializedName("author")
        public String author;

        @SerializedName("userIcon")
        public String userIcon;

        @SerializedName("nickName")
        public String nickName;

        @SerializedName("praised")
        public boolean praised;

        /**
         * Ordered content blocks of the article; each entry pairs a numeric contentType with its
         * payload fields.
         */
        @SerializedName("contentList")
        public ArrayList<ContentList> contentList;

        @SerializedName("collected")
        public boolean collected;
    }

    public static class ContentList implements Serializable {

        @SerializedName("clickUrl")
        public String clickUrl;

        @SerializedName("orderNo")
        public String orderNo;

        @SerializedName("articleId")
        public String articleId;

        @SerializedName("contentType")
        public int contentType;

        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("itemId")
        public String itemId;

        @SerializedName("content")
        public Content content;

        @SerializedName("skuid")
        public String skuid;


        /**
         * From here down, no field has a SerializedName, so under default naming Gson fills one
         * only when a JSON key matches the field name exactly, prefixes included.
         */
        public String c_articleId;
        /**
         * Typed with EntityArticleRelateinfo.CollectionTag, as c_parent below uses
         * EntityArticleRelateinfo.CommentList.
         */
        public EntityArticleRelateinfo.CollectionTag collectionTag;
        public String c_content;
        public long c_createTime;
        public String c_floor;
        public String c_icon;
        public ArrayList<String> c_imageList;
        public String c_id;
        public String c_nickName;
        public boolean c_praised;
        public int c_praiseNum;

        public EntityArticleRelateinfo.CommentList c_parent;

        public String r_articleId;
        public String r_auditFlag;
        public String r_author;
        public String r_contentKey;
        public String r_creator;
        public String r_deleted;

        public String r_gmtCreated;
        public String r_gmtModified;
        public String r_gmtPublished;

        public String r_modifier;
        public String r_published;
        public String r_summary;
        public String r_title;
        public String r_image;
        public StatInfo statInfo;
        /**
         * statInfo and t_statInfo are two separate StatInfo slots; setting one does not fill the
         * other.
         */
        public StatInfo t_statInfo;

        public String t_title;
        public String t_summary;
        public String t_image;
        public String t_author;
        public long t_gmtPublished;
        public String t_nickName;
        public String t_userIcon;
    }

    public static class Content implements Serializable {

        @SerializedName("price")
        public Price price;

        @SerializedName("secondImage")
        public String secondImage;

        @SerializedName("clickUrl")
        public String clickUrl;

        @SerializedName("articleId")
        public String articleId;

        /**
         * Gson keys are case-sensitive, so IMAGE and TEXT are read apart from the lowercase image
         * key.
         */
        @SerializedName("IMAGE")
        public String IMAGE;

        @SerializedName("TEXT")
        public String TEXT;

        @SerializedName("image")
        public String image;

        @SerializedName("summary")
        public String summary;

        @SerializedName("title")
        public String title;

        @SerializedName("deleted")
        public String deleted;

        @SerializedName("gmtAudited")
        public String gmtAudited;

        @SerializedName("gmtModified")
        public String gmtModified;

        @SerializedName("author")
        public String author;

        @SerializedName("modifier")
        public String modifier;

        @SerializedName("published")
        public String published;

        @SerializedName("gmtCreated")
        public String gmtCreated;

        @SerializedName("gmtPublished")
        public String gmtPublished;

        @SerializedName("contentKey")
        public String contentKey;

        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("skuName")
        public String skuName;

        @SerializedName("skuId")
        public String skuId;

    }

    public static class Price implements Serializable {

        /**
         * All three prices are Strings, so parse them before comparing or computing.
         */
        @SerializedName("mPrice")
        public String mPrice;

        @SerializedName("mJdPrice")
        public String mJdPrice;

        @SerializedName("pcPrice")
        public String pcPrice;

    }

    public static class StatInfo implements Serializable {

        /**
         * Counters are ints here, while EntityArticleList.StatInfo reads the same keys as Strings.
         */
        @SerializedName("commentNum")
        public int commentNum;

        @SerializedName("praiseNum")
        public int praiseNum;

        @SerializedName("browseNum")
        public int browseNum;

        @SerializedName("articleId")
        public String articleId;

        @SerializedName("collectNum")
        public int collectNum;

    }

    /**
     * A flat record whose fields are all Strings, gmtPublished included.
     */
    public static class EntityArtDeatailsIncludeArt implements Serializable {

        @SerializedName("deleted")
        public String deleted;

        @SerializedName("gmtAudited")
        public String gmtAudited;

        @SerializedName("gmtModified")
        public String gmtModified;

        @SerializedName("modifier")
        public String modifier;

        @SerializedName("published")
        public String published;

        @SerializedName("gmtCreated")
        public String gmtCreated;

        @SerializedName("gmtPublished")
        public String gmtPublished;

        @SerializedName("image")
        public String image;

        @SerializedName("summary")
        public String summary;

        @SerializedName("contentKey")
        public String contentKey;

        @SerializedName("author")
        public String author;

        @SerializedName("articleId")
        public String articleId;

        @SerializedName("auditFlag")
        public String auditFlag;

    }
}
