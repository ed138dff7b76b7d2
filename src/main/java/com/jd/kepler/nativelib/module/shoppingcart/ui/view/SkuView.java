/*
 * Binds one cart item (a standalone SKU, a whole suit, or a SKU inside a suit) onto the views a
 * subclass supplies, and turns taps into local selection records or cart refresh requests. Bind
 * helpers handle stock styling, price labels with up to three special icons, gifts,
 * extended-warranty rows, promotions and the panic countdown. Most click listeners check the busy
 * and locked flags and the shared rapid-tap guard before acting. Quantity changes go through
 * changeQuantity and then either update ShoppingCartManager maps or call ShoppingController with a
 * RequestCallback whose results reach SkuViewListener. The icon-fit measurements are static, so
 * the first card measured sets them for every card.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.ActivityNavigator;
import com.jd.kepler.nativelib.module.product.entity.SourceEntity;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.CartTextUtils;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPanicPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPromotion;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResonseYBSelected;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseGift;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResonseNewYB;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResponseNewYBDetail;
import com.jd.kepler.nativelib.module.shoppingcart.util.CartContextHost;
import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.LogUtils;
import com.jd.kepler.nativelib.utils.ToastUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * SKU卡片基类
 */
public abstract class SkuView {
	/**
	 * Source of strings, colors and resources, and the context for toasts, dialogs and
	 * product-detail navigation.
	 */
	BaseKeplerActivity activity;

	/**
	 * 图标显示所需的宽度
	 */
	protected static int contentWidth = 0;
	/**
	 * The three thresholds are the intrinsic drawable widths of the first, second and third
	 * special icons. SkuMeasureRunnable captures them once, together with contentWidth, and the
	 * updateXxxIcon methods compare them against iconStartX.
	 */
	protected static int secondIconThreshold = 0;
	protected static int firstIconThreshold = 0;
	protected static int thirdIconThreshold = 0;

	/**
	 * Receives load events, shown dialogs, count and busy changes and promotion choices; every
	 * call site checks it for null first.
	 */
	protected SkuViewListener listener;

	/**
	 * Holds the selection maps (getPendingSkus, getPacks), the quantity maps (getSkuMap,
	 * getPackMap) and the yanbao lookup map that findYanbao reads.
	 */
	protected ShoppingCartManager cartData;

	/** 购物车所在容器 */
	protected ViewGroup container;
	/** 所在Fragment */
	protected Fragment fragment;

	/**
	 * Passed to cartData.isShopInCart after a checkbox change to decide whether the listener hears
	 * onCountChanged.
	 */
	protected CartResponseShop shop;

	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * When true, bindGiftView binds no gift-name taps, bindYanbaoService hides its button, openSku
	 * does nothing, and several listeners ignore clicks.
	 */
	private boolean busy;

	/**
	 * Stored by setSize; only the width is used, as the argument of onCountChanged.
	 */
	private int width;
	private int height;
	/**
	 * 快速操作延时
	 */
	private int primaryDelay = 1000;
	/**
	 * 次级操作延时
	 */
	private int secondaryDelay = 200;

	/**
	 * Passed as the first argument to every ShoppingController request made from this card; set
	 * through setDataHelper.
	 */
	CartContextHost dataHelper;
	/**
	 * 是否锁定
	 */
	private boolean locked;

	/**
	 * Time of the last accepted action for isRapidAction. Every guarded listener on the card
	 * shares it, so an image tap also blocks a warranty tap within the same 800 ms.
	 */
	protected long lastActionTime = 0;
	/**
	 * cutPriceWidth and iconStartX are recomputed on each bind and reflect the latest bind. The
	 * measure runnable keeps its own copy of cutPriceWidth taken when it is created.
	 */
	protected int cutPriceWidth = 0;
	/**
	 * Horizontal room left for the special icons after the cut-price label is subtracted; compared
	 * against the static thresholds.
	 */
	protected int iconStartX = 0;

	/**
	 * 构造函数
	 * 
	 * @param activity 购物车
	 * @param data 数据管理器
	 */
	public SkuView(BaseKeplerActivity activity, ShoppingCartManager data) {
		// The constructor keeps only these two references; listener, container, shop and
		// dataHelper are set later through their setters.
		this.activity = activity;
		this.cartData = data;
	}

	/**
	 * 重置
	 */
	public void onReset() {

	}

	/**
	 * 设置尺寸
	 * 
	 * @param w
	 * @param h
	 */
	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	/**
	 * startTime is the reference moment for panic countdowns: time elapsed since it is subtracted
	 * from the promotion time. requestTime is the stamp of the most recently created
	 * RequestCallback.
	 */
	private long startTime = 0;
	private long requestTime = -1;

	/**
	 * Sets the base for bindPanicCountdown and for CountdownTimers.startCountdown.
	 */
	public void setStartTime(long time) {
		this.startTime = time;
	}

	/**
	 * 设置当前显示的 Fragment
	 * 
	 * @param fragment
	 */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 设置按钮的可用状态
	 * 
	 * @param increase
	 * @param decrease
	 * @param increaseEnable
	 * @param decreaseEnable
	 */
	protected void setButtonsEnabled(View increase, View decrease, boolean increaseEnable, boolean decreaseEnable) {
		increase.setEnabled(increaseEnable);
		decrease.setEnabled(decreaseEnable);
	}

	/** 设置所在容器 */
	public void setContainer(ViewGroup container) {
		// The container is handed to ShoppingController refresh and gift calls alongside each
		// request.
		this.container = container;
	}

	/**
	 * Parses the shown quantity, applies action 100 (increment) or 101 (decrement), clamps the
	 * result into [1, max] and sets the +/- enabled state. Example: text "5", max 5, action 100
	 * gives 6, which is >= 5, so the result is 5 with + disabled and - enabled. Example: text "3",
	 * max 5, action 101 gives 2, so both buttons are enabled.
	 */
	private int changeQuantity(TextView quantity, View increase, View decrease, int max, int type, int quantityAction) {
		int count = 0;
		try {
			// Non-numeric text leaves count at 0. A decrement then keeps it at 0 because of the >
			// 0 check, and the <= 1 branch lifts it to 1.
			count = Integer.parseInt(quantity.getText().toString());
		} catch (Exception exc) {
		}
		switch (quantityAction) {
			case 100:
				// 增加数量
				count++;
				break;
			case 101:
				// 减少数量
				if (count > 0) {
					count--;
				}
				break;
		}
		// The max check runs before the lower bound, so when max <= 1 the result is max with -
		// still enabled. The toast fires only on a decrement that is still at or above max; for
		// example, text "10", max 5, action 101 gives 9, which shows the toast and clamps to 5.
		if (count >= max) {
			if (quantityAction == 101) {
				// Type 2 (suit) picks the pack-limit message; every other type uses the
				// product-limit message, and both are formatted with max.
				if (type == 2)
					ToastUtils.showToast(activity, activity.getString(R.string.cart_pack_num_less_than, max));
				else
					ToastUtils.showToast(activity, activity.getString(R.string.cart_product_num_less_than, max));
			}
			setButtonsEnabled(increase, decrease, false, true);
			count = max;
		} else if (count <= 1) {
			setButtonsEnabled(increase, decrease, true, false);
			count = 1;
		} else {
			setButtonsEnabled(increase, decrease, true, true);
		}
		return count;
	}

