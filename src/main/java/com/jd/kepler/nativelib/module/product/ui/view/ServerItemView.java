/*
 * Builds one labelled row of the product service section in code. It has a title on the left and,
 * to its right, a content line holding a text view and an optional icon. A vertical container
 * below the content holds extra views. Callers fill the content with setContentText, which hides
 * the whole row when the text is empty, and may place one extra view with setServerOtherView.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;

public class ServerItemView extends RelativeLayout {

    private TextView titleView;//标题
    private TextView contentView;//内容
    private LinearLayout contentLayout;
    private LinearLayout otherLayout; //显示在内容下方的view
    private Context context;
    /**
     * The title text is applied once, during construction.
     */
    private String title;

    private ImageView sendIcon;

    public ServerItemView(Context context,String title) {
        super(context);
        this.context = context;
        this.title = title;
        initViews();
    }


    private void initViews(){
        // The order matters: the content layout is placed right of the title's id, and the other
        // layout below the content's id. Each view needs its id before the next one is built.
        getTitleView();
        getContentView();
        getOtherLayout();

    }

    /**
     * 创建content
     */
    private void getContentView(){
        contentLayout = new LinearLayout(context);
        // This id is what the other layout's BELOW rule points at.
        contentLayout.setId(R.id.pd_server_item_content);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF,titleView.getId());
        // This default gap below the content is replaced, in dip, by setContentBottomMargin.
        params.bottomMargin = (int)getResources().getDimension(R.dimen.pd_space_width_10);
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.pd_black_25));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(contentView, contentParams);
        sendIcon = new ImageView(context);
        // The icon starts hidden and appears only through showSendIcon.
        sendIcon.setVisibility(View.GONE);
        sendIcon.setImageResource(R.drawable.pd_sendto);
        LinearLayout.LayoutParams sendIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5 dip left margin and a 3 dip top margin, converted to pixels, set the icon off from
        // the text.
        sendIconParams.leftMargin = DensityUtils.dipToPx(5);
        sendIconParams.topMargin = DensityUtils.dipToPx(3);
        contentLayout.addView(sendIcon, sendIconParams);

        this.addView(contentLayout, params);
    }

    /**
     * 创建内嵌在content下面的view
     */
    private void getOtherLayout(){
        otherLayout = new LinearLayout(context);
        otherLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF,titleView.getId());
        // Right of the title and below the content, extra views line up under the content column,
        // not under the title.
        params.addRule(RelativeLayout.BELOW,contentLayout.getId());
        this.addView(otherLayout,params);
    }


    /**
     * 创建标题
     */
    private void getTitleView(){
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.pd_gray));
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setId(R.id.pd_server_item_title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title's right margin sets the gap before the content column.
        params.rightMargin = (int)getResources().getDimension(R.dimen.pd_space_width_12);
        this.addView(titleView, params);
    }

    /**
     * 隐藏内容栏
     */
    public void hideContent(){
        contentLayout.setVisibility(View.GONE);
    }

    public void setContentText(CharSequence cs, boolean linkable){
        if(contentView != null){
            if(TextUtils.isEmpty(cs)){
                // Null or empty text hides the entire row, not just the content, so rows without
                // data take no space.
                this.setVisibility(View.GONE);
            }else{
                this.setVisibility(View.VISIBLE);
                contentView.setText(cs);
                // Links become clickable only when linkable is true; passing false does not remove
                // a movement method set earlier.
                if(linkable){
                    MovementMethod mm = LinkMovementMethod.getInstance();
                    contentView.setMovementMethod(mm);
                }
            }
        }
    }

    public void showSendIcon(){
        if (sendIcon != null) {
            sendIcon.setVisibility(VISIBLE);
        }
    }

    public void setContentBottomMargin(int value){
        // The value is in dip and is converted to pixels, replacing the margin set during
        // construction.
        if(contentLayout != null){
            ((RelativeLayout.LayoutParams)contentLayout.getLayoutParams()).bottomMargin = DensityUtils.dipToPx(value);
        }
    }

    public void setOtherViewVisibility(boolean visibility) {
        if (otherLayout != null) {
            otherLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setServerOtherView(View view) {
        // Only one extra view is kept: earlier children are removed before the new one is added at
        // full width.
        if (otherLayout.getChildCount() != 0) {
            otherLayout.removeAllViews();
        }
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLayout.addView(view, param);
    }
}
