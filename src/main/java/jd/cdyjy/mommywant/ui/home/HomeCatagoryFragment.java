/*
 * Full-screen list picker for one group of home tags. handleArguments takes the tag type, the
 * preselected index, the background color and the item list from the Bundle built by
 * HomeActivity.openTagSelector. loadInitialData sets the title for the type and fills the
 * selecting adapter. A row tap reports the type and the row's adapter position through
 * HomeTagManager.onCountChanged, then goes back. loadInitialData relies on titleView from
 * initViews and selectAdapter from createAdapter being already set.
 */
package jd.cdyjy.mommywant.ui.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.home.EntityHomeTagCatagoryItem;
import jd.cdyjy.mommywant.ui.adapter.base.BaseRecyclerViewAdapter;
import jd.cdyjy.mommywant.ui.adapter.base.RecyclerViewSelectAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.fragment.base.BaseRecyclerViewFragment;
import jd.cdyjy.mommywant.util.ColorUtils;
import jd.cdyjy.mommywant.util.ViewUtil;

public class HomeCatagoryFragment extends BaseRecyclerViewFragment implements View.OnClickListener {


    private int tagType;
    private int backgroundColor;
    private TextView titleView;
    private String title;
    private RecyclerViewSelectAdapter selectAdapter;
    private View rootView;
    private int selectedIndex = 0;
    private List<EntityHomeTagCatagoryItem> items;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        ViewUtil.setClickListenerOnChild(rootView, R.id.icon_back, this);
        titleView = (TextView) com.aphidmobile.b.c.a(rootView, R.id.tv_header_left_name);
        this.rootView = rootView;
        rootView.setBackgroundColor(backgroundColor);
    }

    @Override
    public boolean isLoadable() {
        // The list comes only from the arguments Bundle, so loading, auto-load and state views are
        // switched off.
        return false;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean isStateEnabled() {
        return false;
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter(SparseArray<Integer> viewTypes) {
        selectAdapter = new RecyclerViewSelectAdapter(viewTypes);
        return selectAdapter;
    }


    @Override
    protected void registerViewTypes(SparseArray<Integer> viewTypes) {
        super.registerViewTypes(viewTypes);
        // Every row uses view type 0, so all items inflate widget_home_catagory.
        viewTypes.put(0, R.layout.widget_home_catagory);

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(RecyclerView rs) {
        return null;
    }



    @Override
    public int getContentLayout() {
        return R.layout.fragment_home_catagory;
    }


    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        Bundle b = arguments;
        tagType = b.getInt("type");
        selectedIndex = b.getInt("index", 0);
        // Example: with no color key, tempColor is 0, nothing is painted here, and backgroundColor
        // below falls back to ColorUtils.getDefaultColor(). A stored color c is used for both. A
        // stored 0 skips this step but still sets backgroundColor to 0.
        int tempColor = b.getInt("color", 0);
        if (tempColor != 0) {
            ViewUtil.setBackgroundColorSafe(rootView, tempColor);
        }
        items = (List<EntityHomeTagCatagoryItem>) b.getSerializable("beanSerial");
        backgroundColor = b.getInt("color", ColorUtils.getDefaultColor());
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        // An unknown type leaves title null, which the TextView shows as empty.
        switch (tagType) {
            case 5:
                title = "专辑";
                break;
            case 7:
                title = "孕期";
                break;
            case 9:
                title = "文章类型";
                break;
            default:
                break;
        }
        titleView.setText(title);
        selectAdapter.setSelectedPosition(selectedIndex);
        selectAdapter.replaceItems(items);
    }

    @Override
    public boolean handleClick(int eventType, Object data, View view) {
        switch (eventType) {
            case R.id.icon_back:
                getActivity().onBackPressed();
                return true;
            case R.id.divContent:
                // The row's holder is read from the clicked view's tag; its adapter position is
                // the index into the same list HomeActivity passed, which the select methods check
                // against their lists.
                BaseHolder holder = (BaseHolder) view.getTag(R.id.holder);
                if (holder != null) {
                    HomeTagManager.getInstance().onCountChanged(tagType, holder.getAdapterPosition());
                }
                // Back is pressed even when no holder is found, so the picker closes without
                // reporting a choice.
                getActivity().onBackPressed();

                return true;
            default:
                return super.handleClick(eventType, data, view);
        }

    }
}
