/*
 * Pages three fixed drawable images in a ViewPager and caches one ImageView per position in a map.
 * A cached view is reused when its page returns, and is decoded again only if its bitmap is null.
 * Destroying a page removes the view and recycles its bitmap. recycleBitmaps frees every cached
 * bitmap and empties the cache. Decoding casts the context, so the context passed in must be an
 * Activity.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.BitmapUtil;

public class NavigationPageAdapter extends PagerAdapter {
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, ImageView> imageViews = new HashMap<Integer, ImageView>();
	private int[]						navigationImages = { R.drawable.navigation_1, R.drawable.navigation_2,
			R.drawable.navigation_3 };
	private Context context;

	public NavigationPageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return navigationImages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		ImageView imgView = imageViews.get(position);
		if (imgView != null) {
			((ViewPager) container).removeView(imgView);

			BitmapDrawable bmpDraw = (BitmapDrawable) imgView.getDrawable();
			// The view is detached from its bitmap before the bitmap is recycled, so the view
			// never keeps a reference to a recycled bitmap.
			imgView.setImageBitmap(null);
			bmpDraw.getBitmap().recycle();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imgView = imageViews.get(position);
		if (imgView == null) {
			imgView = new ImageView(context);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each image is decoded scaled by BitmapUtil against the Activity, then centred
            // without stretching.
            imgView.setImageBitmap(BitmapUtil.decodeScaledBitmap((Activity)context,navigationImages[position]));
			imgView.setScaleType(ImageView.ScaleType.CENTER);
			imageViews.put(position, imgView);
		} else {
			BitmapDrawable bmpDraw = (BitmapDrawable) imgView.getDrawable();
			Bitmap bmp = bmpDraw.getBitmap();
			if (bmp == null) {
	            imgView.setImageBitmap(BitmapUtil.decodeScaledBitmap((Activity)context,navigationImages[position]));
				imgView.setScaleType(ImageView.ScaleType.CENTER);
			}
		}
		((ViewPager) container).addView(imgView);
		return imgView;
	}



	public void recycleBitmaps() {

		Object[] arrs = imageViews.values().toArray();
		for (Object imgView : arrs) {
			Bitmap bmp = ((BitmapDrawable) ((ImageView) imgView).getDrawable()).getBitmap();
			if (bmp != null) {
				bmp.recycle();
			}

		}
		// After the map is cleared, later pages build fresh views instead of reusing views whose
		// bitmaps were just freed.
		imageViews.clear();

	}
}
