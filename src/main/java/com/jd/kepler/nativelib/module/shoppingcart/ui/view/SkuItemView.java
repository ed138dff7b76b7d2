/*
 * Binds one cart product row and keeps it in step with the cart data. bindView caches a
 * ProductViewHolder in the row's tag, then fills in flags, countdown, stock state, image,
 * services, check box, prices, quantity, gifts and promotion; onReset reruns it after the base
 * reset. Quantity controls and check boxes get listener objects that call back into this view.
 * isBusy decides which path they take: busy mode goes through methods such as updateSelection and
 * applyQuantity, while otherwise requests go to ShoppingController with callbacks from
 * createCallback.
 */
package com.jd.kepler.nativelib.module.shoppingcart.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.BaseKeplerActivity;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.util.ShoppingCartManager;

import java.util.List;

public class SkuItemView extends SkuView {
	/**
	 * The same activity given to the base class, kept for string lookups and for the refresh calls
	 * made by listeners.
	 */
	BaseKeplerActivity activity3;
	/**
	 * The product this row shows; listeners read it through this field.
	 */
	CartResponseSku sku;
	/**
	 * Row view that onReset binds again.
	 */
	private View skuRootView;

	public SkuItemView(BaseKeplerActivity activity,
			CartResponseSku sku, View rootView,
			ShoppingCartManager dataHelper) {
		super(activity, dataHelper);
		this.activity3 = activity;
		this.sku = sku;
		this.skuRootView = rootView;
	}

	/**
	 * count is the shown count and maxCount the maximum. Add is off at or above the maximum,
	 * and reduce is off at 1 or below. For example, count 5 with max 5 leaves add off and reduce
	 * on.
	 */
	private void bindQuantity(int count, int maxCount,
			TextView countText, ImageButton addButton,
			ImageButton reduceButton) {
		countText.setText(String.valueOf(count));
		if (count >= maxCount) {
			addButton.setEnabled(false);
		}
		else {
			addButton.setEnabled(true);
		}
		if (count <= 1) {
			reduceButton.setEnabled(false);	
		}
		else {
			reduceButton.setEnabled(true);
		}

		// Listeners are replaced on every bind, so each one carries the current maxCount together
		// with this row's count view and buttons.
		addButton.setOnClickListener(new QuantityIncreaseClick(this,
				countText, addButton, reduceButton,maxCount));
		reduceButton.setOnClickListener(new QuantityDecreaseClick(this,
				countText, addButton, reduceButton,maxCount));
		EditProductCountDialog.EditProductCountListener listener = new QuantityChangeListener(
				this, maxCount, countText, addButton,
				reduceButton);
		
		// Any earlier click listener is cleared, leaving taps on the count to the touch listener.
		// That listener gets the current count, maxCount, sku id, 1 and a QuantityChangeListener
		// that applies the edited value.
		countText.setOnClickListener(null);
		countText
				.setOnTouchListener(new TapDialogListener(count, maxCount,
						this.sku.getSkuId(), 1, listener));
	}

	private void bindSummary(View view,
			ProductViewHolder holder) {
		int count;
		TextView editNum = holder.editNum;
		TextView numTip = holder.numTip;
		TextView numTipNew = holder.numTipNew;
		LinearLayout numEdit = holder.numEdit;
		ImageButton addButton = holder.addButton;
		ImageButton reduceButton = holder.reduceButton;
		// An entry in the cart data's sku map takes precedence over the sku's own num.
		CartSkuSummary skuSummary = this.cartData
				.getSkuMap().get(this.sku.getSkuId());
		if (skuSummary != null) {
			count = skuSummary.getNum();
		} else {
			count = this.sku.getNum();
		}
		
		// A positive remaining number is the cap: remain 3 gives a max of 3. Remain 0 falls back
		// to getLayoutWidth, which uses getPrimaryDelay for books and getSecondaryDelay for other
		// items.
		int maxCount = (this.sku.getRemainNumInt() > 0) ? this.sku.getRemainNumInt() : getLayoutWidth();

		numTipNew.setVisibility(View.GONE);
		// Out-of-stock items hide the editor and show read-only text: the
		// shopping_cart_product_num_x string followed by the count.
		if (ShoppingController.isOutOfStock(sku)) {
			numEdit.setVisibility(View.GONE);
			numTip.setVisibility(View.VISIBLE);
			numTip.setText(this.activity3
					.getString(R.string.shopping_cart_product_num_x) + count);
		} else {
			numTip.setVisibility(View.GONE);
			numEdit.setVisibility(View.VISIBLE);
			bindQuantity(count, maxCount, editNum, addButton,
					reduceButton);
		}
	}

