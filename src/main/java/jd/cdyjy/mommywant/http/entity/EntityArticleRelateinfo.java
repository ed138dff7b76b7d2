/*
 * Gson model for an article's related data: related articles, a comment count, a comment list and
 * a success flag. Each RelatedArticle bundles an ArticleRelease record, a CollectionTag, StatInfo
 * counters and the praised and collected state. CommentList and CollectionTag are also used by
 * EntityArticleDetails.ContentList.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章相关信息 - 点赞、评论、收藏、相关文章
 * 
 */

public class EntityArticleRelateinfo implements Serializable {

    @SerializedName("relatedArticle")
    public ArrayList<RelatedArticle> relatedArticle;

    /**
     * An int here, so the JSON value must be numeric; EntityArticleDetails keeps its commentCount
     * as a String.
     */
    @SerializedName("commentCount")
    public int commentCount;

    @SerializedName("commentList")
    public ArrayList<CommentList> commentList;

    @SerializedName("success")
    public boolean success;


    /**
     * Every field is a String, gmtPublished included, unlike EntityArticleList.ArticleRelease,
     * which reads it as a long.
     */
    public static class ArticleRelease implements Serializable {

        @SerializedName("published")
        public String published;

        @SerializedName("deleted")
        public String deleted;

        @SerializedName("gmtPublished")
        public String gmtPublished;

        @SerializedName("creator")
        public String creator;

        @SerializedName("image")
        public String image;

        @SerializedName("gmtModified")
        public String gmtModified;

        @SerializedName("auditFlag")
        public String auditFlag;

        @SerializedName("summary")
        public String summary;

        @SerializedName("contentKey")
        public String contentKey;

        @SerializedName("gmtCreated")
        public String gmtCreated;

        @SerializedName("modifier")
        public String modifier;

        @SerializedName("title")
        public String title;

        @SerializedName("author")
        public String author;

        @SerializedName("articleId")
        public String articleId;

    }

    /**
     * A single comment; createTime is a long, so the JSON value must be numeric.
     */
    public static class CommentList implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("icon")
        public String icon;

        @SerializedName("createTime")
        public long createTime;

        @SerializedName("floor")
        public String floor;

        @SerializedName("articleId")
        public String articleId;

        @SerializedName("content")
        public String content;

        @SerializedName("praised")
        public boolean praised;

        @SerializedName("praiseNum")
        public int praiseNum;

        @SerializedName("imageList")
        public ArrayList<String> imageList;

        /**
         * Self-referential, so a comment can carry the comment it answers, whose parent can in
         * turn be filled; null when the key is absent.
         */
        @SerializedName("parent")
        public CommentList parent;

        @SerializedName("nickName")
        public String nickName;
    }

    public static class CollectionTag implements Serializable {

        @SerializedName("tagName")
        public String tagName;

        @SerializedName("tagType")
        public String tagType;

        /**
         * tagId is an int, while tagName and tagType are Strings.
         */
        @SerializedName("tagId")
        public int tagId;

    }

    /**
     * Counters are ints, so absent keys read as zero.
     */
    public static class StatInfo implements Serializable {

        @SerializedName("commentNum")
        public int commentNum;

        @SerializedName("praiseNum")
        public int praiseNum;

        @SerializedName("collectNum")
        public int collectNum;

        @SerializedName("browseNum")
        public int browseNum;

        @SerializedName("articleId")
        public String articleId;

    }

    public static class RelatedArticle implements Serializable {

        @SerializedName("articleRelease")
        public ArticleRelease articleRelease;

        /**
         * collected is a String here, unlike praised below and the boolean collected in the other
         * article models.
         */
        @SerializedName("collected")
        public String collected;

        @SerializedName("collectionTag")
        public CollectionTag collectionTag;

        @SerializedName("statInfo")
        public StatInfo statInfo;

        @SerializedName("praised")
        public boolean praised;

    }


}
