/*
 * Shows a paged, sortable grid of products for one category, with a sliding menu of filters, and
 * lets the user pick one product either to hand back to the calling activity or to submit as a
 * wish. onCreate builds the header, tab bar, sliding menu and grid, fills the shared searchParams
 * from the launching intent, and fires four requests whose replies land in the inner handler
 * classes. Tab clicks, pull-to-refresh and the error view all lead to searchWithSort or
 * requestSearch, which resend the one searchParams object. SearchResultHandler then replaces or
 * extends wareList depending on pageIndex. currentTab, the indicator animation and the adapter's
 * tab are changed together on each tab switch, and onDestroy detaches every request listener.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.json.JsonArrayWrapper;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.custome_component.PullToRefreshView;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ImageLoader;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.http.ResponseHandler;
import jd.cdyjy.mommywant.http.entities.IGetSearchCatelogyResult;
import jd.cdyjy.mommywant.http.entities.IGetSearchCatelogyResult.WareInfo;
import jd.cdyjy.mommywant.http.entities.ISelectedProvinceInfoResult;
import jd.cdyjy.mommywant.http.entities.ISelectedProvinceInfoResult.Province;
import jd.cdyjy.mommywant.http.entities.IWishSubmitResult;
import jd.cdyjy.mommywant.http.protocal.TExpandSortInfo;
import jd.cdyjy.mommywant.http.protocal.TGetSearchCatelogyInfo;
import jd.cdyjy.mommywant.http.protocal.TSelectedProvinceInfo;
import jd.cdyjy.mommywant.http.protocal.TWishSubmitInfo;
import jd.cdyjy.mommywant.ui.adapter.WareGridAdapter;
import jd.cdyjy.mommywant.ui.adapter.WishUtils;
import jd.cdyjy.mommywant.ui.fragment.MumbabyProductSearchSlidingMenuFragment;
import jd.cdyjy.mommywant.ui.fragment.MumbabyProductSearchSlidingMenuFragment.SortCondition;

import org.json.JSONException;

/**
 * Serves as click listener for the header buttons, the four tabs, grid items, their checkboxes and
 * the confirm button, and as both refresh listener of the pull-to-refresh view, so all user input
 * reaches onClick or one of the two refresh callbacks.
 */
