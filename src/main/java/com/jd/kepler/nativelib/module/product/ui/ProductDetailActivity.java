/*
 * Shows one product by SKU. onCreate reads the SKU from the intent extras, creates a
 * ProductDetailModel, registers with a new EventHub, builds the views and then loads data through
 * refreshSku. ContentPage holds a scrolling info fragment and a detail fragment inside a flip
 * layout, and BottomBar enables or disables the cart buttons from the stock state. Other modules
 * send keyed events to onEvent, which opens the style or address drawer, reloads the SKU, opens
 * comments or finishes. onDestroy locks input first, then releases the sections and frees the
 * EventHub entry.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.auth.sdk.util.DeviceUtil;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.controller.TimeUtils;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.ui.fragment.PDbaseInfoFragment;
import com.jd.kepler.nativelib.module.product.ui.fragment.PDdetailInfoFragment;
import com.jd.kepler.nativelib.module.product.ui.page.AddressSelectPage;
import com.jd.kepler.nativelib.module.product.ui.page.PdStyleViewHolder;
import com.jd.kepler.nativelib.module.product.util.ProductCartUpdater;
import com.jd.kepler.nativelib.utils.HandlerHolder;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.widgets.CrossFadeIcon;
import com.jd.kepler.nativelib.widgets.JDFlipPageLayout;
import com.jd.kepler.nativelib.widgets.JDScrollView;

import java.util.ArrayList;

public class ProductDetailActivity extends BaseKeplerActivity implements EventHub.Listener
{
	/**
	 * Wall-clock time in milliseconds, recorded when onCreate starts.
	 */
	long startTime;

	/**
	 * Set when a back press was consumed by the drawer, the address page or the flip layout. While
	 * it stays set, dispatchKeyEvent swallows further back presses; each back press that reaches
	 * that branch posts a ResetFlagTask 500 ms later.
	 */
	boolean backHandled = false;
	/**
	 * Becomes true only at the end of a complete onCreate. If the screen finishes early,
	 * dispatchKeyEvent never reaches stylePage or contentPage.
	 */
	private boolean initialized = false;
	
	Context appContext;
	private ArrayList<Section> sections;
	PDdetailInfoFragment detailFragment;
	PDdetailInfoFragment secondaryDetailFragment;
	PDbaseInfoFragment baseInfoFragment;
	private Bundle extras;
	ProductDetailModel productController;
	KeplerPdInfoEntity pdInfo;

	boolean refreshing = false;
	/**
	 * While true, onEvent ignores every event and dispatchKeyEvent consumes every key. onDestroy
	 * sets it before tearing down.
	 */
	boolean inputLocked = false;
	boolean fromCart = false;
	CrossFadeIcon backIcon;
	CrossFadeIcon closeIcon;
	PdStyleViewHolder stylePage;
	private KeplerPdInfoEntity.ItemInfo itemInfo;
	ProductDetailActivity.BottomBar bottomBar;
	EventHub moduleController = null;
	View snapToTopView;
	DrawerLayout drawerLayout;
	ViewGroup menuContainer;
	AddressSelectPage productPage;
	/**
	 * Page shown in the drawer: 1 is the style page and 2 is the address page. It starts at 1, so
	 * the first style request only adds the view if the container is empty.
	 */
	int currentMenu = 1;
	View titleBar;
	ContentPage contentPage;
	private String skuId;

	/**
	 * Records a view event, plus a second event when the user is logged in natively. It then
	 * refreshes the cart buttons and binds the style page to the given model.
	 */
	void showDetail(ProductDetailModel contr)
	{
		KpMtaService.trackCustomEvent(this, "Show_ProductDetails", null);
		if (AuthPreferences.getInstance().isNativeLoggedIn()) {
			KpMtaService.trackCustomEvent(this, "Show_AuthorizedProductDetails", null);

		}
		updateBottomBar(true);
		stylePage.bindProduct(contr);
	}

	/**
	 * Switches the screen to a SKU. It updates the item info and both detail fragments, disables
	 * the bottom buttons, flips back to the first page and scrolls the info fragment up. Only then
	 * does it ask the model to load the product, with a ProductDetailDataCallback bound to this
	 * activity.
	 */
	private void refreshSku(String skuId)
	{
		refreshing = false;
		this.skuId = skuId;

		final String key = String.valueOf(skuId);
		itemInfo.setSkuId(key);
		// The buttons are turned back on only by updateEnabledState, which runs through
		// refreshCartButtons once isPageReady reports the model loaded.
		bottomBar.disableButtons();

		if (null != detailFragment)
		{
			detailFragment.setSkuId(String.valueOf(skuId));
		}
		if (null != secondaryDetailFragment)
		{
			secondaryDetailFragment.setSkuId(String.valueOf(skuId));
		}

		contentPage.resetFlip();
		baseInfoFragment.scrollToTop();
		final ProductDetailDataCallback productDataCallback = new ProductDetailDataCallback(this);
		productController.loadProduct(key, productDataCallback);
	}

	private void updateBottomBar(boolean animation)
	{
		// Any exception from refreshing the buttons is printed and swallowed, so showDetail still
		// goes on to bind the style page.
		try
		{
			bottomBar.refreshCartButtons(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 切换抽屉菜单内容并打开抽屉：1-款式选择 2-送至页
	 * 
	 * @param menu
	 */
	private void switchMenu(int menu)
	{
		// The container holds one page at a time. On a change of page it is emptied and refilled;
		// on the same page, the view is added only when the container is empty, so the same root
		// is never added twice. Any other menu value leaves the contents as they are but still
		// opens the drawer.
		if (menu == 1)
		{
			if (currentMenu != menu)
			{
				menuContainer.removeAllViews();
				menuContainer.addView(stylePage.getRootView());
			}
			else
			{
				if (menuContainer.getChildCount() == 0)
					menuContainer.addView(stylePage.getRootView());
			}
		}
		else if (menu == 2)
		{
			if (currentMenu != menu)
			{
				menuContainer.removeAllViews();
				menuContainer.addView(productPage.getRootView());
			}
			else
			{
				if (menuContainer.getChildCount() == 0)
					menuContainer.addView(productPage.getRootView());
			}

		}
		drawerLayout.openDrawer(menuContainer);
		// This is updated after the comparisons above, so they see the previous page.
		currentMenu = menu;
	}

	/**
	 * Clicks are blocked whenever TimeUtils.shouldRefresh() returns false.
	 */
	private boolean isAuthBlocked()
	{
		return !TimeUtils.shouldRefresh();
	}

	/**
	 * Ordering is allowed only when three checks pass: the stock state is one of the four listed
	 * codes, the ware status is "1", and the vendor id differs from the listed one. For example,
	 * state 33 with status "1" and another vendor gives true, while state 33 with status "0" gives
	 * false. The result also shows or hides the no-stock tips.
	 */
	private boolean checkStockAvailable()
	{
		int stock = pdInfo.getStock().getStockState();

		String warestatus = pdInfo.getItem().getWarestatus();
		boolean available = false;
		if (33 == stock || stock == 39 || stock == 40 || stock == 36)
		{
			boolean isJdSale = !pdInfo.getItem().getVenderID().equals("117761");
			available = warestatus.equals("1") ? isJdSale : false;
		}

		bottomBar.updateNoStock(available);
		return available;
	}

	/**
	 * With no model yet this counts as ready; otherwise it returns the model's loaded flag. This
	 * keeps refreshCartButtons idle while a load is pending.
	 */
	private boolean isPageReady()
	{
		return productController != null ? productController.isLoaded() : true;
	}

	private void initViews()
	{
		/**
		 * 初始化标题栏
		 */
		TextView titleText = (TextView) findViewById(R.id.common_title).findViewById(R.id.titleText);
		titleText.setText(getString(R.string.product_detail));

		// ContentPage's field initializers and constructor read pdInfo, productController and
		// skuId. onCreate therefore sets all three before it calls initViews.
		contentPage = new ContentPage();

		backIcon = (CrossFadeIcon) findViewById(R.id.title_back);
		backIcon.setLowLayerIconBackground(R.drawable.common_title_icon_circle_bg);
		backIcon.setLowLayerIconResId(R.drawable.common_back_white);
		backIcon.setHighLayerIconResId(R.drawable.common_back);

		backIcon.setOnClickListener(new ProductDetailCloseListener(this));

		/**
		 * 初始化关闭图标
		 */
		closeIcon = (CrossFadeIcon) findViewById(R.id.sdk_closed);
		closeIcon.setLowLayerIconBackground(R.drawable.common_title_icon_circle_bg);
		closeIcon.setLowLayerIconResId(R.drawable.common_close_white);
		closeIcon.setVisibility(View.VISIBLE);

		closeIcon.setOnClickListener(new ProductDetailHelpListener(this));

		menuContainer = (ViewGroup) findViewById(R.id.pd_menu_2);
		// The drawer width is six sevenths of the screen, rounded up. For a 1080 px screen: 1080 /
		// 7 × 6 = 925.7, so 926 px.
		Double w = Math.ceil((DensityUtils.getScreenWidth() / 7.0D) * 6.0D);
		menuContainer.getLayoutParams().width = w.intValue();
		// The style page is inflated without a parent, so switchMenu can attach its root to the
		// drawer later.
		stylePage = new PdStyleViewHolder(this, LayoutUtils.inflateView(R.layout.product_detail_style_page, null), pdInfo);
		snapToTopView = findViewById(R.id.snap_to_top);
		snapToTopView.setOnClickListener(new ProductDetailShareListener(this));

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(new ProductDetailDrawerListener(this));
		// Locked closed, the drawer cannot be swiped open by the user; switchMenu opens it from
		// code.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		bottomBar = new BottomBar(findViewById(R.id.product_detail_bottom_layout));
		// The style page's add-to-cart button becomes the bar's secondary button and shares the
		// bar's click listener.
		bottomBar.setBuyNowView(stylePage.addToCartButton);

		// onDestroy releases whatever is in this list, and here it holds only the bottom bar.
		sections = new ArrayList<Section>(2);
		sections.add(bottomBar);
	}

	/**
	 * Replaces the cached product and item references with the model's current objects.
	 */
	final void refreshInfo()
	{
		pdInfo = productController.getProductInfo();
		itemInfo = pdInfo.getItem();
	}

	/**
	 * Owns the bottom controls: add to cart, the secondary button from the style page, buy now,
	 * the cart shortcut with its count badge, and the no-stock tips.
	 */
	public class BottomBar extends Section
	{
		int cartTag;
		/**
		 * Pending messages under cartTag are cancelled through this holder whenever the buttons
		 * are reset, disabled or cleared.
		 */
		HandlerHolder cartListener;
		TextView addToCartButton;
		TextView secondaryButton;
		View buyNowView;
		View shopcarView;
		TextView cartCount;
		TextView noStockTip;
		View deliverTip;
		CartButtonListener clickListener = new CartButtonListener();

		BottomBar(View view)
		{
			super();
			this.rootView = view;
			noStockTip = (TextView) view.findViewById(R.id.pd_no_stock_tip);
			deliverTip = view.findViewById(R.id.pd_tip_top_deliver);
			buyNowView = view.findViewById(R.id.buy_now);
			addToCartButton = ((TextView) view.findViewById(R.id.add_2_car));
			addToCartButton.setOnClickListener(this.clickListener);
			shopcarView = view.findViewById(R.id.goto_shopcar);
			cartCount = ((TextView) this.shopcarView.findViewById(R.id.shopcar_number));
			this.shopcarView.setOnClickListener(new ShoppingCartClickListener(this, ProductDetailActivity.this));
			this.buyNowView.setOnClickListener(new BuyNowClickListener(this, ProductDetailActivity.this));
		}

		/**
		 * True means ordering is allowed and both tips are hidden. False shows the no-stock text
		 * and the delivery tip.
		 */
		private void updateNoStock(boolean stock)
		{
			if (stock)
			{
				noStockTip.setVisibility(View.GONE);
				deliverTip.setVisibility(View.GONE);
			}
			else
			{
				String noStock = getString(R.string.pd_no_stock);
				this.noStockTip.setText(noStock);
				this.noStockTip.setVisibility(View.VISIBLE);
				this.deliverTip.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Acts only when the page is ready. It resets both backgrounds and labels and cancels
		 * pending cart messages, then tags the buttons and recomputes their enabled state.
		 */
		final void refreshCartButtons(boolean result)
		{

			if (isPageReady())
			{
				addToCartButton.setBackgroundResource(R.drawable.pd_add2car_bg);
				secondaryButton.setBackgroundResource(R.drawable.pd_add2car_bg);

				if (this.cartListener != null)
				{
					this.cartListener.cancelMessages(this.cartTag);
				}
				String addText = getString(R.string.product_add_to_car);
				addToCartButton.setText(addText);
				secondaryButton.setText(addText);
				setButtonTags();
			}
		}

		private void setButtonTags()
		{
			// CartButtonListener reads these tags; tag 1 and tag 2 both lead to goToBuy.
			addToCartButton.setTag(Integer.valueOf(1));
			secondaryButton.setTag(Integer.valueOf(2));
			updateEnabledState();

		}

		public void setBuyNowView(TextView buyNowView)
		{
			this.secondaryButton = buyNowView;
			secondaryButton.setOnClickListener(clickListener);
		}

		/**
		 * Shows the stored cart count as a badge. A count above 99 shows a fixed resource string,
		 * 5 shows "5", and zero or less hides the badge. Passing true also plays a short animation
		 * on the badge.
		 */
		public void updateCartCount(boolean add)
		{
			int count = ProductCartUpdater.getCartCount(getApplicationContext());
			if (count > 0)
			{
				String countStr = count > 99 ? getResources().getString(R.string.product_detail_shoppingcar_more_count) : String.valueOf(count);
				cartCount.setVisibility(View.VISIBLE);
				cartCount.setText(countStr);
				cartCount.setTypeface(Typeface.DEFAULT_BOLD);
				if (add)
					cartCount.startAnimation(AnimationUtils.loadAnimation(appContext, R.anim.pd_collect_animation));
			}
			else
			{
				cartCount.setVisibility(View.GONE);
			}
		}

		/**
		 * Drops the view references and the listener and cancels pending cart messages before the
		 * section is released.
		 */
		@Override
		void clearViews()
		{
			secondaryButton = addToCartButton = null;
			shopcarView = null;
			cartCount = null;
			noStockTip = null;
			deliverTip = null;
			if (this.cartListener != null)
				this.cartListener.cancelMessages(this.cartTag);
			clickListener = null;
		}

		/**
		 * Cancels pending cart messages, restores the default backgrounds and disables all three
		 * buttons while a SKU loads.
		 */
		void disableButtons()
		{
			if (cartListener != null)
				cartListener.cancelMessages(cartTag);

			addToCartButton.setBackgroundResource(R.drawable.pd_add2car_bg);
			secondaryButton.setBackgroundResource(R.drawable.pd_buynow_bg);

			addToCartButton.setEnabled(false);
			secondaryButton.setEnabled(false);
			buyNowView.setEnabled(false);
		}

		/**
		 * Enables all three buttons when checkStockAvailable passes. Otherwise it disables them
		 * and records an out-of-stock event, which happens on every call.
		 */
		void updateEnabledState()
		{
			if (checkStockAvailable())
			{
				addToCartButton.setEnabled(true);
				secondaryButton.setEnabled(true);
				buyNowView.setEnabled(true);
			}
			else
			{
				KpMtaService.trackCustomEvent(getActivity(), "Show_OutOfStockProductDetails", null);
				addToCartButton.setEnabled(false);
				secondaryButton.setEnabled(false);
				buyNowView.setEnabled(false);
			}
		}

		/**
		 * Does nothing while isAuthBlocked is true. Otherwise it records an event, and for tag 1
		 * or 2 it calls goToBuy; untagged views and other tags only record the event.
		 */
		class CartButtonListener implements View.OnClickListener
		{
			String lastTag = "";

			@Override
			public void onClick(View v)
			{
				if (isAuthBlocked())
				{
					return;
				}
				KpMtaService.trackCustomEvent(appContext, "MKProductDetail_AddtoShoppingCart", null);
				Object tagObj = v.getTag();
				if (null != tagObj)
				{
					int tag = (Integer) tagObj;
					switch (tag)
					{
						case 1:
							goToBuy();
							break;
						case 2:
							goToBuy();
							break;
					}
				}
			}
		}

		/**
		 * Adds the product to the cart with the style page's quantity as text and the services
		 * chosen in the info fragment, passing the bar along to the updater.
		 */
		void goToBuy()
		{
			new ProductCartUpdater().addToCart(ProductDetailActivity.this, pdInfo, "" + stylePage.getQuantity(), baseInfoFragment.getStyleInputView().getServiceList(), bottomBar);
		}

	}

	/**
	 * Base for screen parts that hold views. release calls the subclass's clearViews and then
	 * drops rootView.
	 */
	abstract class Section
	{
		View rootView;
		boolean disposed = false;

		abstract void clearViews();

		public void release()
		{
			clearViews();
			rootView = null;
		}
	}

	/**
	 * Builds the info fragment in the first container and the detail fragment inside the flip
	 * layout. Flipping to the detail page is allowed only when the info fragment reports it is at
	 * the bottom, and canFlipBack always returns false.
	 */
	class ContentPage extends Section implements JDFlipPageLayout.FlipListener
	{
		/**
		 * These initializers run before the constructor body and look up views, so the content
		 * layout must already be set.
		 */
		int screenWidth = DeviceUtil.getScreenWidth(ProductDetailActivity.this);
		JDFlipPageLayout flipLayout = (JDFlipPageLayout) findViewById(R.id.flipLayout);
		View fragmentContainer = findViewById(R.id.fragment_container_1);
		TextView titleText;

		ContentPage()
		{
			super();
			android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
			baseInfoFragment = new PDbaseInfoFragment();
			baseInfoFragment.setPdInfo(pdInfo);
			baseInfoFragment.setScrollListener(new ScrollListener());

			titleBar = findViewById(R.id.common_title);
			// The title bar starts fully transparent; ScrollListener raises its alpha as the info
			// page scrolls.
			titleBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
			titleText = (TextView) titleBar.findViewById(R.id.titleText);

			fragmentContainer.setVisibility(View.VISIBLE);

			titleText.setText(getString(R.string.product_detail));
			titleText.setVisibility(View.GONE);

			// 将fragment关联至视图
			supportFragmentManager.beginTransaction().add(R.id.fragment_container_1, baseInfoFragment).commit();
			detailFragment = new PDdetailInfoFragment();
			Bundle args = new Bundle();
			// The SKU is passed as a string argument here; refreshSku later changes it through
			// setSkuId.
			args.putString("skuId", String.valueOf(skuId));
			detailFragment.setArguments(args);
			detailFragment.setController(productController);
			flipLayout.init(this, detailFragment);
			flipLayout.setFlipListener(new TabSwitchListener(this, ProductDetailActivity.this));
			// 将fragment关联至视图
			supportFragmentManager.beginTransaction().add(R.id.fragment_container_2, detailFragment).commit();
		}

		public void openComments(int starNums)
		{
			// Long.valueOf throws NumberFormatException for a non-numeric SKU; the onEvent branch
			// that calls this catches it.
			CommentListActivity.start(ProductDetailActivity.this, Long.valueOf(skuId), skuId, starNums);
		}

		public void onInfoPage(boolean toInfoPage)
		{

		}

		@Override
		void clearViews()
		{
			flipLayout.removeAllViews();
			flipLayout = null;
		}

		/**
		 * Flips back and returns true only when screen 1, the detail page, is showing. This way a
		 * back press leaves the detail page before it can close the activity.
		 */
		public boolean handleBackFlip()
		{
			boolean flag = false;
			if (flipLayout.getCurrentScreen() == 1)
			{
				flipLayout.flipToFirst();
				flag = true;
			}
			return flag;
		}

		public void resetFlip()
		{
			flipLayout.flipToFirst();
		}

		@Override
		public boolean canFlipBack()
		{
			return false;

		}

		@Override
		public boolean canFlipToNext()
		{
			return baseInfoFragment.isAtBottom();
		}

		private class ScrollListener implements JDScrollView.ScrollListener
		{
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt)
			{
				if (titleBar != null)
				{
					// The offset is the scroll distance divided by the screen width minus 45 dp.
					// Example: a 1080 px screen at density 3 makes 45 dp = 135 px, so the span is
					// 945 px; t = 472 gives about 0.5 and an alpha of 127. A negative offset
					// leaves the colors unchanged and only hides the title.
					float offset = t / ((screenWidth - DensityUtils.dipToPx(45.0F)) * 1.0f);

					if (offset <= 1)
					{
						if (offset >= 0)
						{
							// 半透明模式
							titleBar.setBackgroundColor(Color.argb((int) (255 * offset), 255, 255, 255));

							// 渐变模式
							backIcon.setCrossFadePercentage((int) (255 * offset));
							closeIcon.setCrossFadePercentage((int) (255 * offset));
						}
						titleText.setVisibility(View.GONE);

					}
					else
					{
						// Past one full span, the bar gets its opaque background, the title is
						// shown and both icons are fully switched.
						titleBar.setBackgroundResource(R.drawable.common_title_background);
						titleText.setVisibility(View.VISIBLE);

						// 渐变模式
						backIcon.setCrossFadePercentage(255);
						closeIcon.setCrossFadePercentage(255);
					}

				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.appContext = getBaseContext();
		startTime = System.currentTimeMillis();
		this.extras = getIntent().getExtras();
		// With no extras or no id there is nothing to show, so the screen closes at once and
		// initialized stays false.
		if (this.extras == null)
		{
			finish();
			return;
		}

		fromCart = getIntent().getBooleanExtra("fromCart", false);

		// 获取skuId
		Object tmpSkuId = this.extras.get("id");
		if (tmpSkuId == null)
		{
			tmpSkuId = this.extras.get("param_skuId");
		}
		if (tmpSkuId == null)
		{
			finish();
			return;
		}

		String skuId = null;
		try
		{
			skuId = tmpSkuId instanceof String ? (String) tmpSkuId : String.valueOf(tmpSkuId);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		setContentView(R.layout.product_detail_activity);

		productController = new ProductDetailModel(this);
		pdInfo = productController.getProductInfo();
		itemInfo = pdInfo.getItem();
		itemInfo.setSkuId(String.valueOf(skuId));
		this.skuId = skuId;

		// Each screen gets its own EventHub under a new id. The hub's key is stored on pdInfo, and
		// onDestroy releases the hub by that key.
		moduleController = EventHub.getInstance(TimeUtils.nextId());
		moduleController.setInfo(pdInfo);
		moduleController.addListener("pd_ProductDetailActivity", this);
		pdInfo.mManageKey = moduleController.getKey();

		// initViews creates bottomBar and stylePage, so it must run before the lines below use
		// them.
		initViews();
		productPage = new AddressSelectPage(this, productController, pdInfo);
		bottomBar.updateCartCount(false);

		productPage.setCallback(new ProductDetailResultCallback(this));

		// initialized is set only after the first load is started, so back handling starts only
		// once the screen is fully built.
		refreshSku(skuId);

		initialized = true;

	}

	@Override
	public View onCreatePanelView(int featureId)
	{
		return super.onCreatePanelView(featureId);
	}

	@Override
	protected void onDestroy()
	{
		// Locking first means any event or key that arrives during teardown is ignored.
		setInputLocked(true);
		if (sections != null && !sections.isEmpty())
		{
			for (Section section : sections)
			{
				section.release();
			}
			sections.clear();
		}

		if (pdInfo != null)
		{
		}

		if (productController != null)
		{
		}
		if (productPage != null)
		{
			productPage.destroy();
		}
		if (moduleController != null)
		{
			EventHub.release(moduleController.getKey());
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{

		super.onPause();
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
	}

	@Override
	protected void onResume()
	{
		// bottomBar is null when onCreate finished early. Otherwise the badge is refreshed from
		// the stored count on each resume.
		if (bottomBar != null)
		{
			bottomBar.updateCartCount(false);
		}
		super.onResume();
	}

	@Override
	protected void onResumeFragments()
	{
		super.onResumeFragments();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// 不调用 super，不保存任何状态
	}

	/**
	 * Answers value queries from other modules: one key returns the style page's quantity, another
	 * its selected fee name, and any other key returns null.
	 */
	@Override
	public Object getValue(String key)
	{
		if ("pd_PDStyleInputView_refreshNum".equals(key))
		{
			return Integer.valueOf(stylePage.getQuantity());
		}
		else if ("pd_PDStyleInputView_styleName".equals(key))
		{
			return stylePage.getSelectedFeeName();
		}
		return null;
	}

	@Override
	public void onEvent(String key, Bundle data)
	{
		// Unknown keys, and the phone-style key, fall through every branch and do nothing.
		if (inputLocked)
		{
			return;
		}
		boolean toInfoPage;
		if ("pd_ProductDetailActivity_clicksendto".equals(key))
		{
			switchMenu(2);
		}
		else if ("pd_PDStyleInputView_clickStyle".equals(key))
		{
			switchMenu(1);
		}
		else if ("pd_ProductDetailActivity_refreshPage".equals(key))
		{
			if (data != null)
			{
				// A missing or zero SKU is ignored. Otherwise, for example, 100 reloads the page
				// for "100".
				long tempSkuid = data.getLong("key", 0);
				if (tempSkuid != 0)
				{
					refreshSku(String.valueOf(tempSkuid));
				}
			}
		}
		else if ("pd_ProductDetailActivity_toInfoPage".equals(key))
		{
			if (data != null)
			{
				toInfoPage = data.getBoolean("key", false);
			}
			else
			{
				toInfoPage = false;
			}
			if (contentPage != null) contentPage.onInfoPage(toInfoPage);
		}
		else if ("pd_ProductDetailActivity_tocCommentPage".equals(key))
		{
			// Missing data opens the comments with star filter 0.
			final int commentType = data != null ? data.getInt("key", 0) : 0;
			try
			{
				if (contentPage != null) contentPage.openComments(commentType);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if ("pd_pdinfomationview_refresh_miaosha_detail".equals(key) || "pd_PDInfomationView_refreshYuyueTime".equals(key))
		{
			refreshSku(skuId);
		}
		else if ("pd_ProductDetailActivity_toFinish".equals(key))
		{
			finish();
		}
		else if ("pd_ProductDetailActivity_toDealPhoneStyle".equals(key))
		{

		}
	}

	public void setInputLocked(boolean locked)
	{
		inputLocked = locked;
	}

	public void closeView(View view)
	{
		// Does nothing before the views exist or for a null view, and prints and swallows any
		// failure to close.
		if (drawerLayout == null || view == null) return;
		try
		{
			drawerLayout.closeDrawer(view);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Back presses go first, in order, to the open style drawer, then the loaded address page,
	 * then the flip layout; the first one that takes the press consumes the key. Only keys that
	 * none of them handle reach the superclass. If the superclass throws during a back press, the
	 * screen finishes.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (inputLocked) return true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && initialized)
		{
			if (backHandled)
			{
				return true;
			}
			else
			{
				boolean handled = false;
				if (stylePage.isFeeEnabled())
				{
					handled = true;
					backHandled = true;
					closeView(menuContainer);
				}
				else if (this.productPage.isLoaded())
				{
					handled = true;
					backHandled = true;
					productPage.goBack();
				}
				else if (contentPage.handleBackFlip())
				{
					handled = true;
					backHandled = true;
				}
				postDelayedSafely(new ResetFlagTask(this), 500);
				if (handled) return true;
			}
		}

		boolean flag = false;

		try
		{
			flag = super.dispatchKeyEvent(event);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				finish();
			}
		}

		return flag;
	}

}
