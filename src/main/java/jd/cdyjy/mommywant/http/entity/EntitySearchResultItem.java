package jd.cdyjy.mommywant.http.entity;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;

/**
 * <p>
 * <p>
 * {
 * "articleRelease":
 * {
 * "articleId": "12345",			// 文章ID
 * "title": "title",				// 标题
 * "summary": "summary",			// 资讯摘要
 * "image": "url",					// 封面图
 * "gmtCreated": "",				// 创建时间
 * "gmtModified": "",				// 最新修改时间
 * "contentKey": "收藏专题内容key",
 * "author": "作者",				// 作者
 * “collectionTagId”: 4567			// 数据来源,1.编辑挑选 ； 2.用户收藏
 * },
 * "statInfo":
 * {
 * "browseNum": "100",				// 浏览数
 * "praiseNum": "200",				// 点赞数
 * "commentNum": "300",			// 评论数
 * "collectNum": "400"				// 收藏数
 * },
 * "collectionTag":
 * {
 * "tagId": "22345",
 * "tagName": "专题1",
 * "tagType": "专题类别"
 * },
 * "tagList":
 * [
 * {
 * "tagId": "11345",
 * "tagName": "标签1",
 * "tagType": "标签类别1",
 * “bgColor”: "#FF6900"
 * },
 * {
 * "tagId": "11345",
 * "tagName": "标签2",
 * "tagType": "标签类别1",
 * “bgColor”: "#FF6400"
 * },
 * {
 * "tagId": "22345",
 * "tagName": "标签3",
 * "tagType": "标签类别2",
 * “bgColor”: "#FF6300"
 * }
 * ]
 * }
 */
public class EntitySearchResultItem extends IBaseVHO implements Serializable {
    /**
     * articleRelease : {"articleId":"12345","title":"title","summary":"summary","image":"url","gmtCreated":"","gmtModified":"","contentKey":"收藏专题内容key","author":"作者","collectionTagId":4567}
     * statInfo : {"browseNum":"100","praiseNum":"200","commentNum":"300","collectNum":"400"}
     * collectionTag : {"tagId":"22345","tagName":"专题1","tagType":"专题类别"}
     */

    @SerializedName("articleRelease")
    public ArticleRelease articleRelease;
    /**
     * Typed as EntityArticleList.StatInfo, not the StatInfo class nested in this file.
     */
    @SerializedName("statInfo")
    public EntityArticleList.StatInfo statInfo;
    @SerializedName("collectionTag")
    public CollectionTag collectionTag;
    /**
     * The JSON key is tagList. The entries use the EntityTagList class nested here, not the one in
     * EntityTag.
     */
    @SerializedName("tagList")
    public ArrayList<EntityTagList> entityTagList;

    /**
     * The spStr fields below get a value only from EntitySearchArticle, and only when a search key
     * is set. Otherwise they stay null.
     */
    public static class ArticleRelease implements Serializable {
        /**
         * articleId : 12345
         * title : title
         * summary : summary
         * image : url
         * gmtCreated :
         * gmtModified :
         * contentKey : 收藏专题内容key
         * author : 作者
         * collectionTagId : 4567
         */

        @SerializedName("articleId")
        public String articleId;
        @SerializedName("title")
        public String title;
        @SerializedName("summary")
        public String summary;
        @SerializedName("image")
        public String image;
        @SerializedName("gmtCreated")
        public String gmtCreated;
        @SerializedName("gmtModified")
        public String gmtModified;
        @SerializedName("contentKey")
        public String contentKey;
        @SerializedName("author")
        public String author;
        /**
         * Per the notes below, 1 marks an editor pick and 2 a user collection. An absent key
         * leaves it 0.
         */
        @SerializedName("collectionTagId")
        public int collectionTagId;

        // collectionTagId = 1，编辑挑选 显示编辑选标签
        // collectionTagId = 2，用户收藏 显示用户收藏标签

        /**
         * 搜索关键字高亮后的文本
         */
        public SpannableStringBuilder spStrTitle;
        /**
         * Author and summary highlights are set together with spStrTitle.
         */
        public SpannableStringBuilder spStrAuthor;
        public SpannableStringBuilder spStrSummary;

    }

    public static class StatInfo implements Serializable {
        /**
         * browseNum : 100
         * praiseNum : 200
         * commentNum : 300
         * collectNum : 400
         */

        @SerializedName("browseNum")
        public String browseNum;
        /**
         * Counts arrive as strings such as "200", so parse them before any arithmetic.
         */
        @SerializedName("praiseNum")
        public String praiseNum;
        @SerializedName("commentNum")
        public String commentNum;
        @SerializedName("collectNum")
        public String collectNum;
    }

    public static class CollectionTag implements Serializable {
        /**
         * tagId : 22345
         * tagName : 专题1
         * tagType : 专题类别
         */

        @SerializedName("tagId")
        public String tagId;
        @SerializedName("tagName")
        public String tagName;
        @SerializedName("tagType")
        public String tagType;
    }

    /**
     * Holds the same four fields as the outer class, but Data.result is typed with
     * EntitySearchResultItem, not this class.
     */
    public static class Result implements Serializable {
        @SerializedName("articleRelease")
        public ArticleRelease articleRelease;
        @SerializedName("statInfo")
        public EntityArticleList.StatInfo statInfo;
        @SerializedName("collectionTag")
        public CollectionTag collectionTag;
        @SerializedName("tagList")
        public ArrayList<EntityTagList> entityTagList;
    }

    public static class EntityTagList implements Serializable {
        /**
         * tagId : 11345
         * tagName : 标签1
         * tagType : 标签类别1
         * bgColor: "#EEEEEE" 背景颜色
         */

        @SerializedName("tagId")
        public String tagId;
        @SerializedName("tagName")
        public String tagName;
        @SerializedName("tagType")
        public String tagType;
        /**
         * Hex color string such as "#FF6900"; null when the key is absent.
         */
        @SerializedName("bgColor")
        public String bgColor;
    }
}
