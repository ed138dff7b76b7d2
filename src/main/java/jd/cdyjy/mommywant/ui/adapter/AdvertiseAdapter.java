/*
 * Supplies product-advertisement rows to the shared view-holder base. Each new row is inflated
 * from the advertisement layout with no parent, and its holder finds no views and binds nothing.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import jd.cdyjy.mommywant.R;

/**
 * 产品广告
 *
 */
public class AdvertiseAdapter extends ViewHolderAdapter {

	public AdvertiseAdapter(Activity activity) {
		super(activity);
	} 

	@Override
	protected View createItemView(int type) {
		return LayoutInflater.from(activity).inflate(R.layout.item_product_advertise, null, false);
	}

	@Override
	protected ItemViewHolder createViewHolder(int type) {
		return new AdvertiseViewHolder();
	}

	private class AdvertiseViewHolder extends ItemViewHolder {

		@Override
		public void initViews(View convertView, int position) {

		}

		/**
		 * Leaves the row as inflated whatever item sits at this position, so the contents given to
		 * setItems only decide how many rows appear.
		 */
		@Override
		public void bindData(Object data, int position) {

		}
	}	

}
