/*
 * Lets the user pick a province, then a city, then a district in one ListView, and saves the
 * choice to AddressPreferences before finishing. The level field says which step is shown; a
 * tapped row goes to onItemSelected, which records the index and id and loads the next level, and
 * the back image calls goBack to step up. Provinces are parsed from the embedded provincesJson,
 * while cities and districts are requested from AddressLoader with a level-tagged
 * AddressListCallback, and showCities and showDistricts accept the loaded arrays.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.os.Bundle;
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
import com.jd.kepler.nativelib.module.product.entity.KeplerAddressItemEntity;
import com.jd.kepler.nativelib.module.product.usercase.AddressLoader;
import com.jd.kepler.nativelib.utils.AddressPreferences;
import com.jd.kepler.nativelib.utils.LayoutUtils;

/**
 * 地址选择器
 */
public class AddressChooseActivity extends BaseKeplerActivity {
	private static final String TAG = AddressChooseActivity.class
			.getSimpleName();

	/**
	 * Adapter over name strings with one highlighted row; both setters call notifyDataSetChanged
	 * so the list redraws.
	 */
	class AddressAdapter extends BaseAdapter {

		class ViewHolder {
			TextView titleView;
			ImageView iconView;
		}

		String[] items;
		int selectedIndex = 0;

		private AddressAdapter() {
		}

		void setSelectedIndex(int index) {
			selectedIndex = index;
			notifyDataSetChanged();
		}

		void setItemsAndSelection(int index, String items[]) {
			selectedIndex = index;
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		@Override
		public Object getItem(int position) {
			return items == null ? null : items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 创建列表视图 以及行事件
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when none is recycled; its ViewHolder, kept as the tag,
			// spares later findViewById calls.
			View itemView = convertView;
			if (itemView == null) {
				// 根视图
				itemView = LayoutUtils.inflateView(
						R.layout.product_detail_address_dialog_item, null);
				ViewHolder holder = new ViewHolder();
				holder.titleView = (TextView) itemView
						.findViewById(R.id.txt_1);
				holder.iconView = (ImageView) itemView
						.findViewById(R.id.img_1);
				itemView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) itemView.getTag();
			// 设置行内容
			if (position <= getCount()) {
				holder.titleView.setText(items[position]);
				// 选中项高亮并显示勾选图标
				if (position == selectedIndex) {
					holder.titleView.setTextColor(ApplicationProxy
							.color(R.color.pd_red));
					holder.iconView.setImageResource(R.drawable.pd_right_icon);
				} else {
					holder.titleView.setTextColor(ApplicationProxy
							.color(R.color.pd_black_25));
					// Resource 0 clears a check icon left on a recycled row.
					holder.iconView.setImageResource(0);
				}
			}
			return itemView;
		}

	}

	/**
	 * 地址选择器
	 */
	AddressAdapter adapter;
	/**
	 * 显示区
	 */
	TextView titleView;
	ListView listView;
	AddressLoader addressLoader;
	/**
	 * Lower-level ids are reset to "0" when a higher level is picked, and all three are saved on
	 * confirmation.
	 */
	String provinceId = null;
	String cityId = null;
	String districtId = null;
	KeplerAddressItemEntity[] provinces = null;
	KeplerAddressItemEntity[] cities = null;
	KeplerAddressItemEntity[] districts = null;
	int provinceIndex;
	int cityIndex;
	private KeplerAddressItemEntity[] townships = null;
	private int districtIndex;
	/**
	 * 1 provinces, 2 cities, 3 districts; onItemSelected and goBack ignore other values.
	 */
	private int level = 1;
	// 创建省地址

