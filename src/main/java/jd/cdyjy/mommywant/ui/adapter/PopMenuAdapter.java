/*
 * Lists albums in a pop-up menu, one row per Album showing its name. It builds its own BitmapCache
 * and a callback that draws a bitmap only when the view's tag equals the loaded path. The holder
 * sets only the title text.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.album.Album;
import jd.cdyjy.mommywant.util.album.BitmapCache;

public class PopMenuAdapter extends ViewHolderAdapter {

	private BitmapCache bitmapCache;

	public PopMenuAdapter(Activity activity) {
		super(activity);

		bitmapCache = new BitmapCache(activity);
	}
	
	@Override
	protected View createItemView(int type) {
		return inflater.inflate(R.layout.item_pop_window_menu, null, false);
	}	
	
	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new MenuViewHolder();
	}
	
	BitmapCache.LoadCallback thumbnailCallback = new BitmapCache.LoadCallback() {
		@Override
		public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... args) {
			if (imageView == null || bitmap == null)
				return;
			// args[0] is the path the load was started for; the tag check keeps a reused row from
			// taking another row's bitmap.
			String path = (String) args[0];
			if (path != null && path.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	
	private class MenuViewHolder extends ItemViewHolder {
		TextView titleView;
		
		@Override
		public void initViews(View convertView, int position) {
			titleView = (TextView) convertView.findViewById(R.id.item_pop_window_menu_description_title);
		}

		@Override
		public void bindData(Object data, final int position) {
			// The row at this position is cast to Album, so setItems must be given Album objects
			// only; any other type fails the cast.
			final Album album = (Album)items.get(position);
			
			titleView.setText(album.getName());
		}
	}

}
