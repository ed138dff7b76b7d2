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

/**
 * Binds one cart SKU row: check state, quantity controls, divider placement, image, price labels,
 * gifts, yanbao and promotions.
 */
public class SkuItemView extends SkuView {
	BaseKeplerActivity activity3;
	CartResponseSku sku;
	private View skuRootView;

	public SkuItemView(BaseKeplerActivity paramActivity,
			CartResponseSku paramSku, View paramView,
			ShoppingCartManager paramDataHelper) {
		super(paramActivity, paramDataHelper);
		this.activity3 = paramActivity;
		this.sku = paramSku;
		this.skuRootView = paramView;
	}

	/**
	 * paramInt1 is the shown count and paramInt2 the maximum. Add is off at or above the maximum,
	 * and reduce is off at 1 or below. For example, count 5 with max 5 leaves add off and reduce
	 * on.
	 */
	private void bindQuantity(int paramInt1, int paramInt2,
			TextView paramTextView, ImageButton paramImageButton1,
			ImageButton paramImageButton2) {
		paramTextView.setText(String.valueOf(paramInt1));
		if (paramInt1 >= paramInt2) {
			paramImageButton1.setEnabled(false);
		}
		else {
			paramImageButton1.setEnabled(true);
		}
		if (paramInt1 <= 1) {
			paramImageButton2.setEnabled(false);	
		}
		else {
			paramImageButton2.setEnabled(true);
		}

		paramImageButton1.setOnClickListener(new QuantityIncreaseClick(this,
				paramTextView, paramImageButton1, paramImageButton2,paramInt2));
		paramImageButton2.setOnClickListener(new QuantityDecreaseClick(this,
				paramTextView, paramImageButton1, paramImageButton2,paramInt2));
		EditProductCountDialog.EditProductCountListener listener = new QuantityChangeListener(
				this, paramInt2, paramTextView, paramImageButton1,
				paramImageButton2);
		
		// Any earlier click listener is dropped. Taps on the count are handled only by the touch
		// listener set next.
		paramTextView.setOnClickListener(null);
		paramTextView
				.setOnTouchListener(new TapDialogListener(paramInt1, paramInt2,
						this.sku.getSkuId(), 1, listener));
	}

	private void bindSummary(View paramView,
			ProductViewHolder paramProductViewHolder) {
		int i;
		TextView localTextView1 = paramProductViewHolder.editNum;
		TextView localTextView2 = paramProductViewHolder.numTip;
		TextView localTextView3 = paramProductViewHolder.numTipNew;
		LinearLayout localLinearLayout = paramProductViewHolder.numEdit;
		ImageButton localImageButton1 = paramProductViewHolder.addButton;
		ImageButton localImageButton2 = paramProductViewHolder.reduceButton;
		// A count held in the data helper's sku map takes precedence over the sku's own num.
		CartSkuSummary localCartSkuSummary = (CartSkuSummary) this.cartData
				.getSkuMap().get(this.sku.getSkuId());
		if (localCartSkuSummary != null) {
			i = localCartSkuSummary.getNum();
		} else {
			i = this.sku.getNum();
		}
		
		// The maximum is the sku's remaining stock when positive. Otherwise it comes from
		// getLayoutWidth, which returns the book or general max count.
		int j = (this.sku.getRemainNumInt() > 0) ? this.sku.getRemainNumInt() : getLayoutWidth();

		localTextView3.setVisibility(View.GONE);
		// Out-of-stock rows hide the +/- editor and show the count as plain text instead.
		if (ShoppingController.isOutOfStock(sku)) {
			localLinearLayout.setVisibility(View.GONE);
			localTextView2.setVisibility(View.VISIBLE);
			localTextView2.setText(this.activity3
					.getString(R.string.shopping_cart_product_num_x) + i);
		} else {
			localTextView2.setVisibility(View.GONE);
			localLinearLayout.setVisibility(View.VISIBLE);
			bindQuantity(i, j, localTextView1, localImageButton1,
					localImageButton2);
		}
	}