	private String provincesJson = "[{\"name\":\"北京\",\"id\":1},{\"name\":\"上海\",\"id\":2},{\"name\":\"天津\",\"id\":3},{\"name\":\"重庆\",\"id\":4},{\"name\":\"河北\",\"id\":5},{\"name\":\"山西\",\"id\":6},{\"name\":\"河南\",\"id\":7},{\"name\":\"辽宁\",\"id\":8},{\"name\":\"吉林\",\"id\":9},{\"name\":\"黑龙江\",\"id\":10},{\"name\":\"内蒙古\",\"id\":11},{\"name\":\"江苏\",\"id\":12},{\"name\":\"山东\",\"id\":13},{\"name\":\"安徽\",\"id\":14},{\"name\":\"浙江\",\"id\":15},{\"name\":\"福建\",\"id\":16},{\"name\":\"湖北\",\"id\":17},{\"name\":\"湖南\",\"id\":18},{\"name\":\"广东\",\"id\":19},{\"name\":\"广西\",\"id\":20},{\"name\":\"江西\",\"id\":21},{\"name\":\"四川\",\"id\":22},{\"name\":\"海南\",\"id\":23},{\"name\":\"贵州\",\"id\":24},{\"name\":\"云南\",\"id\":25},{\"name\":\"西藏\",\"id\":26},{\"name\":\"陕西\",\"id\":27},{\"name\":\"甘肃\",\"id\":28},{\"name\":\"青海\",\"id\":29},{\"name\":\"宁夏\",\"id\":30},{\"name\":\"新疆\",\"id\":31},{\"name\":\"台湾\",\"id\":32},{\"name\":\"香港\",\"id\":42},{\"name\":\"澳门\",\"id\":43},{\"name\":\"钓鱼岛\",\"id\":84}]";

	/**
	 * Returns the position of the entry whose id equals id; an empty id, a null array or no match
	 * all give 0. For ids a, b, c, id b gives 1 and id d gives 0.
	 */
	int indexOfId(String id, KeplerAddressItemEntity[] items) {
		if (TextUtils.isEmpty(id) || items == null) {
			return 0;
		}
		int count = items.length;
		for (int index = 0; index < count; ++index) {
			if (id.equals(items[index].getId())) {
				return index;
			}
		}
		return 0;
	}

	/**
	 * The adapter and its click listener are made only on the first call; later calls swap the
	 * names, and setSelection scrolls the highlighted row into view.
	 */
	void showList(int level, String[] items, int selection) {
		this.level = level;
		if (adapter == null) {
			adapter = new AddressAdapter();
			listView.setOnItemClickListener(new AddressItemClickListener(this));
		}
		adapter.setItemsAndSelection(selection, items);
		listView.setAdapter(adapter);
		listView.setSelection(selection);
		listView.postInvalidate();
	}

	/**
	 * Levels 2 and 3 need provinceId or cityId already set, since they fetch that entry's children
	 * from AddressLoader; level 1 uses the parsed provinces.
	 */
	private void loadLevel(int level) {
		AddressListCallback callback = new AddressListCallback(this, level);
		switch (level) {
		case 1:
			loadProvinces();
			break;

		case 2:
			addressLoader.loadSubAddresses(provinceId, callback);
			break;

		case 3:
			addressLoader.loadSubAddresses(cityId, callback);
			break;
		}
	}

