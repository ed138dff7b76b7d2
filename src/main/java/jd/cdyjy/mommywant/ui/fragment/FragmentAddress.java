/*
 * Shows one level of an area picker as a list and hands choices back to a parent
 * PDAddressSelectNewAddressFragment. The level comes from the action argument; level(),
 * parentAreaId(), selectedAreaId() and nextAction() all switch on it to give the depth, the id
 * whose children are listed, the id to mark as chosen and the action of the level below. The list
 * arrives through setAreaList, either pushed in or after this page asks the parent to load it in
 * onViewCreated; it may come before or after the view exists, so both paths end in showAreaList. A
 * tap trims the parent's addressList to this depth, appends the choice and asks the parent for the
 * next level.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entity.product_detail.EntityaAreaDetail;
import jd.cdyjy.mommywant.ui.adapter.AddressSelectAdapter;
import jd.cdyjy.mommywant.ui.productdetail.PDAddressSelectNewAddressFragment;

/**
 * 选择地址的一页：省、市、区县或乡镇中的一级。
 * Arguments: "action" (getProvinces / getCitys / getCountys / getTowns, the level shown), the ids of
 * the levels chosen so far, and "getAddress" (true: the page loads its own list through the parent).
 * A tap selects the area and asks the parent for the next level.
 */
public class FragmentAddress extends Fragment implements AdapterView.OnItemClickListener {

    private String action;
    private String provinceId;
    private String cityId;
    private String countryId;
    private String townId;
    private boolean getAddress;

    private ListView listView;
    private AddressSelectAdapter adapter;
    private ArrayList<EntityaAreaDetail> areaList;
    private EntityaAreaDetail selectedDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Without an action argument the page acts as the province level.
            action = b.getString("action", "getProvinces");
            provinceId = b.getString("provinceId");
            cityId = b.getString("cityId");
            countryId = b.getString("countryId");
            townId = b.getString("townId");
            getAddress = b.getBoolean("getAddress", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new AddressSelectAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A list set before the view existed, or kept across a view rebuild, is shown at once;
        // otherwise the page loads only when getAddress is true, and else waits for setAreaList.
        if (areaList != null) {
            showAreaList();
        } else if (getAddress) {
            PDAddressSelectNewAddressFragment host = getAddressHost();
            // Without a parent of that type nothing is loaded.
            if (host != null) {
                // 加载本级列表：父级的 id 作为 areaId
                host.loadAreaList(this, action, provinceId, cityId, countryId, townId, parentAreaId(), null, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later setAreaList only stores the list instead of touching a view that is
        // gone.
        listView = null;
    }

    private PDAddressSelectNewAddressFragment getAddressHost() {
        Fragment parent = getParentFragment();
        return parent instanceof PDAddressSelectNewAddressFragment ? (PDAddressSelectNewAddressFragment) parent : null;
    }

    /**
     * Depth from 0 for provinces to 3 for towns, which is also how many addressList entries lie
     * above this level.
     */
    private int level() {
        switch (action) {
            case "getCitys":
                return 1;
            case "getCountys":
                return 2;
            case "getTowns":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The id whose children this page lists; null for the provinces.
     */
    private String parentAreaId() {
        switch (action) {
            case "getCitys":
                return provinceId;
            case "getCountys":
                return cityId;
            case "getTowns":
                return countryId;
            default:
                return null;
        }
    }

    /**
     * The id chosen earlier on this level, shown as selected.
     */
    private String selectedAreaId() {
        switch (action) {
            case "getProvinces":
                return provinceId;
            case "getCitys":
                return cityId;
            case "getCountys":
                return countryId;
            // getTowns and any unknown action use townId.
            default:
                return townId;
        }
    }

    /**
     * 下一级的类型；乡镇是最后一级
     */
    private String nextAction() {
        switch (action) {
            case "getProvinces":
                return "getCitys";
            case "getCitys":
                return "getCountys";
            // Towns and anything else also map to getTowns, so a tap on the last level still gives
            // a level name.
            default:
                return "getTowns";
        }
    }

    public void setAreaList(ArrayList<EntityaAreaDetail> list) {
        // Null becomes an empty list, which shows as an empty page.
        areaList = list != null ? list : new ArrayList<EntityaAreaDetail>();
        String selectedId = selectedAreaId();
        for (EntityaAreaDetail detail : areaList) {
            // 每项记下它的下一级类型，返回结果时按它归到对应的一级
            detail.action = nextAction();
            // Only a non-empty id can match; if several entries share it the last becomes
            // selectedDetail, and if none match selectedDetail keeps any earlier value.
            detail.selected = !TextUtils.isEmpty(selectedId) && selectedId.equals(detail.id);
            if (detail.selected) {
                selectedDetail = detail;
            }
        }
        // Before onCreateView or after onDestroyView the list is only stored; onViewCreated shows
        // it later.
        if (listView != null) {
            showAreaList();
        }
    }

    private void showAreaList() {
        // Copied into a new list of Object for the adapter, so later changes to areaList do not
        // reach it.
        adapter.setItems(new ArrayList<Object>(areaList));
    }

    /**
     * The area tapped on this page, or null.
     */
    public EntityaAreaDetail getAddressDetail() {
        return selectedDetail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps before a list has arrived or outside its range.
        if (areaList == null || position < 0 || position >= areaList.size()) {
            return;
        }
        selectedDetail = areaList.get(position);
        adapter.selectItem(position);

        PDAddressSelectNewAddressFragment host = getAddressHost();
        if (host == null) {
            return;
        }
        // 结果列表按级保存：去掉本级及以下的旧选择，再加入本次选择
        if (host.addressList != null) {
            // A tap on the city page (level 1) with [province, city, county] stored trims to
            // [province], then adds the new city, giving [province, city].
            while (host.addressList.size() > level()) {
                host.addressList.remove(host.addressList.size() - 1);
            }
            // With no addressList on the parent the choice is not recorded there, but the next
            // level is still requested.
            host.addressList.add(selectedDetail);
        }
        // Passes the tapped id, its name and false, where the first load in onViewCreated passes
        // the parent id, null and true.
        host.loadAreaList(this, action, provinceId, cityId, countryId, townId, selectedDetail.id, selectedDetail.name, false);
    }
}
