/*
 * Previews photos in a ViewPager, where each item is either a Bundle holding a local file path or
 * a String image URL. Page views are inflated once per position and cached in three parallel
 * arrays. These arrays are sized to the list at construction, so the list must not grow
 * afterwards. Local files are decoded synchronously, sampled to the screen size. URLs go through
 * Universal Image Loader with memory and disk caching, and a listener puts the fallback picture in
 * place and hides the spinner on failure or cancel. Bitmaps are recycled both on destroy and
 * before a cached page is reused.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.util.BitmapUtil;
import jd.cdyjy.mommywant.util.DeviceInfo;

public class PhotoPreviewPagerAdapter extends PagerAdapter {
	private Context context;

	/**
	 * Indexed by page position and kept parallel with progressBars and pageViews; slots stay null
	 * until instantiateItem first builds that position.
	 */
	private ImageView[] imageViews;
	private ProgressBar[] progressBars;
	private View[] pageViews;

	/**
	 * The screen size is read once; it bounds local decodes and is also written into rewritten jfs
	 * URLs.
	 */
	private int width = DeviceInfo.getScreenWidth(ApplicationImpl.getInstance());
	private int height = DeviceInfo.getScreenHeight(ApplicationImpl.getInstance());

	private ArrayList<Object> items;

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	public PhotoPreviewPagerAdapter(Context ctx,ArrayList<Object> itemObjs){
		context = ctx;
		items = itemObjs;
		imageViews = new ImageView[items.size()];
		progressBars = new ProgressBar[items.size()];
		pageViews = new FrameLayout[items.size()];

		imageLoader = ImageLoader.getInstance();
		// emptyLoadingListener is a field initializer, so it has already been assigned when this
		// constructor body runs and is not null here.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnFail(R.mipmap.default_pic)
		.displayer(emptyLoadingListener)
		.build();
	}

	private View.OnTouchListener touchListener;
	public void setTouchListener(View.OnTouchListener listener){
		touchListener = listener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// With the bounds and null checks, a position that was never built, or that lies outside
		// the arrays, only has its view removed.
		if((position>=0 && position<imageViews.length) && (imageViews[position]!=null)){
			ImageView imgView = imageViews[position];
			BitmapDrawable bmpDraw = (BitmapDrawable) imgView.getDrawable();
			imgView.setImageBitmap(null);
			if(null != bmpDraw){
				Bitmap bmp = bmpDraw.getBitmap();
				if(null != bmp){
					bmp.recycle();
				}
			}
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView = null;

		// Any exception while building the page is caught and dropped, and pageView is returned in
		// whatever state it reached, possibly null or not yet added to the container.
		try {
			ImageView imgView = imageViews[position];
			pageView = pageViews[position];
			// A null cached page means this position is being built for the first time. Otherwise
			// the cached ImageView read above is reused.
			if(pageView==null){
				pageView = LayoutInflater.from(context).inflate(R.layout.layout_view_picture,null);
				imgView = (ImageView) pageView.findViewById(R.id.image_view);

				pageViews[position] = pageView;
				imageViews[position] = imgView;
				progressBars[position] = (ProgressBar) pageView.findViewById(R.id.progress_bar);
			} else{
				// On reuse, the previous bitmap is recycled and cleared so that the item can fill
				// the view again from scratch.
				BitmapDrawable bmpDraw = (BitmapDrawable) imgView.getDrawable();
				if(null != bmpDraw){
					Bitmap bmp = bmpDraw.getBitmap();
					if(null != bmp){
						bmp.recycle();
					}
				}
				imgView.setImageBitmap(null);
			}

			if(null != touchListener){
				imgView.setOnTouchListener(touchListener);
			}

			Object item = items.get(position);
			// A Bundle item supplies a local path under the "path" key. It is decoded on the
			// calling thread, bounded by the screen size, and shown at once with the spinner
			// hidden.
			if(item instanceof Bundle){
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(((Bundle)item).getString("path"), width, height);

				progressBars[position].setVisibility(View.GONE);
				imgView.setImageBitmap(bitmap);
				container.addView(pageView);

			} else if(item instanceof String){
				// The drawable is cleared and centred scaling is set before loading. tag_second
				// marks the view, and the plain tag holds the URL.
				imgView.setImageDrawable(null);
				imgView.setScaleType(ImageView.ScaleType.CENTER);
				String imgUrl = (String) item;

				imgView.setTag(R.id.tag_second,true);
				imgView.setTag(imgUrl);

				loadImage(imgUrl,imgView);
				container.addView(pageView);
			}
		} catch (Exception e) {

		}

		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	/**
	 * 按屏幕尺寸改写jfs图片地址，并加载http图片
	 */
	private void loadImage(String imageUrl , ImageView imageView){
		if(!TextUtils.isEmpty(imageUrl)){
			// Example: on a 1080x1920 screen, "img/jfs/t1/a.jpg" becomes
			// "img/s1080x1920_jfs/t1/a.jpg". A URL that already contains "_jfs" is left alone, so
			// the size is never inserted twice.
			if(imageUrl.contains("jfs") && !imageUrl.contains("_jfs")){
				imageUrl = imageUrl.replace("jfs", "s" + width + "x" + height + "_jfs");
			}
			View progressView = findProgressBar(imageView);
			if(progressView != null){
				progressView.setVisibility(View.VISIBLE);
			}
			// Only URLs that URLUtil.isHttpUrl accepts reach the loader; any other URL leaves the
			// spinner shown above visible.
			if(URLUtil.isHttpUrl(imageUrl)){
				displayImage(imageUrl, imageView);
			}
		}
	}

	/**
	 * 使用ImageLoader显示图片
	 */
	private void displayImage(String imageUrl, ImageView imageView){
		imageLoader.displayImage(imageUrl, imageView, displayOptions, new PreviewLoadingListener(imageView));
	}

	/**
	 * 根据ImageView获取它的ProgressBar
	 */
	private View findProgressBar(ImageView imageView){
		// Linear search by equals over the cached views. The matching index selects the progress
		// bar at the same position, and the method returns null if the view is not cached.
		if(imageViews!=null){
			for(int i=0; i<imageViews.length; i++){
				if(imageViews[i]!=null && imageViews[i].equals(imageView)){
					if(progressBars!=null && i>=0 && i<progressBars.length){
						return progressBars[i];
					}
				}
			}
		}

		return null;
	}

	/**
	 * One listener is created per load and holds its target view. The failure and cancel paths
	 * reset that view to the fallback picture, hide its spinner, then drop the reference.
	 */
	private class PreviewLoadingListener implements ImageLoadingListener {
		private ImageView imageView;

		public PreviewLoadingListener(ImageView imageView){
			this.imageView = imageView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			imageView.setImageResource(R.mipmap.default_pic);
			View progressBar = findProgressBar(imageView);
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
			imageView = null;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			imageView.setImageResource(R.mipmap.default_pic);
			View progressBar = findProgressBar(imageView);
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
			imageView = null;
		}
	}

	/**
	 * A displayer that draws nothing; displayOptions uses it as its displayer.
	 */
	private BitmapDisplayer emptyLoadingListener = new BitmapDisplayer() {
		@Override
		public void display(Bitmap loadedImage, ImageAware imageAware, LoadedFrom loadedFrom) {
		}
	};
}
