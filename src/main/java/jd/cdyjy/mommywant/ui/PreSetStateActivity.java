/*
 * Shows a setup screen that either opens the home tab at once, when stored user info is set with a
 * nonzero type, or hosts fragments in ll_content1, starting with the initial fragment. Clicks swap
 * in the pregnancy or baby fragment and call switchState, which starts an ObjectAnimator that
 * drives setAnimatorRatio to blend the two icon tints toward the target state's colours. The
 * fields currentColor1, currentColor2, targetState and ratio are shared between switchState and
 * setAnimatorRatio, so a second switch can start from the tint on screen. The tv_set_pregnant
 * click sends one of two server requests depending on whether the login helper holds an A2 value.
 * A successful reply, a successful login callback or the browse and next buttons open the home tab
 * and finish this activity.
 */
package jd.cdyjy.mommywant.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.application.PreferenceUtil;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.http.entity.EntityPcUpdateStatus;
import jd.cdyjy.mommywant.http.entity.EntityUserGetTypeDetail;
import jd.cdyjy.mommywant.http.request.ModifyStatusRequest;
import jd.cdyjy.mommywant.http.request.UserTypeDetailRequest;
import jd.cdyjy.mommywant.safe.proguard.IAnimatorRatioListener;
import jd.cdyjy.mommywant.ui.coupon.LoginStateManager;
import jd.cdyjy.mommywant.ui.base.BaseNoToolBarActivity;
import jd.cdyjy.mommywant.ui.fragment.FragmentNavigator;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.listener.UserInfoListener;
import jd.cdyjy.mommywant.ui.presetting.PreSetStateBabyFragment;
import jd.cdyjy.mommywant.ui.presetting.PreSetStateInitalFragment;
import jd.cdyjy.mommywant.ui.presetting.PreSetStateLoadingFragment;
import jd.cdyjy.mommywant.ui.presetting.PreSetStatePregnancyFragment;
import jd.cdyjy.mommywant.ui.view.base.InitalColorFilterImageView;
import jd.cdyjy.mommywant.util.ColorUtils;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.UserInfoStore;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class PreSetStateActivity extends BaseNoToolBarActivity implements View.OnClickListener,IAnimatorRatioListener,UserInfoListener{

    /**
     * view1 is tinted from colorSet2 and view2 from colorSet1; the pairing is crossed in every
     * blend below.
     */
    private InitalColorFilterImageView view1,view2;
    private com.nineoldandroids.animation.Animator animator;
    /**
     * Last ratio the animator passed in, from 0 to 1; switchState uses it to rebuild the colours
     * shown when a running animation is cut short.
     */
    private float ratio;
    /**
     * Start colours of the current animation; each frame blends from these toward the targetState
     * entries.
     */
    private int currentColor1;
    private int currentColor2 = 0;
    private int defaultState = 2;
    /**
     * Both states index the colour arrays and must stay in 0..2: onClick uses 0 for the start, 1
     * for pregnancy and 2 for baby.
     */
    private int currentState;
    private int targetState;
    private WJLoginHelper loginHelper;

    /**
     * Entries 1 and 2 are equal in both arrays, so states 1 and 2 end on the same tint.
     */
    public int[] colorSet1 = {0xff95BDFF,0xffEAAEEB,0xffEAAEEB};
    public int[] colorSet2 = {0xffF87EA1,0xff7CBBF1,0xff7CBBF1};

    private long finishTime = 0;
    /**
     * Milliseconds per tint animation, not counting the 100 ms start delay set in switchState.
     */
    private long animationDuration = 1000;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre_set_state;
    }

    @Override
    protected void initViews() {
        super.initViews();
        view1 = (InitalColorFilterImageView) com.aphidmobile.b.c.a(this,R.id.icon_left_1);
        view1.setEnabled(false);
        view2 = (InitalColorFilterImageView) com.aphidmobile.b.c.a(this,R.id.icon_right_1);
        view2.setEnabled(false);

        // Scaling is applied before navigation so the icons already have their size when the first
        // fragment shows.
        scaleIcons();

        EntityBaoUserInfo.Data data = UserInfoStore.loadUserInfo();
        // The && short-circuits, so data.type is read only when isInfoSet() is true.
        if (UserInfoStore.isInfoSet() && (data.type != 0)) {
            // finish() does not end initViews; the permission check and the listener registration
            // below still run.
            navigateNext(true,true);
        }else {
            navigateNext(false, true);
        }
        // 运行时权限申请
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // All three permissions are requested again if any one is missing. The answer comes
            // back under request code 1000.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1000);
        }

        // The listener stays registered until onDestroy removes it; until then onUserInfoResult
        // can open the home tab.
        LoginStateManager.getInstance().addListener(this);
        loginHelper = ApplicationImpl.getLoginHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);

    }

    private void scaleIcons() {
        // Each icon is scaled relative to 200 px: a 1080 px wide screen gives view1 a scale of
        // 5.4, and a 1920 px tall screen gives view2 9.6.
        float scale1 = DeviceInfo.getScreenWidth()/200.0f;
        float scale2 = DeviceInfo.getScreenHeight()/200.0f;

        com.nineoldandroids.view.ViewHelper.setScaleX(view1,scale1);
        com.nineoldandroids.view.ViewHelper.setScaleY(view1,scale1);
        com.nineoldandroids.view.ViewHelper.setScaleX(view2,scale2);
        com.nineoldandroids.view.ViewHelper.setScaleY(view2,scale2);
    }

    /**
     * 状态切换
     * @param fromState
     * @param toState
     */
    private void switchState(int fromState,int toState){
        // Equal states create no animator, so no colours change.
        if (fromState == toState) {
            // do nothing
        }else{
            // When an earlier animator is still present and running, the new start colours are
            // the blend at the last ratio. The new animation then starts from the tint on screen
            // instead of jumping back to fromState's palette.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                animator = null;
                // These blends read targetState before it is reassigned below; moving the
                // assignment above them would blend toward the new target instead of the old one.
                currentColor1 = ColorUtils.blendColors(currentColor1, colorSet2[targetState], ratio);
                currentColor2 = ColorUtils.blendColors(currentColor2,colorSet1[targetState],ratio);
            }else{
                currentColor1 = colorSet2[fromState];
                currentColor2 = colorSet1[fromState];
            }
            currentState = fromState;
            targetState = toState;
            // ObjectAnimator finds setAnimatorRatio by reflection from the name "animatorRatio",
            // so renaming that setter stops the animation.
            animator = ObjectAnimator.ofFloat(this,"animatorRatio", 0.0f, 1.0f);
            animator.setDuration(animationDuration);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setStartDelay(100L);
            animator.start();
        }
    }

    @Override
    public void setAnimatorRatio(float ratio) {
        this.ratio = ratio;
        // At ratio 0 this gives currentColor1, and at 1 it gives colorSet2[targetState].
        int color = ColorUtils.blendColors(currentColor1, colorSet2[targetState],ratio);
        view1.applyInitialColor(color, true);
        color = ColorUtils.blendColors(currentColor2,colorSet1[targetState],ratio);
        view2.applyInitialColor(color, true);
    }

    /**
     * Passes arrow as false, so the fragment replace below is animated.
     */
    private void navigateNext(boolean homePage){
        navigateNext(homePage, false);
    }

    /**
     * @param homePage 是否进入首页
     * @param arrow 为true时不执行切换动画
     */
    private void navigateNext(boolean homePage, boolean arrow){
        if (homePage){
            finishTime = SystemClock.currentThreadTimeMillis();
            //navigate to home page
            ActivityNavigator.openHomeTab(this);
            finish();
        }else{
            String tag;
            // Only the else branch of the outer if reaches here, so homePage is false and the tag
            // is always the initial fragment's class name.
            if (homePage)
                tag = PreSetStateLoadingFragment.class.getName();
            else
                tag = PreSetStateInitalFragment.class.getName();
            if (!arrow) {
                // The class name doubles as the fragment tag, which lets onBackPressed look the
                // fragment up by name.
                FragmentNavigator.replaceWithAnimationAndTag(this,R.id.ll_content1,tag,tag);
            } else {
                FragmentNavigator.replaceWithTag(this, R.id.ll_content1, tag, tag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading fragment is present, back presses are ignored entirely.
        if (FragmentNavigator.findFragmentByTag(this,PreSetStateLoadingFragment.class.getName()) == null){
            // Passing the states in reverse order animates the tint back toward the state left
            // earlier.
            if (FragmentNavigator.isSingleFragment(this))
                switchState(targetState, currentState);
            super.onBackPressed();
        }
    }

    private void handleUserTypeDetail(EntityUserGetTypeDetail result){
        if (result.success) {
            // Marking info as set lets the next launch skip this screen when the stored type is
            // nonzero.
            UserInfoStore.setInfoSet(true);
            UserInfoStore.setTypeDetail(result.typeId, result.typeName, 1);
        }else {
            ToastUtil.showFailToast(this, result.msg);
        }
    }
    /**
     * Used when getA2() is empty. It asks with an empty dateStr. The home tab opens only after a
     * successful response. A failed one and transport errors only show a toast and stay on this
     * screen.
     */
    private void requestUserTypeDetail(){
        ResponseListener onUserTypeDetailSuccessListener = new ResponseListener<EntityUserGetTypeDetail>() {
            @Override
            public void onResponse(Request request, EntityUserGetTypeDetail response) {
                UpdateDialogHelper.dismissDialog(PreSetStateActivity.this);
                handleUserTypeDetail(response);
                // The dialog is dismissed first in every outcome; only a successful response
                // navigates.
                if (response.success) {
                    navigateNext(true);
                }
            }
        };
        ErrorListener onErrorListener = new ErrorListener<Exception>() {
            @Override
            public void onError(Exception exception) {
                UpdateDialogHelper.dismissDialog(PreSetStateActivity.this);
                // ServerError, ParseError and TimeoutError share one message; NetworkError, which
                // in Volley includes NoConnectionError, gets its own; anything else gets the
                // unknown-error text.
                if (exception instanceof ServerError || exception instanceof ParseError || exception instanceof TimeoutError) {
                    ToastUtil.showFailToast(PreSetStateActivity.this,getString(R.string.no_network_exception));
                } else if (exception instanceof NetworkError) {
                    ToastUtil.showFailToast(PreSetStateActivity.this,getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(PreSetStateActivity.this,getString(R.string.no_network_unkown_error));
                }
            }
        };
        UserTypeDetailRequest request = new UserTypeDetailRequest(onUserTypeDetailSuccessListener,onErrorListener);
        Map<String,String> params = new HashMap<>();
        params.put("dateStr","");
        // The dialog is shown before the request is queued, and each listener dismisses it on its
        // first line.
        UpdateDialogHelper.showLoadingDialog(this);
        RequestManager.getInstance().addRequest(request,params,"TAG_DATA_TAG");
    }

    private void handleUpdateStatus(EntityPcUpdateStatus result) {
        if (result.success) {
            Intent intent = new Intent();
            // type 1 is stored before RESULT_OK is set. As in requestUserTypeDetail, navigation
            // only happens when the server reports success.
            PreferenceUtil.putInt(ApplicationImpl.getContext(), "INFO_type", 1);
            setResult(Activity.RESULT_OK, intent);
            navigateNext(true);
        }else {
            ToastUtil.showFailToast(this, result.msg);
        }
    }

    private void requestUpdateStatus(){
        ResponseListener onResponseListener = new ResponseListener<EntityPcUpdateStatus>() {
            @Override
            public void onResponse(Request request, EntityPcUpdateStatus response) {
                // handleUpdateStatus decides whether to navigate or toast.
                UpdateDialogHelper.dismissDialog(PreSetStateActivity.this);
                handleUpdateStatus(response);
            }
        };
        ErrorListener onErrorListener = new ErrorListener<Exception>() {
            @Override
            public void onError(Exception exception) {
                UpdateDialogHelper.dismissDialog(PreSetStateActivity.this);
                if (exception instanceof ServerError || exception instanceof ParseError || exception instanceof TimeoutError) {
                    ToastUtil.showFailToast(PreSetStateActivity.this,getString(R.string.no_network_exception));
                } else if (exception instanceof NetworkError) {
                    ToastUtil.showFailToast(PreSetStateActivity.this,getString(R.string.no_network_error));
                } else {
                    ToastUtil.showFailToast(PreSetStateActivity.this,getString(R.string.no_network_unkown_error));
                }
            }
        };
        ModifyStatusRequest request = new ModifyStatusRequest(onResponseListener,onErrorListener);
        Map<String,String> params = new HashMap<>();
        // The request always sends type "1", matching the value handleUpdateStatus stores on
        // success.
        params.put("type","1");
        UpdateDialogHelper.showLoadingDialog(this);
        RequestManager.getInstance().addRequest(request,params,"TAG_PC_UPDATA_STATUS");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_back: {
                onBackPressed();
                break;
            }
            case R.id.tv_set_browse:
            case R.id.bt_next:{
                navigateNext(true);
                break;
            }
            case R.id.tv_set_pregnant:
                // A non-empty A2 value selects the status update; an empty or null one selects the
                // type detail request.
                if (!TextUtils.isEmpty(loginHelper.getA2())) {
                    requestUpdateStatus();
                } else {
                    requestUserTypeDetail();
                }
                break;
            case R.id.tv_set_pregnancy:{
                FragmentNavigator.replaceWithAnimation(this, R.id.ll_content1, PreSetStatePregnancyFragment.class.getName());
                // The animation always starts from state 0 unless an earlier one is still running,
                // in which case switchState continues from the blended tint.
                switchState(0, 1);
                break;
            }
            case R.id.tv_set_have_baby:{
                FragmentNavigator.replaceWithAnimation(this, R.id.ll_content1, PreSetStateBabyFragment.class.getName());
                switchState(0, 2);
                break;
            }
            case R.id.tv_set_login:
                // The login result comes back through onUserInfoResult rather than an activity
                // result.
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Override
    public void onUserInfoResult(boolean success, EntityBaoUserInfo userInfo) {
        // A failed login result is ignored and the screen stays as it is.
        if (success) {
            navigateNext(true);
        }
    }

}
