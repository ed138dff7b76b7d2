/*
 * Backs a four-column grid of local pictures and videos where tapping a cell toggles its
 * selection, up to maxSelectCount picks. On each bind the photo view is tagged with the image
 * path, and bitmapCache is asked for the thumbnail. thumbnailCallback draws the result only if the
 * view's tag still matches, so a recycled cell does not show a stale picture. Picks are kept in
 * selectedItems as Bundles keyed by the path's hash code, returned in pick order by
 * getSelectedItems, and every change reports the remaining count to the listener. restoreSelected
 * can seed the map before the grid is shown.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.album.BitmapCache;
import jd.cdyjy.mommywant.util.album.Image;

public class ImageGridAdapter extends ViewHolderAdapter {

	/**
	 * The activity itself, used for toasts and for starting the viewer on long press.
	 */
	private Context context;

	private BitmapCache bitmapCache;
	/**手机宽度*/
	private int screenWidth;
	/**单张图片的大小*/
	private int itemSize;

	// 存放选中的信息
	private Map<Integer, Object> selectedItems = new LinkedHashMap<Integer, Object>();
	
	//最大选中数
	private int maxSelectCount = 10;
	
	/**
	 * Limits in megabytes read by checkFileSizeLimit; being static and public, a change here
	 * applies to every caller and every adapter instance.
	 */
	public static int imageSizeLimitMb = 20, videoSizeLimitMb = 20;
	
	public interface SelectCountListener {
		public void onSelectedCountChanged(int remainingCount);
	}
	
	private SelectCountListener selectListener;
	
	public ImageGridAdapter(Activity activity) {
		super(activity);

		context = activity;
		bitmapCache = new BitmapCache(activity);

		screenWidth = DeviceInfo.getScreenWidth(activity);
		// Leaves room for five gaps (two edges plus three between four columns) and splits the
		// rest in four. For example, width 1080 with spacing 8 gives (1080 - 40) / 4 = 260 px.
		itemSize = (screenWidth - (activity.getResources().getDimensionPixelSize(
				R.dimen.activity_picture_gridview_spaceing) * 5)) / 4;
	}

	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}
	
	public void setMaxSelectCount(int maxSelectCount){
		this.maxSelectCount = maxSelectCount;
	}
	
	/**
	 * Adds to the current picks rather than replacing them, and ignores null. Keys must follow the
	 * path.hashCode() scheme so that a later tap can remove the entry.
	 */
	public void restoreSelected(LinkedHashMap<Integer, Object> selected) {
		if (selected != null)
			selectedItems.putAll(selected);
	}

	@Override
	protected View createItemView(int type) {
		View convertView = inflater.inflate(R.layout.item_image_grid, null, false);
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item_image_grid_photo);
		// Forces the photo into an itemSize square so that all four columns get equal cells.
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
		return convertView;
	}	
	
	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new ImageViewHolder();
	}
	
	BitmapCache.LoadCallback thumbnailCallback = new BitmapCache.LoadCallback() {
		@Override
		public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... args) {
			if (imageView == null || bitmap == null)
				return;
			// args[0] is the path the load was started for. If it no longer equals the view's tag,
			// the cell has since been rebound to another image, and the bitmap is dropped.
			String path = (String) args[0];
			if (path != null && path.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * Returns a new list of the stored Bundles in pick order, or an empty list if nothing is
	 * picked, so callers can change it without touching the map.
	 */
	public ArrayList<Object> getSelectedItems() {
		ArrayList<Object> list = new ArrayList<Object>();
		if (selectedItems != null && selectedItems.size() > 0)
			list.addAll(selectedItems.values());
		return list;
	}
	
	private void openImage(String path) {
		if (path == null || "".equals(path))
			return;
		
		Intent intent =new Intent();
		intent.putExtra("path", path);
		intent.putExtra("imagePath", path);
		context.startActivity(intent);
	}
	
	/**
	 * Returns 0 when the file fits, otherwise its size in whole megabytes. Integer division
	 * floors, so a 20.9 MB file counts as 20 and passes a 20 MB limit.
	 */
	public static long checkFileSizeLimit(File file, boolean isVideo){
		long limit = (long)(isVideo ? videoSizeLimitMb : imageSizeLimitMb);
		long size = file.length() / 1024 / 1024;
		return size <= limit ? 0 : size;
	}
	
	private class ImageViewHolder extends ItemViewHolder {
		ImageView photoView,selectedView;
		TextView textView;
		@Override
		public void initViews(View convertView, int position) {
			photoView = (ImageView) convertView.findViewById(R.id.item_image_grid_photo);
			selectedView = (ImageView) convertView.findViewById(R.id.item_image_grid_selected);
			textView =(TextView)convertView.findViewById(R.id.item_image_grid_text);
		}

		@Override
		public void bindData(final Object data, final int position) {
			// The item is read from items by position rather than from the data argument; getView
			// takes both from the same list.
			final Image image = (Image) items.get(position);
			final String thumbnailPath = image.getThumbnailPath();
			final String imagePath = image.getImagePath();
			int fileType = image.getFileType();
			photoView.setTag(imagePath);
			
			// 这里加载本图
			bitmapCache.loadImage(photoView, thumbnailPath, imagePath, thumbnailCallback);
			
			// Both states are set explicitly because a recycled cell may still carry the previous
			// image's mark.
			if (image.getSelected()) {
				selectedView.setImageResource(R.mipmap.selected);
				textView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				selectedView.setImageResource(R.mipmap.notselected);
				textView.setBackgroundColor(Color.TRANSPARENT);
			}

			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String path = image.getImagePath();
					String thumbnailPath = image
							.getThumbnailPath();
					String name = image.getDisplayName();
					String size = image.getSize();
					long duration = image.getDuration();
					int fileType = image.getFileType();
					String tips = "张图片";
					// Files of type 2 are handled as video: they are checked against
					// videoSizeLimitMb and refused before their selection state changes.
					if(fileType == 2){
						File file = new File(path);
						if(checkFileSizeLimit(file, true)!= 0){
							Toast.makeText(context, "选择的文件不能超过20MB", Toast.LENGTH_SHORT).show();
							return;
						}
						tips = "个视频";
					}
					// 选中了不再选中，没有选中再选中
					image.setSelected(!image.getSelected());
					// 选中时检查已选数量
					if (image.getSelected()) {
						// 选中的多了，Toast提示，并且修改为不选中
						if (selectedItems != null
								&& selectedItems.size() == maxSelectCount) {
							ToastUtil.showFailToast(context, "很抱歉, 至多只能选择"+ maxSelectCount+ tips);
							// 如果当前选中就不选中
							image.setSelected(image.getSelected() ? false : true);
							return;
						}
						selectedView.setImageResource(R.mipmap.selected);
						textView.setBackgroundColor(Color.TRANSPARENT);
						// This Bundle is what getSelectedItems hands out; position is the grid
						// index at the time of binding.
						Bundle bundle = new Bundle();
						bundle.putString("path", path);
						bundle.putString("thumbPath", thumbnailPath);
						bundle.putString("name", name);
						bundle.putLong("duration", duration);
						bundle.putString("size", size);
						bundle.putInt("position", position);
						selectedItems.put(path.hashCode(), bundle);
					}
					else if (!image.getSelected()) {
						selectedView.setImageResource(R.mipmap.notselected);
						textView.setBackgroundColor(Color.TRANSPARENT);
						selectedItems.remove(path.hashCode());
					}
					// Reports the picks still available; for example, a maximum of 10 with 3
					// stored gives 7.
					if(selectListener !=null){
						selectListener.onSelectedCountChanged(maxSelectCount - selectedItems.size());	
					}
				}
			});

			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning false leaves the long press unconsumed.
					openImage(imagePath);
					return false;
				}
			});
		}
	}

	public void setSelectListener(SelectCountListener selectListener) {
		this.selectListener = selectListener;
	}
}
