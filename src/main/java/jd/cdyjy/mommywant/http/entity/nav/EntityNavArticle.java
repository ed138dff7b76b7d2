/*
 * Gson-built jump target that EntityNavEnum.navWithContent creates when sourceValue starts with
 * "article"; navigate reports true as soon as the call is made, without checking articleId.
 */
package jd.cdyjy.mommywant.http.entity.nav;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import jd.cdyjy.mommywant.ui.ActivityNavigator;

/**
 * 跳转 文章详情界面
 * 使用 ActivityNavigator.openArticleDetails
 */
public class EntityNavArticle extends EntityNavBase {

    @SerializedName("articleId")
    public String articleId; // 文章id

    @Override
    public boolean navigate(Context context) {
        // A missing "articleId" key reaches the navigator as null.
        ActivityNavigator.openArticleDetails(context, articleId);
        return true;
    }

    @Override
    public String toString() {
        return "EntityNavArticle{" +
                "articleId='" + articleId + '\'' +
                "} " + super.toString();
    }
}
