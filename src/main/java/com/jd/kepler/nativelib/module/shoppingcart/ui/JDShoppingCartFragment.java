/*
 * Shows and drives the shopping cart screen. It builds its views in onCreateView and reloads the
 * cart on each resume through ShoppingController, using the filter index held by the filter
 * adapter. A load ends in CartLoadCallback.onSuccess, which records the data, narrows the shops by
 * filter and saves the item count. It then looks up shop names that are not cached by vender id
 * before handleCartResponse either posts the list update or switches to the empty cart with
 * recommendations. The requesting and requestQueued flags keep loads from overlapping, and
 * lastRequestTime lets only the newest callback apply its response. View changes made from
 * callbacks are posted through the hosting BaseKeplerActivity, and shared selection state lives in
 * one ShoppingCartManager created per view.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.Cart;
import com.jd.kepler.nativelib.common.utils.NetworkUtils;
import com.jd.kepler.nativelib.module.product.util.CartNumUtils;
import com.jd.kepler.nativelib.module.shoppingcart.CartMatchUtils;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequests;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.CartUtils;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.adapter.ShoppingCartExpandableAdapter;
import com.jd.kepler.nativelib.module.shoppingcart.adapter.SkuFilterAdapter;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartRequest;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseInfo;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.Recommend;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResonseNewYB;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBCategory;
import com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart.PlatformInfo;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.CountdownTimers;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.DoubleSettleAccountsDialog;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.ListForScrollView;
import com.jd.kepler.nativelib.module.shoppingcart.ui.view.SkuView;
import com.jd.kepler.nativelib.module.shoppingcart.util.CartContextHost;
import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;
import com.jd.kepler.nativelib.pulltorefresh.library.PullScrollView;
import com.jd.kepler.nativelib.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.widgets.CrossFadeIcon;
import com.jd.kepler.nativelib.widgets.DialogFactory;
import com.jd.kepler.nativelib.widgets.JDDialog;
import com.jd.kepler.nativelib.widgets.JDListView;
import com.jd.kepler.nativelib.widgets.LastSectionExpandListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JDShoppingCartFragment extends Fragment implements
    LastSectionExpandListView.ListScrollListener
{
  /**
   * Minimum gap in milliseconds between two clicks that isFastClick accepts; a click less than 800
   * ms after the last accepted one is rejected.
   */
  private static final long MIN_REQUEST_INTERVAL = 800L;

  TextView rightTitleText;
  CrossFadeIcon closeIcon;
  LinearLayout showViewLayout;

  RelativeLayout editViewLayout;
  private RelativeLayout editCollectLayout;
  private RelativeLayout editDeleteLayout;
  RelativeLayout editShareLayout;

  TextView extraMsgText;

  private TextView userAddressText;

  TextView filterSpinner;
  String[] filterOptions;
  SkuFilterAdapter filterAdapter;

  LastSectionExpandListView listView;
  PullToRefreshScrollView pullRefreshScroll;
  PullScrollView scrollView;

  LinearLayout emptyLoadError;
  RelativeLayout emptyNoDataLayout;
  ListForScrollView emptyList;
  private LinearLayout cartTestTop;
  LinearLayout emptyLoginLayout;
  View rootView;
  RelativeLayout recommendLayout;
  RelativeLayout recommendContainer;
  CheckBox guessExpandCheck;
  LinearLayout guessExpandWrap;
  RelativeLayout recommendBottomGap;
  RelativeLayout guessLikeTopLayout;
  private RelativeLayout guessTitleLayout;
  private RelativeLayout guessLikeHorizontal;
  private LinearLayout guessLikeVertical;
  RelativeLayout shopRecommendTopDivider;
  private JDListView cartListGrid;
  private TextView recommendVerticalText;
  private TextView recommendBottomText;
  private RelativeLayout recommendBottomLayout;
  private LinearLayout recommendLoading;
  RelativeLayout loadingLayout;

  ExpandableListView expandableList;
  ShoppingCartExpandableAdapter cartAdapter;

  private View selectAllLayout;
  private View selectAllLayoutEdit;
  ImageView scrollToTopButton;
  private LinearLayout noLoginLayout;
  private LinearLayout loginHeaderLayout;
  private Button noLoginButton;

  private ViewPager recommendViewPager;
  private ViewPager emptyRecommendPager;

  private RelativeLayout emptyHeaderLayout;

  private TextView headerRecommendText;
  private TextView footerRecommendText;
  TextView noDataStateText;
  LinearLayout emptyRecWrap;
  private RelativeLayout footerRecommendBottomLayout;
  /**
   * Group (shop index) and child (summary index) of the row whose sku id matched the manager's
   * cart id; set by selectTargetSku and read by SelectChildRunnable.
   */
  int selectedGroup = 0;
  int selectedChild = 0;

  private LinearLayout recommendCursor;
  private LinearLayout emptyHCursor;
  /**
   * Action codes for onEditAction; 1 and 2 are also passed on to showConfirmDialog as the dialog
   * type.
   */
  private final int ACTION_DELETE = 1;
  private final int ACTION_COLLECT = 2;
  private final int ACTION_SETTLE = 3;
  RelativeLayout emptyTopDivider;
  private LinearLayout footerRecommendLoading;
  LinearLayout goNextPageLayout;

  private Button toLimitButton;
  private Button toCollectButton;
  private Button emptyNoLoginButton;

  /**
   * Cart info from the last load made with no filter (or with filterType 1); loadByFilter splits
   * its shops into self and non-self groups, so it must be set before a filtered load runs.
   */
  CartResponseInfo cartInfo;

  View countPriceLayout = null;
  TextView originalReturnPriceText = null;
  TextView countPriceText = null;
  TextView settleAccountsButton = null;
  private TextView showAllSelectText = null;
  ImageButton selectAllButton;
  CheckBox selectAllCheckBox;

  BaseKeplerActivity activity;

  ShoppingCartManager cartManager;

  /**
   * Select-all state: shopsAllChecked comes from the shops' checked flags in normal mode, and
   * cartContainsAll comes from cartManager.containsAllShops in edit mode; each update refreshes
   * only the one for the current mode.
   */
  boolean shopsAllChecked = false;
  boolean cartContainsAll = false;

  /**
   * Set by requestCartData while a load is pending; cleared by refreshAfterChange (on load start),
   * onSuccess, requestCart (on failure) and onDestroyView.
   */
  boolean requesting = false;

  /**
   * Checked together with requesting before a new load starts; every path shown here only ever
   * sets it to false.
   */
  boolean requestQueued = false;

  /**
   * Two fixed decimals, so 12.5 formats as "12.50" and 3 as "3.00".
   */
  private DecimalFormat priceFormat = new DecimalFormat("0.00"); //记录指定精度的数值

  /**
   * Dialog that the back key dismisses and onStop cancels; cleared to null after either.
   */
  Dialog currentDialog = null;

  /**
   * Set in onCreateView; reportLaunchTime measures the milliseconds elapsed since then.
   */
  private long launchTime;

  /**
   * Creation time of the newest CartLoadCallback; each callback compares its own start time with
   * this to ignore responses of older requests.
   */
  private long lastRequestTime = -1L;
  long createTime;

  boolean editMode = false;

  /**
   * Created in onCreate; held by collectVenderIds while it reads the shop list and writes shop
   * names.
   */
  Lock lock;

  private boolean firstAttach = true;

  /**
   * Time of the last click that isFastClick accepted; starting at 0 lets the first click through.
   */
  private long lastClickTime = 0;

  private ArrayList<Recommend> recommendItems = new ArrayList<Recommend>();

  private ArrayList<Recommend> pendingRecommendItems = new ArrayList<Recommend>();

  boolean recommendLoaded = false;

  /**
   * Page number that loadRecommend requests, with page size 10.
   */
  int currentPage = 1;

  private final int PAGE_SIZE = 10;

  int retryCount = 0;

  /**
   * Paging state of the recommendation list in the empty cart, kept by CartScrollListener.
   */
  boolean atBottom = false;
  boolean loadingMore = false;
  int totalItems = 0;
  /**
   * Upper bound on paged recommendation items, 10 * 10 = 100.
   */
  int maxItems = PAGE_SIZE * 10;

  /**
   * Cached recommendation pages; showEmptyCart empties it before loading recommendations again.
   */
  private ArrayList<Recommend[]> recommendPages = new ArrayList<Recommend[]>();
  /**
   * Vertical scroll of the empty-cart scroll view saved in onPause while it is visible; reset to 0
   * when a cart with shops arrives.
   */
  int scrollPosition;

  /**
   * Context handed to every cart request; requestCart replaces it with a fresh instance after a
   * failed load.
   */
  CartContextHost cartContext = new CartContextHost();

  private int recommendRow = 0;
  private int recommendColumn = 0;
  boolean suppressRefresh;
  /**
   * Bound to the settle button in bindButtons.
   */
  private View.OnClickListener checkoutListener = new CheckoutClickListener(this);

  /**
   * Cache from vender id to shop name; ids found here are not requested again and their names are
   * copied onto shops by collectVenderIds.
   */
  HashMap<Integer, String> venderNames;

  /**
   * Only sets starting values; the views, activity, manager and lock are created later in onCreate
   * and onCreateView, so no other method may run before those callbacks.
   */
  public JDShoppingCartFragment()
  {
    venderNames = new HashMap<Integer, String>(10);
    scrollPosition = 0;
    recommendRow = 0;
    recommendColumn = 0;
    suppressRefresh = false;
  }

  /**
   * Returns the comma-separated vender ids that still need a name lookup, or null when there are
   * none. Example: shops with ids 5 (cached), -1, 12 and 30 build ",12,30", and the leading comma
   * is cut to give "12,30"; shop 5 gets its cached name on the way.
   */
  private String collectVenderIds(CartResponse cartResponse,
      Map<Integer, String> vendorMap)
  {
    // The lock is taken before the null check so that every return, early ones included, passes
    // through the finally block that releases it.
    this.lock.lock();
    try
    {
      if (cartResponse == null)
      {
        return null;
      }

      if ((cartResponse.getInfo() != null) && (
          !Cart.isEmpty(cartResponse.getInfo().getCartResponseShops())))
      {
        StringBuilder builder = new StringBuilder();
        for (CartResponseShop shop : cartResponse.getInfo()
            .getCartResponseShops())
        {
          // Cached ids and the ids -1, 8888 and 8899 are never queued for lookup; of these, only
          // cached ids get a name assigned.
          if ((vendorMap.containsKey(shop.getVenderId())) || (shop.getVenderId() == -1) || (shop.getVenderId() == 8888) || (shop.getVenderId() == 8899))
          {
            if (vendorMap.containsKey(shop.getVenderId()))
            {
              shop.setShopName(vendorMap.get(shop.getVenderId()));
            }
          }
          else
          {
            builder.append(',');
            builder.append(shop.getVenderId());
          }

        }

        if (!TextUtils.isEmpty(builder))
        {
          // Each id was appended after a comma, so the first character is always that comma.
          return builder.substring(1);
        }

        return null;
      }

      return null;
    }
    finally
    {
      this.lock.unlock();
    }
  }

  /**
   * Formats a price with two decimals. If DecimalFormat throws, for example because the argument
   * is not a number, the error is logged and the plain toString of the argument is returned.
   */
  String formatPrice(Object object)
  {
    String priceString;
    try
    {
      priceString = priceFormat.format(object);
    }
    catch (Exception e)
    {
      LogUtils.logError("ShoppingCartNewActivity",
          e.getMessage());
      priceString = object.toString();
    }

    return priceString;
  }


  /**
   * Reloads the cart through ShoppingController only once the adapter holds cart info; before the
   * first load has filled the adapter, it does nothing.
   */
  private void notifyCartChanged(boolean isFirstCall)
  {
    if ((this.cartAdapter != null) && (cartAdapter.getCartInfo() != null))
    {
      ShoppingController.loadCart(isFirstCall, this.activity);
    }
  }

  /**
   * Returns false for a null or empty list and skips null entries, so a list holding only null
   * yields true; any unchecked shop yields false.
   */
  boolean allShopsChecked(ArrayList<CartResponseShop> shops)
  {
    if ((shops == null) || (shops.size() == 0))
    {
      return false;
    }

    for (CartResponseShop shop : shops)
    {
      if ((shop != null) && (!shop.isChecked()))
      {
        return false;
      }
    }

    return true;
  }

  private boolean hasItems(ArrayList list)
  {
    return (list != null) && (list.size() > 0);
  }

  /**
   * Parses a number, falling back to 0 when the text is not numeric.
   */
  double toDouble(String text)
  {
    double value = 0.0;
    try
    {
      // Only NumberFormatException is caught, so a null text still throws NullPointerException to
      // the caller.
      value = Double.parseDouble(text);
    }
    catch (NumberFormatException e)
    {
    }
    return value;
  }

  /**
   * Looks up a descendant by id only when the parent is a ViewGroup, and returns null otherwise or
   * when the id is absent. The unchecked cast means a wrong view type only fails where the result
   * is used as that type.
   */
  @SuppressWarnings("unchecked")
  static <T extends View> T findChildView(View parentView,
      int viewId)
  {
    if ((parentView instanceof ViewGroup))
    {
      return (T)((ViewGroup) parentView).findViewById(viewId);
    }

    return null;
  }

  /**
   * Finds the empty-cart views inside the pull-to-refresh scroll view and gives the empty list a
   * recommendation header and footer. It needs rootView inflated, and must run before
   * bindListeners, which dereferences these fields.
   */
  private void initEmptyViews()
  {
    pullRefreshScroll = ((PullToRefreshScrollView) findChildView(this.rootView,
        R.id.cart_empty_main_layout));
    scrollView = pullRefreshScroll.getRefreshableView();
    emptyList = ((ListForScrollView) findChildView(pullRefreshScroll,
        R.id.cart_empty_list));
    cartTestTop = ((LinearLayout) pullRefreshScroll
        .findViewById(R.id.cart_test_top));
    emptyLoginLayout = ((LinearLayout) pullRefreshScroll
        .findViewById(R.id.cart_empty_login_layout));
    emptyLoadError = ((LinearLayout) pullRefreshScroll
        .findViewById(R.id.cart_empty_load_error));
    emptyNoDataLayout = ((RelativeLayout) pullRefreshScroll
        .findViewById(R.id.cart_empty_no_data));
    emptyRecommendPager = ((ViewPager) pullRefreshScroll
        .findViewById(R.id.cart_empty_recommend_viewpager));
    emptyHeaderLayout = ((RelativeLayout) pullRefreshScroll
        .findViewById(R.id.cart_empty_h_layout));
    emptyRecWrap = ((LinearLayout) findChildView(pullRefreshScroll,
        R.id.cart_empty_rec_wrap));
    emptyHCursor = ((LinearLayout) findChildView(pullRefreshScroll,
        R.id.cart_empty_h_cursor));
    goNextPageLayout = ((LinearLayout) findChildView(pullRefreshScroll,
        R.id.cart_go_next_page));
    toLimitButton = ((Button) findChildView(pullRefreshScroll,
        R.id.cart_to_limit));
    toCollectButton = ((Button) findChildView(pullRefreshScroll,
        R.id.cart_to_collect));
    emptyNoLoginButton = ((Button) findChildView(pullRefreshScroll,
        R.id.cart_no_login_but));
    noDataStateText = ((TextView) findChildView(pullRefreshScroll,
        R.id.cart_no_data_state));
    emptyTopDivider = ((RelativeLayout) findChildView(pullRefreshScroll,
        R.id.cart_empty_top_divider));
    // Tells the list about its enclosing scroll view and removes row dividers before the header
    // and footer are added.
    emptyList.setParentView(scrollView);
    emptyList.setDivider(null);
    emptyNoDataLayout.setVisibility(View.VISIBLE);
    // Header and footer are inflated without a parent so they can be attached to the list below.
    View listFooter = LayoutUtils.inflateView(R.layout.cart_vertical_recommend_layout, null);
    View listHeader = LayoutUtils.inflateView(R.layout.cart_vertical_recommend_top, null);
    this.footerRecommendText = ((TextView) findChildView(listFooter,
        R.id.cart_recommend_bottom_text));
    this.footerRecommendBottomLayout = ((RelativeLayout) findChildView(listFooter,
        R.id.cart_recommend_bottom_layout));
    this.footerRecommendLoading = ((LinearLayout) findChildView(listFooter,
        R.id.cart_v_rec_loading));
    this.headerRecommendText = ((TextView) findChildView(listHeader,
        R.id.cart_recommend_vertical_text));
    this.emptyList.addFooterView(listFooter);
    this.emptyList.addHeaderView(listHeader);
    this.emptyList.setParentView(this.scrollView);
  }

  /**
   * Attaches the refresh, scroll and click handlers to the empty-cart views; the two shortcut
   * buttons are hidden right where their listeners are set.
   */
  private void bindListeners()
  {
    pullRefreshScroll.setOnRefreshListener(new ScrollViewRefreshListener(this));
    scrollView.setOnMyScrollListener(new ScrollStateListener(this));
    toLimitButton.setVisibility(View.GONE);
    toLimitButton.setOnClickListener(new NoopClickListenerA(this));
    toCollectButton.setVisibility(View.GONE);
    toCollectButton.setOnClickListener(new NoopClickListenerB(this));
    emptyNoLoginButton.setOnClickListener(new OpenCartClickListener(this));
    emptyList.setOnScrollListener(new CartScrollListener(this));
  }

  /**
   * Hands the visibility change for the view and its two parents to the activity as a
   * ToggleViewsRunnable instead of changing views here.
   */
  private void postUpdateView(int visibility, View view, ViewGroup parentA, ViewGroup parentB)
  {
    postToActivity(new ToggleViewsRunnable(this, view, parentA, visibility,
        parentB));
  }

  /**
   * Posts one runnable that gives every view passed in the same visibility.
   */
  void postViews(int visibility, View... views)
  {
    postToActivity(new SetViewsVisibilityRunnable(this, views, visibility));
  }

  void applyPackPromotion(CartPackSummary cartPackSummary,
      CartSkuSummary cartSkuSummary, CartPromotion cartPromotion)
  {
  }

  /**
   * Builds a cancel / ok dialog and passes the action type (1 delete, 2 collect) to both button
   * listeners. It is shown only while the fragment is added, so a call after detachment builds the
   * dialog but never shows it.
   */
  private void showConfirmDialog(String message, int type)
  {
    JDDialog dialog = DialogFactory.getInstance().createTwoButtonDialog(this.activity, message, getString(R.string.cancel), getString(R.string.ok));
    dialog.setOnLeftButtonClickListener(new DialogDismissClickListener(this, type, dialog));
    dialog.setOnRightButtonClickListener(new DialogConfirmClickListener(this, type, dialog));
    dialog.setOnShowListener(new ConfirmDialogShowListener(this, dialog));
    if (isAdded()) {
      dialog.show();
    }
  }

  /**
   * With nothing selected, only a toast is shown and the action is ignored. Otherwise delete and
   * collect ask for confirmation with the item count in the message, and settle runs clearCart
   * directly.
   */
  void onEditAction(int action)
  {
    int itemCount = countCartItems();
    if (itemCount == 0)
    {
      ToastUtils.showToast(getActivity(), R.string.shopping_cart_delete_zero_product);
    }
    else
    {
      switch (action)
      {
        case ACTION_DELETE:
          showConfirmDialog(getString(R.string.product_delete_string, itemCount), 1);
          break;
        case ACTION_COLLECT:
          showConfirmDialog(getString(R.string.product_collect_string, itemCount), 2);
          break;
        case ACTION_SETTLE:
          clearCart();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Counts checked skus and packs; a pack of type "4" counts as a single item.
   */
  private int countCartItems()
  {
    // Pending skus count one each. A pack adds 1 if its sType is "4" and its sku count otherwise,
    // so 2 pending skus, a type "4" pack and a three-sku pack of another type give 2 + 1 + 3 = 6.
    int count = 0 + this.cartManager.getPendingSkus().size();
    for (Map.Entry<String, CartPackSummary> entry : this.cartManager.getPacks().entrySet())
    {
      CartPackSummary value = entry.getValue();
      count = "4".equals(value.getsType()) ? count + 1 : value.getSkus().size() + count;
    }
    return count;
  }

  /**
   * Asks for sku details only when the response lists at least one sku id; CartUpdateCallback
   * receives the same response.
   */
  void checkCartSkus(CartResponse cartResponse)
  {
    if ((cartResponse != null) && (cartResponse.getInfo() != null) && (!Cart.isEmpty(cartResponse.getInfo().getAllSkuId())))
    {
      ShoppingController.requestSkuDetails(cartResponse, new CartUpdateCallback(this, cartResponse), activity.getHttpGroup());

    }
  }

  /**
   * When the manager holds a cart id, scans the shops in order for the first sku with that id,
   * either directly in a shop's summaries or inside a suit. The shop index and the summary index
   * are recorded, and for a suit the suit's own index is used.
   */
  private void selectTargetSku(CartResponseInfo cartResponseInfo)
  {
    if ((!TextUtils.isEmpty(this.cartManager.getCartId())) && (cartResponseInfo != null) && (cartResponseInfo.getCartResponseShops() != null))
    {
      ArrayList<CartResponseShop> cartResponseShops = cartResponseInfo.getCartResponseShops();
      int shopCount = cartResponseShops.size();
      boolean flag = false;

      for (int i = 0; i < shopCount; i++)
      {
        ArrayList summaries = cartResponseShops.get(i).getCartSummary();
        if (summaries == null)
        {
          continue;
        }

        int summaryCount = summaries.size();
        for (int k = 0; k < summaryCount; k++)
        {
          Object summary = summaries.get(k);
          if (summary == null)
          {
            continue;
          }

          if (summary instanceof CartResponseSku)
          {
            if (((CartResponseSku) summary).getSkuId().equals(this.cartManager.getCartId()))
            {
              this.selectedGroup = i;
              this.selectedChild = k;
              flag = true;
              // This break leaves only the summary loop; the flag checks below stop the suit loop
              // and the shop loop.
              break;
            }
          }
          else if (summary instanceof CartResponseSuit)
          {
            ArrayList skus = ((CartResponseSuit) summary).getSkus();
            if (skus != null)
            {
              int skuCount = skus.size();
              for (int skuIndex = 0; skuIndex < skuCount; skuIndex++)
              {
                Object sku = skus.get(skuIndex);
                if ((sku instanceof CartResponseSku) && ((CartResponseSku) sku).getSkuId().equals(this.cartManager.getCartId()))
                {
                  this.selectedGroup = i;
                  this.selectedChild = k;
                  flag = true;
                  break;
                }
              }

              if (flag)
              {
                break;
              }
            }
          }
        }

        if (flag)
        {
          break;
        }
      }

      // The row is selected by a posted runnable, and only when a match was found and the list
      // exists.
      if ((flag) && (this.expandableList != null)) {
        postToActivity(new SelectChildRunnable(this));
      }

      // The id is cleared whether or not it matched, so each id causes at most one jump; when the
      // guard above fails, it stays set.
      this.cartManager.setCartId("");
      return;
    }
  }

  void showToast(String message)
  {
    ToastUtils.showToast(getActivity(), message);
  }

  void showStringResource(int resId)
  {
    showToast(getString(resId));
  }

  /**
   * Runs from CartLoadCallback.onStart. It recomputes the select-all flag for the current mode
   * from the adapter's data, setting both flags to false when there is none. It then clears both
   * request flags, so requesting stays true only until a load starts, and posts
   * ResetRefreshStateRunnable.
   */
  final void refreshAfterChange()
  {
    if (this.cartAdapter != null)
    {
      CartResponseInfo info = cartAdapter.getCartInfo();

      if (info != null)
      {
        if (this.editMode)
        {
          this.cartContainsAll = this.cartManager.containsAllShops(info.getCartResponseShops());
        }
        else
        {
          this.shopsAllChecked = this.allShopsChecked(info.getCartResponseShops());
        }
      }
      else
      {
        this.shopsAllChecked = false;
        this.cartContainsAll = false;
      }

    }

    this.requesting = false;
    this.requestQueued = false;
    postToActivity(new ResetRefreshStateRunnable(this));
  }

  /**
   * Collects the milliseconds since onCreateView and the current network type into a parameter
   * map.
   */
  final void reportLaunchTime()
  {
    long elapsed = System.currentTimeMillis() - launchTime;
    String netType = NetworkUtils.getNetType();
    HashMap<String, String> launchParams = new HashMap<String, String>();
    launchParams.put("lauchTime", String.valueOf(elapsed));
    launchParams.put("netType", netType);
  }

  /**
   * Synchronized so two callers cannot both pass the flag check. When either flag is set, no
   * request is sent and only requestQueued is cleared; otherwise it marks the load as running,
   * shows the loading text, hides the next-page layout and sends a full cart request whose
   * callback uses filter -1.
   */
  private synchronized void requestCartData()
  {
    if (!requesting && !requestQueued)
    {
      requesting = true;

      noDataStateText.setText(getString(R.string.cart_loading));

      goNextPageLayout.setVisibility(View.INVISIBLE);

      CartRequest cartRequest = new CartRequest();
      cartRequest.setEffect(true);
      cartRequest.setNotify(false);
      // The loading layout is passed as the root for the request's loading view.
      cartRequest.setLoadingViewRoot(loadingLayout);
      ShoppingController.sendCartRequest(this.cartContext, this.activity.getHttpGroup(), this.activity, cartRequest, new CartRequestSender.CartRequestListener(createCallback(-1)));
    }
    else
    {
      requestQueued = false;
    }
  }

  /**
   * Failure path of a cart load: it resets both flags, starts a new request context and, while the
   * fragment is added, posts ShowErrorTipRunnable with the message.
   */
  void requestCart(String message)
  {
    requesting = false;
    requestQueued = false;
    this.cartContext = new CartContextHost();

    if (isAdded())
    {
      postToActivity(new ShowErrorTipRunnable(this, message));
    }
  }

  /**
   * 更新购物车数量
   *
   * @param response 购物车数据
   */
  final void updateCartNum(CartResponse response)
  {
    if ((response == null) || (response.getInfo() == null))
    {
      return;
    }

    // The count is stored through CartNumUtils in the application context; a null response or info
    // saves nothing.
    int cartNum = response.getInfo().getNum();
    CartNumUtils.saveCartNum(this.activity.getApplicationContext(), cartNum);
  }

  /**
   * For a response with skus, suits or gifts, and only while the fragment is added, merges each
   * platform info into the manager's yanbao map. The key is the suit id followed by the sku id, so
   * suit "S1" with sku "100" gives "S1100", and a blank suit id gives just "100". A category is
   * added only when no existing one matches on sku, suit and brand; CartInfoUpdateRunnable is
   * posted after the merge.
   */
  synchronized void addPlatformItems(CartResponse cartResponse)
  {
    boolean isYanbao;
    if ((cartResponse != null) && (cartResponse.getInfo() != null) && (hasItems(cartResponse.getInfo().getSkus()) || hasItems(cartResponse.getInfo().getSuits())
        || hasItems(cartResponse.getInfo().getGifts())) && isAdded())
    {
      List<PlatformInfo> platformInfos = cartResponse.getCartView().getPlatformInfos();
      if (!Cart.isEmpty(platformInfos))
      {
        for (PlatformInfo platformInfo : platformInfos)
        {
          String skuId = "";

          if (TextUtils.isEmpty(platformInfo.getrSuitId()))
          {
            skuId = platformInfo.getSkuId();
          }
          else
          {
            skuId = platformInfo.getrSuitId() + platformInfo.getSkuId();
          }

          CartResonseNewYB yanbao = this.cartManager.getYanbaoMap().get(skuId);

          if (yanbao == null)
          {
            yanbao = new CartResonseNewYB(platformInfo);
            this.cartManager.getYanbaoMap().put(skuId, yanbao);
          }

          // A matching category ends the loop without changes, a non-matching one moves to the
          // next, and reaching the end adds one new category, so each platform info adds at most
          // one entry.
          Iterator<CartResponseNewYBCategory> iterator = yanbao.getCategories().iterator();
          while (true)
          {

            if (iterator.hasNext())
            {
              CartResponseNewYBCategory category = iterator.next();
              if ((CartMatchUtils.matches(category.getSkuId(), platformInfo.getSkuId())) &&
                  (CartMatchUtils.matches(category.getrSuitId(), platformInfo.getrSuitId())) &&
                  (CartMatchUtils.matches(category.getBrandId(), platformInfo.getBrandId())))
              {
                isYanbao = true;
              }
              else
              {
                continue;
              }
            }
            else
            {
              isYanbao = false;
              if (!isYanbao)
              {
                yanbao.getCategories().add(new CartResponseNewYBCategory(platformInfo));
              }
            }
            break;
          }
        }
      }

      postToActivity(new CartInfoUpdateRunnable(this));
    }
  }

  /**
   * 更新不存在的商店的名称
   *
   * @param cartResponse 购物车商品对象
   */
  void handleNamedCart(CartResponse cartResponse)
  {
    // Any vender id without a cached name triggers a vender info request whose CartInfoCallback
    // carries the response on; only when every name is known does the response go straight to
    // handleCartResponse, so the list update can wait for that request.
    String venderIds = this.collectVenderIds(cartResponse, venderNames);

    if (!TextUtils.isEmpty(venderIds))
    {
      this.activity.getHttpGroup().startTask(CartRequests.buildVenderInfoRequest(venderIds, CartUtils.getAreaIdDashed(), "1", "ls", CartUtils.randomNumber(), new CartInfoCallback(this, cartResponse)));
    }
    else
    {
      handleCartResponse(cartResponse);
    }
  }

  /**
   * A response with at least one shop resets the scroll and recommendation column, posts
   * CartUpdateTask, consumes pending extras and updates the select-all state; otherwise the empty
   * cart is shown with recommendations.
   */
  void handleCartResponse(CartResponse cartResponse)
  {
    CartResponseInfo cartResponseInfo = cartResponse.getInfo();
    if ((cartResponseInfo != null) && (hasItems(cartResponseInfo.getCartResponseShops())))
    {
      scrollPosition = 0;
      recommendColumn = 0;

      this.postToActivity(new CartUpdateTask(this, cartResponseInfo, cartResponse));

      this.applyPromotions(cartResponse);

      this.updateCheckState(cartResponse);
    }
    else
    {
      showEmptyCart();
    }
  }

  /**
   * Computes only the flag for the current mode, then posts UpdateCheckStateRunnable to show it.
   */
  private void updateCheckState(CartResponse cartResponse)
  {
    if (this.editMode)
    {
      this.cartContainsAll = this.cartManager.containsAllShops(cartResponse.getInfo().getCartResponseShops());
    }
    else
    {
      this.shopsAllChecked = this.allShopsChecked(cartResponse.getInfo().getCartResponseShops());
    }

    this.postToActivity(new UpdateCheckStateRunnable(this));
  }

  /**
   * Consumes the manager's extras once. With native login, the sku summary and promotion (and the
   * pack when present) go to applyPackPromotion, and the extras are cleared whether or not the
   * user is logged in. A limit of 100 with native login shows the combine tip for the special
   * shop, if one is found. The limit is then reset to -1, so each set value acts on one response
   * only.
   */
  private void applyPromotions(CartResponse cartResponse)
  {
    HashMap<String, Object> extras = this.cartManager.getExtras();
    if ((extras != null) && (extras.size() > 0))
    {
      if (AuthPreferences.getInstance().isNativeLoggedIn())
      {
        // The values under "suit", "sku" and "promotion" must be of these types, or the casts
        // throw ClassCastException.
        CartPackSummary packSummary = (CartPackSummary) extras.get("suit");
        CartSkuSummary skuSummary = (CartSkuSummary) extras.get("sku");
        CartPromotion promotion = (CartPromotion) extras.get("promotion");

        if (packSummary == null)
        {
          if ((skuSummary != null) && (promotion != null))
          {
            this.applyPackPromotion(null, skuSummary, promotion);
          }

        }
        else if ((skuSummary != null) && (promotion != null))
        {
          this.applyPackPromotion(packSummary, skuSummary, promotion);
        }

      }

      this.cartManager.getExtras().clear();
    }

    if (this.cartManager.getLimit() == 100)
    {
      if (AuthPreferences.getInstance().isNativeLoggedIn())
      {
        CartResponseShop specialShop = ShoppingCartManager.findSpecialShop(cartResponse.getInfo().getCartResponseShops());

        if (specialShop != null)
        {
          ShoppingCartManager.showCombineTip(this.activity, specialShop);
        }

      }
    }
    this.cartManager.setLimit(-1);
  }

  /**
   * Posts the empty-cart view change, drops cached recommendation pages and requests
   * recommendations again.
   */
  private void showEmptyCart()
  {
    this.postToActivity(new EmptyCartTask(this));

    if (this.recommendPages != null)
    {
      this.recommendPages.clear();
    }

    loadRecommend();
  }

  final void loadRecommend()
  {
    // Asks for 10 recommendations for currentPage without a cart response; CartUtilListenerFirst
    // receives the result.
    ShoppingCartManager.notifyCartResponse(this.activity.getHttpGroup(), 10, this.currentPage, null, new CartUtilListenerFirst(this));
  }

  /**
   * Makes the recommendation container visible, switches the expand toggle to its up drawable and
   * moves the expandable list selection toward the end of the list.
   */
  final void scrollToRecommend()
  {
    if (this.recommendContainer != null)
    {
      this.recommendContainer.setVisibility(View.VISIBLE);
    }

    this.guessExpandCheck.setBackgroundResource(R.drawable.cart_recommond_up_selecttor);

    Rect rect = new Rect();

    this.guessLikeTopLayout.getGlobalVisibleRect(rect);

    int i = rect.bottom - rect.top;
    this.expandableList.setSelection(this.listView.getBottom());
  }

  /**
   * With cart info, recommendations are requested with -1 for size and page and the response
   * itself as input; without info, the recommendation views are hidden.
   */
  private void renderRecommend(CartResponse cartResponse)
  {
    if ((cartResponse != null) && (cartResponse.getInfo() != null))
    {
      ShoppingCartManager.notifyCartResponse(this.activity.getHttpGroup(), -1, -1, cartResponse, new CartUtilListenerSecond(this));
    }
    else
    {
      postViews(View.GONE, this.recommendLayout, this.guessLikeTopLayout, this.recommendContainer);
    }
  }

  /**
   * Index 0 reloads the full cart. Index 1 keeps self shops: with no non-self shops it syncs the
   * self shops with a full-load callback, with no self shops it clears the list, and with both it
   * syncs the non-self shops first and gives the self shops to CartListSubmitCallback. Index 2
   * mirrors this with the groups swapped, and any other index does nothing.
   */
  void loadByFilter(int filterIndex)
  {
    if (filterIndex == 0)
    {
      requestCartData();
      return;
    }

    if (1 == filterIndex)
    {
      CartResponseInfo cartResponseInfo = this.cartInfo;

      List<CartResponseShop> nonSelfShops = ShoppingController.getNonSelfShops(cartResponseInfo);

      List<CartResponseShop> selfShops = ShoppingController.getSelfShops(cartResponseInfo);

      if (Cart.isEmpty(nonSelfShops))
      {
        ShoppingController.syncCartShops(this.activity, selfShops, createCallback(-1), this.loadingLayout);
      }
      else if (Cart.isEmpty(selfShops))
      {
        // The chosen group has no shops, so the adapter's cart info is replaced by null and the
        // list is refreshed empty.
        refreshListData(null, false, getString(R.string.cart_loading), 2);
      }
      else
      {
        ShoppingController.syncCartShopsAlt(this.activity, nonSelfShops, new CartListSubmitCallback(this, selfShops), this.loadingLayout);
      }
      return;
    }

    if (2 == filterIndex)
    {
      CartResponseInfo cartResponseInfo = this.cartInfo;
      List<CartResponseShop> nonSelfShops = ShoppingController.getNonSelfShops(cartResponseInfo);
      List<CartResponseShop> selfShops = ShoppingController.getSelfShops(cartResponseInfo);

      if (Cart.isEmpty(selfShops))
      {
        ShoppingController.syncCartShops(this.activity, nonSelfShops, createCallback(-1), this.loadingLayout);
      }
      else if (Cart.isEmpty(nonSelfShops))
      {
        refreshListData(null, false, getString(R.string.cart_loading), 2);
      }
      else
      {
        ShoppingController.syncCartShopsAlt(this.activity, selfShops, new CartBatchCallback(this, nonSelfShops), this.loadingLayout);
      }

      return;
    }
  }

  /**
   * Sets the no-login layout and then, through setLoginBackground with status 1, the header's
   * background and its visibility.
   */
  public void setLoginLayoutVisibility(int visibility)
  {
    this.noLoginLayout.setVisibility(visibility);
    setLoginBackground(visibility, 1);
  }

  public void setLoginBackground(int visibility, int loginStatus)
  {
    // 8 is the value of View.GONE.
    if (8 == visibility)
    {
      this.loginHeaderLayout.setBackgroundColor(getResources().getColor(R.color.backColor));
    }
    else if (loginStatus == 2)
    {
      this.loginHeaderLayout.setBackgroundColor(getResources().getColor(R.color.backColor));
    }
    else
    {
      this.loginHeaderLayout.setBackgroundColor(getResources().getColor(R.color.backColor));
    }

    this.loginHeaderLayout.setVisibility(visibility);
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState)
  {
  }

  /**
   * Shows the scroll-to-top button when the list has more than 6 items and the first visible item
   * is past position 5, or has 1 to 6 items and the first visible item is the last one. Example:
   * 20 items with position 6 first shows it, and 4 items with position 3 first shows it too. It
   * only switches between GONE and VISIBLE, so an INVISIBLE button is left as it is, and nothing
   * changes while the list is GONE.
   */
  @Override
  public void onScroll(AbsListView absListView, int firstVisibleItem, int count, int totalItem)
  {
    boolean show = false;

    if (this.listView.getVisibility() == View.GONE)
    {
      return;
    }

    if (totalItem == 0)
    {
      show = false;
    }
    else if (totalItem <= 6)
    {
      if (firstVisibleItem >= totalItem - 1)
      {
        show = true;
      }
      else
      {
        show = false;
      }

    }
    else if (firstVisibleItem > 5)
    {
      show = true;
    }
    else
    {
      show = false;
    }

    int visibility = scrollToTopButton.getVisibility();

    if (show)
    {

      if (visibility == View.GONE)
      {
        scrollToTopButton.setVisibility(View.VISIBLE);
      }

    }
    else if (visibility == View.VISIBLE)
    {
      scrollToTopButton.setVisibility(View.GONE);
    }
  }

  private void clearCart()
  {
    cartManager.getFirstIconUrl();
  }

  /**
   * Expands every group; it needs the adapter set by initAdapter, since the group count is read
   * from it.
   */
  final void expandAllGroups()
  {
    if (this.expandableList != null)
    {
      for (int i = 0; i < this.expandableList.getExpandableListAdapter().getGroupCount(); i++)
      {
        expandableList.expandGroup(i);
      }

    }
  }

  /**
   * Only accepted clicks move lastClickTime, so a burst is measured from its first tap. Taps at t,
   * t+500 and t+900 ms are accepted, rejected and accepted, since 900 >= 800.
   */
  final boolean isFastClick()
  {
    long currentTimeMillis = System.currentTimeMillis();

    if ((currentTimeMillis - this.lastClickTime < MIN_REQUEST_INTERVAL))
    {
      return true;
    }

    this.lastClickTime = currentTimeMillis;

    return false;
  }

  final boolean isFilterNone()
  {
    return this.filterAdapter.getSelectedIndex() == 0;
  }


  /**
   * Returns true only when the info has a panic promotion with a non-empty tip and some checked
   * sku has bit 8 set in its special id. The sku may stand alone or sit in a suit whose sType is
   * not "4". Example: special id 12 gives 12 & 8 = 8, a match, while 4 gives 0.
   */
  public Boolean hasSpecialChecked(CartResponseInfo cartResponseInfo)
  {
    if ((cartResponseInfo != null) && (cartResponseInfo.getPanicPromotion() != null) && (!TextUtils.isEmpty(cartResponseInfo.getPanicPromotion().getTip())))
    {
      List<CartResponseShop> shops = cartResponseInfo.getCartResponseShops();
      Iterator<CartResponseShop> shopIterator = shops.iterator();
      while (shopIterator.hasNext())
      {
        CartResponseShop shop = shopIterator.next();
        if (shop == null)
        {
          continue;
        }

        Iterator summaryIterator = shop.getCartSummary().iterator();
        while (summaryIterator.hasNext())
        {
          Object cartResponseSummary = summaryIterator.next();

          if (cartResponseSummary == null)
          {
            continue;
          }

          if ((cartResponseSummary instanceof CartResponseSku))
          {
            CartResponseSku cartResponseSku = (CartResponseSku) cartResponseSummary;

            if ((cartResponseSku != null) && (cartResponseSku.isChecked()) && ((cartResponseSku.getSpecialId() & 0x8) == 8))
            {
              return Boolean.valueOf(true);
            }
          }
          else if ((cartResponseSummary instanceof CartResponseSuit))
          {
            CartResponseSuit suit = (CartResponseSuit) cartResponseSummary;

            if (!TextUtils.equals(suit.getsType(), "4"))
            {
              int skuSize;
              if (suit.getSkus() == null)
              {
                skuSize = 0;
              }
              else
              {
                skuSize = suit.getSkus().size();
              }

              for (int i = 0; i < skuSize; i++)
              {
                // Assumes each entry of a suit's sku list is a CartResponseSku; any other type
                // throws ClassCastException.
                CartResponseSku cartResponseSku = (CartResponseSku) suit.getSkus().get(i);

                if ((cartResponseSku != null) && (cartResponseSku.isChecked()) && ((cartResponseSku.getSpecialId() & 0x8) == 8))
                {
                  return Boolean.valueOf(true);
                }
              }

            }

          }

        }

      }

      return Boolean.valueOf(false);
    }

    return Boolean.valueOf(false);
  }

  /**
   * Status 10 reloads the cart as a first call, 30 opens the double settle dialog, and every other
   * status reloads it as a non-first call.
   */
  void handleLoginOrAction(int loginStatus)
  {
    if ((loginStatus != 10) && (loginStatus != 30))
    {
      notifyCartChanged(false);
    }
    else
    {
      if (loginStatus == 10)
      {
        notifyCartChanged(true);
      }
      else if (loginStatus == 30)
      {
        DoubleSettleAccountsDialog.show(this.activity, this.cartAdapter, true, "", new DialogShowListener(this));
      }
    }
  }

  /**
   * Each call runs the callback constructor, which moves lastRequestTime forward, so responses for
   * callbacks created earlier are then ignored.
   */
  CartLoadCallback createCallback(int filterType)
  {
    return new CartLoadCallback(filterType);
  }

  /**
   * Unless reuseCache is set, it replaces the adapter's cart info and afterwards selects the
   * target sku; in both cases it ends both pull-to-refresh states and notifies the adapter. Any
   * exception is logged and swallowed, and cacheKey and loadStatus are not read.
   */
  protected synchronized void refreshListData(CartResponseInfo cartResponseInfo, boolean reuseCache, String cacheKey, int loadStatus)
  {
    try
    {
      if (this.cartAdapter != null)
      {
        if (!reuseCache)
        {
          this.cartAdapter.setCartInfo(cartResponseInfo);
        }
        this.pullRefreshScroll.onRefreshComplete();
        this.listView.onRefreshComplete();
        this.cartAdapter.notifyDataSetChanged();

        if (!reuseCache)
        {
          selectTargetSku(cartResponseInfo);
        }
      }
    }
    catch (Exception e)
    {
      LogUtils.logError("ShoppingCartNewActivity", e.getMessage());
    }
  }

  /**
   * All posted view work goes through the activity's postSafely; activity is set in onCreateView,
   * so this must not be called before it.
   */
  public void postToActivity(Runnable runnable)
  {
    this.activity.postSafely(runnable);
  }

  public void postDelayedToActivity(Runnable runnable, int delayMillis)
  {
    this.activity.postDelayedSafely(runnable, delayMillis);
  }

  /**
   * KeyEvent.KEYCODE_BACK leaves edit mode and closes a showing dialog. It always returns
   * false, so the caller still gets the key.
   */
  public boolean handleKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
      case KeyEvent.KEYCODE_BACK:
      {
        // Only the flag changes here; onResume restores the normal title and layouts when editMode
        // is false.
        this.editMode = false;

        if (this.currentDialog != null && this.currentDialog.isShowing())
        {
          this.currentDialog.dismiss();
          this.currentDialog = null;
          return false;
        }

        break;
      }
    }

    return false;
  }

  @Override
  @SuppressLint({ "NewApi" })
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.firstAttach = false;
  }

  /**
   * Loads the filter labels and creates the lock before onCreateView, which reads
   * filterOptions[0]; collectVenderIds depends on the lock.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);

    this.filterOptions = this.getResources().getStringArray(R.array.shopping_cart_filter_pop);
    this.lock = new ReentrantLock();

    createTime = System.currentTimeMillis();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle)
  {
    // Inflated through the activity's inflater with no parent; a new ShoppingCartManager below
    // means each new view starts with empty selection state.
    this.rootView = getActivity().getLayoutInflater().inflate(R.layout.shopping_cart_layout, null);
    this.launchTime = System.currentTimeMillis();
    this.activity = (BaseKeplerActivity) getActivity();
    this.cartManager = new ShoppingCartManager();
    ((TextView) findChildView(this.rootView, R.id.titleText)).setText("\u8d2d\u7269\u8f66");
    ((FrameLayout) findChildView(this.rootView, R.id.title_back)).setOnClickListener(new CartCloseClickListener(this));
    // The filter toggle in the title is hidden; filtering still follows the adapter's selected
    // index.
    findChildView(this.rootView, R.id.shopping_cart_filter).setVisibility(View.GONE);
    rightTitleText = ((TextView) findChildView(this.rootView, R.id.common_title_right_tv));
    closeIcon = ((CrossFadeIcon) findChildView(this.rootView, R.id.sdk_closed));
    showViewLayout = ((LinearLayout) findChildView(this.rootView, R.id.shopping_cart_show_view));
    editViewLayout = ((RelativeLayout) findChildView(this.rootView, R.id.shopping_cart_edit_view));
    editCollectLayout = ((RelativeLayout) findChildView(this.rootView, R.id.shopping_cart_edit_to_collect));
    editDeleteLayout = ((RelativeLayout) findChildView(this.rootView, R.id.shopping_cart_edit_to_delete));
    editShareLayout = ((RelativeLayout) findChildView(this.rootView, R.id.shopping_cart_edit_to_share));
    extraMsgText = ((TextView) findChildView(this.rootView, R.id.cart_extra_msg_tv));
    userAddressText = ((TextView) findChildView(this.rootView, R.id.user_address));
    findChildView(this.rootView, R.id.change_user_address).setOnClickListener(new AddressOpenClickListener(this));
    filterSpinner = ((TextView) findChildView(this.rootView, R.id.spinner_filter_pop));
    filterSpinner.setText(this.filterOptions[0]);
    // The adapter starts at index 0, so the first onResume loads the full cart.
    filterAdapter = new SkuFilterAdapter(this.activity, Arrays.asList(filterOptions), 0);
    filterSpinner.setOnClickListener(new ChoiceDialogClickListener(this));

    scrollToTopButton = ((ImageView) findChildView(this.rootView, R.id.cart_scroll_to_top));

    countPriceLayout = findChildView(this.rootView, R.id.shopping_cart_count_price_layout);
    originalReturnPriceText = ((TextView) findChildView(this.rootView, R.id.cart_original_return_price_tv));
    countPriceText = ((TextView) findChildView(this.rootView, R.id.cart_count_price_tv));
    settleAccountsButton = ((TextView) findChildView(this.rootView, R.id.cart_settle_accounts_but));
    showAllSelectText = ((TextView) findChildView(this.rootView, R.id.shopping_cart_show_all_select));
    selectAllButton = ((ImageButton) findChildView(this.rootView, R.id.cart_select_all_button));
    selectAllCheckBox = ((CheckBox) findChildView(this.rootView, R.id.cart_select_all_button_edit));
    View gapView = findChildView(this.rootView, R.id.cart_view_gap);
    listView = ((LastSectionExpandListView) findChildView(this.rootView, R.id.shopping_cart_list));
    // Registers this fragment so its onScroll drives the scroll-to-top button.
    listView.setListScroolLisner(this);
    expandableList = listView.getRefreshableView();
    expandableList.setDivider(null);
    expandableList.setHeaderDividersEnabled(false);
    expandableList.setGroupIndicator(null);

    TextView emptyText = new TextView(this.getActivity());
    emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    emptyText.setGravity(Gravity.CENTER);
    emptyText.setText("\u6682\u65e0\u5339\u914d\u7684\u5546\u54c1\n\u6362\u5176\u4ed6\u7b5b\u9009\u7c7b\u578b\u8bd5\u8bd5\u5427~~");
    // This text is shown whenever the adapter has no groups, such as after a filter leaves no
    // shops.
    expandableList.setEmptyView(emptyText);
    loadingLayout = ((RelativeLayout) findChildView(this.rootView, R.id.cart_loading_layout));
    // The recommendation block is inflated here but not attached to any parent in this method.
    this.recommendLayout = ((RelativeLayout) LayoutUtils.inflateView(R.layout.cart_recommend_layout, null));
    recommendViewPager = ((ViewPager) findChildView(this.recommendLayout, R.id.cart_recommend_viewpager));
    recommendCursor = ((LinearLayout) findChildView(this.recommendLayout, R.id.cart_recommend_horizontal_cursor));
    recommendContainer = ((RelativeLayout) findChildView(this.recommendLayout, R.id.cart_recomand_layout));
    guessTitleLayout = ((RelativeLayout) findChildView(this.recommendLayout, R.id.cart_guess_title_layout));
    guessLikeTopLayout = ((RelativeLayout) findChildView(this.recommendLayout, R.id.cart_guess_like_top_layout));
    guessExpandCheck = ((CheckBox) findChildView(this.recommendLayout, R.id.cart_guess_expand_index));
    guessExpandWrap = ((LinearLayout) findChildView(this.recommendLayout, R.id.cart_guess_expand_index_wrap));
    recommendBottomGap = ((RelativeLayout) findChildView(this.recommendLayout, R.id.cart_recommend_bottom_gap));
    guessLikeHorizontal = ((RelativeLayout) findChildView(this.recommendLayout, R.id.cart_guess_like_horizontal));
    guessLikeVertical = ((LinearLayout) findChildView(this.recommendLayout, R.id.cart_guess_like_vertical));
    shopRecommendTopDivider = ((RelativeLayout) findChildView(this.recommendLayout, R.id.cart_shop_recommend_top_divider));
    cartListGrid = ((JDListView) findChildView(this.recommendLayout, R.id.cart_list_grid));
    recommendVerticalText = ((TextView) findChildView(this.recommendLayout, R.id.cart_recommend_vertical_text));
    guessLikeTopLayout.setVisibility(View.GONE);
    View recommendFooterView = LayoutUtils.inflateView(R.layout.cart_vertical_recommend_layout, null);
    recommendBottomText = ((TextView) findChildView(recommendFooterView, R.id.cart_recommend_bottom_text));
    recommendBottomLayout = ((RelativeLayout) findChildView(recommendFooterView, R.id.cart_recommend_bottom_layout));
    recommendLoading = ((LinearLayout) findChildView(recommendFooterView, R.id.cart_v_rec_loading));
    cartListGrid.addFooterView(recommendFooterView);

    // initEmptyViews must run before bindListeners, and initLoginHeader adds the list header
    // before initAdapter sets the adapter.
    initEmptyViews();
    bindListeners();

    if (this.guessExpandCheck != null)
    {
    }

    gapView.setVisibility(View.VISIBLE);

    this.initLoginHeader();
    bindButtons();
    initAdapter();
    listView.setOnRefreshListener(new ExpandableRefreshListener(this));
    return this.rootView;
  }

  /**
   * Builds the login header hidden and adds it to the expandable list before initAdapter calls
   * setAdapter, the order ListView needs on older Android versions.
   */
  private void initLoginHeader()
  {
    this.loginHeaderLayout = ((LinearLayout) LayoutUtils.inflateView(R.layout.cart_login_layout, null));
    this.noLoginLayout = ((LinearLayout) this.loginHeaderLayout.findViewById(R.id.shopping_cart_no_login_layout));
    this.noLoginButton = ((Button) this.loginHeaderLayout.findViewById(R.id.cart_no_login_but));
    this.loginHeaderLayout.setVisibility(View.GONE);
    expandableList.addHeaderView(this.loginHeaderLayout);
  }

  /**
   * Binds the settle, edit, edit-bar, recommendation, select-all and scroll-to-top handlers. One
   * edit listener instance serves both the right title text and the close icon, and
   * countPriceLayout must already be found, since the select-all layouts are looked up inside it.
   */
  private void bindButtons()
  {
    settleAccountsButton.setOnClickListener(checkoutListener);

    CartEditClickListener cartEditClickListener = new CartEditClickListener(this);
    rightTitleText.setOnClickListener(cartEditClickListener);
    closeIcon.setOnClickListener(cartEditClickListener);
    editCollectLayout.setOnClickListener(new CartTabTwoClickListener(this));
    editDeleteLayout.setOnClickListener(new CartTabOneClickListener(this));
    editShareLayout.setOnClickListener(new CartTabThreeClickListener(this));
    guessTitleLayout.setOnClickListener(new CartPromoClickProxy(this));
    guessExpandWrap.setOnClickListener(new CartPromoTouchProxy(this));
    guessExpandCheck.setOnCheckedChangeListener(new RecommendToggleListener(this));
    selectAllButton.setOnClickListener(new SelectAllClickListener(this));
    selectAllCheckBox.setOnClickListener(new ShopCheckBoxListener(this));


    selectAllLayout = countPriceLayout.findViewById(R.id.cart_select_all_layout);
    selectAllLayoutEdit = countPriceLayout.findViewById(R.id.cart_select_all_layout_edit);
    selectAllLayout.setOnClickListener(new CartButtonProxyClickListener(this));
    selectAllLayoutEdit.setOnClickListener(new CartEditProxyClickListener(this));
    scrollToTopButton.setOnClickListener(new ScrollToTopClickListener(this));
  }

  /**
   * The adapter gets a sku listener that points back to this fragment and becomes the expandable
   * list's adapter.
   */
  private void initAdapter()
  {
    SkuView.SkuViewListener skuViewListener = createSkuListener();
    cartAdapter = new CartListAdapter(this, skuViewListener);
    expandableList.setAdapter(this.cartAdapter);
  }

  private SkuView.SkuViewListener createSkuListener()
  {
    return new CartSkuViewListener(this);
  }

  /**
   * Resets the list's scroll state and both request flags, so a recreated view can start a new
   * load.
   */
  @Override
  public void onDestroyView()
  {
    if (this.listView != null)
    {
      this.listView.setScrollPos(0);
      this.listView.setScrollTop(0);
    }

    this.requestQueued = false;
    this.requesting = false;

    super.onDestroyView();
  }

  /**
   * Drops the manager's sku maps, leaves edit mode, and saves the empty-cart scroll position only
   * while that view is visible.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    this.cartManager.clearSkuMaps();
    this.editMode = false;

    if (pullRefreshScroll.getVisibility() == View.VISIBLE)
    {
      this.scrollPosition = this.scrollView.getScrollY();
    }
  }

  /**
   * Because onPause clears editMode, a resume after a pause restores the normal title, icon and
   * layouts and re-enables the filter. It then resets the list, reloads by the current filter,
   * hides the login layout, shows the city name and posts a scroll-to-top after 90 ms.
   */
  @Override
  public void onResume()
  {
    super.onResume();

    if (this.firstAttach)
    {
    }

    if (!this.editMode)
    {
      if ((this.rightTitleText != null) && (this.closeIcon != null))
      {
        this.rightTitleText.setText(R.string.shopping_cart_product_edit);
        this.closeIcon.setLowLayerIconResId(R.drawable.edit_cart);
      }
      if (this.editViewLayout != null)
      {
        this.editViewLayout.setVisibility(View.GONE);
      }
      if (this.showViewLayout != null)
      {
        this.showViewLayout.setVisibility(View.VISIBLE);
      }
      this.filterSpinner.setEnabled(true);
      this.filterSpinner.setTextColor(getResources().getColor(R.color.shopping_cart_change_product));
    }

    if ((this.listView != null) && (this.listView.getVisibility() == View.VISIBLE))
    {
      this.listView.resetState();
    }

    loadByFilter(this.filterAdapter.getSelectedIndex());

    if (AuthPreferences.getInstance().isNativeLoggedIn())
    {
      // 8 is View.GONE; both branches hide the login layout.
      setLoginLayoutVisibility(8);
    }
    else
    {
      setLoginLayoutVisibility(8);
    }

    this.userAddressText.setText(CartUtils.getCityName());

    postDelayedToActivity(new ScrollToTopRunnable(this), 90);
  }

  /**
   * Cancels a showing dialog and every countdown timer in the map returned by CountdownTimers; the
   * entries themselves stay in the map, and each value is assumed non-null.
   */
  @Override
  public void onStop()
  {
    super.onStop();

    if (this.currentDialog != null && this.currentDialog.isShowing())
    {
      this.currentDialog.cancel();
      this.currentDialog = null;
    }

    HashMap<String, CountDownTimer> timers = CountdownTimers.getTimers();

    if (timers != null)
    {
      Iterator<Map.Entry<String, CountDownTimer>> iterator = timers.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<String, CountDownTimer> entry = iterator.next();
        entry.getValue().cancel();
      }
    }
  }

  /**
   * Callback for one cart load, carrying its creation time and filter type; createCallback, the
   * only place here that builds one, passes -1.
   */
  class CartLoadCallback implements CartRequestSender.CartLoadCallback
  {
    final JDShoppingCartFragment fragment = JDShoppingCartFragment.this;

    /**
     * Creation time of this callback, compared with the fragment's lastRequestTime to tell whether
     * it is still the newest.
     */
    private long startTime = -2L;

    int filterType = -1;

    public CartLoadCallback(int filterType)
    {
      // Writing the fragment-wide time makes this callback the newest, so any callback built
      // before it will ignore its own response.
      lastRequestTime = System.currentTimeMillis();

      this.startTime = lastRequestTime;
      this.filterType = filterType;
    }

    /**
     * Runs refreshAfterChange when the load starts, which clears the request flags and refreshes
     * the select-all state.
     */
    @Override
    public void onStart()
    {
      refreshAfterChange();
    }

    /**
     * Order matters here. Flags are cleared first, stale responses are dropped, and filter state
     * is applied. Only then does the response go to the count, the shop names (and with them the
     * list) and the sku details.
     */
    @Override
    public void onSuccess(CartResponse cartResponse)
    {
      // Flags are cleared even when the response is later ignored or the fragment is no longer
      // added.
      requesting = false;
      requestQueued = false;

      if (isAdded())
      {
        // ReloadRunnable is posted before the age check, so even an ignored response triggers it.
        postToActivity(new ReloadRunnable(this));
        // Example: callback A created at 1000 and B at 1500 leave lastRequestTime at 1500; A's
        // response gives 1000 - 1500, which is non-zero, and is ignored, while B's gives 0 and is
        // applied.
        if (startTime - lastRequestTime != 0L)
        {
          return;
        }

        if (cartAdapter != null)
        {
          cartAdapter.setTimestamp(cartResponse.getDataLoadedTime());
        }

        cartManager.clearSkuMaps();
        // A callback with filter type 1 or 2 also clears pending skus and packs and posts
        // UncheckAllRunnable.
        if ((this.filterType == 2) || (filterType == 1))
        {
          cartManager.clearPendingAndPacks();
          postToActivity(new UncheckAllRunnable(this));
        }

        // cartInfo keeps the full, unfiltered shop list that loadByFilter splits later.
        if (isFilterNone())
        {
          cartInfo = cartResponse.getInfo();
        }

        if (filterType == 1)
        {
          cartInfo = cartResponse.getInfo();
        }

        if (!isFilterNone())
        {
          // The response's own shop list is replaced with a new list holding only the selected
          // group (1 self, 2 non-self).
          if (1 == filterAdapter.getSelectedIndex())
          {
            cartResponse.getInfo().setCartResponseShops(new ArrayList<>(ShoppingController.getSelfShops(cartResponse.getInfo())));
          }
          else if (2 == filterAdapter.getSelectedIndex())
          {
            cartResponse.getInfo().setCartResponseShops(new ArrayList<>(ShoppingController.getNonSelfShops(cartResponse.getInfo())));
          }
          //设置选中商品的数量与价格
          cartResponse.getInfo().updateSelectShop();
        }

        //更新购物车数量
        updateCartNum(cartResponse);

        // Shop names may first be fetched by vender id, so the list can update after this callback
        // returns; the sku detail request starts right away.
        handleNamedCart(cartResponse);
        checkCartSkus(cartResponse);
        // Platform items and recommendations are updated only outside edit mode and for responses
        // not served from cache.
        if ((!editMode) && (!cartResponse.isCache()))
        {
          addPlatformItems(cartResponse);
          renderRecommend(cartResponse);
        }

      }

    }

    /**
     * Sends the message to requestCart, which resets the request state and shows the error tip.
     */
    @Override
    public void onFailure(String message)
    {
      requestCart(message);
    }
  }

}
