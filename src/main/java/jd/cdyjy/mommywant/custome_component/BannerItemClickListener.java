/*
 * Handles taps on a banner's gallery, reading the items list and context straight from the Banner
 * it was built with.
 */
package jd.cdyjy.mommywant.custome_component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import jd.cdyjy.mommywant.http.entities.IGetMainPageDataResult;
import jd.cdyjy.mommywant.ui.WebViewActivity;

/**
 * Opens the clicked banner's page in WebViewActivity, with its name, share image and share text.
 * A banner without a link does nothing.
 */
class BannerItemClickListener implements AdapterView.OnItemClickListener {

    private final Banner banner;

    BannerItemClickListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The early return on a null or empty list also keeps the modulo below from dividing by
        // zero.
        if (banner.items == null || banner.items.isEmpty()) {
            return;
        }
        // Positions are mapped back onto the items by modulo, e.g. position 7 with 3 items opens
        // item 1.
        IGetMainPageDataResult.BannerItem item = banner.items.get(position % banner.items.size());
        if (item == null || TextUtils.isEmpty(item.clickUrl)) {
            return;
        }
        Intent intent = new Intent(banner.context, WebViewActivity.class);
        intent.putExtra("url", item.clickUrl);
        intent.putExtra("title", item.name);
        intent.putExtra("logo", item.shareImgUrl);
        intent.putExtra("des", item.shareContent);
        intent.putExtra("share", true);
        banner.context.startActivity(intent);
    }
}
