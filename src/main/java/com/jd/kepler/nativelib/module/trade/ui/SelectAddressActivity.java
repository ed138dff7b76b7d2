/*
 * Lets the user pick a shipping region level by level: province, then city, county and town. Each
 * level is held as a name-to-id map, built either from a fixed province table or by inverting JSON
 * objects whose keys are ids, and is shown in its own ListView. Provinces come from the fixed
 * table, the next level is requested from AddressController, and counties and towns are read from
 * the nested JSON in addressJson. When a lookup finds no deeper level or fails to parse, the
 * activity finishes with a Bundle holding the chosen names and ids.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.trade.controller.AddressController;
import com.jd.kepler.nativelib.module.trade.entity.RecvAddress;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseKeplerActivity {

    /**
     * Nested JSON read by loadCityList and loadTownList: a city id maps to an array whose element
     * 1 is an object of counties, and a county id inside it maps to an array whose element 1 is an
     * object of towns.
     */
    String addressJson;
    private boolean isGlobal;

    JSONObject areasJson;
    JSONObject subAreasJson;

    String[] regionNames = null;

    private LinearLayout addressLayout = null;
    ListView provinceList = null;
    ListView cityList = null;
    ListView countyList = null;
    ListView townList = null;
    /**
     * Returned to the caller under "all_region" on every finishing path.
     */
    String allRegion = "";
    boolean isTownsMode = false;

    private AddressController addressController;
    private TextView titleText;
    private TextView lbsText;

    private int pageType;
    private boolean unusedFlag = false;
    String selectedAddressId = "";

    private RecvAddress.AddressItem userAddress;

    TextView placeholderView = null;
    LinearLayout provinceLayout = null;
    LinearLayout cityLayout = null;
    LinearLayout countyLayout = null;
    LinearLayout townLayout = null;
    private String pageTag = "EditOrderAddressActivity";

    private LinkedHashMap<String, String> provinceIdMap;

    /**
     * Copied into the result Bundle by loadTownList; any of them not yet set is returned as 0 or
     * null.
     */
    int provinceId, cityId, areaId, townId;
    String provinceName, cityName, areaName, townName;

    /**
     * The map's value is the id as a decimal string, e.g. "15" becomes 15; a key not in the map
     * gives null, which Integer.valueOf rejects with NumberFormatException.
     */
    int parseMappedId(LinkedHashMap<String, String> map, String key) {
        return Integer.valueOf(map.get(key)).intValue();
    }

    /**
     * Inverts a JSON object of id to name into name to id, keeping the JSON iteration order. A
     * value may be a plain string or an array whose first element is the name; other value types
     * are skipped. For example {"72":"A","73":["B",...]} gives {A=72, B=73}. If two ids share a
     * name, the later id wins but the entry keeps its first position.
     */
    LinkedHashMap<String, String> parseRegionMap(JSONObject json) {
        if (json != null) {
            try {
                LinkedHashMap<String, String> resultMap = new LinkedHashMap();
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    Object val = json.get(String.valueOf(key));
                    if (val != null) {
                        if ((val instanceof JSONArray)) {
                            resultMap.put(((JSONArray) val).getString(0), String.valueOf(key));
                        } else {
                            if ((val instanceof String)) {
                                resultMap.put((String) val, String.valueOf(key));
                            }
                        }
                    }
                }
                return resultMap;
            } catch (JSONException e) {
                // Any JSONException drops the partly built map and the method returns null, which
                // callers treat as no data.
                e.printStackTrace();
            }
        }
        return null;
    }

    void finishWithResult(Bundle bundle) {
        Intent selectAllInfo = new Intent();
        selectAllInfo.putExtras(bundle);
        // Result code 1 is not Activity.RESULT_OK (-1), so the calling activity must check for 1.
        setResult(1, selectAllInfo);
        finish();
    }

    private void bindRegionList(ListView list, LinearLayout rootLayout, LinkedHashMap<String, String> regionMap) {

        // The array follows the map's key order, so row i of the list is the i-th key and its id
        // is map.get(names[i]).
        final String[] names = regionMap.keySet().toArray(new String[0]);
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.select_address_item, names);
        // The adapter, names and map are handed together to the posted runnable rather than bound
        // to the list here.
        postSafely(new ShowRegionListRunnable(this, list, adapter, names, regionMap));
    }

    void showRegionList(LinkedHashMap<String, String> regionMap, ListView listView) {
        // A null map, as parseRegionMap returns on bad JSON, leaves the list unchanged.
        if (regionMap != null) {
            bindRegionList(listView, addressLayout, regionMap);
        }
    }

    /**
     * Finds the first entry in the "Areas" array whose "Name" equals comment and returns its
     * "IsSupCOD" flag. A missing "Areas" key leaves the empty array, so the result is false;
     * entries that fail to parse are skipped.
     */
    boolean isCodSupported(String comment, JSONObject json) {
        boolean isCodSupported = false;
        if (json != null) {
            JSONArray areas = new JSONArray();
            try {
                areas = json.getJSONArray("Areas");
            } catch (JSONException ignored) {
            }
            for (int j = 0; j < areas.length(); j++) {
                try {
                    JSONObject area = areas.getJSONObject(j);
                    String str = area.getString("Name");
                    if (str.compareTo(comment) == 0) {
                        isCodSupported = areas.getJSONObject(j).getBoolean("IsSupCOD");
                        return isCodSupported;
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return isCodSupported;
    }

    int parseRegionId(LinkedHashMap<String, String> itemMap, String regionName) {
        return Integer.valueOf(itemMap.get(regionName)).intValue();
    }

    /**
     * Same search as isCodSupported but returns the matching entry's "Id"; 0 means no match, a
     * null json or no "Areas" array.
     */
    int getAreaId(String regionName, JSONObject jsonObject) {
        int areaId = 0;
        if (jsonObject != null) {
            JSONArray areas = new JSONArray();
            try {
                areas = jsonObject.getJSONArray("Areas");
            } catch (JSONException ignored) {
            }
            for (int i = 0; i < areas.length(); i++) {
                try {
                    JSONObject area = areas.getJSONObject(i);
                    if (area.getString("Name").compareTo(regionName) == 0) {
                        areaId = areas.getJSONObject(i).getInt("Id");
                        return areaId;
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return areaId;
    }

    final int parseProvinceId(LinkedHashMap<String, String> itemMap, String key) {
        return Integer.valueOf(itemMap.get(key)).intValue();
    }

    /**
     * The city level is not read from addressJson; it is requested through the controller and
     * arrives later through RegionLoadCallback.
     */
    final void loadCities(int provinceId) {
        addressController.fetchProvince(provinceId, new RegionLoadCallback(this));
    }

    final int parseCityId(LinkedHashMap<String, String> itemMap, String key) {
        return Integer.valueOf(itemMap.get(key)).intValue();
    }

    final void loadCityList(int cityId) {
        try {
            // Element 1 of the city's array holds the county object; a missing city key throws
            // JSONException and is handled like an empty result.
            LinkedHashMap<String, String> map = parseRegionMap(new JSONObject(this.addressJson).getJSONArray(String.valueOf(cityId)).getJSONObject(1));
            // No counties means the selection is complete, so the activity returns only
            // "all_region".
            if ((map != null) && (map.size() > 0)) {
                showRegionList(map, countyList);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("all_region", allRegion);
                finishWithResult(bundle);
            }
        } catch (JSONException e) {
            Bundle bundle = new Bundle();
            bundle.putString("all_region", allRegion);
            finishWithResult(bundle);
        }
    }

    final void loadTownList(int countyId) {
        try {
            // Uses the cityId field, not a parameter, to find the city, then countyId inside it.
            // When addressJson is null the text "{}" is parsed instead, so the first lookup throws
            // and the catch branch finishes with the stored fields.
            LinkedHashMap<String, String> map = parseRegionMap(new JSONObject(addressJson == null ? "{}" : addressJson).getJSONArray(String.valueOf(cityId))
                    .getJSONObject(1).getJSONArray(String.valueOf(countyId)).getJSONObject(1));
            if ((map != null) && (map.size() > 0)) {
                showRegionList(map, townList);
            } else {
                // An empty town map ends selection at the county level with all stored ids and
                // names.
                Bundle bundle = new Bundle();
                bundle.putString("all_region", allRegion);
                bundle.putInt("province_id", provinceId);
                bundle.putInt("city_id", cityId);
                bundle.putInt("area_id", areaId);
                bundle.putInt("town_id", townId);

                bundle.putString("province_name", provinceName);
                bundle.putString("city_name", cityName);
                bundle.putString("area_name", areaName);
                bundle.putString("town_name", townName);
                finishWithResult(bundle);
            }
        } catch (JSONException e) {
            // A parse failure returns the same Bundle as the empty case, so the caller cannot tell
            // them apart.
            Bundle bundle = new Bundle();
            bundle.putString("all_region", allRegion);
            bundle.putInt("province_id", provinceId);
            bundle.putInt("city_id", cityId);
            bundle.putInt("area_id", areaId);
            bundle.putInt("town_id", townId);

            bundle.putString("province_name", provinceName);
            bundle.putString("city_name", cityName);
            bundle.putString("area_name", areaName);
            bundle.putString("town_name", townName);
            finishWithResult(bundle);
        }
    }

    final void addPlaceholder() {
        // The row is built only once, so repeated calls add no duplicate rows. The text starts
        // GONE and sits centered inside a row that is vertically centered.
        if (placeholderView == null) {
            placeholderView = new TextView(this);
            placeholderView.setGravity(Gravity.CENTER);
            // setPadding takes pixels, so the 15 px left inset is not scaled by screen density.
            placeholderView.setPadding(15, 0, 0, 0);
            placeholderView.setTextColor(getResources().getColor(R.color.address_detail_color));
            placeholderView.setVisibility(View.GONE);
            LinearLayout layout = new LinearLayout(this);
            layout.setBackgroundResource(R.drawable.modify_order_address_list_item_bg);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(placeholderView);
            // The WRAP_CONTENT height is overridden by the dimension on the next line.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.height = getResources().getDimensionPixelOffset(R.dimen.fill_order_address_selected_height);
            // Appended at the end of addressLayout, which must already be set by onCreate before
            // this runs.
            addressLayout.addView(layout, lp);
        }
    }

    private void initProvinces() {
        // Province name to region id
        this.provinceIdMap = new LinkedHashMap();

        // Insertion order here is the order rows appear in the province list. The ids are strings
        // that the parse methods turn into ints, and they are not contiguous: after 32 the next
        // are 42 and 43.
        this.provinceIdMap.put("北京市", "1");
        this.provinceIdMap.put("上海市", "2");
        this.provinceIdMap.put("天津市", "3");
        this.provinceIdMap.put("重庆市", "4");
        this.provinceIdMap.put("河北省", "5");
        this.provinceIdMap.put("山西省", "6");
        this.provinceIdMap.put("河南省", "7");
        this.provinceIdMap.put("辽宁省", "8");
        this.provinceIdMap.put("吉林省", "9");
        this.provinceIdMap.put("黑龙江省", "10");
        this.provinceIdMap.put("内蒙古", "11");
        this.provinceIdMap.put("江苏省", "12");
        this.provinceIdMap.put("山东省", "13");
        this.provinceIdMap.put("安徽省", "14");
        this.provinceIdMap.put("浙江省", "15");
        this.provinceIdMap.put("福建省", "16");
        this.provinceIdMap.put("湖北省", "17");
        this.provinceIdMap.put("湖南省", "18");
        this.provinceIdMap.put("广东省", "19");
        this.provinceIdMap.put("广西自治区", "20");
        this.provinceIdMap.put("江西省", "21");
        this.provinceIdMap.put("四川省", "22");
        this.provinceIdMap.put("海南省", "23");
        this.provinceIdMap.put("贵州省", "24");
        this.provinceIdMap.put("云南省", "25");
        this.provinceIdMap.put("西藏自治区", "26");
        this.provinceIdMap.put("陕西省", "27");
        this.provinceIdMap.put("甘肃省", "28");
        this.provinceIdMap.put("青海省", "29");
        this.provinceIdMap.put("宁夏省", "30");
        this.provinceIdMap.put("新疆自治区", "31");
        this.provinceIdMap.put("台湾", "32");
        this.provinceIdMap.put("香港", "42");
        this.provinceIdMap.put("澳门", "43");

        // The fixed table is always non-null, so the province list is always bound.
        showRegionList(provinceIdMap, provinceList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_order_address);

        Intent intent;
        // Without a launching intent isGlobal keeps its default of false.
        if (getIntent() != null) {
            intent = getIntent();
            isGlobal = intent.getBooleanExtra("isGlobal", false);
        }
        // The controller is built once and reuses the activity's HTTP group; the global flag is
        // set on it every time onCreate runs.
        if (addressController == null) {
            addressController = new AddressController(getApplicationContext(), getHttpGroup());
        }
        addressController.setGlobal(isGlobal);

        // The calls below use getIntent() without the null check made above.
        this.userAddress = ((RecvAddress.AddressItem) getIntent().getSerializableExtra("UserAddress"));
        // PageType defaults to 1 when the extra is absent.
        this.pageType = getIntent().getIntExtra("PageType", 1);

        this.titleText = ((TextView) findViewById(R.id.titleText));
        this.lbsText = ((TextView) findViewById(R.id.text_lbs));
        this.provinceLayout = ((LinearLayout) findViewById(R.id.select_list_province_layout));
        this.cityLayout = ((LinearLayout) findViewById(R.id.select_list_city_layout));
        this.countyLayout = ((LinearLayout) findViewById(R.id.select_list_county_layout));
        this.townLayout = ((LinearLayout) findViewById(R.id.select_list_town_layout));
        this.provinceList = ((ListView) findViewById(R.id.list_province));
        this.cityList = ((ListView) findViewById(R.id.list_city));
        this.countyList = ((ListView) findViewById(R.id.list_county));
        this.townList = ((ListView) findViewById(R.id.list_town));
        this.addressLayout = ((LinearLayout) findViewById(R.id.select_address_layout));

        this.titleText.setText(getString(R.string.fill_order_select_address));
        FrameLayout backBtn = (FrameLayout) findViewById(R.id.title_back);
        // The back button's behaviour lives in SelectAddressFinishClickListener, which gets this
        // activity.
        backBtn.setOnClickListener(new SelectAddressFinishClickListener(this));

        intent = getIntent();

        // TextUtils.equals treats a missing extra as unequal, so any launch without "TownsId"
        // starts from the province table. The "TownsId" launch jumps straight to the town level
        // for the county in "area_id", with 0 when that extra is absent.
        if (TextUtils.equals(intent.getStringExtra("SelectAddressId"), "TownsId")) {
            this.isTownsMode = false;
            loadTownList(intent.getIntExtra("area_id", 0));
        } else {
            this.isTownsMode = true;
            initProvinces();
        }
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