public class MumBabyProductSearchActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    /**
     * Created in onCreate and used by onStart, the expand-sort, province and search handlers, so
     * it must exist before onStart runs or any reply is handled.
     */
    private MumbabyProductSearchSlidingMenuFragment menuFragment;

    private ImageView backButton;
    private TextView titleView;
    private TextView rightButton;
    /**
     * The four sort tabs; each shows its selected or unselected state through its left compound
     * drawable, set by setSelectedIcon and setUnselectedIcon.
     */
    private TextView newTab, priceTab, numberTab, populateTab;
    private ImageView tabIndicator;
    /**
     * Indicator width and the gap on each side of it within a quarter of the screen; both are set
     * once by initIndicator and used by every indicator animation to compute the distance of one
     * tab step.
     */
    private int indicatorWidth;
    private int indicatorOffset = 0;

    // 用于控制菜单
    private SlidingMenu slidingMenu;

    // 列表控件
    private PullToRefreshView refreshView;
    private GridView gridView;
    private ImageView productIcon;
    private TextView confirmButton;
    private WareGridAdapter adapter;

    /**
     * Sort codes sent as searchParams.mSort: index 0 (5) is the new tab, 1 (4) the populate tab, 2
     * and 3 (3 and 2) the two directions of the price tab, and 4 (1) the number tab.
     * setSelectedIcon and setUnselectedIcon switch on these same values.
     */
    public static final int SORT_TYPES[] = { 5, 4, 3, 2, 1 };
    /**
     * Backing list handed to the adapter in initGridView; the search handler changes it in place
     * and calls notifyDataSetChanged, and checkbox positions index into it.
     */
    private ArrayList<Object> wareList;

    // 高级查询
    private TExpandSortInfo expandSortInfo = new TExpandSortInfo();
    private ExpandSortHandler expandSortHandler = new ExpandSortHandler();

    private TGetSearchCatelogyInfo searchInfo = new TGetSearchCatelogyInfo();
    private SearchResultHandler searchResultHandler = new SearchResultHandler();
    /**
     * The single parameter object for searches; every search path edits fields here and
     * requestSearch sends it whole, so a value set once stays in effect across later pages and
     * sorts.
     */
    private TGetSearchCatelogyInfo.Params searchParams = new TGetSearchCatelogyInfo.Params();

    private TSelectedProvinceInfo provinceInfo = new TSelectedProvinceInfo();
    private ProvinceHandler provinceHandler = new ProvinceHandler();

    private TWishSubmitInfo wishSubmitInfo = new TWishSubmitInfo();
    private WishSubmitHandler wishSubmitHandler = new WishSubmitHandler();

    /**
     * Index 0 to 3 of the tab under the indicator; startIndicatorAnimation sets it to 2, and
     * onClick reads it to choose the start point of the next animation.
     */
    private int currentTab = 0;
    /**
     * Sent as mPage's page size and used by onFooterRefresh to decide whether another page exists.
     */
    public final int pageSize = 8;
    /**
     * Total matches reported by the last successful search; it is 0 until the first reply, so a
     * footer pull before then stops at once.
     */
    private int totalCount = 0;
    /**
     * 1-based page last requested; when it is 1 the search handler clears wareList before adding
     * the results.
     */
    private int pageIndex = 1;

    private boolean refreshing = false;
    /**
     * Guards onStart so the three fixed menu items are added once per activity instance, not each
     * time the activity returns to the foreground.
     */
    private boolean menuItemsPending = true;

    // 选中的商品
    private WareInfo selectedWare;

    /**
     * Shown in place of the grid when a search leaves nothing to list; its click listener set in
     * onCreate hides it and retries.
     */
    private CustomErrorView errorView = null;

    /**
     * Passed to every progress dialog that requestSearch shows; when that dialog is dismissed, the
     * whole activity finishes.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbaby_product_search);

        // Order matters: initHeaderAndTabs finds the tab views selectSort draws on and the title
        // view initIntentParams writes to, and initIndicator must size the indicator before
        // startIndicatorAnimation reads indicatorOffset and indicatorWidth.
        initHeaderAndTabs();
        initSlidingMenu();
        // Draws the number tab as selected; this runs before initIntentParams writes mSort, so
        // selectSort compares against whatever mSort held when the params object was built.
        selectSort(SORT_TYPES[4]);
        initIntentParams();
        initIndicator();
        startIndicatorAnimation();

        // 创建一个 FragmentTransaction
        menuFragment = new MumbabyProductSearchSlidingMenuFragment();
        // Gives the fragment the sliding menu built above, then places it into the menu_frame
        // container that initSlidingMenu set as the menu layout.
        menuFragment.setSlidingMenu(slidingMenu);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.menu_frame, menuFragment);
        fragmentTransaction.commit();

        // The grid and adapter must exist before the first search is sent, since the search
        // handler fills wareList and notifies this adapter.
        initGridView();

        // Each request object receives its listener before its first execute, so the first reply
        // already has a handler.
        wishSubmitInfo.setOnEventListener(wishSubmitHandler);

        expandSortInfo.setOnEventListener(expandSortHandler);
        loadExpandSorts();

        provinceInfo.setOnEventListener(provinceHandler);
        loadProvinces();

        searchInfo.setOnEventListener(searchResultHandler);
        // Loads page 1 for the intent's category with the number-tab sort, and shows the progress
        // dialog.
        requestSearch();

        errorView = (CustomErrorView) findViewById(R.id.activity_topic_error);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries with pageIndex and searchParams unchanged, so the request that failed is
                // simply sent again.
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    requestSearch();
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Adds two visible fixed items and one hidden one to the menu fragment, each inflated from
        // the shared item layouts.
        if (menuItemsPending) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_mumbaby_product_search_slidingmenu_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.layout_mumbaby_product_search_slidingmenu_item);
            textView.setText("配送方");
            menuFragment.addItemView(view);

            View view1 = LayoutInflater.from(this).inflate(R.layout.layout_mumbaby_product_search_slidingmenu_item, null, false);
            TextView textView1 = (TextView) view1.findViewById(R.id.layout_mumbaby_product_search_slidingmenu_item);
            textView1.setText("库存");
            menuFragment.addItemView(view1);

            View view2 = LayoutInflater.from(this).inflate(R.layout.layout_mumbaby_product_search_slidingmenu_second_item, null, false);
            TextView textView2 = (TextView) view2.findViewById(R.id.layout_mumbaby_product_search_slidingmenu__second_item);
            textView2.setText("仅显示库存");
            view2.setVisibility(View.GONE);
            menuFragment.addItemView(view2);

            menuItemsPending = false;
        }

    }

    /**
     * Reads the category ids and title from the launching intent; a missing int extra becomes -1
     * and so the string "-1" in the requests.
     */
    private void initIntentParams() {
        Intent intent = getIntent();
        int ffid = intent.getIntExtra("ffid", -1);
        int cid = intent.getIntExtra("cid", -1);
        int fid = intent.getIntExtra("fid", -1);
        int level = intent.getIntExtra("level", -1);

        String name = intent.getStringExtra("name");
        titleView.setText(name);

        // The cid extra fills both category fields; page, page size and sort start at 1, 8 and the
        // number-tab code 1, and the self, region and stock filters start at 0.
        searchParams.mCatelogyId = String.valueOf(cid);
        searchParams.mCid = String.valueOf(cid);
        searchParams.mExpandSortId = "0-0-0-0-0-0-0";
        searchParams.mIsLoadAverageScore = true;
        searchParams.mIsLoadPromotion = true;
        searchParams.mPage = String.valueOf(pageIndex);
        searchParams.mPageSize = String.valueOf(pageSize);
        searchParams.mSort = String.valueOf(SORT_TYPES[4]);
        searchParams.mSelf = 0;
        searchParams.mRegion = 0;
        searchParams.mStock = 0;

        // 设置高级查询参数
        expandSortInfo.setParams(ffid + "-" + fid + "-" + cid, String.valueOf(2));
    }

    /**
     * Updates the tab icons for a change from the code now in searchParams.mSort to sort. It must
     * be called before searchWithSort writes the new code, because the old code is what tells it
     * which icon to reset.
     */
    private void selectSort(int sort) {
        int val = 0;
        // A null mSort leaves val at 0, so case 0 only draws the new selection without resetting
        // any tab.
        if (searchParams.mSort != null) {
            val = Integer.valueOf(searchParams.mSort);
        }

        switch (val) {
        case 0:
            setSelectedIcon(sort);
            break;
        case 5:
            if (sort != 5) {
                setUnselectedIcon(val);
                setSelectedIcon(sort);
            }
            break;
        case 4:
            if (sort != 4) {
                setUnselectedIcon(val);
                setSelectedIcon(sort);
            }
            break;
        // Codes 3 and 2 share the price tab, so switching between them only swaps that tab's
        // selected icon: 3 to 2 draws the down arrow and leaves the other tabs alone, while 3 to 5
        // first resets the price tab and then selects the new tab.
        case 3:
            if (sort != 3) {
                if (sort == 2) {
                    setSelectedIcon(sort);
                } else {
                    setUnselectedIcon(val);
                    setSelectedIcon(sort);
                }
            }
            break;
        case 2:
            if (sort != 2) {
                if (sort == 3) {
                    setSelectedIcon(sort);
                } else {
                    setUnselectedIcon(val);
                    setSelectedIcon(sort);
                }
            }
            break;
        case 1:
            if (sort != 1) {
                setUnselectedIcon(val);
                setSelectedIcon(sort);
            }
            break;
        }
    }

    /**
     * Bounds are set from each drawable's minimum size because setCompoundDrawables, unlike the
     * intrinsic-bounds variant, uses the bounds already on the drawable.
     */
    private void setSelectedIcon(int sort) {
        switch (sort) {
        case 5:
            Drawable newDrawable = getResources().getDrawable(R.drawable.search_product_new_icon_sel);
            newDrawable.setBounds(0, 0, newDrawable.getMinimumWidth(), newDrawable.getMinimumHeight());
            newTab.setCompoundDrawables(newDrawable, null, null, null);
            return;
        case 4:
            Drawable populateDrawable = getResources().getDrawable(R.drawable.search_product_populate_icon_sel);
            populateDrawable.setBounds(0, 0, populateDrawable.getMinimumWidth(), populateDrawable.getMinimumHeight());
            populateTab.setCompoundDrawables(populateDrawable, null, null, null);
            return;
        case 3:
            Drawable priceUpDrawable = getResources().getDrawable(R.drawable.search_product_price_icon_up_sel);
            priceUpDrawable.setBounds(0, 0, priceUpDrawable.getMinimumWidth(), priceUpDrawable.getMinimumHeight());
            priceTab.setCompoundDrawables(priceUpDrawable, null, null, null);
            return;
        case 2:

            Drawable priceDownDrawable = getResources().getDrawable(R.drawable.search_product_price_icon_down_sel);
            priceDownDrawable.setBounds(0, 0, priceDownDrawable.getMinimumWidth(), priceDownDrawable.getMinimumHeight());
            priceTab.setCompoundDrawables(priceDownDrawable, null, null, null);
            return;
        case 1:
            Drawable numberDrawable = getResources().getDrawable(R.drawable.search_product_number_icon_sel);
            numberDrawable.setBounds(0, 0, numberDrawable.getMinimumWidth(), numberDrawable.getMinimumHeight());
            numberTab.setCompoundDrawables(numberDrawable, null, null, null);
            return;
        }
    }

    private void setUnselectedIcon(int sort) {
        switch (sort) {
        case 5:
            Drawable newDrawable = getResources().getDrawable(R.drawable.search_product_new_icon_unsel);
            newDrawable.setBounds(0, 0, newDrawable.getMinimumWidth(), newDrawable.getMinimumHeight());
            newTab.setCompoundDrawables(newDrawable, null, null, null);
            return;
        case 4:
            Drawable populateDrawable = getResources().getDrawable(R.drawable.search_product_populate_icon_unsel);
            populateDrawable.setBounds(0, 0, populateDrawable.getMinimumWidth(), populateDrawable.getMinimumHeight());
            populateTab.setCompoundDrawables(populateDrawable, null, null, null);
            return;
        // Both price codes reset to the same unselected down icon, so the price tab shows no
        // direction once another tab is chosen.
        case 3:
        case 2:
            Drawable priceDrawable = getResources().getDrawable(R.drawable.search_product_price_icon_down_unsel);
            priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
            priceTab.setCompoundDrawables(priceDrawable, null, null, null);
            return;
        case 1:
            Drawable numberDrawable = getResources().getDrawable(R.drawable.search_product_number_icon_unsel);
            numberDrawable.setBounds(0, 0, numberDrawable.getMinimumWidth(), numberDrawable.getMinimumHeight());
            numberTab.setCompoundDrawables(numberDrawable, null, null, null);
            return;
        }
    }

    /**
     * Needs the header prepared by initActionBar; every header and tab view found here sends its
     * clicks to onClick.
     */
    protected void initHeaderAndTabs() {

        super.initActionBar();
        View header = this.getHeader();
        backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);
        rightButton = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_right2);
        rightButton.setOnClickListener(this);

        newTab = (TextView) findViewById(R.id.activity_mumbaby_product_search_viewpager_tab_new);
        newTab.setOnClickListener(this);
        priceTab = (TextView) findViewById(R.id.activity_mumbaby_product_search_viewpager_tab_price);
        priceTab.setOnClickListener(this);
        numberTab = (TextView) findViewById(R.id.activity_mumbaby_product_search_viewpager_tab_number);
        numberTab.setOnClickListener(this);
        populateTab = (TextView) findViewById(R.id.activity_mumbaby_product_search_viewpager_tab_populate);
        populateTab.setOnClickListener(this);
    }

    /**
     * Builds the sliding menu, attaches it to this activity and inflates menu_frame as its
     * content, the container the menu fragment is later put into.
     */
    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setShadowWidth(15);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setBehindOffset(200);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, 0);
        slidingMenu.setMenu(R.layout.menu_frame);
    }

    /**
     * Sizes the indicator to a quarter of the screen width minus 10dp with a 10dp left margin, and
     * shifts its image by indicatorOffset.
     */
    private void initIndicator() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        tabIndicator = (ImageView) findViewById(R.id.activity_mumbaby_product_search_tab_indicator);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        lp.width = screenW / 4 - DeviceInfo.dpToPx(this, 10.0F);
        lp.leftMargin = DeviceInfo.dpToPx(this, 10.0F);
        tabIndicator.setLayoutParams(lp);

        indicatorWidth = lp.width;
        // Example with a 1080px screen and 10dp at 30px: width is 270 - 30 = 240, offset is (270 -
        // 240) / 2 = 15, so one tab step is 15 * 2 + 240 = 270, a quarter of the screen.
        indicatorOffset = ((screenW / 4) - indicatorWidth) / 2;
        int one = indicatorOffset * 2 + indicatorWidth;

        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);
        tabIndicator.setImageMatrix(matrix);
    }

    /**
     * Wires the pull-to-refresh callbacks, binds the shared wareList to a new adapter and hooks up
     * the confirm button.
     */
    private void initGridView() {
        refreshView = (PullToRefreshView) findViewById(R.id.activity_mumbaby_product_search_pulltorefreshview);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        gridView = (GridView) findViewById(R.id.activity_mumbaby_product_search_girdview);
        adapter = new WareGridAdapter(this);
        // Tab 2 matches the currentTab that startIndicatorAnimation sets and the number-tab sort
        // chosen in onCreate; onClick keeps the adapter and currentTab on the same index
        // afterwards.
        adapter.setCurrentTab(2);
        wareList = new ArrayList<Object>();
        adapter.setWares(wareList);
        gridView.setAdapter(adapter);
        productIcon = (ImageView) findViewById(R.id.activity_mumbaby_product_search_icon);
        confirmButton = (TextView) findViewById(R.id.activity_mumbaby_product_search_confirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Moves the indicator from the first tab position to the third, two steps of one, and marks
     * tab 2 as current.
     */
    private void startIndicatorAnimation() {
        Animation animation = null;
        final int one = indicatorOffset * 2 + indicatorWidth;

        animation = new TranslateAnimation(indicatorOffset, one * 2, 0, 0);
        currentTab = 2;
        // setFillAfter keeps the indicator drawn at the end position, since a TranslateAnimation
        // does not move the view's layout.
        animation.setFillAfter(true);
        animation.setDuration(300);
        tabIndicator.startAnimation(animation);
    }

    /**
     * A tab click animates the indicator from the current tab's position to its own, updates the
     * adapter's and the activity's tab, redraws icons and restarts the search at page 1 with that
     * tab's sort. Clicking the current tab does nothing except on the price tab, which toggles
     * direction.
     */
    @Override
    public void onClick(View v) {
        Animation animation = null;
        // Distance between adjacent tab positions, so tab k sits at one * k; with the 1080px
        // example tab 2 is at 540.
        final int one = indicatorOffset * 2 + indicatorWidth;
        switch (v.getId()) {
        case R.id.activity_mumbaby_product_search_viewpager_tab_new:
            if (currentTab != 0) {
                switch (currentTab) {
                case 1:
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    break;
                case 2:
                    animation = new TranslateAnimation(one * 2, 0, 0, 0);
                    break;
                case 3:
                    animation = new TranslateAnimation(one * 3, 0, 0, 0);
                    break;
                default:
                    break;
                }
                adapter.setCurrentTab(0);
                currentTab = 0;
                animation.setFillAfter(true);
                animation.setDuration(300);
                tabIndicator.startAnimation(animation);
                // selectSort runs before searchWithSort because it reads the old mSort to find the
                // icon to reset.
                selectSort(SORT_TYPES[0]);
                searchWithSort(SORT_TYPES[0]);
            }

            break;
        case R.id.activity_mumbaby_product_search_viewpager_tab_price:
            if (currentTab != 1) {
                switch (currentTab) {
                case 0:
                    animation = new TranslateAnimation(indicatorOffset, one, 0, 0);
                    break;
                case 2:
                    animation = new TranslateAnimation(one * 2, one, 0, 0);
                    break;
                case 3:
                    animation = new TranslateAnimation(one * 3, one, 0, 0);
                    break;
                default:
                    break;
                }
                adapter.setCurrentTab(1);
                currentTab = 1;
                animation.setFillAfter(true);
                animation.setDuration(300);
                tabIndicator.startAnimation(animation);
                selectSort(SORT_TYPES[2]);
                searchWithSort(SORT_TYPES[2]);
            } else {
                // A second click on the price tab flips direction: mSort "3" becomes 2 and any
                // other value becomes 3, each reloading from page 1.
                if (Integer.valueOf(searchParams.mSort) == SORT_TYPES[2]) {
                    selectSort(SORT_TYPES[3]);
                    searchWithSort(SORT_TYPES[3]);

                } else {
                    selectSort(SORT_TYPES[2]);
                    searchWithSort(SORT_TYPES[2]);
                }
            }

            break;
        case R.id.activity_mumbaby_product_search_viewpager_tab_number:
            if (currentTab != 2) {
                switch (currentTab) {
                case 0:
                    animation = new TranslateAnimation(indicatorOffset, one * 2, 0, 0);
                    break;
                case 1:
                    animation = new TranslateAnimation(one, one * 2, 0, 0);
                    break;
                case 3:
                    animation = new TranslateAnimation(one * 3, one * 2, 0, 0);
                    break;
                default:
                    break;
                }
                adapter.setCurrentTab(2);
                currentTab = 2;
                animation.setFillAfter(true);
                animation.setDuration(300);
                tabIndicator.startAnimation(animation);
                selectSort(SORT_TYPES[4]);
                searchWithSort(SORT_TYPES[4]);
            }
            break;
        case R.id.activity_mumbaby_product_search_viewpager_tab_populate:
            if (currentTab != 3) {
                switch (currentTab) {
                case 0:
                    animation = new TranslateAnimation(indicatorOffset, one * 3, 0, 0);
                    break;
                case 1:
                    animation = new TranslateAnimation(one, one * 3, 0, 0);
                    break;
                case 2:
                    animation = new TranslateAnimation(one * 2, one * 3, 0, 0);
                    break;
                default:
                    break;
                }
                adapter.setCurrentTab(3);
                currentTab = 3;
                animation.setFillAfter(true);
                animation.setDuration(300);
                tabIndicator.startAnimation(animation);
                selectSort(SORT_TYPES[1]);
                searchWithSort(SORT_TYPES[1]);
            }

            break;
        case R.id.layout_mumbaby_page_header_right2:
            if (!slidingMenu.isMenuShowing()) {
                slidingMenu.showMenu();
            }
            break;
        case R.id.layout_mumbaby_page_header_left:
            // The back button first closes an open menu, so one press never both closes the menu
            // and leaves the screen.
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.showContent();
            } else {
                onBackPressed();
            }
            break;

        case R.id.mumbaby_product_grid_item:
            // Grid item views carry their WareInfo under the tag_second key.
            WareInfo wareInfo = (WareInfo) v.getTag(R.id.tag_second);
            openWareDetail(wareInfo.wareId, wareInfo.wname);
            break;
        case R.id.mumbaby_product_grid_item_checkbox:
            CheckBox checkBox = (CheckBox) v;
            // Clears the selection stored for each of the four tabs, so afterwards at most one tab
            // holds a selected position.
            for (int tab = 0; tab < 4; tab++) {
                adapter.setSelected(tab, -1);
            }
            if (checkBox.isChecked()) {
                // The checkbox's plain tag holds its position in wareList, from which selectedWare
                // is read and its image shown in productIcon.
                int pos = (Integer) checkBox.getTag();

                adapter.setSelected(currentTab, pos);
                selectedWare = (WareInfo) wareList.get(pos);
                // 更新选中商品的图标
                ImageLoader.display(productIcon, selectedWare.imageurl);
            } else {
                adapter.setSelected(currentTab, -1);

                // Unchecking restores the placeholder image and drops selectedWare, leaving
                // nothing for confirm to send.
                productIcon.setImageResource(R.drawable.login_head);
                selectedWare = null;
            }
            adapter.notifyDataSetChanged();
            break;
        case R.id.activity_mumbaby_product_search_confirm:
            // A selected position and a non-null selectedWare are set together by the checkbox
            // handler, which is what lets this branch read selectedWare.
            if (adapter.getSelectedPosition() != -1 && getCallingActivity() != null) {
                // Opened for a result: the product goes back up to the wish being written.
                setResult(7, new Intent().putExtra("skuIds", selectedWare.wareId).putExtra("imageUrl", selectedWare.imageurl));
                onBackPressed();
            } else if (adapter.getSelectedPosition() != -1) {
                // Without a calling activity, the chosen ware is submitted as a wish with an empty
                // send type; WishSubmitHandler handles the reply.
                String sendType = "";
                String wareId = selectedWare.wareId;
                wishSubmitInfo.setParams(sendType, wareId);
                wishSubmitInfo.execute();
            }
            break;
        }
    }

    /**
     * Opens the product's mobile page, built from the ware id, in WebViewActivity with the product
     * name as title.
     */
    private void openWareDetail(String wareId, String wname) {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        String url = "http://m.mall.example/product/" + wareId + ".html";
        intent.putExtra("url", url);
        intent.putExtra("title", wname);
        startActivity(intent);
    }

    /**
     * Example: with pageIndex 2 and totalCount 20, 2 * 8 = 16 < 20 so page 3 is requested; with
     * totalCount 16 the pull ends and the view is told there is no more data.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (pageIndex * pageSize >= totalCount) {
            refreshView.onFooterRefreshComplete();
            refreshView.onNoMoreData();
        } else {
            pageIndex++;
            searchParams.mPage = String.valueOf(pageIndex);
            requestSearch();
        }
    }

    /**
     * Sends the current searchParams and shows a progress dialog whose dismissal finishes the
     * activity; every search path in this class ends here.
     */
    public void requestSearch() {
        searchInfo.setRequestParams(searchParams);
        searchInfo.execute();

        showProgressDialog(dismissListener);
    }

    /**
     * Returns the same instance that requestSearch sends, so changes made through it apply to the
     * next request.
     */
    public TGetSearchCatelogyInfo.Params getSearchParams() {
        return searchParams;
    }

    /**
     * Reloads page 1 with the current sort and filters; the search handler then clears wareList
     * because pageIndex is 1.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshing = true;
        pageIndex = 1;
        searchParams.mPage = String.valueOf(pageIndex);
        requestSearch();
    }

    /**
     * Resets to page 1 and stores the new sort in searchParams, then searches; callers run
     * selectSort first.
     */
    private void searchWithSort(int sort) {
        pageIndex = 1;
        searchParams.mPage = String.valueOf(pageIndex);
        searchParams.mSort = String.valueOf(sort);
        requestSearch();
    }

    /**
     * Changes only pageIndex; searchParams.mPage keeps its value until some caller writes it.
     */
    public void resetPage() {
        pageIndex = 1;
    }

    /**
     * Removes the listener from each request object so a reply arriving after destruction no
     * longer reaches these handlers; the null checks make each block run once.
     */
    @Override
    protected void onDestroy() {
        if (expandSortHandler != null) {
            expandSortInfo.setOnEventListener(null);
            expandSortHandler = null;
        }

        if (searchResultHandler != null) {
            searchInfo.setOnEventListener(null);
            searchResultHandler = null;
        }

        if (provinceHandler != null) {
            provinceInfo.setOnEventListener(null);
            provinceHandler = null;
        }

        if (wishSubmitHandler != null) {
            wishSubmitInfo.setOnEventListener(null);
            wishSubmitHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the filter groups for the category set in initIntentParams; ExpandSortHandler turns
     * them into menu items.
     */
    private void loadExpandSorts() {
        boolean hasNetWorking = true;
        expandSortInfo.execute(hasNetWorking);
    }

    /**
     * Fetches the province list that ProvinceHandler attaches to a menu item.
     */
    private void loadProvinces() {
        boolean hasNetWorking = true;
        provinceInfo.execute(hasNetWorking);
    }

    /**
     * Turns each expand-sort entry into a sliding-menu item whose tag is a SortCondition. Only
     * what == 1 with arg1 == 0 is handled; any other message is ignored and the menu keeps only
     * the items it already has.
     */
    private class ExpandSortHandler implements ResponseHandler.Callback {
        @Override
        public void onResult(Message msg) {
            if (msg.what == 1) {

                switch (msg.arg1) {
                case 0:
                    JsonBuilder expandSortsObj = expandSortInfo.mData;
                    if (expandSortsObj != null) {
                        // Parsing errors of a single entry are caught inside the loop. An entry
                        // missing expandSortId or items2 is skipped, and the remaining entries
                        // still load.
                        try {
                            // code arrives as a string; a non-numeric value throws
                            // NumberFormatException, caught below, and then no entries load at
                            // all.
                            int code = Integer.valueOf(expandSortsObj.getString("code"));
                            if (code == 0) {
                                JsonArrayWrapper expandSorts = expandSortsObj.optArray("expandSorts");
                                if (expandSorts != null) {
                                    for (int i = 0; i < expandSorts.length(); i++) {
                                        JsonBuilder obj = expandSorts.optObject(i);
                                        if (obj != null) {
                                            try {
                                            String expandSortName = obj.getString("expandSortName");
                                            int expandSortId = obj.getInt("expandSortId");
                                            if (expandSortName != null) {
                                                View view = LayoutInflater.from(MumBabyProductSearchActivity.this).inflate(
                                                                R.layout.layout_mumbaby_product_search_slidingmenu_item, null, false);
                                                TextView textView = (TextView) view
                                                        .findViewById(R.id.layout_mumbaby_product_search_slidingmenu_item);
                                                textView.setText(expandSortName);

                                                // The view is tagged before the condition's fields
                                                // are filled in, and added to the menu once they
                                                // are.
                                                SortCondition sortCondition = new SortCondition();
                                                view.setTag(sortCondition);

                                                // The brand group stores two structures, its items
                                                // object as brandsByLetter and its items2 array as
                                                // values; every other group stores only its items
                                                // array as values.
                                                if (expandSortName.equals("品牌")) {
                                                    JsonBuilder itemsObj = obj.optObject("items");
                                                    JsonArrayWrapper items2 = obj.getArray("items2");

                                                    sortCondition.id = expandSortId;
                                                    sortCondition.name = expandSortName;
                                                    sortCondition.brandsByLetter = itemsObj;
                                                    sortCondition.values = items2;
                                                } else {
                                                    JsonArrayWrapper items = obj.optArray("items");
                                                    sortCondition.id = expandSortId;
                                                    sortCondition.name = expandSortName;
                                                    sortCondition.values = items;
                                                }
                                                menuFragment.addItemView(view);
                                            } else {
                                                Logger.log("expandSorts object expandSortName 为空");
                                            }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Logger.log("expandSorts object 为空或者解析异常");
                                        }
                                    }
                                } else {
                                    Logger.log("expandSorts 为空或者解析异常");
                                }
                            } else {
                                Logger.log("TExpandSortInfo code 不为0, 请求出错");
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.log("TExpandSortInfo reuslt 为空");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Attaches the province list as the tag of the child at index 1 of the menu fragment's item
     * layout, so that child must already exist when the reply arrives.
     */
    private class ProvinceHandler implements ResponseHandler.Callback {
        @Override
        public void onResult(Message msg) {
            if (msg.what == 1) {
                switch (msg.arg1) {
                case 0:
                    ISelectedProvinceInfoResult reuslt = provinceInfo.mData;
                    if (reuslt != null) {
                        if (reuslt.code == 0) {
                            if (reuslt.provinces != null) {
                                ArrayList<Province> provinces = reuslt.provinces;
                                menuFragment.getItemLayout().getChildAt(1).setTag(provinces);
                            } else {
                                Logger.log("provinces 数据为空");
                            }
                        } else {
                            Logger.log("TSelectedProvinceInfo 请求出错");
                        }
                    } else {
                        Logger.log("ISelectedProvinceInfoResult 返回为空");
                    }
                    break;
                }

            }
        }
    }

    /**
     * Every reply, success or failure, first closes the progress dialog, hides the error view and
     * ends both refresh animations, so the screen never stays in a loading state.
     */
    private class SearchResultHandler implements ResponseHandler.Callback {
        @Override
        public void onResult(Message msg) {
            dismissProgressDialog();

            errorView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();

            if (msg.what == 1 && msg.arg1 == 0) {
                IGetSearchCatelogyResult result = searchInfo.mData;
                if (result != null && Integer.valueOf(result.code) == 0) {
                    if (result.wareInfo != null) {
                        ArrayList<WareInfo> wares = result.wareInfo;
                        totalCount = result.wareCount;
                        menuFragment.setResultCount(totalCount);
                        // Page 1 replaces the list and later pages append: a first page of 8 wares
                        // gives 8 items, the next page of 8 gives 16.
                        if (pageIndex == 1) {
                            wareList.clear();
                        }
                        wareList.addAll(wares);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A success without a ware list clears the items even on a later page and
                        // shows error type -5 in place of the grid.
                        totalCount = result.wareCount;
                        wareList.clear();
                        adapter.notifyDataSetChanged();
                        if (wareList == null || wareList.size() == 0) {
                            errorView.setErrorType(-5);
                            errorView.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }
                        Logger.log("返回数据为空");
                    }
                } else {
                    // A non-zero code shows error type -1 only while nothing is listed, so a
                    // failed later page keeps the items already shown.
                    if (wareList == null || wareList.size() == 0) {
                        errorView.setErrorType(-1);
                        errorView.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                }
            } else if (wareList == null || wareList.size() == 0) {
                // Transport failures pass arg1 straight through as the error type, again only
                // while the list is empty.
                errorView.setErrorType(msg.arg1);
                errorView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the outcome of a wish submission with toasts and logs, and on success returns to the
     * caller.
     */
    private class WishSubmitHandler implements ResponseHandler.Callback {

        @Override
        public void onResult(Message msg) {
            if (msg.what == 1 && msg.arg1 == 0) {
                IWishSubmitResult result = wishSubmitInfo.mData;
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            // 成功
                            if (Integer.valueOf(result.result.resultCode) == 0) {
                                Toast.makeText(MumBabyProductSearchActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                Intent data = new Intent();
                                data.putExtra("success", true);
                                setResult(7, data);

                                WishUtils.setWishId(null);// 清空
                                onBackPressed();
                            } else {
                                Toast.makeText(MumBabyProductSearchActivity.this, "心愿发布失败", Toast.LENGTH_SHORT).show();
                                Logger.log("IWishSubmitResult 请求失败");
                            }
                        } else {
                            Logger.log("IWishSubmitResult result为空");
                        }
                    } else {
                        // Non-zero codes are only logged, with no toast for the user.
                        switch (result.code) {
                        case -1:
                            Logger.log("TWishSubmitInfo 系统异常…");
                            break;
                        case 1:
                            Logger.log("TWishSubmitInfo 参数错误");
                            break;
                        case 2:
                            Logger.log("TWishSubmitInfo 方法不存在");
                            break;
                        case 3:
                            Logger.log("TWishSubmitInfo 用户未登录");
                            break;
                        }
                    }
                } else {
                    Logger.log("IWishSubmitResult 返回数据为空");
                }
            } else if (msg.what == 1 && msg.arg1 == -1) {
                Toast.makeText(MumBabyProductSearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                Logger.log("IWishSubmitResult 网络连接失败");
            } else if (msg.what == 1 && msg.arg1 == -2) {
                Toast.makeText(MumBabyProductSearchActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                Logger.log("IWishSubmitResult 网络连接超时");
            } else if (msg.what == 1 && msg.arg1 == -3) {
                Toast.makeText(MumBabyProductSearchActivity.this, "未发现网络", Toast.LENGTH_SHORT).show();
                Logger.log("IWishSubmitResult 未发现网络");
            }
        }

    }
}
