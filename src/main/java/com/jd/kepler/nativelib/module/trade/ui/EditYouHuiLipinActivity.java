/*
 * Lets the user choose coupons or gift cards for an order; the integer extra "virtual_type" picks
 * coupon mode (2) or card mode (1). onCreate reads the serialized order data under
 * "ExtraNewCurrentOrder", splits it into lists, builds the views and posts CouponRefreshTask after
 * 200 ms. One ListView serves two tabs, and switching tabs swaps its adapter: usable and unusable
 * coupons in coupon mode, or eCards and jdCards in card mode, with showEmptyState for an empty
 * list. Coupon taps go to CouponController through toggleCoupon. Card taps flip a local "selected"
 * flag and clear the other card list, and submitSelection sends the modified cards through
 * GiftCardController.
 */
package com.jd.kepler.nativelib.module.trade.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.trade.controller.CouponController;
import com.jd.kepler.nativelib.module.trade.controller.GiftCardController;
import com.jd.kepler.nativelib.module.trade.entity.CouponInfo;
import com.jd.kepler.nativelib.module.trade.entity.GiftCardInfo;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing OnItemClickListener lets initViews register the activity itself on couponListView,
 * so every row tap on either tab arrives in onItemClick, which works out which list the position
 * refers to.
 */
public class EditYouHuiLipinActivity extends BaseKeplerActivity implements AdapterView.OnItemClickListener {

    /**
     * Card mode value of the "virtual_type" extra. initViews compares virtualType with the literal
     * 1, which is the same value, to decide whether to inflate the hint header.
     */
    public static final int TYPE_JD_CARD = 1;

    /**
     * Coupon mode value of the "virtual_type" extra; in this mode onCreate sets resultCode to 5
     * and creates the CouponController.
     */
    public static final int TYPE_SPECIAL_COUPON = 2;

    /**
     * True while the first tab is active. selectCanUseTab and selectNoUseTab keep it in step with
     * the tab views, and onItemClick reads it to decide whether a row position indexes
     * canUseCoupons/eCards or jdCards.
     */
    boolean canUseTabSelected = false;

    /**
     * Bar holding the confirm button. It is hidden for an empty list and for the unusable-coupon
     * tab, and shown for both card tabs when they have data.
     */
    private View bottomBar;

    /**
     * Coupon-mode order data from the intent. Coupon mode finishes at once when it is missing, and
     * copyCoupons, loadCouponLists and toggleCoupon all do nothing while it is null.
     */
    CouponInfo couponInfo;

    /**
     * Created only in coupon mode, so toggleCoupon depends on its couponInfo check to avoid using
     * it in card mode.
     */
    private CouponController couponController;

    //G卡信息
    GiftCardInfo giftCardInfo;

    /**
     * Created only in card mode; submitSelection calls it without a null check, so that method is
     * meant for card mode alone.
     */
    private GiftCardController giftCardController;

    /**
     * The single list shared by both tabs; the tab methods replace its adapter rather than using
     * two ListViews.
     */
    ListView couponListView;

    /**
     * Wired to GiftCardConfirmListener in bindClickListeners; updateGiftCardList turns it on or
     * off for the card tab being shown.
     */
    private Button confirmButton;

    /**
     * Built on the first visit to each coupon tab and reused afterwards, so later visits show the
     * same list objects without rebuilding the adapter.
     */
    EditYouHuiLipinActivity.CouponAdapter couponAdapter, cannotUseCouponAdapter;

    /**
     * Adapter for the eCard tab, built with showCheckBox true; onItemClick refreshes it after
     * toggling an eCard or after clearing eCards from the other tab.
     */
    private GiftCardAdapter giftCardAdapterForECard;

    /**
     * Adapter for the jdCard tab, built with showCheckBox false; in its rows the checkbox hides
     * only for cards whose leave value is "0".
     */
    private GiftCardAdapter giftCardAdapterForJdCard;

    /**
     * Inflated once in initViews without a parent; updateCouponList attaches it to couponListView
     * only while the list has no footer yet.
     */
    private LinearLayout footerView;

    /**
     * Looked up inside footerView; stays null if the footer failed to inflate, and updateFooter
     * checks it before use.
     */
    private RelativeLayout noMoreDataLayout;

    private TextView hasMoreMessageView;

    /**
     * Message shown inside noDataLayout; showEmptyState writes a text that depends on the mode and
     * tab.
     */
    private TextView noDataText;

    /**
     * Tip container under the list. In card mode it hosts headerView, and showEmptyState rebuilds
     * its children each time.
     */
    private LinearLayout noDataTips;

    /**
     * Empty-state layout, made visible only by showEmptyState and hidden again whenever a tab has
     * rows to show.
     */
    private View noDataLayout;

    private TextView titleText;

    /**
     * Right-hand title action. updateTitle makes it visible only in coupon mode, and its click
     * goes through ClickDebounceListener.
     */
    private TextView rightTitleText;

    /**
     * Tab containers; both share tabClickListener, and their selected state mirrors
     * canUseTabSelected.
     */
    private View canUseTab, noCanUseTab;

    /**
     * Tab labels; updateTabCounts writes each label with the size of its list in parentheses.
     */
    private TextView canUseTabButton, noCanUseTabButton;

    /**
     * Starts at -1, which matches neither mode, so if the extra is absent no controller is created
     * and every switch on the mode falls through.
     */
    int virtualType = -1;

    /**
     * First visible row of the usable coupon tab, saved in onItemClick just before a coupon toggle
     * and restored by updateCouponList.
     */
    int savedFirstPosition = 0;

    /**
     * Position restored by the second-tab list updates (unusable coupons and jdCards); it starts
     * at 0, so those lists open at the top unless it is changed.
     */
    int savedSelection = 0;

    /**
     * Pixel offset of the first visible row, saved together with savedFirstPosition; it can be
     * negative when that row is partly scrolled off the top.
     */
    int savedTop = 0;

    // 选中的优惠券位置
    ArrayList<Integer> selectedCouponIndexes = new ArrayList();
    // 重新选择没有选择的E卡位置
    ArrayList<Integer> unselectedECardIndexes = new ArrayList();
    // 选中的京东卡位置
    ArrayList<Integer> selectedJdCardIndexes = new ArrayList();
    // 重新选择没有选择的京东卡位置
    ArrayList<Integer> unselectedJdCardIndexes = new ArrayList();

