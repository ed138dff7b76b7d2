/*
 * Handles a tap in one level of the region picker. It appends the chosen name to the running
 * selection, then either loads the next level or finishes the activity with a Bundle of ids and
 * names. The level is identified by which of the activity's four lists the owning
 * ShowRegionListRunnable was built for. That runnable's items give the tapped name, and its
 * loadMap gives the id lookup. The activity's id and name fields are filled level by level, so the
 * final Bundle is complete only after province, city, county and town have been tapped in that
 * order.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final ShowRegionListRunnable owner;
    RegionItemClickListener(ShowRegionListRunnable showRegionListRunnable){
        this.owner = showRegionListRunnable;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 防止重复点击
        parent.setEnabled(false);

        // position is used as an index into owner.items, so the rows must follow that array's
        // order.
        String currentRegion = owner.items[position];
        // selectedAddressId grows by plain concatenation with no separator, so tapping a province
        // and then a city shows both names run together.
        owner.activity.selectedAddressId += currentRegion;
        owner.activity.addPlaceholder();
		/* 每次点击, 更新已选城市显示区 */
        if (null != owner.activity.placeholderView
                && !TextUtils.isEmpty(owner.activity.selectedAddressId)) {
            owner.activity.placeholderView.setText(owner.activity.selectedAddressId);
            owner.activity.placeholderView.setVisibility(View.VISIBLE);
        }
        Bundle _bundle = new Bundle();
        if (owner.listView.equals(owner.activity.provinceList)) {
            // A province tap starts allRegion afresh; the lower levels append to it.
            owner.activity.allRegion = currentRegion;
            if (owner.activity.isTownsMode) { // 加载二级地址
                owner.activity.provinceName = currentRegion;
                owner.activity.provinceId = owner.activity.parseCityId(owner.loadMap, currentRegion);
                owner.activity.loadCities(owner.activity.provinceId);
            } else {
                // Without towns mode the province list holds the final choices, so the tap is
                // treated as the town and the activity finishes. The town's id and its is_supcod
                // flag are looked up in subAreasJson.
                owner.activity.townName = currentRegion;
                _bundle.putString("town_name", owner.activity.townName);
                owner.activity.townId = owner.activity.getAreaId(currentRegion, owner.activity.subAreasJson);

                // This Bundle carries no province, city or area names, unlike the town-level
                // result; the ids are whatever the activity already holds.
                _bundle.putString("all_region", owner.activity.allRegion);
                _bundle.putBoolean("is_supcod", owner.activity.isCodSupported(currentRegion, owner.activity.subAreasJson));
                _bundle.putInt("province_id", owner.activity.provinceId);
                _bundle.putInt("city_id", owner.activity.cityId);
                _bundle.putInt("area_id", owner.activity.areaId);
                _bundle.putInt("town_id", owner.activity.townId);
                owner.activity.finishWithResult(_bundle);
            }
        } else if (owner.listView.equals(owner.activity.cityList)) {
            owner.activity.cityName = currentRegion;
            owner.activity.allRegion = owner.activity.allRegion + currentRegion;

            // The city, county and town levels each turn the name into an id with their own lookup
            // against loadMap, and city and county then load the next level by that id.
            owner.activity.cityId = owner.activity.parseRegionId(owner.loadMap, currentRegion);
            owner.activity.loadCityList(owner.activity.cityId);
        } else if (owner.listView.equals(owner.activity.countyList)) {
            owner.activity.areaName = currentRegion;
            owner.activity.allRegion = owner.activity.allRegion + currentRegion;
            owner.activity.areaId = owner.activity.parseMappedId(owner.loadMap, currentRegion);
            owner.activity.loadTownList(owner.activity.areaId);
        } else if (owner.listView.equals(owner.activity.townList)) {
            owner.activity.townName = currentRegion;
            owner.activity.allRegion = owner.activity.allRegion + currentRegion;
            owner.activity.townId = owner.activity.parseProvinceId(owner.loadMap, currentRegion);

            _bundle.putString("all_region", owner.activity.allRegion);
            // At this level isCodSupported reads areasJson, while the province-level finish reads
            // subAreasJson.
            _bundle.putBoolean("is_supcod", owner.activity.isCodSupported(currentRegion, owner.activity.areasJson));
            _bundle.putInt("province_id", owner.activity.provinceId);
            _bundle.putInt("city_id", owner.activity.cityId);
            _bundle.putInt("area_id", owner.activity.areaId);
            _bundle.putInt("town_id", owner.activity.townId);
            _bundle.putString("province_name", owner.activity.provinceName);
            _bundle.putString("city_name", owner.activity.cityName);
            _bundle.putString("area_name", owner.activity.areaName);
            _bundle.putString("town_name", owner.activity.townName);
            // The town tap ends selection and returns all four ids and names together with the
            // full allRegion text.
            owner.activity.finishWithResult(_bundle);
        }
    }
}
