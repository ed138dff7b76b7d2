/*
 * Builds a tabbed, paged picker that walks province, city, county and town, with one
 * FragmentAddress page per tier, and returns the chosen area to the host activity as a result.
 * loadInitialData seeds the pages from ids in the activity intent, or from a single province page
 * when none is given. When a page reports a choice, loadAreaList fetches that area's children. A
 * non-empty reply becomes a new page through selectArea, and an empty one ends the walk through
 * returnSelectedAddress. The pager adapter's fragment list and the tab strip are changed together
 * so that tab i goes with page i.
 */
package jd.cdyjy.mommywant.ui.productdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityAddressBase;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityAreaGetAreaList;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityaAreaDetail;
import jd.cdyjy.mommywant.http.request.AreaListRequest;
import jd.cdyjy.mommywant.ui.adapter.AddressViewPagerAdapter;
import jd.cdyjy.mommywant.ui.fragment.FragmentAddress;
import jd.cdyjy.mommywant.ui.fragment.base.BaseDataFragment;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.ToastUtil;

/**
 * 选择地址fragment
 */
public class PDAddressSelectNewAddressFragment extends BaseDataFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AddressViewPagerAdapter pagerAdapter;
    /**
     * Public; replaced by a new empty list in loadInitialData and sent back under ADDRESS_LIST by
     * both return methods.
     */
    public ArrayList<EntityaAreaDetail> addressList;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_product_detail_address_new;
    }

    @Override
    protected void initViews(View mainView) {
        super.initViews(mainView);

        tabLayout = (TabLayout) mainView.findViewById(R.id.address_select_tab);
        viewPager = (ViewPager) mainView.findViewById(R.id.address_select_viewpage);
    }

    /**
     * The host activity's intent, whose extras seed the initial pages.
     */
    public Intent getIntentData() {
        return getActivity().getIntent();
    }

    @Override
    protected void loadInitialData() {
        // titles and fragments grow together, so the adapter gets exactly one title per page, in
        // page order.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        addressList = new ArrayList<EntityaAreaDetail>();

        String provinceId = getIntentData().getStringExtra("provinceId");
        String provinceName = getIntentData().getStringExtra("provinceName");

        // Each tier is added only when its id is non-empty and not "0", and only if every higher
        // tier was added, so the pages always form a prefix of province, city, county, town.
        // Example: provinceId "2" with cityId "0" yields only the province page, titled with
        // provinceName.
        if(!TextUtils.isEmpty(provinceId) && !"0".equals(provinceId)){
            FragmentAddress provinceFragment = createAddressFragment("getProvinces",
                    provinceId, null, null, null, true);
            titles.add(provinceName);
            fragments.add(provinceFragment);

            String cityId = getIntentData().getStringExtra("cityId");
            String cityName = getIntentData().getStringExtra("cityName");

            if(!TextUtils.isEmpty(cityId) && !"0".equals(cityId)){
                FragmentAddress cityFragment = createAddressFragment("getCitys",
                        provinceId, cityId, null, null, true);
                titles.add(cityName);
                fragments.add(cityFragment);

                String countryId = getIntentData().getStringExtra("countryId");
                String countryName = getIntentData().getStringExtra("countryName");

                if(!TextUtils.isEmpty(countryId) && !"0".equals(countryId)){
                    FragmentAddress countryFragment = createAddressFragment("getCountys",
                            provinceId, cityId, countryId, null, true);
                    titles.add(countryName);
                    fragments.add(countryFragment);

                    String townId = getIntentData().getStringExtra("townId");
                    String townName = getIntentData().getStringExtra("townName");

                    if(!TextUtils.isEmpty(townId) && !"0".equals(townId)){
                        FragmentAddress town = createAddressFragment("getTowns",
                                provinceId, cityId, countryId, townId, true);
                        titles.add(townName);
                        fragments.add(town);
                    }
                }
            }
        }else {
            // With no usable province, the single page is created with parent id "0" and carries
            // the default title.
            FragmentAddress provinceFragment = createAddressFragment("getProvinces",
                    "0", null, null, null, true);
            titles.add(getResources().getString(R.string.address_select_default));
            fragments.add(provinceFragment);
        }

        pagerAdapter = new AddressViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // At most four pages exist, so a limit of four keeps every tier's page alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Linking the tabs to the pager makes each tab take its title from the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Packs the tier action, the known ancestor ids and the getAddress flag into the new page's
     * arguments. Null or empty ids are left out, so the page finds no value for them. Pages seeded
     * from the intent pass true for getAddress, while pages added by selectArea pass false and
     * receive their list through setAreaList.
     */
    private FragmentAddress createAddressFragment(final String type, final String provinceId,
                                            final String cityId, final String countryId, final String townId, final boolean enable) {
        FragmentAddress addressFragment = new FragmentAddress();
        Bundle b = new Bundle();
        b.putString("action", type);
        if (!TextUtils.isEmpty(provinceId)) {
            b.putString("provinceId", provinceId);
        }
        if (!TextUtils.isEmpty(cityId)) {
            b.putString("cityId", cityId);
        }
        if (!TextUtils.isEmpty(countryId)) {
            b.putString("countryId", countryId);
        }
        if (!TextUtils.isEmpty(townId)) {
            b.putString("townId", townId);
        }
        b.putBoolean("getAddress", enable);
        addressFragment.setArguments(b);
        return addressFragment;
    }

    /**
     * Requests the areas under areaId and routes the reply by isLoadData. When it is true, the
     * reply fills the given page's own list. When it is false, areaId is treated as a choice the
     * user just made, and the reply opens the next tier. The level sent is that of type itself
     * when loading, and otherwise that of the tier after type. Example: a province picked on a
     * getProvinces page with isLoadData false sends level 1 and that province's id.
     */
    public void loadAreaList(final FragmentAddress addressFragment, final String type, String provinceId, String cityId,
                             final String countryId, final String townId, final String areaId, final String areaName, final boolean isLoadData){
        final String action = type;
        AreaListRequest request = new AreaListRequest(
                new ResponseListener<EntityAreaGetAreaList>() {
                    @Override
                    public void onResponse(Request request, EntityAreaGetAreaList response) {

                        // Replies can arrive after the fragment is gone; this check keeps them
                        // from touching its views or activity.
                        if (!LifecycleUtil.isFragmentDead(PDAddressSelectNewAddressFragment.this)) {
                            ArrayList<EntityaAreaDetail> areaList = new ArrayList<EntityaAreaDetail>();

                            // A missing areaVO or an empty areaList is treated the same as an area
                            // with no children.
                            if (response.areaVO != null) {
                                List<EntityaAreaDetail> mItems = response.areaVO.areaList;

                                if (ListUtils.isNotEmpty(mItems)) {

                                    for (int index = 0; index < mItems.size(); index++) {
                                        areaList.add(response.areaVO.areaList.get(index));
                                    }
                                }
                            }

                            // A non-empty list either opens the next tier or fills the page. An
                            // empty list after a user choice means the chosen area has no
                            // children, so the selection so far is returned. An empty list while
                            // loading leaves the page unchanged.
                            if (ListUtils.isNotEmpty(areaList)) {
                                if (!isLoadData) {
                                    selectArea(action, areaId, areaName, areaList);
                                } else {
                                    addressFragment.setAreaList(areaList);
                                }
                            } else if(!isLoadData) {
                                //当没有子地址的时候回显
                                returnSelectedAddress();
                            }
                        }
                    }
                },
                new ErrorListener<Exception>() {
                    @Override
                    public void onError(Exception error) {
                        if (!LifecycleUtil.isFragmentDead(PDAddressSelectNewAddressFragment.this)) {
                            // On failure the dialog is dismissed and a failure toast is shown; no
                            // page or tab is changed.
                            UpdateDialogHelper.dismissDialog(PDAddressSelectNewAddressFragment.this.getActivity());
                            ToastUtil.showFailToastRes(PDAddressSelectNewAddressFragment.this.getActivity(), R.string.area_fail);
                        }
                    }
                }
        );
        Map<String, String> params = new HashMap<>();
        int level = levelOf(isLoadData ? type : nextAction(type));
        params.put("level", String.valueOf(level));
        // A missing areaId is sent as "0", the same parent id loadInitialData uses for a province
        // page when no province is known.
        if (!TextUtils.isEmpty(areaId))
            params.put("areaId", areaId);
        else {
            params.put("areaId", "0");
        }
        RequestManager.getInstance().addRequest(
                request,
                params,
                "TAG_DATA_TAG");
    }

    /**
     * 选择地址
     */
    public void selectArea(final String action, final String mStrId, final String mStrName, ArrayList<EntityaAreaDetail> list) {

        EntityAddressBase selectedAddress = new EntityAddressBase();
        selectedAddress.mStrId = mStrId;
        selectedAddress.mStrName = mStrName;

        // currentPosition is the tab of the tier just chosen; that tab's title becomes mStrName at
        // the end.
        int currentPosition = 0;
        switch (action) {
            case "getProvinces":
                currentPosition = 0;
                // Choosing again on an earlier tier discards every deeper page and tab before the
                // next tier is appended. Example: with four pages, a new province choice keeps
                // page 0, removes pages 1 to 3, then adds a fresh city page at position 1.
                if (pagerAdapter.getFragments().size() > 1) {
                    removeTabsAfter(0);
                }
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.address_select_default)));
                FragmentAddress cityFragment = createAddressFragment("getCitys",
                        mStrId, null, null, null, false);
                pagerAdapter.addFragment(cityFragment, getResources().getString(R.string.address_select_default));
                cityFragment.setAreaList(list);
                viewPager.setCurrentItem(1);
                break;
            case "getCitys":
                currentPosition = 1;
                // 把当前item之后的tab和fragment移除
                if (pagerAdapter.getFragments().size() > 2) {
                    removeTabsAfter(1);
                }
                // 给当前item之后添加tab和fragment
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.address_select_default)));
                // Page 1 is the city page, created with the chosen province as its provinceId, so
                // its arguments supply the province for the new county page.
                FragmentAddress countyFragment = createAddressFragment("getCountys",
                        pagerAdapter.getFragments().get(1).getArguments().getString("provinceId"), mStrId, null, null, false);
                pagerAdapter.addFragment(countyFragment, getResources().getString(R.string.address_select_default));
                countyFragment.setAreaList(list);
                viewPager.setCurrentItem(2);
                break;
            case "getCountys":
                currentPosition = 2;
                if (pagerAdapter.getFragments().size() > 3) {
                    removeTabsAfter(2);
                }

                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.address_select_default)));
                // Page 2 is the county page, and its arguments hold both provinceId and cityId for
                // the new town page.
                FragmentAddress townFragment = createAddressFragment("getTowns",
                        pagerAdapter.getFragments().get(2).getArguments().getString("provinceId"),
                        pagerAdapter.getFragments().get(2).getArguments().getString("cityId"), mStrId, null, false);
                pagerAdapter.addFragment(townFragment, getResources().getString(R.string.address_select_default));
                townFragment.setAreaList(list);
                viewPager.setCurrentItem(3);
                break;
            case "getTowns":
                // Towns are the last tier, so no page is added and only the tab title changes.
                currentPosition = 3;
                break;
        }

        // The adapter title and the visible tab text are set separately so the two stay in step.
        pagerAdapter.updateTitle(currentPosition, mStrName);
        tabLayout.getTabAt(currentPosition).setText(mStrName);
    }

    /**
     * Walks every page, skipping any page without an address detail, and uses each detail's action
     * to decide what goes into the result. getCitys copies provinceId and provinceName, getCountys
     * copies cityId and cityName, and getTowns drops the third entry of addressList when it holds
     * exactly three. The result, with addressList under ADDRESS_LIST, is set as RESULT_OK and the
     * host activity is finished.
     */
    public void returnSelectedAddress(){
        String strType = "getProvinces";
        Intent i = new Intent();

        for (Fragment fragment : pagerAdapter.getFragments()) {
            if (!(fragment instanceof FragmentAddress)) {
                continue;
            }

            EntityaAreaDetail addressResult = ((FragmentAddress)fragment).getAddressDetail();
            if(addressResult != null){
                strType = addressResult.action;
            }else{
                continue;
            }

            switch (strType) {
                case "getProvinces":
                    break;
                case "getCitys":
                    i.putExtra("provinceId", addressResult.id);
                    i.putExtra("provinceName", addressResult.name);
                    break;
                case "getCountys":
                    i.putExtra("cityId", addressResult.id);
                    i.putExtra("cityName", addressResult.name);
                    break;
                case "getTowns":
                    if(addressList.size() == 3){
                        addressList.remove(2);
                    }
                    break;
            }

        }

        Bundle areas = new Bundle();
        areas.putSerializable("ADDRESS_LIST", addressList);
        i.putExtras(areas);

        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    public void returnResult(String type, String arg) {
        // Returns addressList alone with RESULT_OK and closes the host activity; the intent
        // carries nothing derived from type or arg.
        Intent i = new Intent();
        Bundle areas = new Bundle();
        areas.putSerializable("ADDRESS_LIST", addressList);
        i.putExtras(areas);

        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * 获取下一个地址的类型
     */
    private String nextAction(String type) {
        // Maps a tier to the one below it. getTowns maps to itself because it is the last tier,
        // and any unknown value restarts at getProvinces.
        switch (type) {
            case "getProvinces":
                type = "getCitys";
                break;
            case "getCitys":
                type = "getCountys";
                break;
            case "getCountys":
                type = "getTowns";
                break;
            case "getTowns":
                type = "getTowns";
                break;
            default:
                type = "getProvinces";
                break;
        }
        return type;
    }

    /**
     * Gives the tier depth sent as the level parameter, from 0 for provinces to 3 for towns;
     * unknown values count as 0.
     */
    private int levelOf(String type) {
        int level = 0;
        switch (type) {
            case "getProvinces":
                level = 0;
                break;
            case "getCitys":
                level = 1;
                break;
            case "getCountys":
                level = 2;
                break;
            case "getTowns":
                level = 3;
                break;
            default:
                level = 0;
                break;
        }
        return level;
    }

    /**
     * Drops the adapter pages after fromPosition, then every tab past it. The count is reread
     * after each removal and index steps back, so removal repeats at the same slot until the strip
     * is short enough. Example: with four tabs and fromPosition 1, index 2 is removed twice,
     * leaving tabs 0 and 1.
     */
    private void removeTabsAfter(int fromPosition) {
        pagerAdapter.removeFragmentsAfter(fromPosition);
        int tabCount = tabLayout.getTabCount();
        for (int index = 0; index < tabCount; index++, tabCount = tabLayout.getTabCount()) {
            if (index > fromPosition) {
                tabLayout.removeTabAt(index);
                index--;
            }
        }
    }
}
