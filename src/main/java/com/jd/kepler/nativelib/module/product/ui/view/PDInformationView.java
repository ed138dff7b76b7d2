/*
 * Shows the product-information block of a product detail page: title, an optional advert line,
 * the price and a cross-border tax tip. initViews finds the child views and wires their click
 * handlers, and refreshAll fills them from the inherited pdInfo entity. onEvent lets other
 * components push a price refresh or a raw price string by event name. Taps on the title area send
 * an event to the detail activity, and the tax icon opens a rule dialog. markBound drops every
 * child reference, so it must be the last call on the view.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.mta.KpMtaService;
import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.module.product.controller.EventHub;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;
import com.jd.kepler.nativelib.utils.HtmlUtils;
import com.jd.kepler.nativelib.utils.LayoutUtils;
import com.jd.kepler.nativelib.widgets.MTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDInformationView extends PDBaseLinearView implements View.OnClickListener{

	/**
	 * Row for the cross-border tax tip; updateTaxTip shows it only when the item's
	 * oversea-purchase flag is "3".
	 */
	private  RelativeLayout globalLayout ;
	private  TextView priceView;
	private  TextView adView;

	MTextView descriptionView;
	private TextView globalContentView;
	private  RelativeLayout descLayout;
	private  RelativeLayout priceLayout;
	private ImageView globalTipsIcon;

	public PDInformationView(Context context) {
		super(context);
	}

	public PDInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SpannableString buildImageSpanText(ImageSpan imageSpan, String text){
		SpannableString textSpan = new SpannableString(text + "   ");
		textSpan.setSpan(imageSpan, textSpan.length() - 1, textSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return textSpan;
	}

	/**
	 * Shows a 105x54 dp popup just above the anchor, and a tap on its content goes to
	 * CopyNameClickListener together with the window so that the listener can close it.
	 */
	@SuppressLint("NewApi")
	void showPopupWindow(View anchor) {

		View popContent = LayoutUtils.inflateView(R.layout.product_detail_popup_window, null);
		int width = DensityUtils.dipToPx(105);
		int height = DensityUtils.dipToPx(54);
		final PopupWindow popWindow = new PopupWindow(popContent, width, height);
		popWindow.setFocusable(false);
		popWindow.setOutsideTouchable(true);
		// On Android a PopupWindow needs a background drawable before outside touches can dismiss
		// it; the drawable itself is empty.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		popContent.setOnClickListener(new CopyNameClickListener(this, popWindow));

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The y value is the anchor's top on screen minus the popup height, so the popup's bottom
		// edge meets the anchor's top.
		popWindow.showAtLocation(anchor, Gravity.TOP, anchor.getLayoutParams().width / 2, location[1] - popWindow.getHeight());

	}

	private void bindItemTitle(KeplerPdInfoEntity.ItemInfo itemInfo){
		String itemTitle = itemInfo.getpName();
		descriptionView.setMText(itemTitle);
		// The redraw is forced so the new title shows at once.
		descriptionView.invalidate();
	}

	private void bindAdvert(KeplerPdInfoEntity pdInfo){
		String ad = pdInfo.getAdvertCount().getAd();
		// A null or empty ad hides the line. A non-empty ad logs an analytics event on every bind,
		// before it is displayed.
		if(TextUtils.isEmpty(ad)){
			adView.setVisibility(View.GONE);
		} else {
			KpMtaService.trackCustomEvent(this.getContext(), "Show_AdvertisementProductDetails" , null);

			adView.setVisibility(View.VISIBLE);
			adView.setText(HtmlUtils.stripTags(ad));
			// Matches anchor tags whose href is single-quoted and followed by at least one more
			// character before '>', and captures the URL.
			Pattern p = Pattern.compile("<a href='(.+?)'[^>]+>");
			Matcher m = p.matcher(ad);

			// The break means only the first link gets a click listener. If no link matches, this
			// bind sets no new listener.
			while(m.find()){
				String url = m.group(1);
				adView.setOnClickListener(new AdClickListener(this, url));
				break;
			}

		}

	}

	private void showTaxRuleDialog(){
		// An empty rule array means no dialog opens.
		String[] list = getResources().getStringArray(R.array.global_tax_rule_array);
		if(list.length > 0){
			Dialog ruleDialog = new Dialog(getContext(), R.style.CustomDialogStyle);
			ruleDialog.setCancelable(true);
			View view = LayoutUtils.inflateView(R.layout.product_detail_address_dialog, null);
			ListView listView = (ListView)view.findViewById(R.id.listView_1);
			View footBtn = view.findViewById(R.id.l_layout_1);
			TextView okTxt = (TextView)footBtn.findViewById(R.id.txt_2);
			TextView titleTxt = (TextView)view.findViewById(R.id.txt_1);
			titleTxt.setText("税费详情");
			titleTxt.setTextColor(getResources().getColor(R.color.del_search_history_textcolor));
			okTxt.setText(R.string.ok);
			ruleDialog.setContentView(view);
			Window window = ruleDialog.getWindow();
			// The dialog is 87% of the screen width, and -2 is WRAP_CONTENT for the height.
			window.setLayout((int)(DensityUtils.getScreenWidth() * 0.87), -2);
			ruleDialog.setCanceledOnTouchOutside(true);
			ArrayAdapter<String> taxAdapter = new ArrayAdapter<String>(getContext(), R.layout.product_detail_rule_dialog_item, list);
			listView.setAdapter(taxAdapter);
			okTxt.setOnClickListener(new DismissDialogClickListener(this, ruleDialog));
			ruleDialog.show();  
		}
	}

	/**
	 * refresh=false hides the tax row outright. refreshAll always passes true.
	 */
	private void updateTaxTip(boolean refresh){
		if(!refresh) {
			globalLayout.setVisibility(View.GONE);
			return;
		}
		String isoversea = pdInfo.getItem().getSpAttr().getIsOverseaPurchase();
		String taxType = pdInfo.getItem().getTaxInfo();
		// When the tax rate or the oversea flag is missing, the row keeps whatever visibility it
		// already had.
		if(TextUtils.isEmpty(taxType) || TextUtils.isEmpty(isoversea)){
			return;
		}

		String pValue = pdInfo.getItem().getTaxInfo();
		if(pValue != null)
			pValue += "%";

		String strTaxU = "";
		if(isoversea.equals("3")){
			globalLayout.setVisibility(View.VISIBLE);
			strTaxU = "需缴纳A跨境电商综合税";
		}else{
			globalLayout.setVisibility(View.GONE);
			return;
		}

		// For taxInfo "11.9" the text becomes "需缴纳11.9%跨境电商综合税". The red span runs from index 3,
		// just after the three-character prefix, for the 5 characters of "11.9%".
		strTaxU = strTaxU.replace("A", pValue);
		CharSequence taxUseText = new SpannableString(strTaxU);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f15353"));
		((SpannableString) taxUseText).setSpan(colorSpan, 3, 3+(pValue.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
		globalContentView.setText(taxUseText);
	}

	@Override
	protected void initViews() {
		this.descriptionView = (MTextView) findViewById(R.id.detail_desc_description);
		// Placeholder title until refreshAll binds the real name.
		this.descriptionView.setMText(context.getString(R.string.product_detail_title_query));
		this.descriptionView.setOnClickListener(this);
		this.descriptionView.setOnLongClickListener(new InformationLongClickListener(this));
		
		adView = (TextView) findViewById(R.id.detail_desc_ad);
		priceView = (TextView) findViewById(R.id.detail_price);
		globalContentView = (TextView) findViewById(R.id.detail_desc_global_content);
		descLayout = (RelativeLayout)findViewById(R.id.detail_desc_layout);
		// Taps on the description and on its enclosing layout are handled alike in onClick.
		descLayout.setOnClickListener(this);
		priceLayout = (RelativeLayout)findViewById(R.id.detail_desc_price_layout);
		globalLayout = (RelativeLayout)findViewById(R.id.detail_desc_global_layout);
		globalTipsIcon = (ImageView)findViewById(R.id.detail_desc_global_tips);
		globalTipsIcon.setOnClickListener(this);
	}


	@Override
	public void bindData(KeplerPdInfoEntity pdInfo) {
		// Views are not filled here; that happens in refreshAll.
		super.bindData(pdInfo);
	}

	@Override
	public void onEvent(String eventName, Bundle data) {

		// The Bundle's "key" value picks the action. A Boolean reruns updatePrice, a String
		// replaces the price text directly, and any exception is ignored.
		if("pd_PDInfomationView_refreshPrice".equals(eventName)){
			if (data != null){
				try{
					Object obj = data.get("key");
					if (obj != null){
						if(obj instanceof Boolean){
							updatePrice(((Boolean)obj).booleanValue());
						}else if (obj instanceof String){
							setPriceText((String)obj);
						}
					}
				}catch(Exception e){
					// do nothing
				}
			}
		}else if("pd_PDInfomationView_refreshYuyueTime".equals(eventName)){
		}
	}

	public void refreshAll(boolean refreshPrice) {
		// Relies on pdInfo already being set and on initViews having run. It binds the title, the
		// advert, the price and then the tax tip.
		bindItemTitle(pdInfo.getItem());
		bindAdvert(pdInfo);
		updatePrice(refreshPrice);
		// A failure while building the tax tip is ignored, so the title, advert and price that
		// were already set stay on screen.
		try{
			updateTaxTip(true);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * description: 释放对子控件的引用
	 *
	 */
	@Override
	public void markBound(){
		// Any later call that touches these fields, such as refreshAll, updatePrice or
		// setPriceText, would throw a NullPointerException.
		super.markBound();
		this.descriptionView = null;
		this.adView = null;
		this.priceView = null;
		this.globalContentView = null;
		this.descLayout = null;
		this.priceLayout = null;
		this.globalLayout = null;
	}

	void setPriceText(String str){
		priceView.setText(str);
	}

	public void updatePrice(boolean showPrice){
		priceLayout.setVisibility(View.VISIBLE);
		String price = pdInfo.getPrice().getP();
		
		// The literal check comes first so Double.valueOf never sees that text. Other non-numeric
		// or null prices, and zero or negative prices, show the no-price text; "99.00" shows "¥
		// 99.00".
		if ("暂无定价".equals(price) || isNoPrice(price)){
			priceView.setText("暂无定价");
		}else{
			priceView.setText("¥ " + price);
		}
	}

	/**
	 * "0", "-3", "abc" and null all return true, because Double.valueOf throws
	 * NumberFormatException or NullPointerException, both RuntimeExceptions. "12.5" returns false.
	 */
	public static boolean isNoPrice(String price){
		try{
			return Double.valueOf(price) <= 0;
		}catch(RuntimeException e){
			return true;
		}
	}

	@Override
	protected String getActionName() {
		// Every event name that onEvent checks starts with this prefix.
		return "pd_PDInfomationView";
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// Sends a true boolean to the detail activity on the "toInfoPage" action through the
		// EventHub instance for this manageKey.
		if (id == R.id.detail_desc_description || id == R.id.detail_desc_layout) {
			// 点击整个item转向信息配置页
			EventHub.getInstance(manageKey).dispatchBoolean("pd_ProductDetailActivity", "pd_ProductDetailActivity_toInfoPage", true);
		} else if (id == R.id.detail_desc_global_tips) {
			showTaxRuleDialog();
		} 
	}
}
