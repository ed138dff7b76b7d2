/*
 * Shows the user's saved addresses in a list with pull-to-refresh turned off, and returns the
 * tapped one to the host activity as a result. Loading goes through BaseRecyclerViewFragment with
 * request id 60002 and RequestFactory.createAddressList. Once a list arrives, the entry whose full
 * address matches the stored SEL_ADDRESS_NAME preference is marked as selected. A single adapter
 * instance is kept across view rebuilds, which lets loadInitialData skip the request when rows are
 * already loaded.
 */
package jd.cdyjy.mommywant.ui.productdetail;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.EntityUserAddress;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityaAreaDetail;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.ui.adapter.UserAddressRvAdaper2;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.fragment.base.BaseRecyclerViewFragment;
import jd.cdyjy.mommywant.util.ViewUtil;

public class PDAddressSelectUserAddressFragment extends BaseRecyclerViewFragment {
    /**
     * Position of the last tapped row, set just before that row is returned.
     */
    private int selectedIndex = 0;
    private UserAddressRvAdaper2 addressAdapter;

    @Override
    protected void setupRefresh(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        super.setupRefresh(pullToRefreshRecyclerView);

        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initViews(View mainView) {
        super.initViews(mainView);

        ViewUtil.setClickListenerForChildIds(mainView, this, new int[]{
                R.id.btn_sel_other_address
        });
    }

    @Override
    protected void loadInitialData() {
        // Requests only when nothing is loaded yet, so coming back to this page reuses the list
        // already in addressAdapter.
        if(addressAdapter == null || addressAdapter.isEmpty()) {
            super.loadInitialData();
        }
    }

    @Override
    protected void onListLoaded(EntityBase response) {
        super.onListLoaded(response);
        if(response != null) {
            EntityUserAddress addressResult = (EntityUserAddress) response;
            if (addressResult != null) {
                // A missing preference reads as an empty string, which matches only an entry whose
                // trimmed fullAddress is also empty.
                String hasSelected = PreferenceUtil.getString(getActivity(), "SEL_ADDRESS_NAME", "").trim();

                // Only the first matching row is marked, because the loop returns at once.
                for (int i = 0 ; i < addressResult.userAreaList.addressVOList.size(); ++i) {
                    String address = addressResult.userAreaList.addressVOList.get(i).fullAddress.trim();
                    if(hasSelected.equals(address)) {
                        addressAdapter.setSelectedPosition(i);
                        return;
                        }
                    }
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_product_detail_address_user;
    }

    @Override
    public int getRequestId() {
        return 60002;
    }

    @Override
    protected void onDataLoaded(EntityBase response) {
        super.onDataLoaded(response);
    }

    @Override
    protected void onDataError(EntityBase response, Exception error) {
        super.onDataError(response, error);
    }

    @Override
    protected void showEmpty() {
        // An empty list still shows the content layout instead of an empty-state view, so its
        // controls stay reachable.
        showContent();
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> layoutTypes) {
        // Reusing the adapter keeps loaded rows across view recreation, which loadInitialData
        // depends on to avoid a second request.
        if(addressAdapter == null) {
            addressAdapter = new UserAddressRvAdaper2(layoutTypes);
        }

        return addressAdapter;
    }

    @Override
    protected BaseRequest createRequest(int type) {
        return RequestFactory.createAddressList(type, this);
    }

    /**
     * Puts the row position and the province, city, county and town ids into the result, with the
     * county id stored under countryId. It also adds one EntityaAreaDetail whose name is the full
     * address and whose id joins the province, city and town ids with commas, leaving out the
     * county. Example: province 1, city 72 and town 0 give the id "1,72,0".
     */
    private void returnAddress(final EntityUserAddress.AddressVOList addressVOList, int position) {
        Intent result = new Intent();

        result.putExtra("INDEX" , position);
        result.putExtra("countryId", addressVOList.countyId);
        result.putExtra("cityId", addressVOList.cityId);
        result.putExtra("provinceId", addressVOList.provinceId);
        result.putExtra("townId", addressVOList.townId);

        ArrayList<EntityaAreaDetail> areas = new ArrayList<>();
        EntityaAreaDetail entityaAreaDetail = new EntityaAreaDetail();
        entityaAreaDetail.name = addressVOList.fullAddress;
        entityaAreaDetail.id = new StringBuilder().append(addressVOList.provinceId)
                .append(",").append(addressVOList.cityId).append(",").append(addressVOList.townId).toString();
        areas.add(entityaAreaDetail);

        result.putExtra("ADDRESS_LIST", areas);

        getActivity().setResult(Activity.RESULT_OK, result); //返回id
        getActivity().finish(); // 结束
    }

    @Override
    public boolean handleClick(int viewType, final Object data, View view) {

        switch (viewType) {
            case R.id.divContent :
                // Taps on anything other than an address row are consumed with no effect.
                if(!(data instanceof EntityUserAddress.AddressVOList)) {
                    return true;
                }
                final EntityUserAddress.AddressVOList selected = (EntityUserAddress.AddressVOList) data;
                // The row's holder is stored as a view tag; without it the tap is consumed but
                // nothing is returned.
                BaseHolder baseHolder = (BaseHolder)view.getTag(R.id.holder);
                if(baseHolder != null) {
                    int position = baseHolder.getPosition();
                    selectedIndex = position;

                    returnAddress(selected, selectedIndex);
                }
                return true;

            default:
                return super.handleClick(viewType, data, view);
        }
    }
}
