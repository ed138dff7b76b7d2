/*
 * Feeds sale product cards, built from a list of SaleItem objects plus one trailing "more" card,
 * into an AdapterView. getView inflates or reuses a row, puts its views in the shared holder field
 * and then calls bindItem, which reads that field. The two must therefore run in that order.
 * bindItem asks getItemType whether a position is a product or the trailing card. For products,
 * the current dataType decides whether the countdown and persons fields show. setItems swaps the
 * list, replacing null with an empty one, and refreshes; setDataType does not refresh.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityMainPageData;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ImageLoadUtil;

public class MovingGalleryAdaper extends BaseAdapter {
	/**
	 * Applies to every product row at once; TEMAI until setDataType changes it.
	 */
	private DataType dataType = DataType.TEMAI;

	/**
	 * Never null after construction or setItems, so getCount can call size() directly.
	 */
	private ArrayList<Object> items;

	private Context context;

	/**
	 * Holder of the row being bound, written by getView and read by bindItem.
	 */
	private ItemHolder holder;

	/**
	 * Loaded once in the constructor and shared by every row; its bounds are set just before each
	 * use.
	 */
	private Drawable timeIcon;

	private Drawable onSaleIcon;

	/**
	 * The displayer handed to every image request made in bindItem.
	 */
	private BitmapDisplayer imageLoadListener = new BitmapDisplayer() {

		@Override
		public void display(Bitmap loadedImage, ImageAware imageAware, LoadedFrom loadedFrom) {
		}

	};

	/**
	 * Picks how product rows are bound; size() reports the three constants.
	 */
	public enum DataType {
		TEMAI, JINGXUAN, BIYIBI;

		public static int size() {
			return 3;
		}
	}

	private enum ItemType {
		DATA, MORE
	}

	public static class ItemHolder {
		public ImageView image;

		public ImageView signImage;

		public TextView price;

		public TextView jdPrice;

		public TextView persons;

		public TextView lessTime;
	}

	/**
	 * The list starts empty, so the adapter shows only the trailing card until setItems supplies
	 * data.
	 */
	public MovingGalleryAdaper(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList<Object>();
		timeIcon = this.context.getResources().getDrawable(R.mipmap.main_page_on_sale_time_icon);
		onSaleIcon = this.context.getResources().getDrawable(R.mipmap.main_page_on_sale_icon);
	}

	public void setItems(ArrayList<Object> items) {
		this.items = items == null ? new ArrayList<Object>() : items;
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh the view, so call it before setItems or notify afterwards.
	 */
	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public DataType getDataType() {
		return dataType;
	}

	// 末尾多出一项“了解更多”
	@Override
	public int getCount() {
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ItemType getItemType(final int position) {
		// With four items, positions 0 to 3 are DATA and position 4, the extra one counted by
		// getCount, is MORE.
		return position < items.size() ? ItemType.DATA : ItemType.MORE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_moving_gallery_item, null);
			bindHolderViews(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Binding is skipped if a reused view carried no holder in its tag.
		if (holder != null) {
			bindItem(position);
		}
		return convertView;
	}

	private void bindHolderViews(View convertView) {
		holder.image = (ImageView) convertView.findViewById(R.id.moving_gallery_img);
		holder.signImage = (ImageView) convertView.findViewById(R.id.moving_gallery_img_sign);
		holder.price = (TextView) convertView.findViewById(R.id.moving_gallery_price);
		holder.jdPrice = (TextView) convertView.findViewById(R.id.moving_gallery_jd_price);
		holder.persons = (TextView) convertView.findViewById(R.id.moving_gallery_persons);
		holder.lessTime = (TextView) convertView.findViewById(R.id.moving_gallery_less_time);
	}

	/**
	 * Each branch sets the visibility of the views it depends on, because one row can be reused
	 * for both a product and the trailing card.
	 */
	private void bindItem(final int position) {
		DecimalFormat df;
		switch (getItemType(position)) {
		case DATA:
			holder.signImage.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			holder.jdPrice.setVisibility(View.VISIBLE);
			holder.persons.setVisibility(View.VISIBLE);
			switch (dataType) {
			case TEMAI:
				// 设置ItemData数据
				EntityMainPageData.SaleItem saleItem = (EntityMainPageData.SaleItem) items.get(position);
				try {
					// "###.00" always prints two decimals and drops a leading zero, so 59.9
					// becomes "59.90" and 0.5 becomes ".50". A formatting failure leaves the
					// previous price text.
					df = new DecimalFormat("###.00");
					holder.price.setText(context.getString(R.string.purchasing_new_price, String.valueOf(df.format(saleItem.onSalePrice))));
					holder.jdPrice.setText(context.getString(R.string.purchasing_jd_price, String.valueOf(df.format(saleItem.jdPrice))));
					// setFlags replaces the whole paint flag set, so the reference price is drawn
					// struck through and anti-aliased.
					holder.jdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				} catch (Exception e) {
				}
				holder.lessTime.setVisibility(View.VISIBLE);
				// dateFlag 1 and 2 pick different prompt strings and icons around restTime; other
				// values leave the last text and icon. setBounds is required because
				// setCompoundDrawables draws with the drawable's current bounds.
				if (saleItem.dateFlag == 1) {
					holder.lessTime.setText(context.getString(R.string.purchasing_start_prompt, String.valueOf(saleItem.restTime)));
					timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
					holder.lessTime.setCompoundDrawables(timeIcon, null, null, null);
				} else if (saleItem.dateFlag == 2) {
					holder.lessTime.setText(context.getString(R.string.purchasing_no_start_prompt, String.valueOf(saleItem.restTime)));
					onSaleIcon.setBounds(0, 0, onSaleIcon.getMinimumWidth(), onSaleIcon.getMinimumHeight());
					holder.lessTime.setCompoundDrawables(onSaleIcon, null, null, null);
				}
				// Flag 0 hides the badge, and 1 and 2 show different badge images. Other values
				// keep the badge visible, as set above, with whatever image it last had.
				switch (saleItem.flag) {
				case 0:
					holder.signImage.setVisibility(View.GONE);
					break;
				case 1:
					holder.signImage.setVisibility(View.VISIBLE);
					holder.signImage.setImageResource(R.mipmap.main_page_on_sale_hot);
					break;
				case 2:
					holder.signImage.setVisibility(View.VISIBLE);
					holder.signImage.setImageResource(R.mipmap.main_page_on_sale_down);
					break;
				}
				// Both target dimensions are 120 dp, converted to pixels and passed as strings.
				ImageLoadUtil.displayImage(holder.image, imageLoadListener, saleItem.imgUrl, String.valueOf(DeviceInfo.dpToPx(context, 120.0f)),
						String.valueOf(DeviceInfo.dpToPx(context, 120.0f)));
				break;
			case JINGXUAN:
				// 设置ItemData数据
				EntityMainPageData.SaleItem picItem = (EntityMainPageData.SaleItem) items.get(position);
				try {
					df = new DecimalFormat("###.00");
					holder.price.setText(context.getString(R.string.purchasing_new_price, String.valueOf(df.format(picItem.onSalePrice))));
					holder.jdPrice.setText(context.getString(R.string.purchasing_jd_price, String.valueOf(df.format(picItem.jdPrice))));
					holder.jdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				} catch (Exception e) {
				}
				// INVISIBLE rather than GONE keeps the space of these fields, so the card keeps
				// the same layout as a TEMAI card.
				holder.persons.setVisibility(View.INVISIBLE);
				holder.lessTime.setVisibility(View.INVISIBLE);
				switch (picItem.flag) {
				case 0:
					holder.signImage.setVisibility(View.GONE);
					break;
				case 1:
					holder.signImage.setVisibility(View.VISIBLE);
					holder.signImage.setImageResource(R.mipmap.main_page_on_sale_hot);
					break;
				case 2:
					holder.signImage.setVisibility(View.VISIBLE);
					holder.signImage.setImageResource(R.mipmap.main_page_on_sale_down);
					break;
				}
				ImageLoadUtil.displayImage(holder.image, imageLoadListener, picItem.imgUrl, String.valueOf(DeviceInfo.dpToPx(context, 120.0f)),
						String.valueOf(DeviceInfo.dpToPx(context, 120.0f)));
				break;
			// Bound the same way as JINGXUAN: prices and badge only, with persons and countdown
			// hidden.
			case BIYIBI:
				// 设置ItemData数据
				EntityMainPageData.SaleItem bydbBaseItem = (EntityMainPageData.SaleItem) items.get(position);
				try {
					df = new DecimalFormat("###.00");
					holder.price.setText(context.getString(R.string.purchasing_new_price, String.valueOf(df.format(bydbBaseItem.onSalePrice))));
					holder.jdPrice.setText(context.getString(R.string.purchasing_jd_price, String.valueOf(df.format(bydbBaseItem.jdPrice))));
					holder.jdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				} catch (Exception e) {
				}
				holder.persons.setVisibility(View.INVISIBLE);
				holder.lessTime.setVisibility(View.INVISIBLE);
				switch (bydbBaseItem.flag) {
				case 0:
					holder.signImage.setVisibility(View.GONE);
					break;
				case 1:
					holder.signImage.setVisibility(View.VISIBLE);
					holder.signImage.setImageResource(R.mipmap.main_page_on_sale_hot);
					break;
				case 2:
					holder.signImage.setVisibility(View.VISIBLE);
					holder.signImage.setImageResource(R.mipmap.main_page_on_sale_down);
					break;
				}
				ImageLoadUtil.displayImage(holder.image, imageLoadListener, bydbBaseItem.imgUrl, String.valueOf(DeviceInfo.dpToPx(context, 120.0f)),
						String.valueOf(DeviceInfo.dpToPx(context, 120.0f)));
				break;
			}
			break;
		// The trailing card reuses the price view for its label; price is never hidden, so it
		// shows here.
		case MORE:
			holder.price.setText("了解更多");
			holder.signImage.setVisibility(View.GONE);
			holder.jdPrice.setVisibility(View.INVISIBLE);
			holder.persons.setVisibility(View.INVISIBLE);
			// A fixed image replaces any product picture a reused row still held.
			holder.image.setImageResource(R.mipmap.mainpage_item_more);
			holder.lessTime.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