	/**
	 * 查找商品对应的延保信息
	 * 
	 * @param suit
	 * @param sku
	 * @param recommended 未找到时返回的值
	 * @return
	 */
	private CartResonseNewYB findYanbao(CartResponseSuit suit, CartResponseSku sku, CartResonseNewYB recommended) {
		// The yanbao map is keyed by skuId for standalone SKUs and for suits without an id,
		// otherwise by suitId followed directly by skuId. With no suit, the map lookup always
		// overwrites recommended, even with null; in the other branches recommended stays as
		// passed when the key is absent.
		if (suit == null) {
			recommended = cartData.getYanbaoMap().get(sku.getSkuId());
		} else if (suit.getSuitId() == null && cartData.getYanbaoMap().containsKey(sku.getSkuId())) {
			recommended = cartData.getYanbaoMap().get(sku.getSkuId());
		} else if (cartData.getYanbaoMap().containsKey(suit.getSuitId() + sku.getSkuId())) {
			recommended = cartData.getYanbaoMap().get(suit.getSuitId() + sku.getSkuId());
		}

		return recommended;
	}

	/**
	 * 更新 TipView 及相关控件值
	 * 
	 * @param tv
	 * @param text
	 * @param visibility
	 * @param tipViewBg
	 */
	protected void setTextVisibility(TextView tv, String text, int visibility, int tipViewBg) {
		// Text and background change only when the view is made visible; hiding it keeps whatever
		// it showed before.
		if (visibility == View.VISIBLE) {
			tv.setText(text);
			tv.setBackgroundResource(tipViewBg);
		}
		tv.setVisibility(visibility);
	}

	/**
	 * 设置购物车列表
	 * 
	 * @param shop
	 */
	public void setShop(CartResponseShop shop) {
		this.shop = shop;
	}

	/** @title 显示数量选择对话框 */
	class TapDialogListener implements View.OnTouchListener {
		/**
		 * Opens EditProductCountDialog when the quantity text is released within tapTimeoutMs of
		 * being pressed. selectedNum goes to setMaxCount, and typeCode and sourceType go to the
		 * dialog constructor.
		 */
		private long downTime;
		private final int tapTimeoutMs = 2000;

		private int typeCode;
		private EditProductCountDialog.EditProductCountListener dialogCallback;
		private int selectedNum;
		private String label;
		private int sourceType;

