/*
 * Shows the first product-detail page as a scroll view of section views: promotion, service,
 * delivery address, shop, coupons, comments, top images, information, recommendations and style
 * input. onCreateView finds each section and binds it to whatever pdInfo holds at that moment.
 * Data that arrives later is pushed in through the on*Loaded methods, which take a
 * ProductDetailModel, and the refresh* methods. setPdInfo also subscribes to the EventHub for the
 * product's manage key, so an event can switch the pull-up label. As a flip-page listener, the
 * page reports its bottom only once comments have loaded.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.controller.ProductDetailModel;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCommentEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdCouponListEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;
import com.jd.kepler.nativelib.module.product.ui.view.PDCommentView;
import com.jd.kepler.nativelib.module.product.ui.view.PDCouponView;
import com.jd.kepler.nativelib.module.product.ui.view.PDInformationView;
import com.jd.kepler.nativelib.module.product.ui.view.PDPromotionView;
import com.jd.kepler.nativelib.module.product.ui.view.PDRecommendView;
import com.jd.kepler.nativelib.module.product.ui.view.PDServiceView;
import com.jd.kepler.nativelib.module.product.ui.view.PDShopImView;
import com.jd.kepler.nativelib.module.product.ui.view.PDStyleInputView;
import com.jd.kepler.nativelib.module.product.ui.view.PDTopImageView;
import com.jd.kepler.nativelib.module.product.ui.view.ThirdAddressView;
import com.jd.kepler.nativelib.widgets.JDFlipPageLayout;
import com.jd.kepler.nativelib.widgets.JDScrollView;

public class PDbaseInfoFragment extends Fragment implements
		EventHub.Listener, JDFlipPageLayout.FlipListener{

	private View rootView;
	KeplerPdInfoEntity pdInfo;

	private KeplerPdInfoEntity.ItemInfo itemInfo;
	private String skuId;
	private PDPromotionView promotionView;
	private PDServiceView serviceView;
	private ThirdAddressView addressView;
	private PDShopImView shopImView;
	private PDCouponView couponView;
	private PDCommentView commentView;
	private PDTopImageView topImageView;
	private PDInformationView informationView;
	private PDRecommendView recommendView;
	private JDScrollView scrollView;
	private PDStyleInputView styleInputView;

	// 上拉view
	private PullUpHolder pullUpHolder;

	/**
	 * Set once comments are loaded; until then isAtBottom always returns false.
	 */
	boolean hasDetail = false;

	/**
	 * Held here and applied in onActivityCreated, so it must be set before that point.
	 */
	JDScrollView.ScrollListener scrollListener;

	private void bindComments(KeplerPdCommentEntity data) {
		commentView.setEntity(data);
	}

	private void bindCoupons(KeplerPdCouponListEntity model) {
		couponView.loadCoupons(model);
	}

	private void bindRecommend(KeplerPdyoulikeEntity model) {
		recommendView.setEntity(model);
	}

	private void bindServiceAndAddress() {
		serviceView.bindData(pdInfo);
		serviceView.refresh();
		addressView.bindData(pdInfo);
		addressView.refresh();
	}

	private void bindShopIm() {
		shopImView.bindData(pdInfo);
		shopImView.refresh();
	}

	@Override
	public Object getValue(String key) {
		return null;
	}

	public void scrollToTop() {
		if (scrollView != null) {
			scrollView.fullScroll(View.FOCUS_UP);
		}
	}

	public void onYouLikeLoaded(ProductDetailModel model) {
		// 猜你喜欢
		bindRecommend(model.getYouLike());

	}

	/**
	 * Marks the detail as available, which lets a pull at the bottom flip to the next page.
	 */
	public void onCommentLoaded(ProductDetailModel model) {
		// 评价
		hasDetail = true;
		bindComments(model.getComment());

	}

	public void onCouponLoaded(ProductDetailModel model) {
		bindCoupons(model.getCouponList());
	}

	public void onPromotionLoaded(ProductDetailModel model) {
		promotionView.bindData(pdInfo);
		promotionView.bindPromotion(model.getPromotion());
	}

	public void onServicesLoaded(ProductDetailModel model) {
		styleInputView.bindData(pdInfo);
		styleInputView.bindData(model);
	}

	public void onSelfInfoLoaded(ProductDetailModel model) {

		// The sku comes from the current pdInfo item, not from the cached skuId field.
		serviceView.setDeliveryInfo(pdInfo.getItem().getSkuId(), model.getSelfInfo());
	}

	/**
	 * Registers this fragment under the listener name "pd_PDInfoFragment" on the hub for the
	 * product's manage key, then caches the item and sku.
	 */
	public void setPdInfo(final KeplerPdInfoEntity pdInfo) {
		this.pdInfo = pdInfo;
		EventHub.getInstance(pdInfo.mManageKey).addListener("pd_PDInfoFragment", this);
		updateItem(pdInfo);
	}

	public void setScrollListener(JDScrollView.ScrollListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * Built in onCreateView after inflation, because it looks up the pull-up row in rootView.
	 */
	class PullUpHolder {
		ImageView arrowView;
		TextView labelView;

		PullUpHolder() {
			View pullUpView = rootView.findViewById(R.id.product_pull_up_show_detail);
			arrowView = (ImageView) pullUpView.findViewById(R.id.img_1);
			labelView = (TextView) pullUpView.findViewById(R.id.txt_1);
			pullUpView.setOnClickListener(new PdInfoPageClickListener(this, PDbaseInfoFragment.this));
		}

		/**
		 * true shows the up arrow with the show-detail text; false shows the down arrow with the
		 * hide-detail text.
		 */
		void updateLabel(boolean toDs) {
			if (toDs) {
				arrowView.setImageResource(R.drawable.pd_arrow__refresh_up);
				labelView.setText(R.string.pd_pull_up_show_detail);
			} else {
				arrowView.setImageResource(R.drawable.pd_arrow_down);
				labelView.setText(R.string.pd_pull_down_hide_detail);
			}
		}
	}

	@Override
	public void onEvent(String event, Bundle data) {
		if ("pd_pdinfofragment_refresh_pull_detail".equals(event)) {
			if (data != null) {
				// A missing "key" counts as true; an event that arrives before the view exists
				// reaches a null pullUpHolder.
				boolean toDs = data.getBoolean("key", true);
				pullUpHolder.updateLabel(toDs);
			}
		}

	}

	public void refreshInformation(boolean justSpecDesc) {
		informationView.bindData(pdInfo);
		informationView.refreshAll(justSpecDesc);

	}

	public void refreshTopImage() {
		topImageView.bindData(pdInfo);
		topImageView.bindImages();
	}

	public void updateItem(KeplerPdInfoEntity pdInfo) {
		this.pdInfo = pdInfo;
		itemInfo = pdInfo.getItem();
		skuId = itemInfo.getSkuId();
	}

	public void refreshInfo(boolean specOnly) {
		informationView.bindData(pdInfo);
		informationView.updatePrice(specOnly);
		bindServiceAndAddress();
	}

	/**
	 * Refreshes the spec description first, then the price, service and address, each in spec-only
	 * mode.
	 */
	public void refreshAll(){
		refreshInformation(true);
		refreshInfo(true);
	}

	public void refreshShopIm() {
		bindShopIm();
	}

	@Override
	public boolean isPullDisabled() {
		return false;
	}

	/**
	 * For example, scrollY 1200 plus height 800 reaches a 2000-pixel child, so this returns true,
	 * but only after hasDetail is set.
	 */
	@Override
	public boolean isAtBottom() {
		return scrollView != null
				&& hasDetail
				&& (scrollView.getScrollY() + scrollView.getHeight()) >= (scrollView.getChildAt(0).getMeasuredHeight());
	}

	public PDStyleInputView getStyleInputView() {
		return styleInputView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Applies the listener given through setScrollListener; if none was given, null is passed.
		scrollView.setOnJDScrollListener(scrollListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.product_detail_main_page1, container, false);
		// The inflated root is itself the JDScrollView, so the cast needs the layout's top element
		// to be that type.
		scrollView = (JDScrollView) rootView;
		promotionView = (PDPromotionView) rootView.findViewById(R.id.pd_promotion_layout);
		// 服务
		serviceView = (PDServiceView) rootView.findViewById(R.id.pd_service_layout);
		serviceView.bindData(pdInfo);
		// 配送地
		addressView = (ThirdAddressView) rootView.findViewById(R.id.pd_sendto_layout);

		addressView.bindData(pdInfo);
		shopImView = (PDShopImView) rootView.findViewById(R.id.pd_shopim_layout);
		shopImView.bindData(pdInfo);
		couponView = (PDCouponView) rootView.findViewById(R.id.detail_coupon_layout);
		couponView.bindData(pdInfo);
		// 评价
		commentView = (PDCommentView) rootView.findViewById(R.id.product_detail_comment_layout);
		commentView.bindData(pdInfo);
		topImageView = (PDTopImageView) rootView.findViewById(R.id.detail_topimg_layout);
		topImageView.bindData(pdInfo);
		informationView = (PDInformationView) rootView.findViewById(R.id.detail_infomation_layout);
		informationView.bindData(pdInfo);
		// 猜你喜欢
		recommendView = (PDRecommendView) rootView.findViewById(R.id.product_detail_recommend_layout);
		recommendView.bindData(pdInfo);

		styleInputView = (PDStyleInputView) rootView.findViewById(R.id.pd_style_input_layout);
		styleInputView.bindData(pdInfo);

		// Created last, after rootView is assigned, so its lookups succeed.
		pullUpHolder = new PullUpHolder();

 

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Calls markBound on each section view that exists, then drops the scroll listener.
		super.onDestroy();
		if (shopImView != null) {
			shopImView.markBound();

		}
		if (couponView != null) {
			couponView.markBound();
		}
		if (commentView != null) {

			commentView.markBound();
		}
		if (topImageView != null) {
			topImageView.markBound();

		}
		if (informationView != null) {

			informationView.markBound();
		}
		if (recommendView != null) {

			recommendView.markBound();
		}
		setScrollListener(null);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any coupon dialog still open when the page comes back to the foreground.
		if (couponView != null) {
			couponView.dismissDialog();
		}
	}
 

}
