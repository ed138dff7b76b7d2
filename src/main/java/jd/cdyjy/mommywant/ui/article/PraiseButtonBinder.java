/*
 * Shows an article's praise count and state on a TextView: the left icon and the text colour
 * switch between the praised and unpraised styles, and the count becomes the text. bindPraiseState
 * reads the count and the flag from the article details and delegates to setPraiseView, and both
 * report whether the view was updated.
 */
package jd.cdyjy.mommywant.ui.article;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetails;

public class PraiseButtonBinder {
    public static boolean bindPraiseState(EntityArticleDetails article, TextView mPraise) {
        boolean isApply = false;
        // Returns false without touching the view when the article, its data or the view is null.
        if (article != null && article.data != null && mPraise != null) {
            boolean praised = article.data.praised;
            isApply = setPraiseView(article.data.statInfo.praiseNum, praised, mPraise);
        }
        return isApply;
    }

    public static boolean setPraiseView(int nums, boolean isPraised, TextView praiseView) {
        boolean isApply = false;
        if (praiseView != null) {
            Drawable drawable;
            if (isPraised) {
                drawable = ApplicationImpl.getInstance().getResources()
                        .getDrawable(R.drawable.article_comment_like_buttom_large);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set
                // to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                praiseView.setCompoundDrawables(drawable, null, null, null);
                praiseView.setTextColor(Color.parseColor("#FF6F72"));
            } else {
                drawable = ApplicationImpl.getInstance().getResources()
                        .getDrawable(R.drawable.article_comment_un_like_buttom_large);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                praiseView.setCompoundDrawables(drawable, null, null, null);
                praiseView.setTextColor(Color.parseColor("#B6B6B6"));
            }
            // The count is shown as a plain number, for example 12 becomes "12".
            praiseView.setText(String.valueOf(nums));
            isApply = true;
        }
        return isApply;
    }
}
