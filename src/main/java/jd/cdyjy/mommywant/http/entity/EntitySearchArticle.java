package jd.cdyjy.mommywant.http.entity;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.util.IndexedAction;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.TextHelper;

/**
 * <p>
 * 发现搜索资讯结果数据结构
 */
public class EntitySearchArticle extends EntityBasePage<EntityArticleDetailsCommentItem> implements Serializable {

    /**
     * data	资讯数据	Obj	{ } 资讯数据=== 参考结果下面表格
     * errorCode	错误码	Int	错误码
     * errorStr	错误码描述	String	错误码的 描述
     * code	错误码 （服务调用层面的 错误码，比如502）	Int
     * message	错误码信息 （服务调用层面的 错误码对应信息，比如502对于的信息）	String（可空）
     * extend
     * {
     * "code": 0,
     * "message": "success",
     * "data": {
     * "result":
     * [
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
     * ],
     * "index": 0,							// 第几页
     * "pageSize": 10,						// 页面大小
     * "totalItem": 2418,					// 总条数
     * "totalPage": 242					// 总页数
     * }
     * }
     */
    @SerializedName("data")
    public Data data;

    /**
     * 搜索关键字
     */
    public transient String mSearchKey;

    @Override
    public void parseVho() {
        // The base parsing runs first, and the branches below then overwrite mVho. When data is
        // null, mVho and pageInfo keep whatever the base set.
        super.parseVho();
        // Highlighting runs before mVho is assigned. That order works only because mVho then
        // shares data.result rather than a copy.
        addStringWithForgoundColor();
        if (data != null) {
            // A zero totalItem yields an empty list even if result holds entries, and pageInfo is
            // left untouched.
            if (0 == data.totalItem) {
                mVho = new ArrayList<>();
            } else {
                // mVho is the same list object as data.result, so changes to either show in both.
                mVho = data.result;
                // Page info comes from the reply, for example index 0, pageSize 10, totalPage 242
                // for 2418 items, since 2418 / 10 rounds up to 242.
                EntityPageInfo pageInfo = new EntityPageInfo();
                pageInfo.pagenow = data.index;
                pageInfo.totalpage = data.totalPage;
                pageInfo.pagesize = data.pageSize;
                this.pageInfo = pageInfo;
            }
        }
    }

    /**
     * Runs only when data, data.result and mSearchKey are all present. mSearchKey is transient, so
     * it must be set again before parsing after Java deserialization. Every item is read without a
     * null check on articleRelease, so each item must carry one.
     */
    private final void addStringWithForgoundColor() {
        if (data == null || data.result == null || TextUtils.isEmpty(mSearchKey)) {
            return;
        }
        ListUtils.forEachIndexed(data.result, new IndexedAction<EntitySearchResultItem>() {
            @Override
            public void accept(EntitySearchResultItem item, int index) {
                EntitySearchResultItem.ArticleRelease articleRelease = item.articleRelease;
                articleRelease.spStrTitle = TextHelper.highlightText(articleRelease.title, mSearchKey, Color.RED);
                articleRelease.spStrAuthor = TextHelper.highlightText(articleRelease.author, mSearchKey, Color.RED);
                articleRelease.spStrSummary = TextHelper.highlightText(articleRelease.summary, mSearchKey, Color.RED);
            }
        });
    }

    /**
     * The paging fields default to 0 when a key is absent, and a 0 totalItem sends parseVho down
     * the empty branch.
     */
    public static class Data implements Serializable {

        /**
         * result :
         * [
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
         * ],
         * index : 0 // 第几页
         * pageSize : 10 //页面大小
         * totalItem : 2418 // 总记录数
         * totalPage : 242//总页数
         */

        @SerializedName("index")
        public int index;
        @SerializedName("pageSize")
        public int pageSize;
        @SerializedName("totalItem")
        public int totalItem;
        @SerializedName("totalPage")
        public int totalPage;
        @SerializedName("result")
        public ArrayList<EntitySearchResultItem> result;
    }
}
