/*
 * Article list entry that pairs the article record with its counts and its collected and praised
 * flags. parseVho merges these into one article view holder of view type 0, which keeps this
 * wrapper as its target.
 */
package jd.cdyjy.mommywant.http.entity.home;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraBase;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.VHOHomeArticle;
import jd.cdyjy.mommywant.util.TextFormatUtil;

public class EntityHomeArticleWrapper extends EntityDiscoverModuleExtraBase {

    @SerializedName("collected")
    public boolean collected;
    @SerializedName("praised")
    public boolean praised;
    @SerializedName("articleRelease")
    public EntityHomeArticle articleRelease;
    @SerializedName("statInfo")
    public EntityHomeArticleStat statInfo;

    @Override
    public IBaseVHO parseVho() {
        // The base result is discarded, and a fresh holder is built.
        super.parseVho();
        VHOHomeArticle vho = new VHOHomeArticle();
        vho.viewType = 0;
        if (articleRelease != null) {
            vho.mIcon = articleRelease.image;
            // A missing author leaves the holder's author unset instead of showing the prefix
            // followed by null.
            if (articleRelease.author != null) {
                vho.author = "作者：" + articleRelease.author;
            }
            vho.mTitle = articleRelease.title;
            vho.timeString = TextFormatUtil.formatDate(articleRelease.gmtPublished);
            vho.mDesc = articleRelease.summary;
            vho.articleId = articleRelease.articleId;
        }
        // Without statInfo, the three counts keep the holder's defaults.
        if (statInfo != null) {
            vho.browseNum = statInfo.browseNum;
            vho.praiseNum = statInfo.praiseNum;
            vho.commentNum = statInfo.commentNum;
        }
        // collected is copied whether or not articleRelease exists.
        vho.collected = this.collected;
        vho.mTarget = this;
        return vho;
    }
}
