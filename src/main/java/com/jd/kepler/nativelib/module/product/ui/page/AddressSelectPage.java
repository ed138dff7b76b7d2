/*
 * Drives a drill-down address picker. Provinces come from an embedded list, cities and districts
 * are fetched through ProductDetailModel, and choosing a district requests product data for that
 * area. Each level is shown by a Runnable posted through activity.postSafely, which calls showList
 * and thereby sets stage. Row taps come back through onItemSelected, which uses stage to pick the
 * next request. The ids, name arrays and selected indexes of every level live in package fields
 * that the helper classes read directly. open starts each session by resetting every level before
 * loading provinces, and destroy drops the views and arrays.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerAddressItemEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.utils.AddressPreferences;
import com.jd.kepler.nativelib.utils.LayoutUtils;

public class AddressSelectPage {
	public interface AddressSelectListener {
		public void onAddressSelected(int errorCode, String productId);
	}
	
	private static final  String TAG = AddressSelectPage.class.getSimpleName();
	
	private BaseKeplerActivity activity;
	private ProductDetailModel controller;
	private View rootView;
	ListView listView;
	TextView selectedText;
	AddressListAdapter listAdapter;

	KeplerPdInfoEntity productInfo;
	/**
	 * Ids of the chosen entries. Choosing a higher level sets every lower one to "0". Saved ids
	 * from AddressPreferences are loaded here only to preselect a row, and a tap replaces them.
	 */
	String provinceId = null;

	String cityId = null;

	String districtId = null;

	private String townId = null;

	/**
	 * Entries for each level: reset parses provinces, and cities and districts are taken from
	 * controller.getAddresses after a load.
	 */
	KeplerAddressItemEntity[] provinces = null;

	KeplerAddressItemEntity[] cities = null;

	KeplerAddressItemEntity[] districts = null;

	private KeplerAddressItemEntity[] towns = null;
	/**
	 * Row chosen at each level; goBack and onConfirmed use these indexes to read names back out of
	 * the arrays.
	 */
	int selectedProvinceIndex;

	int selectedCityIndex;

	/**
	 * Level currently shown, from 1 to 4, set by showList; onItemSelected and goBack both branch
	 * on it.
	 */
	private int stage = 1;
	private boolean loaded = false;

	private int selectedDistrictIndex;

	private int selectedTownIndex;
	/**
	 * Time of the last accepted tap, compared by AddressItemClickListener to drop taps within one
	 * second.
	 */
	long lastClickTime = 0;
	
	/**
	 * Set by destroy; once it is true, the item click listener ignores taps.
	 */
	boolean destroyed = false;
	
	/**
	 * Province list that reset parses on every open, so provinces need no request.
	 */
	private String provinceJson = "[{\"name\":\"北京\",\"id\":1},{\"name\":\"上海\",\"id\":2},{\"name\":\"天津\",\"id\":3},{\"name\":\"重庆\",\"id\":4},{\"name\":\"河北\",\"id\":5},{\"name\":\"山西\",\"id\":6},{\"name\":\"河南\",\"id\":7},{\"name\":\"辽宁\",\"id\":8},{\"name\":\"吉林\",\"id\":9},{\"name\":\"黑龙江\",\"id\":10},{\"name\":\"内蒙古\",\"id\":11},{\"name\":\"江苏\",\"id\":12},{\"name\":\"山东\",\"id\":13},{\"name\":\"安徽\",\"id\":14},{\"name\":\"浙江\",\"id\":15},{\"name\":\"福建\",\"id\":16},{\"name\":\"湖北\",\"id\":17},{\"name\":\"湖南\",\"id\":18},{\"name\":\"广东\",\"id\":19},{\"name\":\"广西\",\"id\":20},{\"name\":\"江西\",\"id\":21},{\"name\":\"四川\",\"id\":22},{\"name\":\"海南\",\"id\":23},{\"name\":\"贵州\",\"id\":24},{\"name\":\"云南\",\"id\":25},{\"name\":\"西藏\",\"id\":26},{\"name\":\"陕西\",\"id\":27},{\"name\":\"甘肃\",\"id\":28},{\"name\":\"青海\",\"id\":29},{\"name\":\"宁夏\",\"id\":30},{\"name\":\"新疆\",\"id\":31},{\"name\":\"台湾\",\"id\":32},{\"name\":\"香港\",\"id\":42},{\"name\":\"澳门\",\"id\":43},{\"name\":\"钓鱼岛\",\"id\":84}]";

	/**
	 * Receives the outcome with the product's SKU id: 99 when the user backs out of the first
	 * level or a load fails, 20 after a confirmed area.
	 */
	AddressSelectListener callback;
	/**
	 * Inflates the page and wires the button and the list views; the list gets no adapter until
	 * the first showList.
	 */
	public AddressSelectPage(BaseKeplerActivity activity, ProductDetailModel controller, KeplerPdInfoEntity productInfo) {
		this.activity = activity;
		this.controller = controller;
		this.productInfo = productInfo;
		this.rootView = LayoutUtils.inflateView(R.layout.pd_page_layout_stock, null);
		this.rootView.findViewById(R.id.l_layout_1).setVisibility(View.VISIBLE);
		
		View confirmBtn = rootView.findViewById(R.id.img_1);
		confirmBtn.setOnClickListener(new ConfirmClickListener(this));
		listView = (ListView) rootView.findViewById(R.id.listView_1);
		selectedText = (TextView) rootView.findViewById(R.id.txt_1);
	}
	
	/**
	 * Returns the position whose id equals val. An empty val, a null array or no match all give 0,
	 * so the first row is highlighted. For example, a saved id that matches the third entry gives
	 * 2.
	 */
	final int findEntityIndex(String val, KeplerAddressItemEntity[] arr) {
		if (!TextUtils.isEmpty(val) && arr != null) {
			int len = arr.length;
			for (int i = 0; i < len; ++i) {
				if (val.equals(arr[i].getId())) {
					return i;
				}
			}
			return 0;
		} else {
			return 0;
		}
	}
	
	/**
	 * Creates the adapter and its click listener once and then reuses them; setAdapter and
	 * setSelection reload the rows and scroll to the preselected one.
	 */
	final void showList(int stage, String[] names, int selectedIndex) {
		this.stage = stage;
		if (this.listAdapter == null) {
			this.listAdapter = new AddressListAdapter();
			this.listView.setOnItemClickListener(new AddressItemClickListener(this));
		}
		listAdapter.setItems(selectedIndex, names);
		this.listView.setAdapter(listAdapter);
		this.listView.setSelection(selectedIndex);
		this.listView.postInvalidate();
	}
	
	private String[] toNames(KeplerAddressItemEntity[] arr) {
		String[] names = new String[arr.length];
		for (int i = 0; i < arr.length; ++i) {
			names[i] = arr[i].getName();
		}
		return names;
	}
	
	/**
	 * Starts the load for a level. Level 1 reads the local province list, 2 and 3 fetch the
	 * children of the chosen province or city, and 4 requests the product for the chosen area with
	 * town "0". Results for 2 to 4 return through AddressDataCallback.
	 */
	private void requestData(int opr) {
		AddressDataCallback callback = new AddressDataCallback(this, opr);
		switch (opr) {
		case 1:
			this.loadProvinces();
			break;
		case 2:
			this.controller.loadAddress(opr, provinceId, callback);
			break;
		case 3:
			this.controller.loadAddress(opr, cityId, callback);
			break;
		case 4:
			this.controller.loadProductWithArea(productInfo.getItem().getSkuId(), provinceId, cityId, districtId, "0", callback);
			break;
		}
	}
	
	/**
	 * Records the tapped row for the current level and starts that level's follow-up request.
	 */
	final void onItemSelected(int position) {
		switch (stage) {
		case 1:
			this.selectedProvinceIndex = position;
			selectProvince();
			break;
		case 2:
			this.selectedCityIndex = position;
			selectCity();
			break;
		case 3:
			this.selectedDistrictIndex = position;
			selectDistrict();
			break;
		case 4:
			this.selectedTownIndex = position;
			selectTown();
			break;
		}
	}
	
	/**
	 * Clears ids, indexes and fetched levels and re-parses provinces, so a reopened picker starts
	 * again at stage 1.
	 */
	private void reset() {
		this.provinceId = null;
		this.cityId = null;
		this.districtId = null;
		this.townId = null;
		this.selectedProvinceIndex = 0;
		this.selectedCityIndex = 0;
		this.selectedDistrictIndex = 0;
		this.selectedTownIndex = 0;
		this.provinces = new Gson().fromJson(provinceJson, KeplerAddressItemEntity[].class);
		this.cities = null;
		this.districts = null;
		this.towns = null;
		this.stage = 1;
	}

	/**
	 * Reads the saved province id only to preselect its row; an empty list posts nothing, so the
	 * list stays hidden.
	 */
	private void loadProvinces() {
		if (provinces != null) {
			String[] names = toNames(provinces);
			int len = names.length;
			this.provinceId = AddressPreferences.getProvinceId();
			if (len > 0) {
				activity.postSafely(new ProvinceSelectRunnable(this, names));
			}
		}
	}

	public final void onHide() {
	}

	private void selectTown() {
		this.townId = towns[selectedTownIndex].getId();
		requestData(4);
	}
	
	private void selectDistrict() {
		// Choosing a district completes the area, so product data is requested straight away.
		this.districtId = districts[selectedDistrictIndex].getId();
		requestData(4);
	}

	private void selectCity() {
		this.cityId = cities[selectedCityIndex].getId();
		// Clearing the lower levels keeps stale ids out of the later area request.
		this.districtId = "0";
		this.townId = "0";
		requestData(3);
	}

	private void selectProvince() {
		this.provinceId = provinces[selectedProvinceIndex].getId();
		this.cityId = "0";
		this.districtId = "0";
		this.townId = "0";
		requestData(2);
	}
	
	/**
	 * Marks the page destroyed and drops its views and address arrays.
	 */
	public void destroy() {
		destroyed = true;
		this.listView = null;
		this.listAdapter = null;
		this.rootView = null;
		this.selectedText = null;
		if (this.provinces != null) {
			this.provinces = null;
		}
		if (this.cities != null) {
			this.cities = null;
		}
		if (this.districts != null) {
			this.districts = null;
		}
		if (this.towns != null) {
			this.towns = null;
		}
	}

	protected void onConfirmed(int eno) {
		// Only code 10 counts as confirmed. The chosen ids are saved, the names are stored
		// space-separated as province, city, district, and the ids are stored joined by "_", after
		// which the listener is told through a posted Runnable.
		if (eno == 10) {
			AddressPreferences.setProvinceId(provinceId);
			AddressPreferences.setCityId(cityId);
			AddressPreferences.setDistrictId(districtId);
			AddressPreferences.setTownId(townId);
			AddressPreferences.setThirdAddressNames(provinces[selectedProvinceIndex].getName() + " " + cities[selectedCityIndex].getName() + " " + districts[selectedDistrictIndex].getName());
			AddressPreferences.setThirdAddressIds(provinceId + "_" + cityId + "_" + districtId);
			activity.postSafely(new FinishLoadRunnable(this));
		}
	}

	public void setProductInfo(KeplerPdInfoEntity productInfo) {
		this.productInfo = productInfo;
	}

	public void setCallback(AddressSelectListener callback) {
		this.callback = callback;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	protected void onDistrictsLoaded(int eno) {
		// Only code 23 takes the fetched list. The saved district id then preselects a row, and an
		// empty list shows nothing.
		if (eno == 23) {
			this.districts = controller.getAddresses();
			if (districts != null) {
				String[] names = toNames(districts);
				int len = names.length;
				this.districtId = AddressPreferences.getDistrictId();
				if (len > 0) {
					activity.postSafely(new DistrictSelectRunnable(this, names));
				}
			}
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Hides the header and list while provinces load; ProvinceSelectRunnable makes the list
	 * visible again.
	 */
	public void hideContent() {
		selectedText.setVisibility(View.GONE);
		this.listView.setVisibility(View.INVISIBLE);
	}

	protected void onCitiesLoaded(int eno) {
		// Same flow as onDistrictsLoaded, one level up, preselecting the saved city.
		if (eno == 23) {
			this.cities = controller.getAddresses();
			if (cities != null) {
				String[] names = toNames(cities);
				int len = names.length;
				this.cityId = AddressPreferences.getCityId();
				if (len > 0) {
					activity.postSafely(new CitySelectRunnable(this, names));
				}
			}
		}
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Every open restarts from the province level.
	 */
	public void open() {
		reset();
		this.hideContent();
		this.requestData(1);
	}

	/**
	 * Steps back one level using the arrays and indexes already held, so no request is made; at
	 * the first level it ends selection with code 99. The header shows the names of the levels
	 * above the one displayed.
	 */
	public void goBack() {
		switch (stage) {
		case 1: // Province
			callback.onAddressSelected(99, productInfo.getItem().getSkuId());
			break;
		case 2: // City
			this.selectedText.setVisibility(View.GONE);
			this.showList(1, toNames(provinces), selectedProvinceIndex);
			break;
		case 3: // District
			this.selectedText.setText(provinces[selectedProvinceIndex].getName());
			showList(2, toNames(cities), selectedCityIndex);
			break;
		case 4: // Town
			this.selectedText.setText(provinces[selectedProvinceIndex].getName() + cities[selectedCityIndex].getName());
			showList(3, toNames(districts), selectedDistrictIndex);
			break;
		}
	}
	
	/**
	 * Holds the names for one level and marks the row at selectedIndex.
	 */
	class AddressListAdapter extends BaseAdapter {

		int selectedIndex = 0;

		String[] names;
		class ViewHolder {
			TextView nameView;
			ImageView checkView;
		}
		
		private AddressListAdapter() {
		}
		
		void setSelectedIndex(int position) {
			this.selectedIndex = position;
			this.notifyDataSetChanged();
		}
		
		void setItems(int selectedIndex, String[] names) {
			this.selectedIndex = selectedIndex;
			this.names = names;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return names == null ? 0 : names.length;
		}

		@Override
		public Object getItem(int position) {
			return names == null ? null : names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Inflates each row once and then reuses it through a ViewHolder kept in the view tag.
			if (v == null) {
				v = LayoutUtils.inflateView(R.layout.product_detail_address_dialog_item, null);
				ViewHolder h = new ViewHolder();
				h.nameView = (TextView) v.findViewById(R.id.txt_1);
				h.checkView = (ImageView) v.findViewById(R.id.img_1);
				v.setTag(h);
			}
			ViewHolder h = (ViewHolder) v.getTag();
			
			if (position <= getCount()) {
				h.nameView.setText(names[position]);
				// The selected row gets pd_red text and a check icon; other rows get pd_black_25
				// text, and their icon is cleared with resource 0.
				if (position == this.selectedIndex) {
					h.nameView.setTextColor(ApplicationProxy.color(R.color.pd_red));
					h.checkView.setImageResource(R.drawable.pd_right_icon);
				} else {
					h.nameView.setTextColor(ApplicationProxy.color(R.color.pd_black_25));
					h.checkView.setImageResource(0);
				}
			}
			
			return v;
		}
	}

}
