/*
 * Base RecyclerView holder that keeps the Context it was built with for subclasses, and offers an
 * empty bind hook for article content entries that subclasses can override.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jd.cdyjy.mommywant.http.entity.EntityArticleDetails;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }
    public void bindContentList(EntityArticleDetails.ContentList content){}
}
