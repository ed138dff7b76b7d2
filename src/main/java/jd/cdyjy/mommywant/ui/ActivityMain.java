/*
 * Hosts the app's main tabbed screen. onCreate adds the main page fragment, wires the foot bar and
 * fires the version-check, new-user activity, group-list and menu-tip requests, then handles any
 * deep link. switchFragment creates the other tab fragments on first use and afterwards only hides
 * and shows them. onReceive forwards every broadcast to registered listeners and then reacts to
 * refresh, tab-switch and auto-login events. The version handler shows an optional or a forced
 * update dialog, and showDownloadDialog builds a progress dialog.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.core.AppInitializer;
import jd.cdyjy.mommywant.custome_component.CustomDialog;
import jd.cdyjy.mommywant.custome_component.FootBarView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetClientNewVersionResult;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.http.protocal.TGetClientNewVersionInfo;
import jd.cdyjy.mommywant.http.protocal.TGetGroupListUrl;
import jd.cdyjy.mommywant.http.protocal.TGetMenuTips;
import jd.cdyjy.mommywant.http.protocal.TGetNewActivity;
import jd.cdyjy.mommywant.ui.fragment.BabyPhotoFragment;
import jd.cdyjy.mommywant.ui.fragment.DiscoverFragment;
import jd.cdyjy.mommywant.ui.fragment.MainPageFragment;
import jd.cdyjy.mommywant.ui.fragment.PersonalFragment;
import jd.cdyjy.mommywant.ui.fragment.ProductListFragment;
import jd.cdyjy.mommywant.util.AccountManager;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.Logger;

public class ActivityMain extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.b.a.f.c(this);
		com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);

		setContentView(R.layout.activity_main);
		getSupportActionBar().hide();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		{
			// Looking the fragment up by tag first means a fragment restored after recreation is
			// reused instead of a second copy being added over it.
			mainFragment = (MainPageFragment) fragmentManager.findFragmentByTag("MAINPAGE");
			if (mainFragment == null) {
				mainFragment = new MainPageFragment();
				fragmentTransaction.add(R.id.fl_root_content, mainFragment, "MAINPAGE");
			}
		}

		// commitAllowingStateLoss does not throw if state was already saved, at the cost of
		// possibly losing this transaction on restore.
		fragmentTransaction.commitAllowingStateLoss();

		footBar = (FootBarView) findViewById(R.id.foot_bar);
		footBar.setOnClickListener(new FootBarClickListener(this));

		AppInitializer.init();
		//版本更新
		versionRequest.setOnEventListener(versionHandler);
		// The listener is attached before execute so the response reaches versionHandler;
		// onDestroy later detaches it.
		versionRequest.execute();

		//新人活动信息获取
		loadNewActivity();

		//深度链接处理
		handleDeepLink();

		//get   groupListUrl
		loadGroupList();

		//load menutips
		loadMenuTips();

		// 3000*1000 ms is 3,000,000 ms, so message 0 reaches the static MainHandler after 50
		// minutes.
		handler.sendEmptyMessageDelayed(0,3000*1000);
	}

	/**
	 * Kept in a field so onDestroy can detach its listener.
	 */
	TGetMenuTips menuTipsRequest;
	private void loadMenuTips() {

		menuTipsRequest = new TGetMenuTips();
		menuTipsRequest.setOnEventListener(new MenuTipsEventListener(this));
		menuTipsRequest.execute();
	}

	public void setFootBarShown(boolean isShown) {
		footBar.setShown(isShown);
	}

	TGetGroupListUrl groupListRequest;



	private void loadGroupList() {
		groupListRequest = new TGetGroupListUrl();
		groupListRequest.setOnEventListener(new GroupListEventListener(this));
		groupListRequest.execute();
	}

	/**
	 * 是否从深度链接进入。
	 */

	private void handleDeepLink() {
		// Reads id= and type= from the intent's data URI. The type selects the screen: 1 a web
		// page by numeric id, 2 a topic detail, 3 expert online, 4 a web page whose id value is
		// used as the URL, 6 a video detail; 0 and 5 open nothing. For "?type=2&id=15",
		// TopicDetailActivity opens with topicid 15. A non-numeric type, or a non-numeric id for
		// cases 1, 2, 3 and 6, raises NumberFormatException, which is swallowed so nothing opens.
		Intent intent = getIntent();
		if (intent!=null){
			String appKey = extractParam(intent.getData(), "id=");
			String type = extractParam(intent.getData(), "type=");
			// A link missing either parameter yields empty strings here and is ignored.
			if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(appKey)){
				try {
				switch (Integer.valueOf(type)){
					case 0:

						break;
					case 1:
						Intent News = new Intent();
						News.setClass(ActivityMain.this,WebViewActivity.class);
						News.putExtra("share",true);
						News.putExtra("isExternal",true);
						News.putExtra("port",true);
						News.putExtra("id",Integer.valueOf(appKey));
						startActivity(News);
						break;
					case 2:
						Intent qz = new Intent(ActivityMain.this,TopicDetailActivity.class);
						qz.putExtra("shouldGotoQuanzi",true);
						qz.putExtra("topicid",Integer.valueOf(appKey));
						startActivity(qz);
						break;
					case 3:
						Intent mzJY = new Intent(ActivityMain.this,ExpertOnlineActivity.class);
						mzJY.putExtra("activeId",Integer.valueOf(appKey));
						startActivity(mzJY);
						break;
					case 4:
						Intent detail = new Intent();
						detail.setClass(ActivityMain.this,WebViewActivity.class);
						detail.putExtra("share",true);
						detail.putExtra("isExternal",true);
						detail.putExtra("url",appKey);
						startActivity(detail);
						break;
					case 5:
						break;
					case 6:
						Intent intent1 = new Intent(ActivityMain.this,BabyVideoDetailActivity.class);
						intent1.putExtra("topicid",Integer.valueOf(appKey));
						startActivity(intent1);

				}
				} catch (NumberFormatException e) {
				}
			}
		}


	}

	/**
	 * 提取参数
	 */
	private String extractParam(Uri uri, String str){

		String result="";
		if (!TextUtils.isEmpty(str) && uri!=null && uri.toString().length()>0) {
			int start=uri.toString().indexOf(str);
			if (start!=-1) {
				// The search for "&" starts after the key so the value stops at the following
				// parameter.
				int end=uri.toString().indexOf("&",start+str.length());
				if (end!=-1) {
					result=uri.toString().substring(start+str.length(), end);
				}else {
					result=uri.toString().substring(start+str.length());
				}
			}
		}
		return result;
	}


	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must come first because handleDeepLink reads getIntent; otherwise the original
		// launch link would be handled again.
		setIntent(intent);
		handleDeepLink();

		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActionBar().hide();
		// The analytics page start and resume calls are paired with page end and pause in onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("ActivityMain");
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.b.a.f.b(getApplicationContext(), "AppRunTime");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.f.c(getApplicationContext(), "AppRunTime");
		com.umeng.analytics.MobclickAgent.onPageEnd("ActivityMain");
		com.umeng.analytics.MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		// Detaching listeners keeps a request that completes later from calling back into this
		// destroyed activity.
		if(versionRequest!=null){
			versionRequest.setOnEventListener(null);
			versionRequest = null;
		}
		if (menuTipsRequest != null) {
			menuTipsRequest.setOnEventListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Static, so a single handler is shared by every instance of the activity.
	 */
	static Handler handler = new MainHandler();
	/******************************************************* Fragment *********************************************************/

	private FootBarView footBar = null;
	private FragmentManager fragmentManager = getSupportFragmentManager();

	/**
	 * The tab fragments stay null until their tab is first selected in switchFragment.
	 */
	private ProductListFragment saleFragment = null;
	private PersonalFragment personalFragment = null;
	private MainPageFragment mainFragment = null;
	/**
	 * Typed as Fragment because it holds either a ProductListFragment or a DiscoverFragment,
	 * depending on the preference when it was created.
	 */
	private Fragment discoverFragment = null;
	private Fragment babyPhotoFragment=null;

	/**
	 * 切换不同的Fragment
	 * @param selFragment
	 */
	private void switchFragment(int selFragment) {
		// Tab indexes are 0 main, 1 discover, 2 baby photo, 3 sale and 4 personal; any other value
		// commits an empty transaction. A missing fragment is added in its own transaction
		// committed first, then the outer transaction hides every other existing fragment and
		// shows the chosen one.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		switch (selFragment) {
		case 0:
			if (discoverFragment != null) fragmentTransaction.hide(discoverFragment);
			if (saleFragment != null) fragmentTransaction.hide(saleFragment);
			if (personalFragment != null) fragmentTransaction.hide(personalFragment);
			if(babyPhotoFragment!=null) fragmentTransaction.hide(babyPhotoFragment);
			if (mainFragment != null) fragmentTransaction.show(mainFragment);
			break;
		case 1:
			if (discoverFragment == null) {
				FragmentTransaction addTransaction = fragmentManager.beginTransaction();

				// With a stored grouplisturl the discover tab is a product list at that URL with
				// type 0; with none it falls back to the native DiscoverFragment.
				if(!TextUtils.isEmpty(AppPreferences.getString(getApplicationContext(), "grouplisturl"))){
					discoverFragment=new ProductListFragment();
					((ProductListFragment)discoverFragment).setUrl(AppPreferences.getString(getApplicationContext(), "grouplisturl"));
					((ProductListFragment)discoverFragment).setType(0);
				}
				else{
					discoverFragment=new DiscoverFragment();
				}
				addTransaction.add(R.id.fl_root_content, discoverFragment, "DISCOVER");
				addTransaction.commitAllowingStateLoss();
			}
			if (mainFragment != null) fragmentTransaction.hide(mainFragment);

			if (saleFragment != null) fragmentTransaction.hide(saleFragment);
			if (personalFragment != null) fragmentTransaction.hide(personalFragment);
			if(babyPhotoFragment!=null) fragmentTransaction.hide(babyPhotoFragment);
			if (discoverFragment != null) fragmentTransaction.show(discoverFragment);
			break;
		case 2:
			if(babyPhotoFragment==null){
				FragmentTransaction addTransaction=fragmentManager.beginTransaction();
				babyPhotoFragment=new BabyPhotoFragment();
				addTransaction.add(R.id.fl_root_content,babyPhotoFragment,"BABYPHOTO");
				addTransaction.commitAllowingStateLoss();
			}
			if(mainFragment!=null) fragmentTransaction.hide(mainFragment);
			if(discoverFragment!=null) fragmentTransaction.hide(discoverFragment);
			if (personalFragment != null) fragmentTransaction.hide(personalFragment);
			if (saleFragment != null) fragmentTransaction.hide(saleFragment);
			if(babyPhotoFragment!=null) fragmentTransaction.show(babyPhotoFragment);
			break;
		case 3:
			if (saleFragment == null) {
				FragmentTransaction addTransaction = fragmentManager.beginTransaction();
				saleFragment = new ProductListFragment();
				// The sale tab is a product list at a fixed relative path carrying
				// HttpConstant.VERSION, with type 1.
				saleFragment.setUrl("/m/onSale/index.do?version="+ HttpConstant.VERSION);
				saleFragment.setType(1);
				addTransaction.add(R.id.fl_root_content, saleFragment, "TEMAI");
				addTransaction.commitAllowingStateLoss();
			}
			if (mainFragment != null) fragmentTransaction.hide(mainFragment);
			if (discoverFragment != null) fragmentTransaction.hide(discoverFragment);
			if (personalFragment != null) fragmentTransaction.hide(personalFragment);
			if(babyPhotoFragment!=null) fragmentTransaction.hide(babyPhotoFragment);
			if (saleFragment != null) fragmentTransaction.show(saleFragment);
			break;

		case 4:
			if (personalFragment == null) {
				FragmentTransaction addTransaction = fragmentManager.beginTransaction();
				personalFragment = new PersonalFragment();
				addTransaction.add(R.id.fl_root_content, personalFragment, "PERSONAL");
				addTransaction.commitAllowingStateLoss();
			}
			if (mainFragment != null) fragmentTransaction.hide(mainFragment);
			if (discoverFragment != null) fragmentTransaction.hide(discoverFragment);
			if (saleFragment != null) fragmentTransaction.hide(saleFragment);
			if(babyPhotoFragment!=null) fragmentTransaction.hide(babyPhotoFragment);
			if (personalFragment != null) fragmentTransaction.show(personalFragment);
			// Only the personal tab hides the foot bar; no other case here shows it again, which
			// is left to setFootBarShown.
			footBar.setShown(false);
			break;
		default:
			break;
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		return super.onCreateOptionsMenu(arg0);
	}

	/**
	 * 广播的监听。各个页面的通知都广播到当前页。
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Listeners see every broadcast before the event checks below run. Each of the three
		// checks is independent, so one intent could trigger several of them.
		super.onReceive(context, intent);
		if (receiveListeners != null) {
			for (ReceiveListener listener : receiveListeners) {
				listener.onReceive2(context, intent);
			}
		}

		if (intent.getStringExtra("mommywant.intent.extra.EVENT").equals("login_refresh")) {
			if (mainFragment != null) {
				mainFragment.refresh();
			}
			// When VALUE2 is true the sale tab refreshes as well, but only while it is visible.
			if (intent.getBooleanExtra("mommywant.intent.extra.VALUE2", false)) {
				if (saleFragment != null) {
					if (!saleFragment.isHidden()) {
						saleFragment.refresh();
					}
				}
			}

			if(discoverFragment!=null){	//没有分组列表地址时，发现页需要手动刷新。
				if(TextUtils.isEmpty(AppPreferences.getString(getApplicationContext(), "grouplisturl"))){
					// The fragment's type was fixed when it was created, so if grouplisturl has
					// changed since, this cast can fail, and the exception is ignored.
					try {
						((DiscoverFragment)discoverFragment).refresh();
					} catch (Exception e) {
					}
				}
			}
		}

		if (intent.getStringExtra("mommywant.intent.extra.EVENT").equals("switch_fragment") && intent != null) {
			// VALUE1 carries the tab index, with -1 when it is absent, and the same index also
			// sets the foot bar selection.
			switchFragment(intent.getIntExtra("mommywant.intent.extra.VALUE1", -1));
			footBar.setBtnSelected(intent.getIntExtra("mommywant.intent.extra.VALUE1", -1));
		}

		if (intent.getStringExtra("mommywant.intent.extra.EVENT").equals("auto_login")) {
			Logger.log("dev_user", "广播----开启自动登录");
			AccountManager.getInstance().autoLogin();
		}
	}


	// 广播的监听
	private ArrayList<ReceiveListener> receiveListeners;
	public interface ReceiveListener {
		void onReceive2(Context context, Intent intent);
	}

	/**
	 * The list is created on first use. Duplicates are not checked, so a listener added twice is
	 * called twice per broadcast.
	 */
	public void addReceiveListener(ReceiveListener listener) {
		if (receiveListeners == null) {
			receiveListeners = new ArrayList<ReceiveListener>();
		}
		receiveListeners.add(listener);
	}

	public void removeReceiveListener(ReceiveListener listener) {
		if (receiveListeners != null) {
			// ArrayList.remove drops only the first matching entry, so one removal is needed for
			// each add.
			receiveListeners.remove(listener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 coming back cancelled closes this activity as well.
		if(requestCode == 111 && resultCode == RESULT_CANCELED){
			finish();
		}
		
	}


	//------------------------------check update -------------------------------
	private TGetClientNewVersionInfo versionRequest = new TGetClientNewVersionInfo();
	private NewVersionHandler versionHandler = new NewVersionHandler();



	/**
	 * 检查更新的handler
	 */
	public class NewVersionHandler implements BaseRequest.OnEventListener
	{
		@Override
		public void onMessage(Message msg) {
			// Only what 1 with arg1 0 is handled, and the result is then read from
			// versionRequest.mData; other messages are ignored.
			if (msg.what == 1 && msg.arg1 == 0) {
				IGetClientNewVersionResult _versionData = versionRequest.mData;

				if (_versionData!=null && _versionData.result!=null) {
					if (Integer.valueOf(_versionData.result.resultCode)==1) {	//如果已经是最新的版本了，
						AppPreferences.putString(getApplicationContext(),"shareurl",_versionData.result.downloadUrl);	//更新shareUrl
					}
					else if (Integer.valueOf(_versionData.result.resultCode)==0) {	//如果是要更新版本。

						AppPreferences.putString(getApplicationContext(),"shareurl",_versionData.result.downloadUrl);	//更新shareUrl

						final String downloadUrl = _versionData.result.downloadUrl;
						final String versionDesc = _versionData.result.versionChg;
						int versionType = _versionData.result.versionType;


						// versionType 0 shows a dismissible dialog with a cancel action; 1 shows a
						// forced, non-cancelable dialog with a close listener; any other value
						// shows nothing, though shareurl is still stored.
						if (versionType==0) {
							new CustomDialog.AlertDialogBuilder(ActivityMain.this)
									.setMessage(versionDesc).setPositiveListener(new UpdateConfirmListener(this, downloadUrl))
									.setNegativeListener(new UpdateCancelListener(this)).show();
						}
						else if (versionType==1) {
							new CustomDialog.AlertDialogBuilder(ActivityMain.this).setForceUpdate(true)
									.setMessage(versionDesc).setCancelable(false).setCloseListener(new ForceUpdateCloseListener(this))
									.setPositiveListener(new ForceUpdateConfirmListener(this, versionType, downloadUrl)).show();
						}


					}
				}
				else {
					Logger.log("IGetClientNewVersionResult 返回数据有误");
				}
			}
		}
	}




	TGetNewActivity newActivityRequest;
	private void loadNewActivity() {
		newActivityRequest = new TGetNewActivity();
		//新用户：请求时带上忽略标记，并清除本地的新用户标记
		if (AppPreferences.getInt(getApplicationContext(), "newuser", 0)==1 && ApplicationImpl.isLoggedIn()) {
			newActivityRequest.setIsIgnoreId(1);
			AppPreferences.putInt(getApplicationContext(), "newuser", 0);
		}

		newActivityRequest.setOnEventListener(new NewActivityEventListener(this));
		newActivityRequest.execute();
	}


	private TextView downloadText;
	TextView downloadPercent;
	private TextView downloadCancel;
	private ImageView downloadImage;
	ProgressBar downloadProgress;
	Dialog downloadDialog;

	/**
	 * Builds a non-cancelable progress dialog from the download layout, with the image hidden and
	 * the cancel view shown. downloadPercent, downloadProgress and downloadDialog are
	 * package-private, unlike the other views, so code in this package can update and dismiss
	 * them.
	 */
	final void showDownloadDialog(){
		downloadDialog = new Dialog(ActivityMain.this, R.style.CustomDialog3);

        LayoutInflater inflater = LayoutInflater.from(ActivityMain.this);
        View mLayout = inflater.inflate(R.layout.layout_download_notification, null);

		downloadImage= ((ImageView) mLayout.findViewById(R.id.layout_download_notification_image));
		downloadImage.setVisibility(View.GONE);
		downloadText=(TextView) mLayout.findViewById(R.id.layout_download_notification_apk_text);
		downloadText.setPadding(DeviceInfo.dpToPx(ActivityMain.this, 10), DeviceInfo.dpToPx(ActivityMain.this, 10), DeviceInfo.dpToPx(ActivityMain.this, 10), DeviceInfo.dpToPx(ActivityMain.this, 10));
        downloadText.setText("正在下载...");
		downloadPercent = ((TextView) mLayout.findViewById(R.id.layout_download_notification_apk_percent));
		downloadProgress=(ProgressBar) mLayout.findViewById(R.id.layout_download_notification_apk_progressbar);
		// A maximum of 100 lets a percentage be set as the progress value directly.
		downloadProgress.setMax(100);
        downloadCancel = ((TextView) mLayout.findViewById(R.id.layout_download_notification_apk_cancel));
		downloadCancel.setVisibility(View.VISIBLE);
		downloadCancel.setOnClickListener(new DownloadCancelListener(this));

        downloadDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		downloadDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_alert);
		WindowManager.LayoutParams params = downloadDialog.getWindow().getAttributes();
		// The dialog is the screen width less 30dp, converted to pixels.
		params.width = DeviceInfo.getScreenSize(ActivityMain.this).x - DeviceInfo.dpToPx(ActivityMain.this, 30);
		downloadDialog.getWindow().setAttributes(params);
        // With back-key dismissal disabled, the cancel view's listener is the only built-in way to
        // close the dialog.
        downloadDialog.setCancelable(false);
		downloadDialog.show();
	}


}
