/*
 * Base for the app's AppCompat screens. onCreate records a start time and creates a
 * LayoutInflater, a LocalBroadcastRegistry and a progress dialog. The first onStart after that
 * reports the elapsed time to LogReporter with the class name and getPageName, then clears the
 * timer so later restarts report nothing. The class also provides a custom action bar header whose
 * left button finishes the screen, a progress dialog with an optional cancel listener, a scale
 * transition on every startActivity, and a background picked by bgColorType. onDestroy destroys
 * the registry before the superclass runs.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomProgressDialog;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.ViewUtil;

public abstract class BaseActivity extends AppCompatActivity {
    protected LayoutInflater layoutInflater = null;
    private ImageView headerLeftView = null;//返回键
    private LocalBroadcastRegistry resourceReleaser = null;
    private CustomProgressDialog progressDialog;//loading

    /**
     * Holds an elapsedRealtime timestamp until the first onStart turns it into a duration; 0 means
     * the time has already been reported.
     */
    private long startTime = 0;// activity开始时间
    public int bgColorType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = SystemClock.elapsedRealtime();
        // 实例化LayoutInflater
        layoutInflater = LayoutInflater.from(this);
        resourceReleaser = new LocalBroadcastRegistry(this);
        progressDialog = new CustomProgressDialog(this);
    }

    /**
     * @Title: {@link #getPageName()}
     * @Description: activity 路标，子类 override
     * @Return {@link String}
     */
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startTime > 0) {
            // For example, created at 10000 ms and started at 10350 ms reports 350 ms.
            startTime = SystemClock.elapsedRealtime() - startTime;
            LogReporter.reportPageView(getClass().getSimpleName(), getPageName(), startTime);
            startTime = 0;
        }
    }

    @Override
    public void finish() {
        ViewUtil.toggleSoftKeyboard(true, this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        resourceReleaser.destroy();
        super.onDestroy();
    }

    /**
     * 处理传入的Intent
     *
     * @param context
     * @param intent
     */
    public void handleIntent(Context context, Intent intent) {
        // 子类实现具体操作
        onReceive(context, intent);
    }

    /**
     * Older name of handleIntent, overridden by the older screens.
     */
    public void onReceive(Context context, Intent intent) {
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * Shows the progress dialog; listener (may be null) hears when the user cancels it (back key),
     * not when the screen dismisses it.
     */
    public void showProgressDialog(final DialogInterface.OnDismissListener listener) {
        // The listener is wrapped as a cancel listener, so it runs only on cancel, not on
        // dismissProgressDialog. A null listener sets the cancel listener to null.
        progressDialog.setOnCancelListener(listener == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDismiss(dialog);
            }
        });
        progressDialog.showProgress();
    }

    /**
     * dismiss dialog progress
     */
    public void dismissProgressDialog() {
        if(progressDialog.isShowingProgress()){
            progressDialog.dismissProgress();
        }
    }

    public CustomProgressDialog getProgressDialog(){
        return progressDialog;
    }


    /**
     * 描述：获取ToolBar左侧返回键.
     */
    protected void initHeader() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        // setDisplayOptions replaces every display flag with SHOW_CUSTOM alone, so home, up and
        // title all end up off.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.layout_mumbaby_page_header);

        headerLeftView = (ImageView) findViewById(R.id.layout_mumbaby_page_header_left);
        headerLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Older name of initHeader.
     */
    protected void initActionBar() {
        initHeader();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started through this method plays the push_scale_in and
        // pop_scale_half_out animations.
        if(Build.VERSION.SDK_INT> 5) {
            overridePendingTransition(R.anim.push_scale_in, R.anim.pop_scale_half_out);
        }
    }

    /**
     * 获取Header的View，Header左边默认带上按钮
     *
     * @return
     */
    public View getHeaderView() {
        // Returns the header set by initHeader. ActionBar.getCustomView returns null when no
        // custom view has been set.
        return getSupportActionBar().getCustomView();
    }

    /**
     * Older name of getHeaderView.
     */
    public View getHeader() {
        return getHeaderView();
    }


    /**
     * 设置背景色
     * @param rootLayout 对应当前页面的最外层容器
     */
    public void setBgColor(View rootLayout){
        // Types 0 and 1 use the same drawable, and 2 uses opaque yellow. Any other value falls to
        // opaque grey. bgColorType is public and starts at 0.
        switch (bgColorType){
            case 0:
                rootLayout.setBackgroundResource(R.drawable.bg_quality_home_1);
                break;
            case 1:
                rootLayout.setBackgroundResource(R.drawable.bg_quality_home_1);
                break;
            case 2:
                rootLayout.setBackgroundColor(0xffffff00);
                break;
            default:
                rootLayout.setBackgroundColor(0xff888888);
                break;
        }
    }
}
