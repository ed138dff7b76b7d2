/*
 * Shows one sale product and lets the user share it, read its rules and join the sale. onCreate
 * reads the product id, wires the views, sends the detail request with a progress dialog and
 * starts a one-second timer. The detail reply either shows the error page or binds the data, and
 * then starts a JD price lookup by sku id that can overwrite the JD price text. Timer ticks go
 * through a main-thread handler that decrements restSecond and redraws the countdown. The request
 * listeners read the reply from the request field they are paired with, and onDestroy detaches
 * them and cancels the timer.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.Banner;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.http.entities.IGetJdPrice;
import jd.cdyjy.mommywant.http.entities.IGetMainPageDataResult;
import jd.cdyjy.mommywant.http.entities.IGetOnSaleDetailResult;
import jd.cdyjy.mommywant.http.entities.IJionOnSaleResult;
import jd.cdyjy.mommywant.http.listener.OnEventListener;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TBaseProtocol;
import jd.cdyjy.mommywant.http.protocal.TGetJdPrice;
import jd.cdyjy.mommywant.http.protocal.TGetOnSaleDetail;
import jd.cdyjy.mommywant.http.protocal.TJionOnSale;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.wxapi.WXEntryActivity;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	/** 商品id **/
	private int productId = -1;
	/** 是否展开 **/
	private boolean desExpanded = false;
	/** 展开动画 **/
	private RotateAnimation expandAnimation;
	/** 折叠动画 **/
	private RotateAnimation collapseAnimation;
	/** 商品描述 **/
	private String desc;

	/** 返回 **/
	private ImageView backButton;
	/** 分享 **/
	private ImageView shareButton;
	/** banner **/
	private Banner banner;
	/**
	 * Filled by bindDetail with one entry per product image, each with type -1, and then handed to
	 * the banner.
	 */
	private ArrayList<IGetMainPageDataResult.BannerItem> bannerItems = new ArrayList<IGetMainPageDataResult.BannerItem>();
	/** 结束时间 **/
	TextView endTimeText;
	/** 标题 **/
	private TextView titleText;
	/** 特卖价 **/
	private TextView temaiPriceText;
	/** JD价 **/
	private TextView jdPriceText;
	/** 商品描述 **/
	private TextView desText;
	/** 更多商品描述 **/
	private ImageView desMoreButton;
	/** 分割线 **/
	View dividerView;
	/** 查看规则 **/
	private View viewDetailButton;
	/** 购买 **/
	RelativeLayout buyLayout;
	/**
	 * The price request started last; PriceListener reads its reply from this field, not from the
	 * message.
	 */
	private TGetJdPrice jdPriceRequest;
	/** 详情页根布局 **/
	ScrollView scrollView;
	/** 错误页返回 **/
	private ImageView errorBackButton;
	/** 错误页 **/
	FrameLayout errorLayout;
	/** 错误页组件 **/
	CustomErrorView errorView;

	/** 获取详情请求 **/
	TGetOnSaleDetail onSaleDetailRequest;
	/** 数据模型 **/
	IGetOnSaleDetailResult.Data saleDetail;

	/** 购买请求 **/
	TJionOnSale buyRequest;

	/** 对话框 **/
	Dialog progressDialog = null;
	/** 剩余时间(s) **/
	long restSecond = 0;
	/** 更新倒计时 **/
	Timer countdownTimer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		// Falls back to -1 when the extra is missing, and that value is still sent as the id in
		// the detail and buy requests.
		productId = getIntent().getIntExtra("id", -1);
		getSupportActionBar().hide();

		initViews();
		loadSaleDetail();
		showProgressDialog();

		// The first tick runs at once (delay 0), then once every 1000 ms on the Timer's own
		// thread. Until the detail arrives restSecond is 0, so the text reads "0小时0分0秒".
		countdownTimer.schedule(new CountdownTask(this), 0, 1000);
	}

	private void initViews() {
		banner = (Banner) findViewById(R.id.product_detail_banner);
		backButton = (ImageView) findViewById(R.id.product_detail_back);
		shareButton = (ImageView) findViewById(R.id.product_detail_share);
		endTimeText = (TextView) findViewById(R.id.product_detail_end_time);
		titleText = (TextView) findViewById(R.id.product_detail_title);
		temaiPriceText = (TextView) findViewById(R.id.product_detail_temai_price);
		jdPriceText = (TextView) findViewById(R.id.product_detail_jd_price);
		// OR-ing keeps the paint flags already set and adds strike-through, so the JD price shows
		// crossed out next to the sale price.
		jdPriceText.getPaint().setFlags(jdPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
		desText = (TextView) findViewById(R.id.product_detail_des);
		desMoreButton = (ImageView) findViewById(R.id.product_detail_des_more);
		dividerView = findViewById(R.id.product_detail_divider);
		viewDetailButton = findViewById(R.id.product_detail_view_detail);
		buyLayout = (RelativeLayout) findViewById(R.id.product_detail_buy);
		errorView = (CustomErrorView) findViewById(R.id.main_page_error);
		errorBackButton = (ImageView) findViewById(R.id.product_detail_error_back);

		scrollView = (ScrollView) findViewById(R.id.product_detail_scrollview);
		errorLayout = (FrameLayout) findViewById(R.id.product_detail_error);

		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		desMoreButton.setOnClickListener(this);
		errorBackButton.setOnClickListener(this);
		viewDetailButton.setOnClickListener(this);
		errorView.setOnClickListener(new ErrorRetryListener(this));

		// Turns the "more" arrow 180 degrees about its centre in 250 ms; fillAfter keeps it at the
		// final angle, and collapseAnimation turns it back.
		expandAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expandAnimation.setDuration(250);
		expandAnimation.setFillAfter(true);
		collapseAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnimation.setDuration(250);
		collapseAnimation.setFillAfter(true);
	}

	/**
	 * Each call replaces onSaleDetailRequest, so DetailResultListener reads mData from the request
	 * sent most recently.
	 */
	final void loadSaleDetail() {
		onSaleDetailRequest = new TGetOnSaleDetail();
		onSaleDetailRequest.setId(productId);
		onSaleDetailRequest.setOnEventListener(detailListener);
		onSaleDetailRequest.execute();
	}

	/**
	 * On success, replaces the JD price set by bindDetail with the first price result; with no
	 * results the earlier text stays.
	 */
	public class PriceListener implements OnEventListener {

		@Override
		public void onMessage(Message msg) {
			if (this != null) {
				if (msg.arg1 == 0) {
					IGetJdPrice data = null;
					// Data is read only when the message comes from a TGetJdPrice and a price
					// request is still held.
					if (msg.obj instanceof TGetJdPrice && jdPriceRequest != null) {
						data = jdPriceRequest.mData;
					}
					if (data != null && data.results != null && data.results.size() > 0) {
						// "###.00" always gives two decimals and no leading zero: 12.5 becomes
						// "12.50" and 0.5 becomes ".50".
						DecimalFormat df = new DecimalFormat("###.00");
						jdPriceText.setText(getString(R.string.purchasing_jd_price, String
								.valueOf(df.format(Double.valueOf(data.results.get(0).p)))));
					}
				}
			}
			// Detaches this listener from the finished request in msg.obj, whatever the result
			// was.
			if (msg.obj != null) {
				((TBaseProtocol) msg.obj).setOnEventListener(null);
				msg.obj = null;
			}

		}

	}

	@Override
	public void onResume() {
		com.umeng.analytics.MobclickAgent.onPageStart("ProductDetailActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPageEnd("ProductDetailActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Any exception thrown while restoring state is swallowed, so the activity carries on
		// without the restored view state.
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
		}
	}

	/**
	 * Field initialisers run before onCreate, so this listener already exists when loadSaleDetail
	 * uses it.
	 */
	private OnEventListener detailListener = new DetailResultListener(this);

	/** Lets the request listeners start the JD price lookup. **/
	static void requestJdPrice(ProductDetailActivity activity, String sid) {
		activity.loadJdPrice(sid);
	}

	private void loadJdPrice(String sid) {
		jdPriceRequest = new TGetJdPrice();
		// The sku id is sent with a "J_" prefix; for example, sku 1234 becomes "J_1234".
		jdPriceRequest.setSkuids("J_" + sid);
		jdPriceRequest.setOnEventListener(new PriceListener());
		jdPriceRequest.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_detail_back:
		case R.id.product_detail_error_back:
			finish();
			break;
		case R.id.product_detail_share:
			// The share link, title, description and logo all come from the loaded detail, so
			// nothing happens before it arrives.
			if (saleDetail == null) {
				return;
			}
			Intent intent = new Intent(this, WXEntryActivity.class);
			intent.putExtra("type", 4);
			// DEBUG_ENABLED picks the test host; both links end with the sale's own id.
			if (!HttpConstant.DEBUG_ENABLED) {
				intent.putExtra("url", "http://mall.example/m/onSale/detail.do?onSaleId=" + saleDetail.id);
			} else {
				intent.putExtra("url", "http://test-mall.example/v4//m/onSale/detail.do?onSaleId=" + saleDetail.id);
			}
			intent.putExtra("title", saleDetail.productName);
			intent.putExtra("des", saleDetail.productDesc);
			intent.putExtra("logo", saleDetail.imgUrl);
			// shareId is the id from the launching intent, while the link uses saleDetail.id.
			intent.putExtra("shareId", productId);
			startActivity(intent);
			break;
		case R.id.product_detail_des_more:
			// Collapsing goes back to 3 lines. Expanding sets the max lines to the measured line
			// count of the full text, so none of it is cut off.
			if (desExpanded) {
				desText.setMaxLines(3);
				desMoreButton.clearAnimation();
				desMoreButton.setAnimation(collapseAnimation);
				collapseAnimation.startNow();
			} else {
				if (desc != null) {
					desText.setMaxLines(measureLineCount(desText, desc));
				}

				desMoreButton.clearAnimation();
				desMoreButton.setAnimation(expandAnimation);
				expandAnimation.startNow();
			}
			// The flag flips even when desc is null, so the arrow and the flag keep alternating
			// together.
			desExpanded = !desExpanded;
			break;
		case R.id.product_detail_view_detail:
			if (saleDetail != null && !TextUtils.isEmpty(saleDetail.ruleUrl)) {
				Intent i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", saleDetail.ruleUrl);
				i.putExtra("isExternal", true);
				startActivity(i);
			}
			break;
		case R.id.product_detail_buy:
			// When the user is not logged in, only the login screen opens and no request is sent;
			// they must tap buy again afterwards.
			if (!ApplicationImpl.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			// Every tap builds a new request and replaces buyRequest, and JoinOnSaleListener reads
			// its reply from that field.
			buyRequest = new TJionOnSale();
			buyRequest.setId(productId);
			buyRequest.setOnEventListener(buyListener);
			buyRequest.execute();
			showProgressDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 购买结果监听
	 * */
	private OnEventListener buyListener = new JoinOnSaleListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listeners keeps late replies from touching the views of a destroyed
		// activity.
		if (onSaleDetailRequest != null) {
			onSaleDetailRequest.setOnEventListener(null);
			onSaleDetailRequest = null;
		}
		if (buyRequest != null) {
			buyRequest.setOnEventListener(null);
			buyRequest = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Stops the tick posts; after this no new CountdownTask runs are scheduled.
		countdownTimer.cancel();
	}

	/** Lets the request listeners show the loaded detail. **/
	static void showDetail(ProductDetailActivity activity, IGetOnSaleDetailResult.Data data) {
		activity.bindDetail(data);
	}

	private void bindDetail(IGetOnSaleDetailResult.Data data) {
		saleDetail = data;
		titleText.setText(data.productName);
		// If formatting throws, the rest of this block is skipped and the price texts keep their
		// earlier values.
		try {
			DecimalFormat df = new DecimalFormat("###.00");
			temaiPriceText.setText(String.valueOf(df.format(data.onSalePrice)));
			jdPriceText.setText(getString(R.string.purchasing_jd_price, String.valueOf(df.format(data.jdPrice))));
		} catch (Exception e) {
		}

		desc = data.productDesc;
		desText.setText(data.productDesc);
		// The more button is shown only when the text needs more than 3 lines, and the state is
		// reset to collapsed. Nothing here hides the button again.
		if (data.productDesc != null && measureLineCount(desText, data.productDesc) > 3) {
			desMoreButton.setVisibility(View.VISIBLE);
			desExpanded = false;
		}

		if (banner != null) {
			banner.clearView();
		}
		// The banner is rebuilt only when images exist; with none it stays cleared.
		if (data.imgList != null && data.imgList.size() > 0) {
			for (int i = 0; i < data.imgList.size(); i++) {
				IGetMainPageDataResult.BannerItem item = new IGetMainPageDataResult.BannerItem();
				item.imgUrl = data.imgList.get(i).imgUrl;
				item.type = -1;
				bannerItems.add(item);
			}
			banner.setData(bannerItems);
			banner.setType(1);
			banner.initView();
		}

		// The next handler tick counts down from this server value.
		restSecond = data.restSecond;
	}

	/**
	 * Measures how many lines the text takes at the full display width less the view's padding,
	 * with 3 dp of extra line spacing. Margins and the view's real width are not counted.
	 */
	private int measureLineCount(TextView textView, String message) {
		float deX = getWindowManager().getDefaultDisplay().getWidth() - textView.getPaddingLeft()
				- textView.getPaddingRight();

		StaticLayout sl = new StaticLayout(message, 0, message.length(), textView.getPaint(), (int) deX, Layout.Alignment.ALIGN_NORMAL,
				1.0F, DeviceInfo.dpToPx(this, 3.0F), false);
		return sl.getLineCount();

	}

	Handler handler = new ProductDetailHandler(this);

	DialogInterface.OnDismissListener dismissListener = new ProductDetailDismissListener(this);

	/**
	 * Splits restSecond into days, hours, minutes and seconds. For example, 90061 gives 1 day,
	 * then 3661 remaining gives 1 hour, 61 gives 1 minute and 1 second, so the text is
	 * "1天1小时1分1秒".
	 */
	final String formatCountdown() {
		StringBuilder builder = new StringBuilder();

		try {
			int day, hour, minute, second;
			day = (int) (restSecond / 86400);
			hour = (int) ((restSecond % 86400) / 3600);
			minute = (int) (((restSecond % 86400) % 3600) / 60);
			second = (int) (((restSecond % 86400) % 3600) % 60);

			// Days appear only when non-zero, while hours, minutes and seconds always appear.
			if (day != 0) {
				builder.append(day + "天");
			}

			if (hour == 0) {
				builder.append("0小时");
			} else {
				// The tens digit is added only when non-zero and is followed by the units digit,
				// so 15 prints as "15" and 5 as "5", with no zero padding.
				if (hour / 10 != 0) {
					builder.append(hour / 10);
				}
				builder.append(hour % 10 + "小时");
			}

			if (minute == 0) {
				builder.append("0分");
			} else {
				if (minute / 10 != 0) {
					builder.append(minute / 10);
				}
				builder.append(minute % 10 + "分");
			}

			if (second == 0) {
				builder.append("0秒");
			} else {
				if (second / 10 != 0) {
					builder.append(second / 10);
				}
				builder.append(second % 10);
				builder.append("秒");
			}
		} catch (Exception e) {
			builder.append("");
		}
		return builder.toString();
	}

	/**
	 * Posts a tick to the handler every second; the countdown text is updated on the main thread.
	 */
	private static class CountdownTask extends java.util.TimerTask {
		private final ProductDetailActivity activity;

		CountdownTask(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Only posts a message; the handler was built on the main thread, where the text view
			// may be changed.
			activity.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Counts restSecond down by one per tick (never below 0) and shows the time left.
	 */
	private static class ProductDetailHandler extends Handler {
		private final ProductDetailActivity activity;

		ProductDetailHandler(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Stops at 0, so an ended sale keeps showing zero time.
			if (activity.restSecond > 0) {
				activity.restSecond--;
			}
			activity.endTimeText.setText(activity.formatCountdown());
		}
	}

	/**
	 * A tap on the error view loads the detail again.
	 */
	private static class ErrorRetryListener implements View.OnClickListener {
		private final ProductDetailActivity activity;

		ErrorRetryListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// A retry sends a new detail request and shows the progress dialog again.
			activity.loadSaleDetail();
			activity.showProgressDialog();
		}
	}

	/**
	 * Detaches the pending requests when the progress dialog goes away.
	 */
	private static class ProductDetailDismissListener implements DialogInterface.OnDismissListener {
		private final ProductDetailActivity activity;

		ProductDetailDismissListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Clearing the listeners means a reply arriving after the dialog is dismissed changes
			// nothing on screen.
			if (activity.onSaleDetailRequest != null) {
				activity.onSaleDetailRequest.setOnEventListener(null);
			}
			if (activity.buyRequest != null) {
				activity.buyRequest.setOnEventListener(null);
			}
		}
	}

	/**
	 * Shows the detail of a successful reply (code 0 with data) and looks up its JD price; any
	 * other reply shows the error page, typed by arg1 or -1.
	 */
	private static class DetailResultListener implements OnEventListener {
		private final ProductDetailActivity activity;

		DetailResultListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onMessage(Message msg) {
			// The dialog is dismissed first, for success and failure alike.
			activity.dismissProgressDialog();
			IGetOnSaleDetailResult data = activity.onSaleDetailRequest == null ? null : activity.onSaleDetailRequest.mData;
			// Success needs a transport result of 0, server code 0 and a non-null result and data.
			if (msg.arg1 == 0 && data != null && data.code == 0 && data.result != null && data.result.data != null) {
				activity.errorLayout.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.VISIBLE);
				showDetail(activity, data.result.data);
				// The price lookup starts only after the detail is bound, so its result overwrites
				// the JD price from the detail.
				requestJdPrice(activity, data.result.data.skuId);
			} else {
				// A transport error code passes through as the error type; a failed payload with
				// arg1 of 0 maps to -1.
				activity.errorView.setErrorType(msg.arg1 != 0 ? msg.arg1 : -1);
				activity.errorLayout.setVisibility(View.VISIBLE);
				activity.scrollView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A joined sale goes on to the sale's return page; otherwise the server's message is shown.
	 */
	private static class JoinOnSaleListener implements OnEventListener {
		private final ProductDetailActivity activity;

		JoinOnSaleListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onMessage(Message msg) {
			activity.dismissProgressDialog();
			IJionOnSaleResult data = activity.buyRequest == null ? null : activity.buyRequest.mData;
			// A successful join with no return URL changes nothing visible apart from closing the
			// dialog.
			if (msg.arg1 == 0 && data != null && data.code == 0) {
				if (activity.saleDetail != null && !TextUtils.isEmpty(activity.saleDetail.returnUrl)) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("url", activity.saleDetail.returnUrl);
					activity.startActivity(intent);
				}
			} else {
				// Shows the server's desc when there is one, otherwise a fixed failure text.
				android.widget.Toast.makeText(activity, data != null && !TextUtils.isEmpty(data.desc) ? data.desc : "购买失败",
						android.widget.Toast.LENGTH_SHORT).show();
			}
		}
	}
}