		/**
		 * 构造函数
		 * 
		 * @param typeCode 当前类型
		 * @param selectedQuantity 当前选择了的数量
		 * @param label 套餐名字/商品name
		 * @param type 来源类型
		 * @param callback 数量修改回调
		 */
		public TapDialogListener(int typeCode, int selectedQuantity, String label, int type, EditProductCountDialog.EditProductCountListener callback) {
			this.typeCode = typeCode;
			this.dialogCallback = callback;
			this.selectedNum = selectedQuantity;
			this.label = label;
			this.sourceType = type;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = false;
			// Views that are not TextViews are ignored, and so are touches other than down and up;
			// the listener returns false so the event keeps propagating.
			if (v instanceof TextView) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						// Presses held 2000 ms or longer are ignored; only a quicker release
						// consumes the event and opens the dialog.
						if ((System.currentTimeMillis() - downTime) < tapTimeoutMs) {
							ret = true;
							EditProductCountDialog dialog = new EditProductCountDialog(activity, typeCode, sourceType, dialogCallback);
							// The listener gets the dialog before it is shown, so it can track or
							// dismiss it.
							if (listener != null) {
								listener.onDialogShown(dialog);
							}
							dialog.setMaxCount(selectedNum);
							// Any exception from show is logged instead of propagating out of the
							// touch handler.
							try {
								dialog.show();
							} catch (Exception exc) {
								LogUtils.logError("SkuView", exc.getMessage());
							}
						}
						break;
				}
			}
			return ret;
		}

	}

	/**
	 * Handles the gift delete button: unless the card is locked or busy, it asks
	 * ShoppingController to change the suit gift and uses a RequestCallback(2) built here instead
	 * of one from createCallback.
	 */
	class SuitGiftClickListener implements View.OnClickListener {
		private CartResponseSuit suit;
		private CartResponseSku sku;
		private CartResponseGift gift;

		public SuitGiftClickListener(CartResponseSuit suit, CartResponseSku sku, CartResponseGift gift) {
			this.suit = suit;
			this.sku = sku;
			this.gift = gift;
		}

		@Override
		public void onClick(View v) {
			if (!isLocked() && !isBusy()) {
				ArrayList<CartResponseGift> gifts = new ArrayList<CartResponseGift>();
				gifts.add(gift);
				ShoppingController.requestSuitGift(dataHelper, activity, suit, sku, gift,
						new RequestCallback(2), container);
			}
		}
	}

	/**
	 * Opens the gift's product detail page; the gift code is parsed as a long, so a non-numeric
	 * code throws NumberFormatException.
	 */
	class GiftNameClickListener implements View.OnClickListener {
		private CartResponseGift gift;

		public GiftNameClickListener(CartResponseGift gift) {
			this.gift = gift;
		}

		@Override
		public void onClick(View v) {
			if (!isLocked() && !isBusy())
				ActivityNavigator.openProductDetail(activity, Long.parseLong(gift.getCode()));
		}
	}

	/**
	 * Does the same as GiftNameClickListener, but is attached to the gift content row.
	 */
	class GiftSelectClickListener implements View.OnClickListener {
		private CartResponseGift gift;

		public GiftSelectClickListener(CartResponseGift gift) {
			this.gift = gift;
		}

		@Override
		public void onClick(View v) {
			if (!isLocked() && !isBusy())
				ActivityNavigator.openProductDetail(activity, Long.parseLong(gift.getCode()));
		}
	}

	/**
	 * Passes the warranty dialog's confirm result on to showYanbaoList; closing the dialog
	 * triggers nothing.
	 */
	class YbSelectCallback implements YanbaoDialog.YanbaoSelectCallback {
		@Override
		public void onConfirm(ArrayList<CartResponseNewYBDetail> cartYanbao, ArrayList<CartResonseYBSelected> selectedYanbao, String text, String lastProductName, int yanbaoListsize) {
			showYanbaoList(cartYanbao, selectedYanbao, text, lastProductName, yanbaoListsize);
		}

		@Override
		public void onClose() {
		}

	}

	/**
	 * 显示延保选择对话框
	 * 
	 * @param cartYanbao
	 * @param selectedYanbao
	 * @param text
	 * @param lastProductName
	 * @param yanbaoListsize
	 */
	void showYanbaoList(ArrayList<CartResponseNewYBDetail> cartYanbao, ArrayList<CartResonseYBSelected> selectedYanbao, String text, String lastProductName,
			int yanbaoListsize) {

		// New warranty details take priority and go to requestYanbaoDetails. Otherwise, when
		// selections exist, requestSkuPromotion gets the text, last product name and list size.
		// When both lists are null or empty, no request is sent.
		if (cartYanbao != null && cartYanbao.size() > 0) {
			ShoppingController.requestYanbaoDetails(getDataHelper(), activity, cartYanbao, createCallback(2));
		} else if (selectedYanbao != null && selectedYanbao.size() > 0) {
			ShoppingController.requestSkuPromotion(getDataHelper(), activity, createCallback(2), text, lastProductName, yanbaoListsize);
		}
	}

	/**
	 * 更新库存状态显示
	 * 
	 * @param sku
	 * @param title
	 * @param skuPrice
	 * @param box
	 * @param arrow
	 */
	protected void bindStockState(CartResponseSku sku, TextView title, TextView skuPrice, TextView box, ImageView arrow) {
		// A non-empty remain-count string wins. Otherwise the stock-state string is compared with
		// two fixed values that select no-stock or booking styling, and any other state, or an
		// empty one, means in stock with the label box hidden.
		if (!TextUtils.isEmpty(sku.getRemainNum())) {
			// 显示剩余库存
			applyStockColors(Stock.REMAIN, box, title, skuPrice, arrow);
			setTextVisibility(box, sku.getRemainNum(), View.VISIBLE, R.drawable.cart_remain_view_bg);
		} else if (!TextUtils.isEmpty(sku.getStockState())) {
			if (TextUtils.equals(sku.getStockState(), "\u65e0\u8d27")) {
				// The first fixed state string selects the grey no-stock styling and its own badge
				// background; the second, handled below, uses the remain-count background.
				applyStockColors(Stock.NOSTOCK, box, title, skuPrice, arrow);
				// 显示库存状态
				setTextVisibility(box, sku.getStockState(), View.VISIBLE, R.drawable.cart_no_stock_bg_shape);
			} else if (TextUtils.equals(sku.getStockState(), "\u9884\u8ba2")) {
				applyStockColors(Stock.BOOK, box, title, skuPrice, arrow);
				// 显示库存状态
				setTextVisibility(box, sku.getStockState(), View.VISIBLE, R.drawable.cart_remain_view_bg);
			} else {
				applyStockColors(Stock.HASSTOCK, box, title, skuPrice, arrow);
				setTextVisibility(box, "", View.GONE, R.drawable.cart_remain_view_bg);
			}
		} else {
			applyStockColors(Stock.HASSTOCK, box, title, skuPrice, arrow);
			setTextVisibility(box, "", View.GONE, R.drawable.cart_remain_view_bg);
		}
	}

	/**
	 * 获取当前布局宽度,由布局实现
	 * 
	 * @return
	 */
	protected abstract int getLayoutWidth();

	/**
	 * 更新复选框状态
	 * 
	 * @param checkBox
	 * @param suit
	 * @param sku
	 */
	protected void updateSelection(CheckBox checkBox, CartResponseSuit suit, CartResponseSku sku) {
		// The maps updated depend on which of suit and sku is null. A standalone SKU goes into
		// getPendingSkus keyed by skuId. A whole suit replaces its getPacks entry with a pack
		// rebuilt from all its child SKUs. A SKU inside a suit is added to the existing pack, or
		// to a new one. Unchecking removes the same entries.
		if (checkBox.isChecked()) {
			// 选中了
			if (suit == null) {
				CartSkuSummary item = new CartSkuSummary(sku.getSkuId(), sku.getNum());
				item.setIconUrl(sku.getImgUrl());
				cartData.getPendingSkus().put(sku.getSkuId(), item);
			} else if (sku == null) {
				CartPackSummary pack = new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
				ArrayList<CartSkuSummary> items = new ArrayList<CartSkuSummary>();
				// The double cast makes suit.getSkus() usable as a list of CartResponseSku
				// whatever its declared element type.
				ArrayList<CartResponseSku> skus = (ArrayList<CartResponseSku>) (ArrayList) suit.getSkus();
				for (int skuIndex = 0, skuLen = skus.size(); skuIndex < skuLen; skuIndex++) {
					CartResponseSku childSku = skus.get(skuIndex);
					CartSkuSummary item = new CartSkuSummary(childSku.getSkuId(), childSku.getNum());
					item.setIconUrl(childSku.getImgUrl());
					items.add(item);
				}
				pack.setSkus(items);
				cartData.getPacks().put(suit.getSuitId(), pack);
			} else {
				CartPackSummary pack = cartData.getPacks().get(suit.getSuitId());
				CartSkuSummary item = new CartSkuSummary(sku.getSkuId(), sku.getNum());
				item.setIconUrl(sku.getImgUrl());
				if (pack != null) {
					pack.addSku(item);
				} else {
					pack = new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
					pack.addSku(item);
				}
				cartData.getPacks().put(suit.getSuitId(), pack);
			}
			checkBox.setBackgroundResource(R.drawable.button_i_01);
			// isShopInCart is called after the maps change, so the listener hears onCountChanged
			// only when this check makes the shop's in-cart result true; unchecking notifies only
			// when it becomes false.
			if (cartData.isShopInCart(getShop()) && listener != null) {
				listener.onCountChanged(getWidth());
			}
		} else {
			// 取消选中
			if (suit == null) {
				cartData.getPendingSkus().remove(sku.getSkuId());
			} else if (sku == null) {
				cartData.getPacks().remove(suit.getSuitId());
			} else {
				CartPackSummary pack = cartData.getPacks().get(suit.getSuitId());
				if (pack != null) {
					pack.removeSku(sku.getSkuId());
				}
			}
			checkBox.setBackgroundResource(R.drawable.button_i_02);
			if (!cartData.isShopInCart(getShop()) && listener != null) {
				listener.onCountChanged(getWidth());
			}
		}
	}

	/**
	 * 应用数量显示
	 * 
	 * @param quantity
	 * @param increase
	 * @param decrease
	 * @param max
	 * @param suit
	 * @param sku
	 * @param type
	 * @param quantityAction
	 */
	protected void applyQuantity(TextView quantity, View increase, View decrease, int max, CartResponseSuit suit, CartResponseSku sku, int type, int quantityAction) {
		// Changes the quantity only on screen and in the local maps; no request is sent.
		int count = changeQuantity(quantity, increase, decrease, max, type, quantityAction);
		quantity.setText(String.valueOf(count));
		updateCartSummary(suit, sku, type, count);
	}

	/**
	 * 更新本地数量记录
	 * 
	 * @param suit 当前SKU所在的套装
	 * @param sku 当前SKU
	 * @param type 可取值：1=单品,2=套装,3=套装中的单品
	 * @param quantity 当前商品/套装的数量
	 */
	protected void updateCartSummary(CartResponseSuit suit, CartResponseSku sku, int type, int quantity) {
		// Records quantities in getPackMap and getSkuMap, which are separate from the getPacks and
		// getPendingSkus maps used for selection. Type 2 replaces the suit entry with a new pack
		// that has the given quantity and no SKU entries; type 3 sets or adds the SKU's count
		// inside its pack; type 1 writes the SKU map; any other type changes nothing.
		switch (type) {
			case 2:
				CartPackSummary cartPack = new CartPackSummary(suit.getSuitId(), quantity, suit.getsType());
				cartData.getPackMap().put(suit.getSuitId(), cartPack);
				break;
			case 3:
				if (sku != null) {
					CartPackSummary pack = cartData.getPackMap().get(suit.getSuitId());
					CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), quantity);
					if (pack != null) {
						CartSkuSummary item = pack.getSku(sku.getSkuId());
						if (item != null) {
							item.setNum(quantity);
						} else {
							pack.addSku(skuSummary);
						}
					} else {
						// A new pack takes the suit's own num, because here quantity belongs to
						// the SKU entry, not to the suit.
						pack = new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
						pack.addSku(skuSummary);
					}
					cartData.getPackMap().put(suit.getSuitId(), pack);
				}
				break;
			case 1:
				if (sku != null) {
					cartData.getSkuMap().put(sku.getSkuId(), new CartSkuSummary(sku.getSkuId(), quantity));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 绑定必选赠品列表
	 * 
	 * @param suit
	 * @param sku
	 * @param mustContainer
	 */
	protected void bindMustGifts(CartResponseSuit suit, CartResponseSku sku, LinearLayout mustContainer) {
		// Rebuilds the rows on every bind: one row per must-gift, then an optional bean-gift row,
		// with visibility decided by the final child count.
		mustContainer.removeAllViews();
		// The cast assumes mustContainer sits in a RelativeLayout; the 10dp top margin applies
		// only when must-gifts exist.
		if (sku.getMustGifts() != null && sku.getMustGifts().size() > 0) {
			((RelativeLayout.LayoutParams) mustContainer.getLayoutParams()).topMargin = DensityUtils.dipToPx(10.0f);

			for (int i = 0, size = sku.getMustGifts().size(); i < size; i++) {
				final CartResponseGift gift = sku.getMustGifts().get(i);
				final View view = LayoutUtils.inflateView(R.layout.cart_must_gift_item_layout, null);

				bindGiftView(suit, sku, gift, view);
				// Only the first gift row shows the header, so the group gets a single heading.
				if (i == 0) {
					view.findViewById(R.id.tip_header).setVisibility(View.VISIBLE);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.bottomMargin = DensityUtils.dipToPx(6.0f);
				mustContainer.addView(view, lp);
			}
		}

		// 京豆赠品
		if (sku.getmJBeanGift() != null) {
			// The bean-gift row reuses the gift layout but sets only its name. Its 5dp top margin
			// is added only when must-gift rows sit above it.
			View jbeanView = LayoutUtils.inflateView(R.layout.cart_must_gift_item_layout, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView nameView = (TextView) jbeanView.findViewById(R.id.cart_must_gift_name);
			LinearLayout LLGiftContent = (LinearLayout) jbeanView.findViewById(R.id.cart_yb_gift_content);
			nameView.setText("[赠京豆]赠" + sku.getmJBeanGift().getScore() + "京豆");
			if (sku.getMustGifts() != null && sku.getMustGifts().size() > 0) {
				layoutParams.topMargin = DensityUtils.dipToPx(5.0f);
			}
			layoutParams.bottomMargin = DensityUtils.dipToPx(6.0f);
			mustContainer.addView(jbeanView, layoutParams);
		}

		// With neither kind of gift the container is GONE, so it takes no space in the card.
		if (mustContainer.getChildCount() > 0) {
			mustContainer.setVisibility(View.VISIBLE);
		} else {
			mustContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * 绑定赠品列表项
	 * 
	 * @param suit
	 * @param sku
	 * @param gift
	 * @param view
	 */
	private void bindGiftView(CartResponseSuit suit, CartResponseSku sku, CartResponseGift gift, View view) {
		// The title prefix depends on award type (1 uses the accessory tag, anything else the
		// generic tag). Name and row taps are bound only when the card is not busy, while the
		// delete listener is always bound and checks busy and locked itself at click time.
		TextView title = (TextView) view.findViewById(R.id.cart_must_gift_name);
		TextView state = (TextView) view.findViewById(R.id.cart_must_gift_no_stock); // 显示有货、无货
		TextView delete = (TextView) view.findViewById(R.id.cart_must_gift_delete);
		TextView num = (TextView) view.findViewById(R.id.cart_must_gift_num);
		LinearLayout LLGiftContent = (LinearLayout) view.findViewById(R.id.cart_yb_gift_content);
		if (gift.getAwardType() == 1) {
			title.setText(activity.getString(R.string.cart_must_gift_accessory_tag) + gift.getName());
		} else {
			title.setText(activity.getString(R.string.cart_must_gift_tag) + gift.getName());
		}
		if (!isBusy()) {
			title.setOnClickListener(new GiftNameClickListener(gift));

			LLGiftContent.setOnClickListener(new GiftSelectClickListener(gift));
		} else {
			title.setOnClickListener(null);
			LLGiftContent.setOnClickListener(null);
		}
		delete.setOnClickListener(new SuitGiftClickListener(suit, sku, gift));
		num.setText(activity.getString(R.string.shopping_cart_product_num_x) + gift.getNum());

		// The same fixed no-stock string as in bindStockState swaps the count label for the stock
		// label.
		if (TextUtils.equals(gift.getStockState(), "\u65e0\u8d27")) {
			state.setVisibility(View.VISIBLE);
			num.setVisibility(View.GONE);
		} else {
			state.setVisibility(View.GONE);
			num.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 点击商品图片，打开商品详情
	 */
	class SkuSelectClick implements View.OnClickListener {
		private CartResponseSku cartSku;

		/**
		 * The product image opens the SKU's detail page as a non-pack source, throttled by the
		 * shared rapid-tap guard.
		 */
		SkuSelectClick(CartResponseSku sku) {
			cartSku = sku;
		}

		@Override
		public void onClick(View v) {
			// 防止快速重复点击
			if (isRapidTap())
				return;
			openSku(cartSku, false);
		}
	}

	/**
	 * 绑定商品图片，跳转到商品详情页 isPack 是否套装
	 */
	protected void bindProductImage(CartResponseSku sku, ImageView picture, boolean isPack) {
		// Loads the image asynchronously through the shared loader and rebinds the tap handler for
		// this SKU.
		ImageLoaderWrapper.getInstance().display(picture, sku.getImgUrl());
		picture.setOnClickListener(new SkuSelectClick(sku));
	}

	/**
	 * 绑定商品价格标签及属性
	 * 
	 * @param sku
	 * @param promo
	 * @param promoLayout
	 * @param color
	 * @param size
	 * @param iconFirst
	 * @param iconSecond
	 * @param iconThird
	 */
	protected void bindPriceLabels(CartResponseSku sku, TextView promo, LinearLayout promoLayout, TextView color, TextView size, ImageView iconFirst, ImageView iconSecond, ImageView iconThird) {
		// The cut-price label's width is its text width plus 5dp of padding on each side. For
		// example, with 40px of text and a density of 2 (5dp = 10px), cutPriceWidth is 40 + 20 =
		// 60.
		if (TextUtils.isEmpty(sku.getCutPriceT())) {
			promo.setVisibility(View.GONE);
			cutPriceWidth = 0;
		} else {
			promo.setVisibility(View.VISIBLE);
			promo.setText(sku.getCutPriceT());
			cutPriceWidth = (int) (promo.getPaint().measureText(sku.getCutPriceT()) + DensityUtils.dipToPx(5.0f) * 2);
		}

		if (TextUtils.isEmpty(sku.getPropertyTagsSize())) {
			size.setVisibility(View.GONE);
		} else {
			size.setVisibility(View.VISIBLE);
			size.setText(sku.getPropertyTagsSize());
		}
		if (TextUtils.isEmpty(sku.getPropertyTagsColor())) {
			color.setVisibility(View.GONE);
		} else {
			color.setVisibility(View.VISIBLE);
			color.setText(sku.getPropertyTagsColor());
		}
		// contentWidth is 0 until the first layout pass, so the work is posted to run after the
		// view is measured. Once measured, iconStartX is computed at once as contentWidth minus
		// cutPriceWidth minus a 7.5dp gap; for example, 300 - 60 - 15 = 225.
		if (contentWidth == 0) {
			promo.post(new SkuMeasureRunnable(promoLayout, iconSecond, iconFirst, iconThird, sku));

		} else {
			if (cutPriceWidth == 0) {
				iconStartX = contentWidth;
			} else {
				iconStartX = contentWidth - cutPriceWidth - DensityUtils.dipToPx(7.5f);
			}
			updateSpecialIcons(sku, iconFirst, iconSecond, iconThird, iconStartX);
		}
	}

	/**
	 * Measures after layout and then places the icons. The constructor takes iconSecond before
	 * iconFirst, and the call in bindPriceLabels passes them in that same order.
	 */
	class SkuMeasureRunnable implements Runnable {
		View distanceView;
		CartResponseSku sku;
		int cutWidth;
		ImageView iconFirst, iconSecond, iconThird;

		public SkuMeasureRunnable(View distanceView, ImageView iconSecond, ImageView iconFirst, ImageView iconThird, CartResponseSku sku) {
			super();
			this.distanceView = distanceView;
			this.iconFirst = iconFirst;
			this.iconSecond = iconSecond;
			this.iconThird = iconThird;
			this.sku = sku;
			this.cutWidth = cutPriceWidth;
		}

		@Override
		public void run() {
			// Only the first runnable that runs while contentWidth is 0 measures, and every later
			// card reuses those static values. Each icon's drawable must already be set, or
			// getDrawable returns null here.
			if (contentWidth == 0) {
				contentWidth = distanceView.getWidth();
				firstIconThreshold = iconFirst.getDrawable().getIntrinsicWidth();
				secondIconThreshold = iconSecond.getDrawable().getIntrinsicWidth();
				thirdIconThreshold = iconThird.getDrawable().getIntrinsicWidth();
			}
			// Uses the same formula as bindPriceLabels, but with the cut width captured when the
			// runnable was built.
			if (cutWidth == 0) {
				iconStartX = contentWidth;
			} else {
				iconStartX = contentWidth - cutWidth - DensityUtils.dipToPx(7.5f);
			}
			updateSpecialIcons(sku, iconFirst, iconSecond, iconThird, iconStartX);// 测量控件宽度后，才能正确显示图标
		}
	}

	/**
	 * 根据距离判断显示和隐藏图标
	 * 
	 * @param sku
	 * @param iconFirst
	 * @param iconSecond
	 * @param iconThird
	 * @param iconStartX
	 */
	protected void updateSpecialIcons(CartResponseSku sku, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, int iconStartX) {
		// Bits 0, 1 and 2 of specialId choose the first, second and third icon. Only these sets
		// are drawn: one bit alone, bits 0 and 1, or bits 0 and 2; bits 1 and 2 together, all
		// three, or none hide all icons. Higher bits do not matter here, so specialId 9 (binary
		// 1001) shows only the first icon, and 5 (binary 101) shows the first and third.
		int specialId = sku.getSpecialId();
		// 根据specialId的低三位决定显示哪些图标
		if ((specialId & 0x01) == 1 && (specialId & 0x02) == 0 && (specialId & 0x04) == 0) {
			updateFirstIcon(sku, iconFirst, iconSecond, iconThird, iconStartX);
		} else if ((specialId & 0x01) == 0 && (specialId & 0x02) == 2 && (specialId & 0x04) == 0) {
			updateSecondIcon(sku, iconFirst, iconSecond, iconThird, iconStartX);
		} else if ((specialId & 0x01) == 0 && (specialId & 0x02) == 0 && (specialId & 0x04) == 4) {
			updateThirdIcon(sku, iconFirst, iconSecond, iconThird, iconStartX);
		} else if ((specialId & 0x01) == 1 && (specialId & 0x02) == 2 && (specialId & 0x04) == 0) {
			updateFirstTwoIcons(sku, iconFirst, iconSecond, iconThird, iconStartX);
		} else if ((specialId & 0x01) == 1 && (specialId & 0x02) == 0 && (specialId & 0x04) == 4) {
			updateFirstAndThirdIcons(sku, iconFirst, iconSecond, iconThird, iconStartX);
		} else {
			hideIcons(iconFirst, iconSecond, iconThird);
		}
	}

	/**
	 * One icon is shown when iconStartX reaches its intrinsic width, at half alpha (128) when the
	 * SKU is out of stock; otherwise it is GONE.
	 */
	private void updateFirstIcon(CartResponseSku sku, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, int iconStartX) {
		iconSecond.setVisibility(View.GONE);
		iconThird.setVisibility(View.GONE);
		if (iconStartX >= firstIconThreshold) {
			iconFirst.setVisibility(View.VISIBLE);
			if (ShoppingController.isOutOfStock(sku)) {
				iconFirst.setAlpha(128);
			} else {
				iconFirst.setAlpha(255);
			}
		} else {
			iconFirst.setVisibility(View.GONE);
		}
	}

	private void updateSecondIcon(CartResponseSku sku, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, int iconStartX) {
		iconFirst.setVisibility(View.GONE);
		iconThird.setVisibility(View.GONE);
		if (iconStartX >= secondIconThreshold) {
			iconSecond.setVisibility(View.VISIBLE);
			if (ShoppingController.isOutOfStock(sku)) {
				iconSecond.setAlpha(128);
			} else {
				iconSecond.setAlpha(255);
			}
		} else {
			iconSecond.setVisibility(View.GONE);
		}
	}

	private void updateThirdIcon(CartResponseSku sku, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, int iconStartX) {
		iconFirst.setVisibility(View.GONE);
		iconSecond.setVisibility(View.GONE);
		if (iconStartX >= thirdIconThreshold) {
			iconThird.setVisibility(View.VISIBLE);
			if (ShoppingController.isOutOfStock(sku)) {
				iconThird.setAlpha(128);
			} else {
				iconThird.setAlpha(255);
			}
		} else {
			iconThird.setVisibility(View.GONE);
		}
	}

	private void updateFirstTwoIcons(CartResponseSku sku, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, int iconStartX) {
		iconThird.setVisibility(View.GONE);
		// Both icons need their two widths plus a 7.5dp gap. If only the first fits, the second is
		// dropped; if neither fits, both become INVISIBLE and keep their layout space.
		if (iconStartX >= firstIconThreshold + secondIconThreshold + DensityUtils.dipToPx(7.5f)) {
			iconFirst.setVisibility(View.VISIBLE);
			iconSecond.setVisibility(View.VISIBLE);
			if (ShoppingController.isOutOfStock(sku)) {
				iconFirst.setAlpha(128);
				iconSecond.setAlpha(128);
			} else {
				iconFirst.setAlpha(255);
				iconSecond.setAlpha(255);
			}
		} else if (iconStartX >= firstIconThreshold) {
			iconFirst.setVisibility(View.VISIBLE);
			iconSecond.setVisibility(View.GONE);
			if (ShoppingController.isOutOfStock(sku)) {
				iconFirst.setAlpha(128);
			} else {
				iconFirst.setAlpha(255);
			}
		} else {
			iconFirst.setVisibility(View.INVISIBLE);
			iconSecond.setVisibility(View.INVISIBLE);
		}
	}

	private void updateFirstAndThirdIcons(CartResponseSku sku, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, int iconStartX) {
		iconSecond.setVisibility(View.GONE);
		// Same rule as updateFirstTwoIcons, but for the first and third icons. For example, widths
		// 40 and 30 with a 15px gap need iconStartX >= 85 to show both and >= 40 to show the first
		// alone.
		if (iconStartX >= firstIconThreshold + thirdIconThreshold + DensityUtils.dipToPx(7.5f)) {
			iconFirst.setVisibility(View.VISIBLE);
			iconThird.setVisibility(View.VISIBLE);
			if (ShoppingController.isOutOfStock(sku)) {
				iconFirst.setAlpha(128);
				iconThird.setAlpha(128);
			} else {
				iconFirst.setAlpha(255);
				iconThird.setAlpha(255);
			}
		} else if (iconStartX >= firstIconThreshold) {
			iconFirst.setVisibility(View.VISIBLE);
			iconThird.setVisibility(View.GONE);
			if (ShoppingController.isOutOfStock(sku)) {
				iconFirst.setAlpha(128);
			} else {
				iconFirst.setAlpha(255);
			}
		} else {// 空间不足，都隐藏
			iconFirst.setVisibility(View.INVISIBLE);
			iconThird.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * INVISIBLE, not GONE, so the icons keep their space in the layout.
	 */
	private void hideIcons(ImageView iconFirst, ImageView iconSecond, ImageView iconThird) {
		iconFirst.setVisibility(View.INVISIBLE);
		iconSecond.setVisibility(View.INVISIBLE);
		iconThird.setVisibility(View.INVISIBLE);
	}

	/**
	 * 绑定京豆促销
	 * 
	 * @param suit
	 * @param sku
	 * @param jBeanPromotion
	 * @param jBeanContent
	 * @param skuJBeanAction
	 */
	protected void bindJBeanPromotion(CartResponseSuit suit, CartResponseSku sku, RelativeLayout jBeanPromotion, TextView jBeanContent, TextView skuJBeanAction) {
		// The row is shown only for a promotion with a positive id. checkType 1 means the SKU has
		// joined, so the action cancels through SkuPromotionClickListener (null promotion); any
		// other value joins through PromotionItemClickListener with this promotion.
		CartPromotion jPromo = sku.getJBeanPromotion();
		if (jPromo != null && jPromo.getId() > 0) {
			jBeanPromotion.setVisibility(View.VISIBLE);
			jBeanContent.setText(jPromo.getTitle());
			if (jPromo.getCheckType() == 1) {
				skuJBeanAction.setText(activity.getString(R.string.cart_jbean_promotion_cancel));
				skuJBeanAction.setOnClickListener(new SkuPromotionClickListener(sku, suit));
			} else {
				skuJBeanAction.setText(activity.getString(R.string.cart_jbean_promotion_attend));
				skuJBeanAction.setOnClickListener(new PromotionItemClickListener(suit, sku, jPromo));
			}
		} else {
			jBeanPromotion.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds summary copies of the suit and SKU at click time (a null suit gives a null pack) and
	 * hands them, with the chosen promotion, to the listener. There is no busy or rapid-tap check.
	 */
	class PromotionItemClickListener implements View.OnClickListener {

		private CartResponseSku sku;
		private CartPromotion promotion;
		private CartResponseSuit suit;

		public PromotionItemClickListener(CartResponseSuit suit, CartResponseSku sku, CartPromotion promotion) {
			this.sku = sku;
			this.promotion = promotion;
			this.suit = suit;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				CartPackSummary pack = suit == null ? null : new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
				listener.onPromotionSelected(pack, new CartSkuSummary(sku.getSkuId(), sku.getNum()), promotion);
			}
		}
	}

	/**
	 * 绑定延保列表
	 * 
	 * @param suit
	 * @param sku
	 * @param container
	 */
	protected void bindYanbaoList(CartResponseSuit suit, CartResponseSku sku, final ViewGroup container) {
		// A null selection list hides the container. A non-null list shows it and rebuilds one row
		// per entry; an empty list leaves it visible with no rows.
		ArrayList<CartResonseYBSelected> selectedYBList = sku.getYbSkus();
		if (selectedYBList != null) {
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			for (int i = 0; i < selectedYBList.size(); i++) {
				CartResonseYBSelected ybSelected = selectedYBList.get(i);
				// Entries with no warranty SKU are skipped, so the row count can be smaller than
				// the list size.
				if (ybSelected != null && ybSelected.getYbSku() != null) {
					View view = LayoutUtils.inflateView(R.layout.cart_must_gift_item_layout, null);
					LinearLayout LLGiftContent = (LinearLayout) view.findViewById(R.id.cart_yb_gift_content);
					final TextView nameView = (TextView) view.findViewById(R.id.cart_must_gift_name);
					final TextView numView = (TextView) view.findViewById(R.id.cart_must_gift_num);

					nameView.setOnClickListener(null);
					LLGiftContent.setOnClickListener(null);

					nameView.setText(activity.getString(R.string.cart_yan_bao) + ybSelected.getYbSku().getName());
					// 显示价格
					numView.setText(CartTextUtils.formatPrice(ybSelected.getYbSku().getPrice()));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.bottomMargin = DensityUtils.dipToPx(6.0f);
					bindYanbaoClick(sku, numView, findYanbao(suit, sku, null));

					final YbSelectedClickListener ybSelectedClick = new YbSelectedClickListener(ybSelected);
					nameView.setOnClickListener(ybSelectedClick);
					numView.setOnClickListener(ybSelectedClick);
					container.addView(view, lp);
				}
			}
		} else {
			container.setVisibility(View.GONE);
		}
	}

	/** 获得一个回调处理类 */
	protected abstract RequestCallback createCallback(int mQuertyType);

	/**
	 * Each new callback writes its creation time into the shared requestTime, so only the most
	 * recently created callback passes the check in onSuccess. Example: A is created at t=100 and
	 * B at t=150, so requestTime is 150, and A's late success (100 - 150 != 0) is dropped. index
	 * reaches the listener as the from argument.
	 */
	class RequestCallback implements CartRequestSender.CartLoadCallback {

		private int index;
		private long requestStamp = -2;

		public RequestCallback(int what) {
			requestTime = System.currentTimeMillis();
			this.requestStamp = requestTime;
			this.index = what;
		}

		@Override
		public void onStart() {
			if (listener != null) {
				listener.onLoadStart();
			}
		}

		@Override
		public void onSuccess(CartResponse o) {
			// 只处理最近一次请求的结果
			if (requestStamp - requestTime == 0) {
				if (listener != null) {
					listener.onLoadSuccess(o, index);
				}
			}
		}

		@Override
		public void onFailure(String errorCode) {
			// Failures are forwarded whatever the stamp, unlike successes.
			if (listener != null) {
				listener.onLoadError(errorCode);
			}
		}
	}

	/**
	 * 取消京豆促销
	 */
	class SkuPromotionClickListener implements View.OnClickListener {

		private CartResponseSku cartSku;
		private CartResponseSuit cartSuit;

		SkuPromotionClickListener(CartResponseSku sku, CartResponseSuit suit) {
			cartSku = sku;
			cartSuit = suit;
		}

		@Override
		public void onClick(View v) {
			// 防止快速重复点击
			if (isRapidTap())
				return;

			// A null promotion is sent, the same value the cancel path of bindJBeanPromotion
			// relies on.
			if (listener != null) {
				CartPackSummary pack = cartSuit == null ? null : new CartPackSummary(cartSuit.getSuitId(), cartSuit.getNum(), cartSuit.getsType());
				listener.onPromotionSelected(pack, new CartSkuSummary(cartSku.getSkuId(), cartSku.getNum()), null);
			}
		}

	}

	/**
	 * 绑定促销按钮
	 * 
	 * @param suit
	 * @param sku
	 * @param llPromotion
	 * @param ivPromotion
	 * @param split
	 */
	protected void bindPromotionButton(CartResponseSuit suit, CartResponseSku sku, final LinearLayout llPromotion, final TextView ivPromotion, View split) {
		// The button appears only when at least one selectable promotion exists and the SKU is in
		// stock. The fully qualified name selects the package-level PromotionClickListener, which
		// takes this card, not the nested class of the same name.
		if (hasSelectablePromotion(sku) && !ShoppingController.isOutOfStock(sku)) {
			ivPromotion.setVisibility(View.VISIBLE);
			llPromotion.setOnClickListener(new TextViewClickListener(ivPromotion));
			ivPromotion.setOnClickListener(new com.jd.kepler.nativelib.module.shoppingcart.ui.view.PromotionClickListener(this, sku, suit));
		} else {
			ivPromotion.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards a click on the whole row to the promotion text, so both run the same handler.
	 */
	class TextViewClickListener implements View.OnClickListener {
		private TextView tv;

		public TextViewClickListener(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			tv.performClick();
		}

	}

	/**
	 * Sends the SKU and suit snapshot with a null promotion; unlike SkuPromotionClickListener it
	 * has no rapid-tap check.
	 */
	class PromotionClickListener implements View.OnClickListener {
		private CartResponseSku cartSku;
		private CartResponseSuit cartSuit;

		public PromotionClickListener(CartResponseSku sku, CartResponseSuit suit) {
			cartSku = sku;
			cartSuit = suit;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				CartPackSummary pack = cartSuit == null ? null : new CartPackSummary(cartSuit.getSuitId(), cartSuit.getNum(), cartSuit.getsType());
				listener.onPromotionSelected(pack, new CartSkuSummary(cartSku.getSkuId(), cartSku.getNum()), null);
			}
		}

	}

	/**
	 * 绑定延保
	 * 
	 * @param suit
	 * @param sku
	 * @param tvYanbao
	 * @param llYanbao
	 */
	protected void bindYanbaoService(CartResponseSuit suit, CartResponseSku sku, TextView tvYanbao, View llYanbao) {
		// The button is hidden when there is no yanbao map or no SKU, or when the SKU is out of
		// stock. It needs a recommendation with at least one category, and its label changes when
		// the first selected entry already holds a warranty SKU.
		if (cartData.getYanbaoMap() == null || sku == null || ShoppingController.isOutOfStock(sku)) {
			tvYanbao.setVisibility(View.GONE);
			return;
		}
		try {
			CartResonseNewYB itemRecommendYanbao = findYanbao(suit, sku, null);
			if (itemRecommendYanbao != null && itemRecommendYanbao.getCategories() != null && itemRecommendYanbao.getCategories().size() > 0) {
				if (sku.getYbSkus() != null && sku.getYbSkus().size() > 0 && sku.getYbSkus().get(0) != null && sku.getYbSkus().get(0).getYbSku() != null) {
					tvYanbao.setText(activity.getString(R.string.cart_change_yb_service));
				} else {
					tvYanbao.setText(activity.getString(R.string.cart_yb_service));
				}
				// When busy the button is hidden, but its click handler is still bound below.
				if (isBusy()) {
					tvYanbao.setVisibility(View.GONE);

				} else {
					tvYanbao.setVisibility(View.VISIBLE);
				}
				//绑定延保处理
				bindYanbaoClick(sku, tvYanbao, itemRecommendYanbao);
			} else {
				tvYanbao.setVisibility(View.GONE);
			}
		} catch (Exception exc) {
			// Any exception during lookup or binding is logged, and the button keeps whatever
			// state it had reached.
			LogUtils.logError("SkuView", exc.getMessage());
		}
	}

	/**
	 * 绑定延保购买
	 * 
	 * @param cartSku
	 * @param view
	 * @param itemRecommendYanbao
	 */
	private void bindYanbaoClick(CartResponseSku cartSku, View view, CartResonseNewYB itemRecommendYanbao) {
		//设置响应请求（弹出对话框）
		YbSelectCallback yanbaoCallback = new YbSelectCallback();
		//设置点击监听
		view.setOnClickListener(new YbBuyClick(cartSku, itemRecommendYanbao, yanbaoCallback));
	}

	/**
	 * Opens the warranty selection dialog with mode 1 after the rapid-tap, busy and locked checks;
	 * the dialog's confirm result comes back through YbSelectCallback.
	 */
	class YbBuyClick implements View.OnClickListener {
		private CartResonseNewYB cartResponseNewYB;
		private CartResponseSku cartSku;
		private YanbaoDialog.YanbaoSelectCallback yanbaoCallback;

		//延保按钮
		public YbBuyClick(CartResponseSku itemSku, CartResonseNewYB recommendYanbao, YanbaoDialog.YanbaoSelectCallback callback) {
			cartResponseNewYB = recommendYanbao;
			cartSku = itemSku;
			yanbaoCallback = callback;
		}

		@Override
		public void onClick(View v) {
			if (isRapidTap())
				return;
			if (!isBusy() && !isLocked()) {
				YanbaoDialog.showYanbaoDialog(activity, cartSku, cartResponseNewYB, 1, yanbaoCallback);
			}
		}
	}

	/**
	 * 绑定延保点击
	 */
	class YbSelectedClickListener implements View.OnClickListener {
		/**
		 * Opens the product detail page of an already chosen warranty; its id is parsed as a long.
		 */
		private CartResonseYBSelected yanbaoSelected;

		public YbSelectedClickListener(CartResonseYBSelected cartYansku) {
			yanbaoSelected = cartYansku;
		}

		@Override
		public void onClick(View v) {
			if (isRapidTap())
				return;
			if (!isBusy() && !isLocked() && yanbaoSelected.getYbSku() != null) {
				ActivityNavigator.openProductDetail(activity, Long.parseLong(yanbaoSelected.getYbSku().getId()));
			}
		}
	}

	/**
	 * 提交商品或套装
	 * 
	 * @param cartSku 提交的商品
	 * @param cartSuit 所在套装
	 * @param isPack 是否是套装（提交动作）
	 */
	protected void submitSelection(CartResponseSku cartSku, CartResponseSuit cartSuit, boolean isPack) {
		// When isPack is true, cartSuit must be non-null and a pack is sent, holding cartSku if
		// one is given; otherwise cartSku must be non-null and is sent alone. Both paths use
		// refreshSkuOrPack with a callback from createCallback(2).
		StringBuilder sb = new StringBuilder();
		if (isPack) {
			CartPackSummary pack = new CartPackSummary(cartSuit.getSuitId(), cartSuit.getNum(), cartSuit.getsType());
			if (cartSku != null) {
				pack.addSku(cartSku);
				sb.append(cartSku.getSkuId());
			} else {
				ArrayList<CartResponseSku> skus = (ArrayList<CartResponseSku>) (ArrayList) cartSuit.getSkus();
				for (int i = 0, size = skus.size(); i < size; i++) {
					CartResponseSku sku = skus.get(i);
					if (sku instanceof CartSkuSummary) {
						sb.append(((CartSkuSummary) sku).getSkuId() + ",");
					}
				}
				if (!TextUtils.isEmpty(sb)) {
					sb.deleteCharAt(sb.length() - 1);
				}
			}
			ShoppingController.refreshSkuOrPack(getDataHelper(), activity, null, pack, createCallback(2), getContainer());
		} else {
			// 提交商品
			sb.append(cartSku.getSkuId());
			ShoppingController.refreshSkuOrPack(getDataHelper(), activity, cartSku, null, createCallback(2), getContainer());
		}
	}

	/** 绑定抢购倒计时 */
	protected void bindPanicCountdown(CartResponseSku cartSku, ProductViewHolder holder) {
		// Bit 3 (0x08) of specialId marks a panic-buy item, and any other item hides the panel. A
		// promotion time of zero, or a missing promotion, also hides it.
		if (cartSku.getSpecialId() == 0 || (cartSku.getSpecialId() & 0x08) == 0) {// 不是抢购商品
			holder.panicLayout.setVisibility(View.GONE);
			return;
		}
		CartPanicPromotion promo = cartSku.getPanicPromotion();
		// 如果相关数据为空，则不显示
		if (promo == null || promo.getTime() == 0) {
			holder.panicLayout.setVisibility(View.GONE);
			return;
		}

		// The promotion time is in seconds and its sign picks the mode: positive counts down to
		// the end, negative to the start. Example: time -3600 gives a target of 3,600,000 ms; with
		// 600,000 ms elapsed since startTime, 3,000,000 ms remain.
		long targetTime = Math.abs(promo.getTime() * 1000L);
		long timeLeft = targetTime - (System.currentTimeMillis() - startTime);
		// 如果已过期则不显示
		if (timeLeft > 0) {
			long interval = CountdownTimers.MINUTE_MILLIS;
			// Under one day (86,400,000 ms) the countdown ticks every second, otherwise every
			// minute.
			if (timeLeft < 86400000L) {
				interval = CountdownTimers.SECOND_MILLIS;
			}
			holder.panicLayout.setVisibility(View.VISIBLE);
			if (promo.getTime() > 0) {
				holder.panicTitle.setText(R.string.cart_panic_to_end);
			} else {
				holder.panicTitle.setText(R.string.cart_panic_to_start);
			}
			ImageLoaderWrapper.getInstance().display(holder.panicIcon, promo.getIcon());

			CartCountDrawable timeDrawable = null;
			// An existing drawable is reused so a rebind keeps the same countdown drawable; the
			// cast assumes nothing else is ever set on panicTime.
			Drawable drawable = holder.panicTime.getDrawable();
			if (drawable != null) {
				timeDrawable = (CartCountDrawable) drawable;
			} else {
				timeDrawable = new CartCountDrawable(activity);
			}

			holder.panicTime.setImageDrawable(timeDrawable);
			// Timers are keyed by skuId, and ticks and finishes update the drawable through the
			// listener.
			CountdownTimers.startCountdown(targetTime, startTime, interval, cartSku.getSkuId(), new CountdownFinishListener(timeDrawable));
		} else {
			holder.panicLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Pushes each tick's remaining time into the drawable, and 0 on finish, then redraws it.
	 */
	class CountdownFinishListener implements CountdownTimers.FinishCallback {

		CartCountDrawable drawable;

		public CountdownFinishListener(CartCountDrawable drawable) {
			super();
			this.drawable = drawable;
		}

		@Override
		public void onFinish() {
			if (drawable != null) {
				drawable.setTime(0);
				drawable.invalidateSelf();
			}
		}

		public void onTicker(String skuId, long time) {
			if (drawable != null) {
				drawable.setTime(time);
				drawable.invalidateSelf();
			}
		}

	}

	/**
	 * 跳转商品详情
	 * 
	 * @param cartSku
	 * @param isPack
	 */
	protected void openSku(CartResponseSku cartSku, boolean isPack) {
		// Nothing happens while busy. The listener hears onBusyChanged(false) before navigating,
		// and skuId must parse as a long.
		if (!isBusy()) {
			if (isPack) {
				new SourceEntity("shoppingCart_pack", null);
			} else {
				new SourceEntity("shoppingCart_product", null);
			}
			if (listener != null) {
				listener.onBusyChanged(false);
			}
			ActivityNavigator.openProductDetail(activity, Long.parseLong(cartSku.getSkuId()));
		}
	}

	/**
	 * 提交数量修改
	 * 
	 * @param quantity 数量UI控件
	 * @param increase +按钮UI控件
	 * @param decrease -按钮UI控件
	 * @param max 数量修改中的最大值
	 * @param suit 当前套装
	 * @param sku 当前商品
	 * @param type 数量类型：1=单品,2=套装,3=套装中的单品
	 * @param quantityAction 当前数量动作：100=增加,101=减少
	 */
	protected void submitQuantity(final TextView quantity, final View increase, final View decrease, int max, CartResponseSuit suit, CartResponseSku sku, int type, int quantityAction) {
		// Clamps like applyQuantity but sends the new count to the server instead of only storing
		// it locally; this method leaves the text view as it is. A standalone SKU is sent as a
		// one-item SKU list. A whole suit is sent as a pack carrying the count. A SKU in a suit is
		// sent as a pack with the suit's own num and that SKU at the count.
		int count = changeQuantity(quantity, increase, decrease, max, type, quantityAction);
		if (suit == null) {
			ArrayList<CartSkuSummary> arrays = new ArrayList<CartSkuSummary>();
			CartSkuSummary skuSummary = new CartSkuSummary(sku.getSkuId(), count);
			arrays.add(skuSummary);
			ShoppingController.refreshSelectionWithFlag(getDataHelper(), activity, arrays, null, createCallback(2), true, getContainer());
		} else {
			ArrayList<CartPackSummary> packs = new ArrayList<CartPackSummary>();
			CartPackSummary cartPack = null;
			if (sku == null) {
				cartPack = new CartPackSummary(suit.getSuitId(), count, suit.getsType());
			} else {
				cartPack = new CartPackSummary(suit.getSuitId(), suit.getNum(), suit.getsType());
				cartPack.addSku(new CartSkuSummary(sku.getSkuId(), count));
			}
			packs.add(cartPack);
			ShoppingController.refreshSelectionWithFlag(getDataHelper(), activity, null, packs, createCallback(2), true, getContainer());
		}
	}

	/**
	 * Counts promotions whose type is neither 1 nor 4. A null list gives false, types [1, 4] give
	 * false, and [1, 3] give true.
	 */
	protected boolean hasSelectablePromotion(CartResponseSku sku) {
		boolean ret = false;
		if (sku.getCanSelectPromotions() != null) {
			int selectable = 0;
			for (CartPromotion promotion : sku.getCanSelectPromotions()) {
				if (promotion.getType() != 1 && promotion.getType() != 4) {
					selectable++;
				}
			}
			if (selectable > 0) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * When locked, gift and warranty clicks are ignored, as they are when busy.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** 设置禁止操作 */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * 不允许在 timeoutMs 内操作两次
	 * 
	 * @param timeoutMs
	 * @return
	 */
	protected boolean isRapidAction(int timeoutMs) {
		// The window is measured from the last accepted action, and a rejected tap does not move
		// it. Example: with lastActionTime 1000 and a timeout of 800, a tap at 1500 is rejected
		// and one at 1850 is accepted and recorded.
		long time = System.currentTimeMillis();
		if (time - lastActionTime < timeoutMs) {
			return true;
		} else {
			lastActionTime = time;
			return false;
		}
	}

	/** 不允许在 0.8 秒内操作两次 */
	protected boolean isRapidTap() {
		return isRapidAction(800);
	}

	public int getPrimaryDelay() {
		return primaryDelay;
	}

	/**
	 * 设置快速操作延时
	 * 
	 * @param delay
	 */
	public void setPrimaryDelay(int delay) {
		this.primaryDelay = delay;
	}

	public int getSecondaryDelay() {
		return secondaryDelay;
	}

	public void setSecondaryDelay(int secondaryDelay) {
		this.secondaryDelay = secondaryDelay;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ViewGroup getContainer() {
		return container;
	}

	public CartResponseShop getShop() {
		return shop;
	}

	public boolean isLocked() {
		return locked;
	}

	public CartContextHost getDataHelper() {
		return dataHelper;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * from carries the index given to RequestCallback, and onCountChanged receives this card's
	 * stored width.
	 */
	public interface SkuViewListener {

		void onLoadStart();

		void onLoadSuccess(CartResponse response, int from);

		void onLoadError(String message);

		void onDialogShown(Dialog dialog);

		void onCountChanged(int width);

		void onBusyChanged(boolean busy);

		void onPromotionSelected(CartPackSummary cartPack, CartSkuSummary cartSku, CartPromotion promotion);

	}

	/**
	 * The four stock states that bindStockState maps to colors.
	 */
	protected static enum Stock {
		NOSTOCK, REMAIN, BOOK, HASSTOCK
	}

	/**
	 * 不同库存状态下改变文字颜色和图片透明度
	 * 
	 * @param stock
	 * @param box
	 * @param title
	 * @param skuPrice
	 * @param arrow
	 */
	protected void applyStockColors(Stock stock, TextView box, TextView title, TextView skuPrice, ImageView arrow) {
		// HASSTOCK, BOOK and REMAIN get the same full-alpha arrow, dark title, red price and
		// remain-colored box text. NOSTOCK greys the title and price, whitens the box text and
		// halves the arrow alpha.
		switch (stock) {
			case HASSTOCK:
				arrow.setAlpha(255);
				title.setTextColor(activity.getResources().getColor(R.color.cart_color_252525));
				skuPrice.setTextColor(activity.getResources().getColor(R.color.pd_red));
				box.setTextColor(activity.getResources().getColor(R.color.shopping_cart_remain_bg));
				break;
			case BOOK:
				arrow.setAlpha(255);
				title.setTextColor(activity.getResources().getColor(R.color.cart_color_252525));
				skuPrice.setTextColor(activity.getResources().getColor(R.color.pd_red));
				box.setTextColor(activity.getResources().getColor(R.color.shopping_cart_remain_bg));
				break;
			case REMAIN:
				arrow.setAlpha(255);
				box.setTextColor(activity.getResources().getColor(R.color.shopping_cart_remain_bg));
				title.setTextColor(activity.getResources().getColor(R.color.cart_color_252525));
				skuPrice.setTextColor(activity.getResources().getColor(R.color.pd_red));
				break;
			case NOSTOCK:
				arrow.setAlpha(128);
				title.setTextColor(activity.getResources().getColor(R.color.shopping_cart_no_stock_product_name));
				skuPrice.setTextColor(activity.getResources().getColor(R.color.shopping_cart_no_stock_product_name));
				box.setTextColor(activity.getResources().getColor(R.color.white));
				break;
		}

	}

	/**
	 * 设置事件监听
	 * 
	 * @param listener
	 */
	public void setListener(SkuViewListener listener) {
		// Must be set before events can be reported; while it is null, every notification is
		// skipped.
		this.listener = listener;
	}

	/**
	 * Must be set before any request path runs, since it is passed to ShoppingController as is.
	 */
	public void setDataHelper(CartContextHost mCartDataHelper) {
		this.dataHelper = mCartDataHelper;
	}

}