	/**
	 * The holder is created once per row view and cached in its tag. paramInt is stored as the
	 * product image's tag.
	 */
	private void bindView(CartResponseSku paramSku, View paramView, int paramInt) {
		ProductViewHolder holder = null;
		if (paramSku != null) {
			if (paramView.getTag() == null) {
				holder = new ProductViewHolder(paramView);
				paramView.setTag(holder);
			} else {
				holder = (ProductViewHolder) paramView.getTag();
			}

			bindFlags(holder);
			bindPanicCountdown(paramSku, holder);
			bindStockState(paramSku, holder.productName, holder.price,
					holder.stockTip, holder.productImage);

			holder.productImage.setTag(Integer.valueOf(paramInt));
			bindProductImage(paramSku, holder.productImage, true);
			bindJBeanPromotion(null, paramSku, holder.jbeanLayout,
					holder.jbeanTitle, holder.jbeanAttend);
			bindYanbaoService(null, paramSku, holder.ybButton, holder.footerDivider);
			bindButtons(holder);
			bindYanbaoList((CartResponseSuit) null, paramSku, (ViewGroup) holder.ybLayout);
			holder.productNameNewIcon.setVisibility(View.GONE);
			holder.productName.setText(paramSku.getName());
			holder.price.setText(paramSku.getPriceShow());
			bindPriceLabels(paramSku, holder.priceDropTips, holder.propertyLayout,
					holder.colorProperty, holder.sizeProperty,
					holder.internationalGoodsImage, holder.mobileSpecialImage,
					holder.shopLeagueImage);
			bindSummary(paramView, holder);
			bindMustGifts(null, paramSku, holder.mustGiftLayout);
			holder.productName.setOnClickListener(new SkuNameClick(this, holder));
			holder.productName.setOnLongClickListener(new SkuNameLongClick(this, holder));

			bindPromotionButton(null, paramSku, holder.promotionWrap,
					holder.promotion, holder.rootView);
			// This must stay after bindYanbaoService and bindPromotionButton, which set the two
			// visibilities it reads. The wrap hides only when both are GONE.
			if (holder.ybButton.getVisibility() == View.GONE
					&& holder.promotion.getVisibility() == View.GONE)
				holder.promotionWrap.setVisibility(View.GONE);
			else
				holder.promotionWrap.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The divider is placed below the first block present, in this order: jbean promotion with id
	 * > 0, must gifts, yanbao skus, then the promotion wrap. A later addRule for BELOW replaces
	 * the earlier anchor on the reused params.
	 */
	private void bindFlags(ProductViewHolder holder) {
		RelativeLayout.LayoutParams params = null;
		List gifts = null;
		List ybs = null;
		// INVISIBLE rather than GONE keeps the divider's space, so the anchored layout does not
		// shift for locked rows.
		if (isLocked()) {
			holder.dividerShort.setVisibility(View.INVISIBLE);
		}
		else {
			holder.dividerShort.setVisibility(View.VISIBLE);
		}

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

	/**
	 * In busy mode the check comes from takeSkuFromPack and clicks go to updateSelection.
	 * Otherwise it mirrors sku.isChecked and clicks add or remove the sku in the cart. button_i_01
	 * always pairs with checked and button_i_02 with unchecked.
	 */
	private void bindButtons(ProductViewHolder paramProductViewHolder) {
		paramProductViewHolder.selectCheckBox.setVisibility(View.VISIBLE);
		if (isBusy()) {
			if (this.cartData.takeSkuFromPack(this.sku.getSkuId())) {
				paramProductViewHolder.selectCheckBox.setBackgroundResource(R.drawable.button_i_01);
				paramProductViewHolder.selectCheckBox.setChecked(true);
			} else {
				paramProductViewHolder.selectCheckBox.setChecked(false);
				paramProductViewHolder.selectCheckBox.setBackgroundResource(R.drawable.button_i_02);
			}
			paramProductViewHolder.selectCheckBox.setOnClickListener(new SkuCheckBoxClick(this));
		} else {
			if (this.sku.isChecked()) {
				paramProductViewHolder.selectCheckBox.setBackgroundResource(R.drawable.button_i_01);
			} else {
				paramProductViewHolder.selectCheckBox.setBackgroundResource(R.drawable.button_i_02);
			}
			paramProductViewHolder.selectCheckBox.setChecked(this.sku.isChecked());
			paramProductViewHolder.selectCheckBox.setOnClickListener(new SkuCheckToggle(this));
		}
		// The whole select area forwards to the checkbox, so it obeys the same busy/normal
		// handler.
		paramProductViewHolder.selectLayout.setOnClickListener(new SkuNumClick(this,paramProductViewHolder));
	}

	@Override
	public RequestCallback createCallback(int paramInt) {
		return new RequestCallback(paramInt);
	}

	@Override
	public void onReset() {
		super.onReset();
		// After the base reset, the full row is rebound from the current sku.
		bindView(this.sku, this.skuRootView, getHeight());
	}
	@Override
	protected int getLayoutWidth() {
		// Books use their own maximum. This cap applies only when remaining stock is not positive.
		return this.sku.isBook() ? getPrimaryDelay() : getSecondaryDelay();
	}
}
