/*
 * Pages product SKU images in a ViewPager, one ImageView per image. Each image is loaded through a
 * URL rewritten by TextFormatUtil for a 270 by 270 size, with a placeholder shown first. Images
 * only accumulate: addSkuImages appends to the held list and notifies the pager. Because every
 * page reports POSITION_NONE, every page is rebuilt on each change. A tap on any image is passed
 * on as performClick on an ancestor with id fl_view_pager, if ViewUtil.findParentById finds one.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityProductDetailBaseInfo;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

public class ProductThumbnailAdapter extends PagerAdapter implements View.OnClickListener{

	private ArrayList<EntityProductDetailBaseInfo.SkuImage> skuImages = new ArrayList<EntityProductDetailBaseInfo.SkuImage>();

	private Context context;


	public ProductThumbnailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return skuImages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A position past the end of the list returns null without adding any view.
		if(position >= skuImages.size()){
			return null;
		}
		String url = skuImages.get(position).path;
		ImageView imageView = new ImageView(container.getContext());
		imageView.setTag(position);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);

		url = TextFormatUtil.buildScreenSizedImageUrl(context,url,270, 270);
		ImageLoadUtil.loadImageWithPlaceholder(context,url, imageView,R.drawable.placeholder);

		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


	public void addSkuImages(ArrayList<EntityProductDetailBaseInfo.SkuImage> skuImages){
		// A null argument appends nothing, but the pager is still notified.
		if (skuImages == null) {
			notifyDataSetChanged();
		}
		else{
			this.skuImages.addAll(skuImages);
			notifyDataSetChanged();
		}
	}


	@Override
	public void onClick(View view) {
		View parent = ViewUtil.findParentById(view, R.id.fl_view_pager,3);
		if(parent != null){
			parent.performClick();
		}
	}



}