	/**
	 * The holder is created once per row view and cached in its tag. imageTag is stored as the
	 * product image's tag.
	 */
	private void bindView(CartResponseSku cartSku, View rowView, int imageTag) {
		ProductViewHolder holder = null;
		// A null sku leaves the row untouched.
		if (cartSku != null) {
			if (rowView.getTag() == null) {
				holder = new ProductViewHolder(rowView);
				rowView.setTag(holder);
			} else {
				holder = (ProductViewHolder) rowView.getTag();
			}

			bindFlags(holder);
			bindPanicCountdown(cartSku, holder);
			bindStockState(cartSku, holder.productName, holder.price,
					holder.stockTip, holder.productImage);

			holder.productImage.setTag(Integer.valueOf(imageTag));
			bindProductImage(cartSku, holder.productImage, true);
			bindJBeanPromotion(null, cartSku, holder.jbeanLayout,
					holder.jbeanTitle, holder.jbeanAttend);
			bindYanbaoService(null, cartSku, holder.ybButton, holder.footerDivider);
			bindButtons(holder);
			bindYanbaoList((CartResponseSuit) null, cartSku, (ViewGroup) holder.ybLayout);
			holder.productNameNewIcon.setVisibility(View.GONE);
			holder.productName.setText(cartSku.getName());
			holder.price.setText(cartSku.getPriceShow());
			bindPriceLabels(cartSku, holder.priceDropTips, holder.propertyLayout,
					holder.colorProperty, holder.sizeProperty,
					holder.internationalGoodsImage, holder.mobileSpecialImage,
					holder.shopLeagueImage);
			bindSummary(rowView, holder);
			bindMustGifts(null, cartSku, holder.mustGiftLayout);
			holder.productName.setOnClickListener(new SkuNameClick(this, holder));
			holder.productName.setOnLongClickListener(new SkuNameLongClick(this, holder));

			bindPromotionButton(null, cartSku, holder.promotionWrap,
					holder.promotion, holder.rootView);
			// This check must follow bindYanbaoService and bindPromotionButton, which set the
			// visibilities it reads. The wrap is hidden only when both the yanbao button and the
			// promotion are GONE.
			if (holder.ybButton.getVisibility() == View.GONE
					&& holder.promotion.getVisibility() == View.GONE)
				holder.promotionWrap.setVisibility(View.GONE);
			else
				holder.promotionWrap.setVisibility(View.VISIBLE);
		}
	}

	private void bindFlags(ProductViewHolder holder) {
		RelativeLayout.LayoutParams params = null;
		List gifts = null;
		List ybs = null;
		if (isLocked()) {
			// INVISIBLE keeps the divider's space in the layout, unlike GONE.
			holder.dividerShort.setVisibility(View.INVISIBLE);
		}
		else {
			holder.dividerShort.setVisibility(View.VISIBLE);
		}

		// The divider goes below the first section present, in this order: jbean promotion with id
		// above 0, must gifts, yanbao skus, then the promotion wrap. RelativeLayout keeps one rule
		// per verb, so binding a reused row again replaces the earlier BELOW anchor.
		params = (RelativeLayout.LayoutParams)holder.dividerShort.getLayoutParams();
		if ((this.sku.getJBeanPromotion() != null) && (this.sku.getJBeanPromotion().getId() > 0L)) {
			params.addRule(RelativeLayout.BELOW, R.id.cart_single_product_jbean_layout);
			params.topMargin = 0;	
		}
		else {
			gifts = this.sku.getMustGifts();
			if ((gifts != null) && (gifts.size() > 0)) {
				params.addRule(RelativeLayout.BELOW, R.id.cart_single_must_gift_layout);
				params.topMargin = 0;
			}
			else {
				ybs = this.sku.getYbSkus();
				if ((ybs != null) && (ybs.size() > 0)) {
					params.addRule(RelativeLayout.BELOW, R.id.cart_single_product_yb_layout);
					params.topMargin = 0;
				} 
				else {
					params.addRule(RelativeLayout.BELOW,R.id.cart_single_product_promotion_wrap);
					params.topMargin = 0;
				}
			}
		}
	}

	private void bindButtons(ProductViewHolder holder) {
		holder.selectCheckBox.setVisibility(View.VISIBLE);
		// Busy mode takes the checked state from cartData.takeSkuFromPack and uses
		// SkuCheckBoxClick. Otherwise the sku's own checked flag applies and SkuCheckToggle
		// handles taps. In both branches button_i_01 is the checked background and button_i_02 the
		// unchecked one.
		if (isBusy()) {
			if (this.cartData.takeSkuFromPack(this.sku.getSkuId())) {
				holder.selectCheckBox.setBackgroundResource(R.drawable.button_i_01);
				holder.selectCheckBox.setChecked(true);
			} else {
				holder.selectCheckBox.setChecked(false);
				holder.selectCheckBox.setBackgroundResource(R.drawable.button_i_02);
			}
			holder.selectCheckBox.setOnClickListener(new SkuCheckBoxClick(this));
		} else {
			if (this.sku.isChecked()) {
				holder.selectCheckBox.setBackgroundResource(R.drawable.button_i_01);
			} else {
				holder.selectCheckBox.setBackgroundResource(R.drawable.button_i_02);
			}
			holder.selectCheckBox.setChecked(this.sku.isChecked());
			holder.selectCheckBox.setOnClickListener(new SkuCheckToggle(this));
		}
		// SkuNumClick forwards taps on the whole select area to the check box, so they run
		// whichever listener was set above.
		holder.selectLayout.setOnClickListener(new SkuNumClick(this,holder));
	}

	@Override
	public RequestCallback createCallback(int type) {
		return new RequestCallback(type);
	}

	@Override
	public void onReset() {
		super.onReset();
		// The base reset runs first, then the row is bound again with getHeight() as the image
		// tag.
		bindView(this.sku, this.skuRootView, getHeight());
	}
	@Override
	protected int getLayoutWidth() {
		return this.sku.isBook() ? getPrimaryDelay() : getSecondaryDelay();
	}
}
