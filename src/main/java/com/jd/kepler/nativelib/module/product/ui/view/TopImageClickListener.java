/*
 * Opens ImageActivity from a tapped image in the top pager. The extras carry the tapped page
 * index, the top image view's scroll position, a flag marking product detail as the source, and
 * the image address list. The activity is started from the top image view's context.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.kepler.nativelib.module.product.ui.ImageActivity;

/**
 * 顶部ViewPager图片的点击监听
 */
class TopImageClickListener implements View.OnClickListener {

    final PDTopImageView.ImagePagerAdapter holder;
    final int position;

    TopImageClickListener(PDTopImageView.ImagePagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        //ViewPager 所处位置
        bundle.putInt("position", position);
        // The scroll position travels under the clickTimes key, so the receiving activity must
        // read it by that name.
        bundle.putInt("clickTimes", holder.topImageView.scrollPosition);
        //是否从产品详情页面传入
        bundle.putBoolean("isFromPD", true);
        //图片的url列表
        bundle.putStringArrayList("image_show_list_url", holder.topImageView.imageUrls);
        Intent intent = new Intent(holder.topImageView.context, ImageActivity.class);
        intent.putExtras(bundle);
        holder.topImageView.context.startActivity(intent);
    }
}
