/*
 * Lower block of the product detail page with three labelled rows: shipping fee, service and a tip
 * row. initViews adds the rows and a 1-pixel divider. refresh then fills them from the inherited
 * pdInfo: it hides the shipping row, turns the stock's ir list into up to three icon-and-text
 * items followed by a help icon, and lists the 7-day return notice when its flag is "1".
 * setDeliveryInfo writes the shipper and after-sales wording into the service row.
 * showAddressDialog lists every ir entry in a dialog. These methods use the row fields that
 * markBound nulls, so they can only run before markBound.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.adapter.ServerIconAdapter;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PDServiceView
 * @Description:商品详细信息界面下部的 运费 服务 信息界面
 */
public class PDServiceView extends PDBaseLinearView implements
		EventHub.Listener {
	private LinearLayout otherContainer;// 包装“其他”布局
	private LinearLayout stockContainer;// 包装服务图标布局

	private ImageView bottomDivider;// 底部分隔符
	Dialog serviceDialog;
	private ServerItemView yunfeiItem;
	private ServerItemView serviceItem;
	private ServerItemView tipItem;

	/**
	 * Every call builds a new stockContainer and replaces the field. Only the first three ir
	 * entries get an item, e.g. five entries show three items plus the trailing help icon. The
	 * HorizontalScrollView lets the row scroll when it is wider than the screen.
	 */
	private View createIrView(List<KeplerPdInfoEntity.IrInfo> irList) {
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(
				context);
		horizontalScrollView.setScrollbarFadingEnabled(true);

		stockContainer = new LinearLayout(context);
		stockContainer.setTag(true);
		for (int i = 0; i < irList.size() && i < 3; i++) {
			KeplerPdInfoEntity.IrInfo Sf_title = irList.get(i);
			stockContainer.addView(createIrItem(Sf_title));
		}

		// A tap anywhere on the row goes to ServiceToggleClickListener, which receives this view.
		OnClickListener verticalListener = new ServiceToggleClickListener(this);
		stockContainer.setOnClickListener(verticalListener);

		ImageView im = new ImageView(context);
		im.setImageResource(R.drawable.pd_ask_icon);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		stockContainer.addView(im, params);

		horizontalScrollView.addView(stockContainer,
				new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		return horizontalScrollView;
	}

	/*
	 * 根据文字的resource id获取当前上下文的string字符串
	 */
	private String getStringRes(int string) {
		return getResources().getString(string);
	}

	/**
	 * @param list
	 *            文字列表
	 * @return View
	 */
	private View createServiceTexts(List<String> list) {
		// The container is reused and emptied first, so repeated refreshes do not stack rows. Null
		// strings are skipped. Only index 0 is added without the 10 dp top margin, so if index 0
		// is null, the first row that is added still gets the margin.
		if (otherContainer == null) {
			otherContainer = new LinearLayout(context);
			otherContainer.setOrientation(LinearLayout.VERTICAL);
		} else {
			otherContainer.removeAllViews();
		}

		LinearLayout.LayoutParams layoutParams;
		layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = DensityUtils.dip2px(10f);
		int count = list.size();
		for (int i = 0; i < count; i++) {
			String string = list.get(i);
			if (string != null) {
				LinearLayout l_Layout = createTextRow(string);
				if (i == 0) {
					LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					otherContainer.addView(l_Layout, firstParams);
				} else {
					otherContainer.addView(l_Layout, layoutParams);
				}
			}
		}
		return otherContainer;
	}

	/**
	 * @param text
	 *            String
	 * @return LinearLayout
	 */
	private LinearLayout createTextRow(String text) {
		LinearLayout l_Layout = new LinearLayout(context);
		l_Layout.setGravity(Gravity.CENTER_VERTICAL);
		TextView txt = new TextView(context);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		txt.setText(text);
		l_Layout.addView(txt, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return l_Layout;
	}

	@Override
	protected void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		// All three rows share this one LayoutParams instance, so they get the same margins: 10 dp
		// left, pd_space_width_10 right and 15 dp bottom.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int pd_space_width_10 = (int) getResources().getDimension(
				R.dimen.pd_space_width_10);
		layoutParams.rightMargin = pd_space_width_10;
		layoutParams.bottomMargin = DensityUtils.dip2px(15f);
		layoutParams.leftMargin = DensityUtils.dip2px(10f);

		// 运费item
		yunfeiItem = new ServerItemView(context,
				getStringRes(R.string.pd_yunfei));
		addView(yunfeiItem, layoutParams);

		// 服务item
		serviceItem = new ServerItemView(context,
				getStringRes(R.string.pd_service));
		addView(serviceItem, layoutParams);

		// 温馨提示item
		tipItem = new ServerItemView(context, getStringRes(R.string.pd_tip));
		// The tip row starts hidden; refreshTip shows it only when its list has an entry.
		tipItem.setVisibility(View.GONE);
		addView(tipItem, layoutParams);

		// 底部分隔符
		getBottomDividerView();
	}

	/**
	 * 获取底部分隔符
	 */
	private void getBottomDividerView() {
		bottomDivider = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		bottomDivider.setBackgroundResource(R.drawable.pd_deliver_h);
		addView(bottomDivider, layoutParams);
	}

	/**
	 * Each item is a 16x16 dp icon loaded from getPicUrl, followed by the getIconSrc text at 13
	 * dp. The text has 5 dp before it and 12 dp after it, which spaces neighbouring items.
	 */
	public View createIrItem(KeplerPdInfoEntity.IrInfo irItem) {
		LinearLayout irItemLayout = new LinearLayout(context);
		irItemLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		int lable_ir_item_width = DensityUtils.dip2px(16f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				lable_ir_item_width, lable_ir_item_width);
		ImageView imageView = new ImageView(context);
		ImageLoaderWrapper.getInstance().display(imageView, irItem.getPicUrl());
		irItemLayout.addView(imageView, layoutParams);

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		int leftMargin = DensityUtils.dip2px(5f);
		layoutParams.leftMargin = leftMargin;
		int rightMargin = DensityUtils.dip2px(12f);
		layoutParams.rightMargin = rightMargin;

		TextView contentView = new TextView(context);
		contentView.setText(irItem.getIconSrc());
		contentView.setTextColor(Color.parseColor("#6679b3"));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);

		irItemLayout.addView(contentView, layoutParams);
		return irItemLayout;
	}

	/**
	 * The branch depends only on whether dt is shorter than 10 characters, and a null dt throws.
	 * With a short dt, the text starts with the fixed shipper phrase and names the vendor for
	 * after-sales only when getPo is the string "true". With a long dt, type 1 names the fixed
	 * shipper plus the vendor. Any other type names the vendor as shipper, with a "from df" part
	 * only when df is non-empty. A null sDelivery gives the default sentence.
	 */
	public void setDeliveryInfo(String dt, KeplerPdInfoEntity.Self_DInfo sDelivery) {
		StringBuffer sb = new StringBuffer();
		if (dt.length() < 10) {
			sb.append("由示例商城发货");
			if (sDelivery != null && sDelivery.getPo() != null
					&& sDelivery.getPo().equals("true")) {
				sb.append(", " + sDelivery.getVender() + " 提供售后服务");
			} else {
				sb.append("并提供售后服务");
			}
		} else {
			if (sDelivery != null) {
				if (sDelivery.getType() == 1) {
					sb.append("由示例商城发货, " + sDelivery.getVender() + " 提供售后服务");
				} else {
					sb.append("由 "
							+ sDelivery.getVender()
							+ (sDelivery.getDf() != null
									&& sDelivery.getDf().length() > 0 ? " 从 "
									+ sDelivery.getDf() : "") + " 发货, 并提供售后服务");
				}
			} else {
				sb.append("本商品由示例商城发货并提供售后服务");
			}
		}
		serviceItem.setContentText(sb.toString(), true);
	}

	@Override
	public void onEvent(String eventId, Bundle bundle) {
	}

	@Override
	public Object getValue(String key) {
		return null;
	}

	@Override
	public void markBound() {
		yunfeiItem = null;
		serviceItem = null;
		tipItem = null;
		stockContainer = null;
		otherContainer = null;
	}

	public PDServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PDServiceView(Context context) {
		super(context);
	}

	/**
	 * pdInfo must have a non-null stock and a non-null item with spAttr, since refreshStock and
	 * refreshTip read them without checks.
	 */
	public void refresh() {
		refreshYunfei();
		refreshStock();
		refreshTip();
	}

	/**
	 * 刷新运费信息
	 */
	private void refreshYunfei() {
		String yunfeiText = "";
		if (TextUtils.isEmpty(yunfeiText)) {
			yunfeiItem.setVisibility(View.GONE);
		} else {
			yunfeiItem.setContentText(yunfeiText, false);
			yunfeiItem.setContentBottomMargin(0);
			yunfeiItem.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新服务信息
	 */
	private void refreshStock() {
		List<KeplerPdInfoEntity.IrInfo> iIrInfos;
		iIrInfos = pdInfo.getStock().getIr();
		// A null or empty ir list hides the extra area and drops the bottom margin. Otherwise a
		// margin of 15 is set and a freshly built icon row replaces the earlier one.
		if (iIrInfos == null || iIrInfos.isEmpty()) {
			serviceItem.setOtherViewVisibility(false);
			serviceItem.setContentBottomMargin(0);
		} else {
			serviceItem.setOtherViewVisibility(true);
			serviceItem.setContentBottomMargin(15);
			serviceItem.setServerOtherView(createIrView(iIrInfos));
		}
	}

	/**
	 * 刷新温馨提示的信息
	 */
	private void refreshTip() {
		// The content text is always hidden; this row shows only the text list built below.
		tipItem.hideContent();
		String is7ToReturn = pdInfo.getItem().getSpAttr().getIs7ToReturn();
		List<String> list = new ArrayList<String>();
		// 支持7天无理由退换货
		if (!TextUtils.isEmpty(is7ToReturn) && is7ToReturn.equals("1")) {
			list.add("支持7天无理由退换货");
		}
		if (!list.isEmpty()) {
			tipItem.setVisibility(View.VISIBLE);
			tipItem.setServerOtherView(createServiceTexts(list));
		} else {
			tipItem.setVisibility(View.GONE);
		}
		// The list can be cleared here because createServiceTexts has already turned each string
		// into a TextView.
		list.clear();
	}

	protected void showAddressDialog() {
		// Each call builds a new dialog. Its width is 87% of the screen, e.g. a 720 px screen
		// gives 626 px because the int cast truncates 626.4.
		serviceDialog = new Dialog(context, R.style.CustomDialogStyle);
		serviceDialog.setCancelable(true);
		View dv = LayoutUtils.inflateView(
				R.layout.product_detail_address_dialog, null);

		ListView lv = (ListView) dv.findViewById(R.id.listView_1);

		TextView btn = (TextView) dv.findViewById(R.id.l_layout_1)
				.findViewById(R.id.txt_2);
		TextView title = (TextView) dv.findViewById(R.id.txt_1);
		title.setText(R.string.pd_service_tip);

		serviceDialog.setContentView(dv);
		serviceDialog.getWindow().setLayout(
				(int) (DensityUtils.getScreenWidth() * 0.87),
				LayoutParams.WRAP_CONTENT);
		serviceDialog.setCanceledOnTouchOutside(true);
		// The dialog lists the whole ir list, whereas the row shows at most three entries.
		lv.setAdapter(new ServerIconAdapter(pdInfo.getStock().getIr()));

		btn.setOnClickListener(new ServiceDismissClickListener(this));

		serviceDialog.show();

		// stockContainer must already exist, which means refreshStock must have found a non-empty
		// ir list first.
		stockContainer.setTag(true);
	}

	@Override
	protected String getActionName() {
		return "pd_PDServiceView";
	}
}