	/**
	 * Keeps order, so a list position also indexes the entity array.
	 */
	private String[] namesOf(KeplerAddressItemEntity[] items) {
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].getName();
		}
		return names;
	}

	final void onItemSelected(int position) {
		switch (this.level) {
		case 1:
			provinceIndex = position;
			onProvinceSelected();
			break;

		case 2:
			cityIndex = position;
			onCitySelected();
			break;

		case 3:
			/** 配送地址选择 */
			districtIndex = position;
			confirmSelection();
			break;
		}
	}

	/**
	 * 重设选择
	 */
	private void resetSelection() {
		// Also reparses provincesJson with Gson, so every restart begins at level 1 with a fresh
		// province array.
		provinceId = null;
		cityId = null;
		districtId = null;
		provinceIndex = 0;
		cityIndex = 0;
		districtIndex = 0;
		Gson gson = new Gson();
		provinces = gson.fromJson(provincesJson,
				KeplerAddressItemEntity[].class);
		cities = null;
		districts = null;
		townships = null;
		level = 1;
	}

	/**
	 * 获取省份列表
	 */
	private void loadProvinces() {
		if (provinces != null) {
			String names[] = namesOf(provinces);
			int count = names.length;
			// 沿用上次的选择
			provinceId = AddressPreferences.getProvinceId();
			if (count > 0) {
				postSafely(new AddressVisibilityUpdater(this, names));
			}
		}
	}
	private void confirmSelection() {
		// Needs all three arrays loaded and indices in range; saves the ids, the names joined by
		// spaces and the ids joined by underscores, so ids 1, 2, 3 become 1_2_3.
		districtId = districts[districtIndex].getId();
		AddressPreferences.setProvinceId(provinceId);
		AddressPreferences.setCityId(cityId);
		AddressPreferences.setDistrictId(districtId);
		String addressNames = provinces[provinceIndex].getName() + " "
				+ cities[cityIndex].getName() + " "
				+ districts[districtIndex].getName();
		AddressPreferences.setThirdAddressNames(addressNames);
		String ids = provinceId + "_" + cityId + "_" + districtId;
		AddressPreferences.setThirdAddressIds(ids);
		finish();

	}

	private void onCitySelected() {
		cityId = cities[cityIndex].getId();
		districtId = "0";
		loadLevel(3);

	}

	private void onProvinceSelected() {
		provinceId = provinces[provinceIndex].getId();
		cityId = "0";
		districtId = "0";
		loadLevel(2);
	}
	/**
	 * Keeps the array even when null, which confirmSelection later reads; districtId is reloaded
	 * from AddressPreferences and names are posted only when there are some.
	 */
	protected void showDistricts(final KeplerAddressItemEntity[] districts) {
		this.districts = districts;
		if (this.districts != null) {
			String names[] = namesOf(this.districts);
			int count = names.length;
			districtId = AddressPreferences.getDistrictId();
			if (count > 0) {
				postSafely(new AddressNameUpdater(this, names));
			}
		}
	}

	/**
	 * Same steps as showDistricts, one level up, using the saved city id.
	 */
	protected void showCities(final KeplerAddressItemEntity[] cities) {
		this.cities = cities;
		if (this.cities != null) {
			String names[] = namesOf(this.cities);
			int count = names.length;
			cityId = AddressPreferences.getCityId();
			if (count > 0) {
				postSafely(new AddressSingleUpdater(this, names));
			}
		}
	}

	/**
	 * 隐藏可视页面
	 */
	public void hideViews() {
		titleView.setVisibility(View.GONE);
		listView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 激活列表从而选择
	 */
	public void startSelection() {
		// 重新设置
		resetSelection();
		// 隐藏视图
		hideViews();
		// 加载省份
		loadLevel(1);
	}

	/**
	 * Steps up instead of leaving until level 1, where it finishes; level 3 titles the list with
	 * the chosen province, and both lower levels reshow the loaded array with the earlier row
	 * highlighted.
	 */
	public void goBack() {
		switch (level) {
		case 1:
			finish();
			break;

		case 2:
			titleView.setVisibility(View.GONE);
			showList(1, namesOf(provinces), provinceIndex);
			break;

		case 3:
			titleView.setText(provinces[provinceIndex].getName());
			showList(2, namesOf(cities), cityIndex);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 加载布局
		setContentView(R.layout.pd_page_layout_stock);
		// 添加点击事件
		View topLayout = (View) findViewById(R.id.l_layout_1);
		topLayout.setVisibility(View.VISIBLE);
		View backImg = (View) findViewById(R.id.img_1);
		backImg.setOnClickListener(new AddressChooseClickListener(this));
		listView = (ListView) findViewById(R.id.listView_1);
		titleView = (TextView) findViewById(R.id.txt_1);
		// Runs before addressLoader is assigned, which works because level 1 reads only the
		// embedded JSON; the loader is first used after a province tap.
		startSelection();
		addressLoader = new AddressLoader(this);
	}
}
