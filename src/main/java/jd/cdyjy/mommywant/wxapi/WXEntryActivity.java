/*
 * Serves both as the share-picker screen and as the Activity through which WeChat reports share
 * results. onCreate reads the share content from Intent extras, using default text, logo and link
 * unless "type" is above 0. It then either shows the channel grid or, when "fromWhere" equals the
 * direct-share constant, shares at once to "shareThirdAppType" and finishes. Each channel is
 * routed here: WeChat gets a web-page message with a compressed thumbnail, QQ and Qzone go through
 * QqShareManager, and the QR item opens a separate screen. WeChat results arrive through
 * handleIntent into onResp, which toasts and finishes, while onActivityResult passes results on to
 * the QQ and Weibo managers.
 */
package jd.cdyjy.mommywant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.config.HttpConfig;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.ui.ShareQrCodeActivity;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.TextFormatUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private boolean showQrCode;//是否显示扫码下载的item
	private IWXAPI wxApi = null;
	
	private Button cancelButton = null;
	private TextView closeView;
	private ImageView logoView = null;

	private int fromWhere; //产生跳转的界面id
	private int thirdAppType;
	
	private ShareModeAdapter shareAdapter = null;

	private String title = "";
	//分享内容
	private String description = "参加活动";
	private String defaultDescription = "示例应用 ，一个张扬个性主张的辣妈社区";
	private String shareUrl = "http://download.example/app/share_app.apk";
	//分享图片
	private String logoUrl = "";
	private String defaultLogoUrl = "http://img.example/share/logo.png";
	//分享类型
	private int shareType = 0;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions;

	private int shareId = 0;
	private int iconSize;//logo图片规定的长宽

	/**
	 * Message 12 posts plain text to Weibo and closes the screen. With a custom share the text is
	 * the description, a space and the link. Otherwise it is the default description joined
	 * straight to the link with no space. The null messages make WeiboShareManager use its own
	 * default toasts.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 12:
				if(shareType > 0){
					WeiboShareManager.getInstance().shareToWeibo(WXEntryActivity.this,
							description+" "+shareUrl,  null, null, null,null,shareType,shareId);
				}else {
					WeiboShareManager.getInstance().shareToWeibo(WXEntryActivity.this,
							defaultDescription+shareUrl, null, null, null,null,shareType,shareId);
				}
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because initView reads fromWhere to decide whether to build
		// the grid.
		readIntentExtras();
		// Read before initView because the adapter built there takes this flag and shows the fifth
		// cell only when it is set.
		showQrCode = WXEntryActivity.this.getIntent().getBooleanExtra("IS_SHOW_QR_CODE", false);
		initView();

		// Creates an ImageView that is not attached to the layout and is the same size as the
		// thumbnail. sendToWeixin uses it only as the target the image loader loads the logo into.
		logoView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DeviceInfo.dpToPx(this, 120), DeviceInfo.dpToPx(this, 120));
		logoView.setLayoutParams(params);
		logoView.setLeft(DeviceInfo.dpToPx(this, -121));
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

		if(wxApi != null){
			// Registers the app id and passes the launching Intent to the WeChat API. When WeChat
			// starts this Activity with a result, that Intent is handed to onResp.
			wxApi.registerApp("YOUR_WX_APP_ID");
			wxApi.handleIntent(getIntent(), this);
		}

		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		iconSize = DeviceInfo.dpToPx(this, 120);

		// On the direct-share path initView sets no content view. The chosen channel is started at
		// once and the Activity closes without showing anything.
		if (fromWhere == HttpConstant.FROM_BABY_PHOTO_PUBLISH_AT_TO_WX_AT) {// 根据不同的跳转口选择分享的第三方
			shareToSelectedItem(thirdAppType);
			finish();
		}
	}
	//传递的分享参数
	private void readIntentExtras() {
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		// The default of -1 falls through the default case in shareToSelectedItem, so a direct
		// share without this extra does nothing.
		thirdAppType = getIntent().getIntExtra("shareThirdAppType", -1);
		
		//分享的id和分享的类型
		shareId = getIntent().getIntExtra("shareId", 0);
		shareType = getIntent().getIntExtra("type", 0);
		//分享的标题，描述，图片链接，分享的链接
		if(shareType > 0){
			logoUrl = getIntent().getStringExtra("logo");
			description = getIntent().getStringExtra("des");
			title = getIntent().getStringExtra("title");
			shareUrl = getIntent().getStringExtra("url");
			//描述超过50个字符时截取前49个
			if(description != null && !"".equals(description) && description.length() > 50){
				description = description.substring(0, 49);
			}
			if(description == null){
				description = "";
			}
			// A missing or empty "logo" extra falls back to the default logo, so a custom share
			// always has an image URL to normalize and load.
			if(logoUrl == null  || "".equals(logoUrl)){
				logoUrl = defaultLogoUrl;
			}
			logoUrl = TextFormatUtil.normalizeImageUrl(logoUrl);
		} else if (!HttpConfig.ilonghttp) {
			shareUrl = PreferenceUtil.getString(WXEntryActivity.this, "shareurl");
		}
	}

	private void initView() {
		if (fromWhere != HttpConstant.FROM_BABY_PHOTO_PUBLISH_AT_TO_WX_AT) {
			setContentView(R.layout.activity_wx_entry);
		
			cancelButton = (Button) findViewById(R.id.activity_wx_entry_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					WXEntryActivity.this.finish();
				}
			});
			closeView = (TextView) findViewById(R.id.tv_close);
			closeView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			GridView shareGridView = (GridView) findViewById(R.id.activity_wx_entry_share_mode);
			shareAdapter = new ShareModeAdapter (this, showQrCode);
			shareGridView.setAdapter(shareAdapter);
			shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					shareToSelectedItem(position);
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored Intent so getIntent returns the latest one. A WeChat result that
		// arrives while this Activity is reused is still passed to onResp.
		setIntent(intent);
		if(wxApi != null){
			wxApi.handleIntent(intent, this);
		}
	}

	/**
	 * 分享到相应的App
	 * */
	private void shareToSelectedItem(int position) {
		// Each position matches a cell in ShareModeAdapter: 0 WeChat friend, 1 WeChat Moments, 2
		// QQ, 3 Qzone, 4 QR code. The direct-share path passes thirdAppType through the same
		// switch.
		switch (position) {
		case 0: // 微信好友
			//记录当前分享的id和类型
			PreferenceUtil.putInt(ApplicationImpl.getAppContext(), "wxshareId", shareId);
			PreferenceUtil.putInt(ApplicationImpl.getAppContext(), "wxsharetype", shareType);
			shareToWxFriend();
			break;
		case 1: // 朋友圈
            Logger.error("hhhhhh", "分享朋友圈-------");
            //记录当前分享的id和类型
            PreferenceUtil.putInt(ApplicationImpl.getAppContext(), "wxshareId", shareId);
            PreferenceUtil.putInt(ApplicationImpl.getAppContext(), "wxsharetype", shareType);
			shareToWxMoments();
			break;
		case 2: // qq好友
            Logger.error("hhhhhh", "分享qq-------");
            if(shareType > 0){
                QqShareManager.getInstance().shareToQq(this, title, description
                        , logoUrl, shareUrl,this,shareType,shareId);
            } else {
                QqShareManager.getInstance().shareToQq(this, getResources().getString(R.string.app_name), defaultDescription
                        , defaultLogoUrl, shareUrl,this,shareType,shareId);
            }
			// Finishes right after starting the QQ share. QqShareManager keeps this Activity and
			// posts its result toasts through it.
			finish();
			break;
		case 3: // qq空间
            Logger.error("hhhhhh", "分享qq空间-------");
            if(shareType > 0){
                QqShareManager.getInstance().shareToQzone(this, title, description
                        ,  logoUrl, shareUrl,this,shareType,shareId);
            } else {
                QqShareManager.getInstance().shareToQzone(this,getResources().getString(R.string.app_name), defaultDescription
                        ,  defaultLogoUrl, shareUrl,this,shareType,shareId);
            }
		finish();
		break;
		case 4: // 扫码下载
			// Opens the QR-code screen only when the QR item is enabled, but the picker closes in
			// both cases.
			if(showQrCode){
				startActivity(new Intent(this, ShareQrCodeActivity.class));
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享到微信好友
	 * */
	private void shareToWxFriend() {
		// The picker closes only after a request has been sent. If WeChat is missing, it stays
		// open with a toast.
		if(wxApi != null && wxApi.isWXAppInstalled()){
			sendToWeixin(SendMessageToWX.Req.WXSceneSession);
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "请先安装微信应用", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 分享到微信朋友圈
	 * */
	private void shareToWxMoments() {
		if(wxApi != null && wxApi.isWXAppInstalled()){
			// Shares to Moments only when the installed WeChat reports a supported API level at or
			// above this constant. Otherwise a toast says this version is not supported.
			if(wxApi.getWXAppSupportAPI() >= 0x21020001){
				sendToWeixin(SendMessageToWX.Req.WXSceneTimeline);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "此版本不支持分享到朋友圈", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请先安装微信应用", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 *发送微信分享
	 *   分享网址，标题，描述，logo缩略图
	 * */
	private void sendToWeixin(final int scene){
		final WXMediaMessage msg = new WXMediaMessage();

		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		msg.mediaObject = webpage;

		// A custom share uses the title and description from the extras. Otherwise the app name
		// and the default description are used.
		if(shareType > 0){
			msg.title = title;
			msg.description = description;
		} else {
			msg.title = getResources().getString(R.string.app_name);
			msg.description = defaultDescription;
		}

		// With a shareType above 0, a loader and a logo URL, sendReq is reached from the loader
		// callbacks. Otherwise the launcher icon is used as the thumbnail and the request is sent
		// directly.
		if (shareType > 0 && imageLoader != null && !TextUtils.isEmpty(logoUrl)) {
			// The logo loads asynchronously and sendReq runs later from the loader callback. A
			// failed load falls back to the launcher icon, and a cancelled load sends no request
			// at all.
			imageLoader.displayImage(logoUrl,logoView,imageOptions,new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
				}
				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					sendWithThumb(msg, req, scene, BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));
				}
				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					sendWithThumb(msg, req, scene, bitmap);
				}
				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});
		} else {
			sendWithThumb(msg, req, scene, BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher));
		}

	}

	/** Puts the thumbnail into the message and sends it to WeChat; a refusal shows a toast. */
	private void sendWithThumb(WXMediaMessage msg, SendMessageToWX.Req req, int scene, Bitmap thumb){
		// Compresses the thumbnail to below 32 KB before sending it as thumbnail data.
		msg.thumbData=compressThumb(thumb,32);
		req.message = msg;
		req.scene = scene;
		req.transaction = buildTransaction("web");
		// An empty success branch means a request that was sent shows nothing here. The result
		// only appears later in onResp.
		if(wxApi.sendReq(req)){
		}else{
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100. While the result is maxSize KB or more, it
	 * re-encodes at quality i and lowers i by 10, down to a last try at quality 0. The KB test
	 * uses integer division, so with maxSize 32, 32767 bytes gives 31 and stops. If even quality 0
	 * is too large, that last result is returned.
	 */
	private byte[] compressThumb(Bitmap bitmap, long maxSize){
		int i = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 压缩后图片仍不小于maxSize KB时继续降低质量压缩，质量不能低于0
		while ((baos.toByteArray().length / 1024) >= maxSize && i >= 0) {
			baos.reset(); // 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);// 按质量i压缩，把压缩后的数据存放到baos中
			i -= 10;
		}
		return baos.toByteArray();
	}

	private String buildTransaction(final String type) {
		// Appends the current milliseconds to the type to make the transaction id. For example,
		// "web" at 12345 ms gives "web12345", and a null type gives "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to both managers, which each ignore them until they hold an SSO handler
		// or a Tencent object.
		WeiboShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
		QqShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onReq(BaseReq req) {
	}
	//分享的回调
	@Override
	public void onResp(BaseResp resp) {
		// On ERR_OK the shared id and type are loaded from the preferences written in
		// shareToSelectedItem. A user cancel is silent, and any other code shows a failure toast.
		// The Activity finishes in every case.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
				//取成功分享的id和类型
				shareId = PreferenceUtil.getInt(ApplicationImpl.getAppContext(), "wxshareId");
				shareType = PreferenceUtil.getInt(ApplicationImpl.getAppContext(), "wxsharetype");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
				break;
		}
		finish();
	}
}
