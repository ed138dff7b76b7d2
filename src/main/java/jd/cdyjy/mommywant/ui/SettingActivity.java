/*
 * Runs the settings screen: it shows and clears the size of the media and cache folders, checks
 * for updates, opens About, and logs the user out or opens login. Each onResume restyles the
 * logout button from the login helper's A2 state. The screen returns RESULT_OK on back or the
 * generic header id, and RESULT_CANCELED after a confirmed logout. logoutDialog is shared by the
 * click handler, both dialog buttons and onDestroy.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityVersionUpdate;
import jd.cdyjy.mommywant.http.request.UpgradeRequest;
import jd.cdyjy.mommywant.ui.coupon.LoginStateManager;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.layout.HeaderTopBarlayout;
import jd.cdyjy.mommywant.util.AlertDialogUtil;
import jd.cdyjy.mommywant.util.LifecycleUtil;
import jd.cdyjy.mommywant.util.StorageUtil;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{

    //头部导航栏
    private HeaderTopBarlayout headerTopBar;
    /**
     * Acts as the logout button while an A2 exists, and is restyled as a login button otherwise.
     */
    private Button logoutButton;
    private TextView clearCacheText;
    private LinearLayout clearCacheLayout;
    private LinearLayout updateLayout;
    private LinearLayout recommendLayout;
    private LinearLayout aboutLayout;
    private String edcKey="";
    /**
     * Shared login helper from ApplicationImpl, queried for login state and used to clear it.
     */
    private WJLoginHelper loginHelper;
    /**
     * Kept in a field so that either dialog button or onDestroy can dismiss it and set it back to
     * null.
     */
    private Dialog logoutDialog =null;

    /**
     * The helper is fetched before the views are built; initViews also computes the cache size
     * shown on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        loginHelper = ApplicationImpl.getWJLoginHelper();
        setContentView(R.layout.activity_setting);
        initHeaderBar();
        initViews();

    }


    /**
     * 描述: 初始化页面头部.
     */
    private void initHeaderBar()
    {
        headerTopBar = (HeaderTopBarlayout)findViewById(R.id.header_top_bar);
        headerTopBar.setOnHeaderBarClickListener(new HeaderTopBarlayout.OnHeaderBarClickListener()
        {
            @Override
            public void onHeaderBarClick(View mView)
            {
                switch(mView.getId())
                {
                    // The left icon finishes without calling setResult, so the caller gets
                    // Android's default RESULT_CANCELED, unlike onBackPressed.
                    case R.id.iv_header_left:
                        SettingActivity.this.finish();
                        break;
                }
            }

        });
        headerTopBar.setTitleNameIsShow(true);
        headerTopBar.setTitleName(getString(R.string.setting_activity_title));
        headerTopBar.setLeftNameIsShow(false);
        headerTopBar.setRightIconIsShow(false);
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        logoutButton = (Button)this.findViewById(R.id.activity_setting_btn_logout);
        clearCacheText = (TextView)this.findViewById(R.id.activity_setting_tv_clear);
        clearCacheLayout = (LinearLayout)this.findViewById(R.id.activity_setting_rl_clear);
        updateLayout = (LinearLayout)this.findViewById(R.id.activity_setting_rl_update);
        recommendLayout = (LinearLayout)this.findViewById(R.id.activity_setting_rl_recommend_app);
        aboutLayout = (LinearLayout)this.findViewById(R.id.activity_setting_rl_about);
        //登出
        logoutButton.setOnClickListener(this);
        //清理缓存
        clearCacheLayout.setOnClickListener(this);
        //检测新版本
        updateLayout.setOnClickListener(this);
        //推荐应用
        recommendLayout.setOnClickListener(this);
        //关于
        aboutLayout.setOnClickListener(this);

        //显示缓存信息
        clearCacheText.setText(calculateCacheSize() + "M");
    }

    /**
     * 更新登录按钮显示
     */
    private void updateLogoutButton()
    {
        // With no A2 the button is hidden and styled as a login button; with an A2 it is shown and
        // styled as the quit button.
        if(!loginHelper.isExistsA2())
        {
            logoutButton.setVisibility(View.GONE);
            logoutButton.setText(R.string.activity_login_button);
            logoutButton.setBackgroundResource(R.drawable.selector_ff6f72_2_f85151);
            logoutButton.setTextColor(ApplicationImpl.getResColor(R.color.selector_color_white_d8d8d8));
        }
        else
        {
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setText(R.string.activity_setting_quit);
            logoutButton.setBackgroundResource(R.drawable.btn_login_regist_selector);
            logoutButton.setTextColor(ApplicationImpl.getResColor(R.color.selector_color_333333_666666));
        }
    }
    @Override
    protected void onResume()
    {
        // Runs on every resume, so the button reflects the login state after returning from
        // LoginActivity or after logging out.
        updateLogoutButton();
        super.onResume();
    }
    /**
     * 计算缓存的大小
     */
    private long calculateCacheSize()
    {
        // Adds the byte sizes of five storage folders and converts them to whole megabytes by
        // integer division. For example, 3,500,000 bytes / 1,048,576 = 3, so the label reads "3M".
        // Exceptions from the sizing calls are swallowed.
        long fileSize = 0;
        try
        {
            fileSize+=getDirSize(StorageUtil.getCameraDir());
            fileSize+=getDirSize(StorageUtil.getAudioDir());
            fileSize+=getDirSize(StorageUtil.getVideoDir());
            fileSize+=getDirSize(StorageUtil.getCacheDir());
            fileSize+=getDirSize(StorageUtil.getTmpDir());
            fileSize = fileSize/(1024*1024);
        }
        catch (Exception e)
        {
        }
        // Negative totals are clamped to 0 before display.
        fileSize = fileSize<0?0:fileSize;
        return fileSize;
    }

    /**
     * @param dir
     * @return
     * @throws Exception
     * @Description 遍历文件夹
     */
    private long getDirSize(File dir) throws Exception
    {
        // Walks the folder recursively, adding the lengths of plain files. listFiles returns null
        // for a non-directory or unreadable path, which counts as 0.
        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    dirSize += getDirSize(files[i]);
                }
                else
                {
                    dirSize += files[i].length();
                }
            }
        }
        return dirSize;
    }

    /**
     * 检查是否有新的版本
     */
    private void checkUpdate()
    {
        // Shows a loading dialog, then sends the upgrade request. Both callbacks check
        // LifecycleUtil.isActivityDead before touching dialogs or toasts, because the screen may
        // be gone by then.
        UpdateDialogHelper.showLoadingDialog(this);
        UpgradeRequest request = new UpgradeRequest(new ResponseListener<EntityVersionUpdate>() {

            @Override
            public void onResponse(Request request, EntityVersionUpdate response) {
                if (!LifecycleUtil.isActivityDead(SettingActivity.this)) {
                    UpdateDialogHelper.dismissDialog(SettingActivity.this);
                    // A valid response opens the update dialog with its versionContent; otherwise
                    // a success or failure toast is chosen from the response.
                    if(response.isValide()) {
                        UpdateDialogHelper.showUpdateDialog(SettingActivity.this,response.versionContent);
                    } else {
                        ToastUtil.showResultToast(SettingActivity.this,response,R.string.success,R.string.fail);
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onError(Exception error) {
                if (!LifecycleUtil.isActivityDead(SettingActivity.this)) {
                    UpdateDialogHelper.dismissDialog(SettingActivity.this);
                    ToastUtil.showFailToastRes(SettingActivity.this,R.string.network_access_failed_prompt);
                }
            }
        });
        Map<String,String> map = new HashMap<>();
        // The same map is sent as request headers, with a fixed curVersion value, and is also
        // handed to RequestManager along with the request tag.
        map.put("curVersion", "3.0.0");
        request.setHeaders(map);
        RequestManager.getInstance().addRequest(request, map, "TAG_DATA_ARTICLE");
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            //清除缓存
            case R.id.activity_setting_rl_clear:
                // The label is set to "0M" first and not recomputed. The five folders are deleted,
                // including the folders themselves, and then the application cache and stored user
                // info are cleared.
                clearCacheText.setText("0M");
                deleteRecursive(StorageUtil.getCameraDir());
                deleteRecursive(StorageUtil.getAudioDir());
                deleteRecursive(StorageUtil.getVideoDir());
                deleteRecursive(StorageUtil.getCacheDir());
                deleteRecursive(StorageUtil.getTmpDir());
                ApplicationImpl.clearCache();
                UserInfoStore.clearUserInfo();
                ToastUtil.showMessageToast(this, "缓存清除成功！");
                break;


            //检测新版本
            case R.id.activity_setting_rl_update:
                checkUpdate();
                break;

            //关于
            case R.id.activity_setting_rl_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            //退出用户
            case R.id.activity_setting_btn_logout:
                // Without an A2 this button opens login; with one it asks for confirmation first.
                if (!loginHelper.isExistsA2())
                {
                    Intent login = new Intent(this, LoginActivity.class);
                    startActivity(login);
                } else{
                    //弹出确认框
                    logoutDialog =AlertDialogUtil.showAlertDialog(this, "提示", 
                            "确定要退出登录吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // On confirmation the screen sets RESULT_CANCELED, clears the local
                            // login state, cancels the web-view authorisation and notifies
                            // LoginStateManager of logout. It then blanks the saved address id and
                            // name.
                            SettingActivity.this.setResult(RESULT_CANCELED);

                            // 清除本地登录状态
                            loginHelper.clearLocalOnlineState();
                            //取消Kepler授权
                            KeplerApiManager.getWebViewService().cancelAuth(SettingActivity.this);
                            LoginStateManager.getInstance().onLoginStateChanged(false, null);
                            PreferenceUtil.putString(SettingActivity.this, "SEL_ADDRESS_ID", "");
                            PreferenceUtil.putString(SettingActivity.this, "SEL_ADDRESS_NAME", "");
                            // the older API's session (LoginActivity stores it) ends too
                            PreferenceUtil.putString(SettingActivity.this, "sid", "");
                            // Finishing comes before the dismissal. The dialog is dismissed and
                            // the field nulled here, so onDestroy does not dismiss it again.
                            SettingActivity.this.finish();
                            if(logoutDialog!=null)
                            {
                                logoutDialog.dismiss();
                                logoutDialog = null;
                            }
                        }
                    },"退出登录", new View.OnClickListener(){
                        @Override
                        public void onClick(View v)
                        {
                            if(logoutDialog!=null)
                            {
                                logoutDialog.dismiss();
                                logoutDialog = null;
                            }
                        }

                    },getString(R.string.cancel));

                }
                break;
            case R.id.layout_mumbaby_page_header_left:
                // The generic header id closes the screen with RESULT_OK, the same result as the
                // back key.
                this.setResult(RESULT_OK);
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 清理缓存
     * @param fileOrDirectory
     */
    public void deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their folder, because File.delete fails on a non-empty
        // directory. Return values are ignored, so failed deletions pass silently, and a path that
        // is neither a file nor a folder is left alone.
        if(fileOrDirectory.isFile())
        {
            fileOrDirectory.delete();
        }
        else if(fileOrDirectory.isDirectory())
        {
            File[] files = fileOrDirectory.listFiles();
            if(files==null||files.length==0)
            {
                fileOrDirectory.delete();
            }
            else
            {
                for(File file:files)
                {
                    deleteRecursive(file);
                }
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * 设置回传数据
     */
    @Override
    public void onBackPressed()
    {
        // The result is set before super, because super.onBackPressed finishes the activity.
        this.setResult(RESULT_OK);
        super.onBackPressed();
    }


    @Override
    protected void onDestroy()
    {
        // An open confirmation dialog is dismissed so it does not outlive the activity's window,
        // and the application-wide pendingCallback is cleared.
        if(logoutDialog!=null)
        {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        ApplicationImpl.pendingCallback = null;


        super.onDestroy();
    }


}