    /**
     * Selection cap used by onItemClick. A new card is refused once this many cards in the same
     * list are already selected.
     */
    private int maxSelectCount = 49;

    /**
     * Read by onKeyDown in card mode: while false the back key returns 0, and while true it
     * returns resultCode with an empty intent.
     */
    private boolean resultChanged = false;

    /**
     * Read by finishWithResult in coupon mode to choose between result 5 and 0.
     */
    boolean hasSelectionChanged = false;

    /**
     * Snapshot of the usable coupons taken in onCreate by copyCoupons, before any toggle can
     * change the originals.
     */
    private ArrayList<CouponInfo.CouponItem> copiedCoupons = new ArrayList();

    /**
     * From the "isGlobal" extra; passed unchanged as the first argument of every
     * couponController.setCoupons call.
     */
    private boolean isGlobal = false;
    /**
     * Result code for the back key in card mode: 5 in coupon mode, 6 in card mode, and 0 when
     * neither mode was set.
     */
    private int resultCode;

    /**
     * E卡是否可用
     */
    boolean eCardUsable = false;

    /**
     * One listener instance shared by both tab containers; it receives the activity, so it can
     * call the tab selection methods.
     */
    private View.OnClickListener tabClickListener = new CouponTabClickListener(this);

    /**
     * 加载时候的动画layout
     */
    RelativeLayout loadingLayout;
    /**
     * Inflated only in card mode, so updateHintTexts checks it for null and showEmptyState uses it
     * only in the card branch.
     */
    private View headerView;
    private ArrayList<CouponInfo.CouponItem> couponItems;
    /**
     * Cards from the gift card item of type "2"; filled by loadGiftCards and shown on the second
     * card tab.
     */
    List<GiftCardInfo.GiftCard> jdCards;
    /**
     * Cards from the gift card item of type "3"; shown on the first card tab and selectable only
     * while eCardUsable is true.
     */
    List<GiftCardInfo.GiftCard> eCards;
    /**
     * Filled by loadCouponLists in coupon mode; shown read-only on the second coupon tab.
     */
    private ArrayList<CouponInfo.CouponItem> cannotUseCoupons;
    private ArrayList<CouponInfo.CouponItem> canUseCoupons;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The steps run in a fixed order. The mode and order data must be read first, eCardUsable must
     * be set before loadGiftCards because initGiftCardSelection reads it, and initViews must run
     * before bindClickListeners and before loadingLayout is used, since both need the views it
     * looks up.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_coupon_jdcard);
        final Intent intent = getIntent();
        // With a missing extra the value stays -1, so both branches below are skipped and the
        // later setup steps find no data for their mode.
        virtualType = intent.getIntExtra("virtual_type", -1);
        isGlobal = intent.getBooleanExtra("isGlobal", false);
        if (virtualType == TYPE_SPECIAL_COUPON) {
            resultCode = 5;
            this.couponController = new CouponController(this, getHttpGroup());
            couponInfo = (CouponInfo) intent.getSerializableExtra("ExtraNewCurrentOrder");
            // finish() does not end onCreate, so the return is needed; without it the setup below
            // would run on null order data.
            if (couponInfo == null) {
                finish();
                return;
            }
        } else if (virtualType == TYPE_JD_CARD) {
            resultCode = 6;
            giftCardController = new GiftCardController(this, getHttpGroup());
            giftCardInfo = (GiftCardInfo) intent.getSerializableExtra("ExtraNewCurrentOrder");
            if (null == giftCardInfo) {
                finish();
                return;
            }
            // Computed as soon as giftCardInfo is known, because loadGiftCards and the adapters
            // read it.
            eCardUsable = isEcardUsable();
        }

        copyCoupons();
        loadGiftCards();
        initViews();
        bindClickListeners();
        // The loading layout is shown now, and CouponRefreshTask runs 200 ms later through
        // postDelayedSafely, which fills the lists on screen.
        loadingLayout.setVisibility(View.VISIBLE);
        postDelayedSafely(new CouponRefreshTask(this), 200);
    }

    /**
     * Shows one coupon tab. The usable tab restores the saved scroll offset and shows the bottom
     * bar. The unusable tab hides the bar and shows the tips. A null or empty list for the chosen
     * tab goes to showEmptyState instead.
     */
    private void updateCouponList(final boolean canUseCoupon) {
        if (couponListView != null) {
            if (footerView != null) {
                // The footer count check keeps repeated tab switches from adding footerView a
                // second time.
                if (couponListView.getFooterViewsCount() <= 0) {
                    couponListView.addFooterView(footerView);
                }
            }

            if (canUseCoupon) {
                if (this.canUseCoupons != null && !this.canUseCoupons.isEmpty()) {
                    if (couponAdapter == null) {
                        couponAdapter = new EditYouHuiLipinActivity.CouponAdapter(this.canUseCoupons, true);
                    }
                    couponListView.setAdapter(couponAdapter);
                    couponListView.setVisibility(View.VISIBLE);
                    // Restores both row and pixel offset. For example, if row 3 was the first
                    // visible row with its top 40 px above the list, savedFirstPosition is 3 and
                    // savedTop is -40, so the list reopens at the same spot after a coupon toggle.
                    couponListView.setSelectionFromTop(savedFirstPosition, savedTop);
                    bottomBar.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    noDataTips.setVisibility(View.GONE);
                    updateFooter();
                } else {
                    showEmptyState(true);
                }
            } else if (cannotUseCoupons != null && !cannotUseCoupons.isEmpty()) {
                couponListView.setVisibility(View.VISIBLE);
                if (cannotUseCouponAdapter == null) {
                    cannotUseCouponAdapter = new EditYouHuiLipinActivity.CouponAdapter(cannotUseCoupons, false);
                }
                couponListView.setAdapter(cannotUseCouponAdapter);
                couponListView.setSelection(savedSelection);
                couponListView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noDataTips.setVisibility(View.VISIBLE);
                updateFooter();
            } else {
                showEmptyState(false);
            }
        }
    }

    /**
     * True only for a non-null, non-empty card list.
     */
    private boolean hasGiftCards(final List<GiftCardInfo.GiftCard> cards) {
        return cards != null && !cards.isEmpty();
    }

    //刷新卡列表
    private void updateGiftCardList(final boolean canUseCard) {
        // Shows one card tab: true means the eCard list and false the jdCard list. Both tabs show
        // the hint header and the bottom bar. A null or empty list goes to showEmptyState.
        if (canUseCard) {
            if (this.eCards != null && !this.eCards.isEmpty()) {
                if (this.giftCardAdapterForECard == null) {
                    this.giftCardAdapterForECard = new GiftCardAdapter(this.eCards, true);
                }
                couponListView.setAdapter(giftCardAdapterForECard);
                couponListView.setSelection(savedFirstPosition);
                updateHintTexts(true);
                noDataTips.setVisibility(View.VISIBLE);
                couponListView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

                // Within this branch eCards is already non-empty, so the button state follows
                // eCardUsable alone. For example, if the type "3" item lists two unusable SKUs,
                // the eCards are shown but the button stays off.
                if (hasGiftCards(eCards) && eCardUsable) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                noDataLayout.setVisibility(View.GONE);

            } else {
                showEmptyState(true);
            }
        } else if (this.jdCards != null && !this.jdCards.isEmpty()) {
            if (this.giftCardAdapterForJdCard == null) {
                this.giftCardAdapterForJdCard = new GiftCardAdapter(this.jdCards, false);
            }
            couponListView.setAdapter(giftCardAdapterForJdCard);
            couponListView.setSelection(savedSelection);
            updateHintTexts(false);
            noDataTips.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            // Within this branch jdCards is non-empty, so the button always ends enabled here.
            if (!hasGiftCards(jdCards)) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
            noDataLayout.setVisibility(View.GONE);
        } else {
            showEmptyState(false);
        }
    }

    /**
     * Fills the hint header for the card tab being shown and does nothing outside card mode, where
     * headerView is null. The first line appears only on the eCard tab while eCards are unusable.
     * The other three lines get the coupon text resource, a purchase limit for the card kind, and
     * a rule that the two kinds cannot be combined.
     */
    private void updateHintTexts(boolean canUseCard) {
        if (headerView != null) {
            String noUseTips;
            String useRule;
            if (canUseCard) {
                if (eCardUsable) {
                    headerView.findViewById(R.id.txt_1).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.txt_1).setVisibility(View.VISIBLE);
                }
                useRule = "京东E卡和京东卡不能同时使用";
                noUseTips = "京东E卡不可购买第三方卖家、出版物类及金银投资类物品。";
            } else {
                headerView.findViewById(R.id.txt_1).setVisibility(View.GONE);
                useRule = "京东卡和京东E卡不能同时使用";
                noUseTips = "京东卡不能购买金银投资类物品。";
            }
            String couponText = getResources().getString(R.string.fill_order_coupon_text);
            String limitInfo = "";
            if (!TextUtils.isEmpty(limitInfo)) {
                limitInfo = limitInfo.replace("\\n", "\n");
            }
            ((TextView) headerView.findViewById(R.id.txt_2)).setText(couponText);
            ((TextView) headerView.findViewById(R.id.txt_3)).setText(noUseTips);
            ((TextView) headerView.findViewById(R.id.txt_4)).setText(useRule);
        }
    }

    private void showEmptyState(boolean isCanUseCard) {
        // removeAllViews must come first: in card mode headerView is already a child of
        // noDataTips, and adding it again without detaching it would throw IllegalStateException.
        noDataTips.removeAllViews();
        couponListView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        String su = "暂无数据";
        // Any mode other than the two known ones keeps the default message and shows no hints.
        switch (virtualType) {
            case TYPE_SPECIAL_COUPON:
                su = "您暂无可以使用的优惠劵";
                break;
            case TYPE_JD_CARD:
                if (isCanUseCard) {
                    su = "您暂无可以使用的京东E卡";
                } else {
                    su = "您暂无可以使用的京东卡";
                }
                updateHintTexts(isCanUseCard);
                // updateHintTexts may have just made this line visible for unusable eCards; on the
                // empty screen it is hidden again.
                headerView.findViewById(R.id.txt_1).setVisibility(View.GONE);
                noDataTips.addView(headerView);
                noDataTips.setVisibility(View.VISIBLE);
                break;
        }
        this.noDataText.setText(su);
    }

    /**
     * Fills the two coupon lists from couponInfo in coupon mode. Card mode needs nothing here,
     * because loadGiftCards already split the card lists in onCreate.
     */
    final void loadCouponLists() {
        switch (virtualType) {
            case EditYouHuiLipinActivity.TYPE_SPECIAL_COUPON:
                if (null != couponInfo) {
                    cannotUseCoupons = couponInfo.getCannotUseCouponList();
                    canUseCoupons = couponInfo.getCouponList();
                }
                break;
            case EditYouHuiLipinActivity.TYPE_JD_CARD:
                break;
        }
    }

    /**
     * Copies each usable coupon into copiedCoupons. If clone() throws, a fresh item carries over
     * only the selected flag, id and key. A null or empty coupon list leaves copiedCoupons empty,
     * and the whole method applies only to coupon mode with couponInfo present.
     */
    private void copyCoupons() {
        if (couponInfo != null)
            if (virtualType == TYPE_SPECIAL_COUPON) {
                ArrayList<CouponInfo.CouponItem> temp = couponInfo.getCouponList();
                if (temp == null || temp.isEmpty()) {
                    return;
                }
                for (CouponInfo.CouponItem i : temp) {
                    CouponInfo.CouponItem copyItem;
                    try {
                        copyItem = (CouponInfo.CouponItem) i.clone();
                    } catch (Exception e) {
                        copyItem = new CouponInfo.CouponItem();
                        copyItem.setSelected(i.getSelected());
                        copyItem.setId(i.getId());
                        copyItem.setKey(i.getKey());
                    }
                    copiedCoupons.add(copyItem);
                }
            }
    }

    /**
     * 加载G卡
     */
    private void loadGiftCards() {
        // In card mode it splits the gift card items by type: "3" becomes eCards and "2" becomes
        // jdCards. Other types are ignored, and a later item of the same type replaces the earlier
        // list. After that it records the initial selection.
        switch (virtualType) {
            case EditYouHuiLipinActivity.TYPE_SPECIAL_COUPON:
                initCouponSelection();
                break;
            case EditYouHuiLipinActivity.TYPE_JD_CARD:
                // A null item list is replaced by an empty one, so the loop simply does not run
                // and both card lists stay null.
                List<GiftCardInfo.GiftCardItem> list = giftCardInfo.getGiftcardList() != null ? giftCardInfo.getGiftcardList() : new ArrayList<GiftCardInfo.GiftCardItem>();
                for (GiftCardInfo.GiftCardItem item : list) {
                    if (item.getType().equals("3")) {//电子卡
                        eCards = item.getGiftcard();
                    } else if (item.getType().equals("2")) {//京东卡
                        jdCards = item.getGiftcard();
                    }
                }
                initGiftCardSelection();
                break;
        }

    }

    /**
     * Clears every coupon's modify flag and records the indexes of coupons whose selected flag is
     * "1". It returns early, keeping the old index list, when couponItems is null or empty.
     */
    final void initCouponSelection() {
        if (couponItems == null || couponItems.isEmpty()) {
            return;
        }
        selectedCouponIndexes.clear();
        int index = 0;
        for (CouponInfo.CouponItem ci : couponItems) {
            ci.setModify(false);
            if (ci.getSelected().equals("1")) {
                selectedCouponIndexes.add(index);
            }
            index++;
        }
    }

    /**
     * Clears the modify flags and records each card's position by its selected flag: "1" goes to
     * the selected list, "0" to the unselected list, and any other value to neither. eCards are
     * recorded only while usable, and their selected positions go into selectedCouponIndexes,
     * which is cleared first.
     */
    private void initGiftCardSelection() {
        if (jdCards != null && !jdCards.isEmpty()) {
            selectedJdCardIndexes.clear();
            int index = 0;
            for (GiftCardInfo.GiftCard gc : jdCards) {
                gc.setModify(false);
                if (gc.getSelected().equals("1")) {
                    selectedJdCardIndexes.add(index);
                } else if (gc.getSelected().equals("0")) {
                    unselectedJdCardIndexes.add(index);
                }
                index++;
            }
        }
        if (eCardUsable && eCards != null && !eCards.isEmpty()) {
            selectedCouponIndexes.clear();
            int index = 0;
            for (GiftCardInfo.GiftCard ci : eCards) {
                ci.setModify(false);
                if (ci.getSelected().equals("1")) {
                    selectedCouponIndexes.add(index);
                } else if (ci.getSelected().equals("0")) {
                    unselectedECardIndexes.add(index);
                }
                index++;
            }
        }
    }

    /**
     * 更新标题
     */
    final void updateTitle() {
        // Sets the title for the mode. Only coupon mode shows the right-hand instructions text.
        switch (virtualType) {
            case EditYouHuiLipinActivity.TYPE_SPECIAL_COUPON:
                titleText.setText(R.string.fill_order_select_coupon);
                rightTitleText.setVisibility(View.VISIBLE);
                rightTitleText.setText("使用说明");
                break;
            case EditYouHuiLipinActivity.TYPE_JD_CARD:
                titleText.setText(R.string.fill_order_select_jdcard);
                break;
        }
    }

    /**
     * 更新tab标签显示文本
     */
    final void updateTabCounts() {
        // Returns early if initViews has not yet found the list. Otherwise it writes counts into
        // both tab labels and opens a start tab. For example, coupon mode with 0 usable and 4
        // unusable coupons labels them (0) and (4) and opens the second tab. Card mode with 0
        // eCards and 2 jdCards opens the jdCard tab.
        if (couponListView == null) {
            return;
        }

        switch (virtualType) {
            case EditYouHuiLipinActivity.TYPE_SPECIAL_COUPON:
                int mCanUseCount = (canUseCoupons == null) ? 0 : canUseCoupons.size();
                int mCannotUseCount = (cannotUseCoupons == null) ? 0 : cannotUseCoupons.size();

                canUseTabButton.setText(getString(R.string.fill_order_select_jdcard_canuse) + "(" + mCanUseCount + ")");
                noCanUseTabButton.setText(getString(R.string.fill_order_select_jdcard_no_canuse) + "(" + mCannotUseCount + ")");
                if ((canUseCoupons == null || canUseCoupons.isEmpty()) && (cannotUseCoupons != null && !cannotUseCoupons.isEmpty())) {
                    selectNoUseTab();
                } else {
                    selectCanUseTab();
                }
                break;
            case EditYouHuiLipinActivity.TYPE_JD_CARD:
                int jdCardCount = jdCards == null ? 0 : jdCards.size();
                int jdEcardCount = eCards == null ? 0 : eCards.size();
                canUseTabButton.setText("");
                canUseTabButton.setText(getString(R.string.fill_order_select_jdecard) + "(" + jdEcardCount + ")");
                noCanUseTabButton.setText(getString(R.string.fill_order_select_jdcard_only) + "(" + jdCardCount + ")");

                // The jdCard tab is chosen when eCards are missing, empty or unusable and jdCards
                // exist. If both kinds are missing, the eCard tab opens and shows its empty state.
                if ((eCards == null || eCards.isEmpty() || !eCardUsable) && (jdCards != null && !jdCards.isEmpty())) {
                    selectNoUseTab();
                } else {
                    selectCanUseTab();
                }
                break;
        }
    }

    /* 选择可用Tab */
    final void selectCanUseTab() {
        // The flag and tab views are updated before the list is rebuilt, so a tap that arrives
        // afterwards already indexes the right list.
        canUseTabSelected = true;
        canUseTab.setSelected(true);
        noCanUseTab.setSelected(false);
        switch (virtualType) {
            case EditYouHuiLipinActivity.TYPE_SPECIAL_COUPON:
                updateCouponList(true);
                break;
            case EditYouHuiLipinActivity.TYPE_JD_CARD:
                updateGiftCardList(true);
                break;
        }
    }

    /* 选择不可用Tab */
    final void selectNoUseTab() {
        // Mirrors selectCanUseTab for the second tab, with the flag cleared so onItemClick reads
        // positions from jdCards or ignores taps on unusable coupons.
        canUseTab.setSelected(false);
        noCanUseTab.setSelected(true);
        canUseTabSelected = false;
        switch (virtualType) {
            case EditYouHuiLipinActivity.TYPE_SPECIAL_COUPON:
                updateCouponList(false);
                break;
            case EditYouHuiLipinActivity.TYPE_JD_CARD:
                updateGiftCardList(false);
                break;
        }
    }

    /**
     * Returns true as soon as one type "3" item has a null or empty cannot-use SKU list. It
     * returns false when there are no items, no type "3" item, or when every type "3" item lists
     * at least one SKU. For example, a type "3" item with two unusable SKUs gives false.
     */
    private boolean isEcardUsable() {
        if (giftCardInfo == null || giftCardInfo.getGiftcardList() == null || giftCardInfo.getGiftcardList().size() <= 0)
            return false;
        List<GiftCardInfo.GiftCardItem> list = giftCardInfo.getGiftcardList();
        for (GiftCardInfo.GiftCardItem item : list) {
            if (item.getType().equals("3"))//E卡
            {
                if (item.getCannotUseSkus() == null) {//不存在不可用的skus,可用
                    return true;
                } else if (item.getCannotUseSkus() != null && item.getCannotUseSkus().size() == 0) {//不可用的skus为空,可用
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Needs initViews to have run, since it attaches listeners to confirmButton and
     * rightTitleText, which that method looks up.
     */
    private void bindClickListeners() {
        final FrameLayout closeLayout = (FrameLayout) findViewById(R.id.title_back);
        closeLayout.setOnClickListener(new CloseClickListener(this));
        confirmButton.setOnClickListener(new GiftCardConfirmListener(this));
        rightTitleText.setOnClickListener(new ClickDebounceListener(this));
    }

    /**
     * Builds two strings of "id|key," pairs, each with a trailing comma, from cards whose modify
     * flag is set, eCards first and then jdCards. For example, a modified selected eCard with id 7
     * and key a, plus a modified unselected jdCard with id 9 and key b, gives "7|a," and "9|b,".
     * Empty strings are still sent, and GiftCardCallback handles the reply.
     */
    final void submitSelection() {
        String selectedCards = "", unSelectedCards = "";
        if (eCards != null && eCards.size() > 0) {
            for (final GiftCardInfo.GiftCard card : eCards) {
                if (card.isModify()) {
                    // Any selected value other than "1" is reported as unselected.
                    if (card.getSelected().equals("1")) {
                        selectedCards += card.getId() + "|" + card.getKey() + ",";
                    } else {
                        unSelectedCards += card.getId() + "|" + card.getKey() + ",";
                    }
                }
            }
        }

        if (jdCards != null && jdCards.size() > 0) {
            for (final GiftCardInfo.GiftCard card : jdCards) {
                if (card.isModify()) {
                    if (card.getSelected().equals("1")) {
                        selectedCards += card.getId() + "|" + card.getKey() + ",";
                    } else {
                        unSelectedCards += card.getId() + "|" + card.getKey() + ",";
                    }
                }
            }
        }

        giftCardController.setGiftCards(selectedCards, unSelectedCards, new GiftCardCallback(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Looks up every view the other methods use. It must run before any tab, title or
        // empty-state method, because those methods use these fields without null checks.
        this.titleText = (TextView) findViewById(R.id.titleText);
        this.couponListView = (ListView) findViewById(R.id.coupon_list_canuse);
        this.couponListView.setOnItemClickListener(this);
        this.noDataLayout = findViewById(R.id.select_coupon_no_data_layout);
        this.noDataText = (TextView) findViewById(R.id.select_coupon_no_data_layout_txt);
        this.noDataTips = (LinearLayout) findViewById(R.id.select_coupon_no_data_tips);
        // Inflated with a null parent because ListView.addFooterView attaches it later.
        this.footerView = (LinearLayout) LayoutUtils.inflateView(R.layout.coupons_listview_footer_view, null);

        if (footerView != null) {
            this.noMoreDataLayout = (RelativeLayout) footerView.findViewById(R.id.listView_no_more_data_Layout);
            this.hasMoreMessageView = (TextView) footerView.findViewById(R.id.textview_has_more_message);
        }

        this.rightTitleText = (TextView) findViewById(R.id.common_title_right_tv);

        this.bottomBar = findViewById(R.id.fill_order_coupon_bottombar);
        this.confirmButton = (Button) findViewById(R.id.comfirm_youhui);

        this.loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);

        this.canUseTab = findViewById(R.id.select_coupon_canuse);
        this.noCanUseTab = findViewById(R.id.select_coupon_no_canuse);
        this.canUseTabButton = (TextView) findViewById(R.id.select_coupon_canuse_btn);
        this.noCanUseTabButton = (TextView) findViewById(R.id.select_coupon_no_canuse_btn);

        canUseTab.setOnClickListener(tabClickListener);
        noCanUseTab.setOnClickListener(tabClickListener);

        // Card mode puts the hint header into the tip container right away. Other modes hide the
        // container until updateCouponList shows it for the unusable tab.
        if (virtualType == 1) {
            headerView = LayoutUtils.inflateView(R.layout.lipi_list_header, null);
            noDataTips.removeAllViews();
            noDataTips.addView(headerView);
        } else {
            noDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠券选择处理
     *
     * @param coupon    选择的优惠券
     * @param isChecked 是否选择
     */
    public void toggleCoupon(final CouponInfo.CouponItem coupon, final boolean isChecked) {
        // onItemClick passes the coupon's current state. For a coupon now selected, its "id|key"
        // pair goes in the third argument and the second is empty; for an unselected coupon the
        // pair goes in the second argument. CouponInfoCallback handles the reply. Nothing is sent
        // when couponInfo is null.
        if (couponInfo != null) {
            couponController.setCoupons(isGlobal, isChecked ? "" : coupon.getId() + "|" + coupon.getKey(), isChecked ? coupon.getId() + "|" + coupon.getKey() : "", new CouponInfoCallback(this));
        }
    }

    /**
     * 优惠券使用规则说明
     */
    protected void showUseRuleDialog() {
        // Shows the usage rules from a string array resource in a list dialog and shows nothing
        // when the array is empty. The dialog can be cancelled by back or an outside touch, and
        // its OK text dismisses it through DialogDismissListener.
        final String[] useRuleArray = getResources().getStringArray(
                R.array.fill_order_coupon_use_rule_array);
        if (useRuleArray.length > 0) {
            final Dialog ruleDialog = new Dialog(this, R.style.CustomDialogStyle);
            ruleDialog.setCancelable(true);
            final View dilaogContentView = LayoutUtils.inflateView(R.layout.product_detail_address_dialog, null);
            final ListView list = (ListView) dilaogContentView.findViewById(R.id.listView_1);
            final TextView ruleButton = (TextView) dilaogContentView.findViewById(R.id.l_layout_1).findViewById(R.id.txt_2);
            final TextView title = (TextView) dilaogContentView.findViewById(R.id.txt_1);
            title.setText("使用说明");
            title.setTextColor(getResources().getColor(R.color.del_search_history_textcolor));
            ruleButton.setText(R.string.ok);
            ruleDialog.setContentView(dilaogContentView);
            // The width is 87% of the screen, truncated. For example, a 1080 px screen gives 939
            // px.
            ruleDialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth() * 0.87), LinearLayout.LayoutParams.WRAP_CONTENT);
            ruleDialog.setCanceledOnTouchOutside(true);

            list.setAdapter(new ArrayAdapter(this, R.layout.product_detail_rule_dialog_item, useRuleArray));
            ruleButton.setOnClickListener(new DialogDismissListener(this, ruleDialog));
            ruleDialog.show();
        }
    }

    /**
     * Only sets the result; onKeyDown calls finish() right after it. The code is 5 when
     * hasSelectionChanged is set and 0 otherwise.
     */
    public void finishWithResult() {
        if (hasSelectionChanged) {
            setResult(5);
        } else {
            setResult(0);
        }
    }

    public void updateFooter() {
        if (couponInfo != null && noMoreDataLayout != null && hasMoreMessageView != null) {
        }
    }

    /**
     * Used with the Activity managed-dialog API: id 2000 builds a PromptDialog that closes on an
     * outside touch, and any other id goes to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        final Dialog dialog;
        switch (dialogId) {
            case 2000:
                dialog = new EditYouHuiLipinActivity.PromptDialog(this, this, dialogId);
                dialog.setCanceledOnTouchOutside(true);
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Handles row taps for the tab in view. Card taps change only local selected flags and
        // refresh the adapters. Coupon taps on the usable tab go to the server through
        // toggleCoupon, and taps on the unusable coupon tab do nothing.
        switch (virtualType) {
            case TYPE_JD_CARD:
                // Taps on the eCard tab are handled only while eCards are usable; a tap there with
                // unusable eCards matches neither branch and is ignored.
                if (canUseTabSelected && eCardUsable) {
                    GiftCardInfo.GiftCard item = eCards.get(pos);

                    /* 选择或者重新选择 */
                    if (!item.getSelected().equals("1")) {
                        // The cap is checked only when the list holds more than 49 cards, because
                        // a shorter list can never exceed it. For example, with 60 eCards of which
                        // 49 are selected, picking another shows a toast and stops.
                        if (eCards.size() > maxSelectCount) {

                            ArrayList<GiftCardInfo.GiftCard> selectedNum = GiftCardInfo.GiftCard.lookupSelectedForList(eCards);
                            if (selectedNum != null && selectedNum.size() == maxSelectCount) {
                                ToastUtils.showShortToast(this, R.string.fill_order_card_max_value);
                                return;
                            }
                        }

                        // Picking a new eCard clears every selected jdCard, so both kinds are
                        // never selected at once. The user is told, and the jdCard adapter is
                        // refreshed if it exists.
                        boolean jdCardCancel = false;
                        if (jdCards != null && jdCards.size() > 0) {
                            for (final GiftCardInfo.GiftCard card : jdCards) {
                                if (card != null && card.getSelected().equals("1")) {
                                    card.setSelected("0");
                                    jdCardCancel = true;
                                }
                            }
                        }

                        if (jdCardCancel) {
                            ToastUtils.showLongToast(this, R.string.fill_order_cancel_jdcard);
                            if (giftCardAdapterForJdCard != null) {
                                giftCardAdapterForJdCard.notifyDataSetChanged();
                            }
                        }
                    }

                    // The toggle runs after the exclusivity step: a card that was "0" becomes "1",
                    // and a card that was "1" becomes "0" without touching the other list.
                    if (item.getSelected().equals("1")) {
                        item.setSelected("0");
                    } else {
                        item.setSelected("1");
                    }
                    giftCardAdapterForECard.notifyDataSetChanged();

                } else if (!canUseTabSelected) {
                    GiftCardInfo.GiftCard item = jdCards.get(pos);
                    /* 选择或者重新选择 */
                    if (!item.getSelected().equals("1")) {
                        // Same cap rule as for eCards, applied to jdCards; for example, 50 jdCards
                        // with 49 selected refuses the next pick.
                        if (jdCards.size() > maxSelectCount) {

                            ArrayList<GiftCardInfo.GiftCard> selectedNum = GiftCardInfo.GiftCard.lookupSelectedForList(jdCards);
                            if (selectedNum != null && selectedNum.size() == maxSelectCount) {
                                ToastUtils.showShortToast(this, R.string.fill_order_card_max_value);
                                return;
                            }
                        }

                        // Picking a new jdCard clears every selected eCard in the same way, and
                        // the eCard adapter is refreshed if it exists.
                        boolean eCardCancel = false;
                        if (eCards != null && eCards.size() > 0) {
                            for (final GiftCardInfo.GiftCard card : eCards) {
                                if (card != null && card.getSelected().equals("1")) {
                                    card.setSelected("0");
                                    eCardCancel = true;
                                }
                            }
                        }
                        if (eCardCancel) {
                            ToastUtils.showLongToast(this, R.string.fill_order_cancel_ecard);
                            if (giftCardAdapterForECard != null) {
                                giftCardAdapterForECard.notifyDataSetChanged();
                            }
                        }
                    }

                    if (item.getSelected().equals("1")) {
                        item.setSelected("0");
                    } else {
                        item.setSelected("1");
                    }
                    giftCardAdapterForJdCard.notifyDataSetChanged();
                }

                break;
            case TYPE_SPECIAL_COUPON:
                if (canUseTabSelected) {
                    // Any exception from the lookup or the toggle is ignored, so a failing tap
                    // simply does nothing.
                    try {
                        CouponInfo.CouponItem coupon = canUseCoupons.get(pos);
                        // Coupons flagged read-only ("1") ignore taps; the adapter draws them grey
                        // on this tab.
                        if (coupon == null || coupon.getReadOnly().equals("1")) {
                            return;
                        }
                        // The scroll position is saved before the toggle, so updateCouponList can
                        // restore it when the coupon data comes back and the list is rebuilt.
                        savedFirstPosition = couponListView.getFirstVisiblePosition();
                        View v = couponListView.getChildAt(0);
                        savedTop = (v == null) ? 0 : v.getTop();
                        toggleCoupon(coupon, coupon.getSelected().equals("1"));
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled;
        // Coupon mode reports 5 or 0 through finishWithResult. Card mode
        // returns its mode result code with an empty intent only when resultChanged is set, and 0
        // otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (virtualType == EditYouHuiLipinActivity.TYPE_SPECIAL_COUPON) {
                finishWithResult();
            } else if (resultChanged) {
                final Intent data = new Intent();
                setResult(resultCode, data);
            } else {
                setResult(0);
            }
            finish();
            handled = true;
        } else {
            // Returning true for back stops the default handling from running as well; all other
            // keys go to the superclass.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Shared base for both list adapters. It keeps the data list and a checkbox flag, gives a
     * count of 0 for a null list, and returns 0 as the id for every row. As an inner class, its
     * subclasses can read the activity's resources and eCardUsable.
     */
    abstract class BaseDataAdapter<T> extends BaseAdapter {
        boolean showCheckBox = true;
        List<T> dataList;

        BaseDataAdapter(List<T> list, boolean showCheckBox) {
            this.dataList = list;
            this.showCheckBox = showCheckBox;
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public T getItem(int position) {
            // Positions at or past the end return null. For example, with 3 items, position 3
            // gives null rather than throwing.
            return dataList != null && dataList.size() > position ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    /**
     * Coupon rows. The adapter for the usable tab shows checkboxes and greys read-only coupons;
     * the adapter for the unusable tab hides checkboxes and uses normal colours.
     */
    public class CouponAdapter extends BaseDataAdapter<CouponInfo.CouponItem> {
        CouponAdapter(ArrayList<CouponInfo.CouponItem> items, boolean showCheckBox) {
            super(items, showCheckBox);
        }

        /**
         * Reuses the recycled row and the CouponHolder stored in its tag, so findViewById runs
         * only when a row is first inflated. The checkbox visibility is set once at that time,
         * since showCheckBox is fixed for each adapter.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View couponLayout = convertView;

            if (couponLayout == null) {
                couponLayout = LayoutUtils.inflateView(R.layout.jing_quan_list, parent, false);
            }
            EditYouHuiLipinActivity.CouponAdapter.CouponHolder holder = null;
            if (couponLayout.getTag() != null) {
                holder = (EditYouHuiLipinActivity.CouponAdapter.CouponHolder) couponLayout.getTag();
            } else {
                holder = new EditYouHuiLipinActivity.CouponAdapter.CouponHolder();
                holder.titleText = (TextView) couponLayout.findViewById(R.id.conpon_top_title);
                holder.checkBox = (CheckBox) couponLayout.findViewById(R.id.jing_select1);
                holder.tagView = (TextView) couponLayout.findViewById(R.id.quan_tag);
                holder.discountNameText = (TextView) couponLayout.findViewById(R.id.hui_name);
                holder.freeScopeView = (TextView) couponLayout.findViewById(R.id.free_scope_view);
                holder.endTimeNameText = (TextView) couponLayout.findViewById(R.id.hui_end_time_name);
                holder.scopeText = (TextView) couponLayout.findViewById(R.id.jing_scope_text);
                holder.endDescText = (TextView) couponLayout.findViewById(R.id.hui_end_desc);
                holder.endTimeText = (TextView) couponLayout.findViewById(R.id.hui_end_time);
                holder.scopeView = (TextView) couponLayout.findViewById(R.id.jing_scope_view);
                holder.useInfoLayout = (RelativeLayout) couponLayout.findViewById(R.id.coupons_use_info_layout);

                couponLayout.setTag(holder);

                if (showCheckBox) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }

            }
            CouponInfo.CouponItem coupon = getItem(position);

            if (coupon != null) {
                // 设置标签文字，颜色
                String couponTypeName = "";
                // Style "2" coupons get their own label and green tag. Otherwise type "0" and type
                // "1" coupons get red and blue tags and different name fields. A coupon of another
                // type keeps an empty label text.
                if (coupon.getStyle().equals("2")) {
                    couponTypeName = getResources().getString(R.string.mian_quan);
                    // The read-only tag background applies only on the usable tab (showCheckBox);
                    // on the unusable tab every coupon keeps its coloured tag.
                    if (coupon.getReadOnly().equals("1") && showCheckBox) {
                        holder.tagView.setBackgroundResource(R.drawable.coupons_read_only);
                    } else {
                        holder.tagView.setBackgroundResource(R.drawable.fill_order_green);
                    }
                    holder.freeScopeView.setVisibility(View.VISIBLE);
                    if (coupon.isShowTopTitle()) {
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.titleText
                                .setBackgroundResource(R.drawable.fill_order_dong_yunfei);
                        holder.titleText.setText(couponTypeName);
                    } else {
                        holder.titleText.setVisibility(View.GONE);
                    }
                } else {
                    if (coupon.getType().equals("0")) {// 京券
                        couponTypeName = getResources().getString(
                                R.string.jing_quan2);
                        if (coupon.getReadOnly().equals("1") && showCheckBox) {
                            holder.tagView.setBackgroundResource(R.drawable.coupons_read_only);
                        } else {
                            holder.tagView.setBackgroundResource(R.drawable.fill_order_red);
                        }
                        holder.discountNameText.setText(coupon.getDiscountName());
                        holder.freeScopeView.setVisibility(View.GONE);
                        if (coupon.isShowTopTitle()) {
                            holder.titleText.setVisibility(View.VISIBLE);
                            holder.titleText.setText(couponTypeName);
                            holder.titleText
                                    .setBackgroundResource(R.drawable.fill_order_jing);
                        } else {
                            holder.titleText.setVisibility(View.GONE);
                        }
                    } else if (coupon.getType().equals("1")) {// 东卷
                        couponTypeName = getResources().getString(
                                R.string.dong_quan2);
                        if (coupon.getReadOnly().equals("1") && showCheckBox) {
                            holder.tagView
                                    .setBackgroundResource(R.drawable.coupons_read_only);
                        } else {
                            holder.tagView.setBackgroundResource(R.drawable.fill_order_blue);
                        }
                        holder.discountNameText
                                .setText(coupon.getFullReductionName());
                        holder.freeScopeView.setVisibility(View.GONE);
                        if (coupon.isShowTopTitle()) {
                            holder.titleText.setVisibility(View.VISIBLE);
                            holder.titleText.setText(couponTypeName);
                            holder.titleText
                                    .setBackgroundResource(R.drawable.fill_order_dong);
                        } else {
                            holder.titleText.setVisibility(View.GONE);
                        }
                    }
                }

                holder.tagView.setText(couponTypeName);
                holder.endTimeNameText.setText(coupon.getTimeEndShow());

                // Both scope views are hidden together when the coupon has no limit text, so no
                // empty row is left.
                if (TextUtils.isEmpty(coupon.getLimitInfo())) {
                    holder.scopeText.setVisibility(View.GONE);
                    holder.scopeView.setVisibility(View.GONE);
                } else {
                    holder.scopeText.setText(coupon.getLimitInfo());
                    holder.scopeText.setVisibility(View.VISIBLE);
                    holder.scopeView.setVisibility(View.VISIBLE);
                }

                String endDesc = coupon.getLimitDesc();
                if (!TextUtils.isEmpty(endDesc)) {
                    holder.endDescText.setText(endDesc);
                    holder.endDescText.setVisibility(View.VISIBLE);
                } else {
                    holder.endDescText.setVisibility(View.GONE);
                }

                if (coupon != null && coupon.getSelected().equals("1")) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // The same read-only rule as the tag: grey text only on the usable tab, and normal
                // black and grey text everywhere else, which also resets colours on recycled rows.
                if (coupon.getReadOnly().equals("1") && showCheckBox) {
                    int grayColor = getResources().getColor(R.color.color_bfbfbf);
                    holder.discountNameText.setTextColor(grayColor);
                    holder.endTimeNameText.setTextColor(grayColor);
                    holder.scopeText.setTextColor(grayColor);
                    holder.endDescText.setTextColor(grayColor);
                    holder.scopeView.setTextColor(grayColor);
                    holder.endTimeText.setTextColor(grayColor);
                } else {
                    int blackColor = getResources().getColor(
                            R.color.color_252525);
                    int endDescColor = getResources().getColor(
                            R.color.color_686868);
                    holder.discountNameText.setTextColor(blackColor);
                    holder.endTimeNameText.setTextColor(endDescColor);
                    holder.scopeText.setTextColor(endDescColor);
                    holder.scopeView.setTextColor(endDescColor);
                    holder.endTimeText.setTextColor(endDescColor);
                    holder.endDescText.setTextColor(blackColor);
                }
            }
            return couponLayout;
        }

        /**
         * Cached child views of one coupon row, stored in the row's tag by getView.
         */
        class CouponHolder {
            TextView tagView;
            TextView discountNameText;
            TextView endTimeNameText;
            TextView endTimeText;
            TextView endDescText;
            TextView scopeView;
            TextView scopeText;
            TextView freeScopeView;
            CheckBox checkBox;
            TextView titleText;
            RelativeLayout useInfoLayout;
        }

    }

    /**
     * Card rows. Here canUse serves as the checkbox flag, and getView combines it with eCardUsable
     * to grey out the eCard list when eCards cannot be used.
     */
    public class GiftCardAdapter extends BaseDataAdapter<GiftCardInfo.GiftCard> {
        // 是不是可用的东西
        GiftCardAdapter(List<GiftCardInfo.GiftCard> dataList, boolean canUse) {
            super(dataList, canUse);
        }

        /**
         * Reuses the recycled row and its GiftCardHolder, then writes the balance, time text and
         * checkbox for the card at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View veiw_layout = convertView;
            if (veiw_layout == null) {
                veiw_layout = LayoutUtils.inflateView(R.layout.lipi_list, parent, false);
            }

            GiftCardHolder holder = null;
            if (veiw_layout.getTag() != null) {
                holder = (GiftCardHolder) veiw_layout.getTag();
            } else {
                holder = new GiftCardHolder();
                holder.checkBox = (CheckBox) veiw_layout.findViewById(R.id.jing_select);
                holder.priceText = (TextView) veiw_layout.findViewById(R.id.txt_1);
                holder.subtitleText = (TextView) veiw_layout.findViewById(R.id.txt_2);
                holder.timeText = (TextView) veiw_layout.findViewById(R.id.txt_3);

                veiw_layout.setTag(holder);
            }
            GiftCardInfo.GiftCard card = getItem(position);
            // The balance string has a fixed prefix ending in the currency sign, followed by
            // getLeaveMoneyShow().
            String leaveMoney = "余额:    ¥" + card.getLeaveMoneyShow();
            try {
                SpannableStringBuilder span = new SpannableStringBuilder(
                        leaveMoney);
                int start = 0;
                // The part between the currency sign and the first dot is drawn at 1.5 times size.
                // For example, a balance of "120.50" enlarges "120". Without a dot, end is -1 and
                // no span is set.
                start = leaveMoney.indexOf("¥") + 1;
                int end = 0;
                end = leaveMoney.indexOf(".");
                if (end != -1 && end > start) {
                    span.setSpan(new RelativeSizeSpan(1.5f), start, end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.priceText.setText(span);
            } catch (Exception e) {
                holder.priceText.setText(leaveMoney);
            }
            String timeText = "";
            holder.subtitleText.setText("");
            timeText = card.getTimeShow();
            holder.timeText.setText(timeText);

            // && binds before ||, so the card is drawn grey with no checkbox either when it is in
            // the eCard list while eCards are unusable, or when its leave value is "0" in either
            // list. For example, a jdCard with leave "1" is drawn red with a checkbox.
            if (showCheckBox && !eCardUsable || card.getLeave().equals("0")) {
                holder.priceText.setTextColor(getResources().getColor(R.color.fill_order_card_gray));
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.priceText.setTextColor(getResources().getColor(R.color.fill_order_card_red));
                holder.checkBox.setVisibility(View.VISIBLE);
                if (card.getSelected().equals("1")) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            return veiw_layout;
        }

        /**
         * Cached child views of one card row, stored in the row's tag by getView.
         */
        class GiftCardHolder {
            CheckBox checkBox;
            TextView priceText;
            TextView subtitleText;
            TextView timeText;
        }
    }

    /**
     * Dialog created by onCreateDialog for id 2000; it uses the prompt dialog style and has no
     * title bar.
     */
    class PromptDialog extends Dialog {

        public PromptDialog(final BaseKeplerActivity ownerActivity, final Context context, final int dialogId) {
            super(context, R.style.fill_order_prompt_dialog);
            // The window feature is requested before any content is set, as Android requires;
            // asking for it after setContentView would throw.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            switch (dialogId) {
                case 2000:
                    setupContent();
                    break;
            }

        }

        /**
         * Sets the prompt layout as the dialog's content; the constructor calls it only for id
         * 2000.
         */
        private void setupContent() {
            setContentView(R.layout.fill_order_coupon_prompt_dialog);
        }
    }
}
