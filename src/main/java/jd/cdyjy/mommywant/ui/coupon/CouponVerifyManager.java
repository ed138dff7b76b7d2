/*
 * Runs the coupon claim flow as an app-wide singleton that keeps the caller's context, ticket and
 * optional callback only through weak references. start resets state and checks login with
 * WJLoginHelper: missing user info, missing A2 or an A2 timeout opens the login screen, and
 * otherwise request 40001 is sent. onSuccess routes the 40001 answer three ways: open a pay page,
 * open coupon detail, or go straight on to verifyCoupon, which sends 40002. A successful 40002
 * notifies key listeners when a captcha is required, then hands the response to the callback or
 * releases. Every access to the key listener list happens inside runnables passed to
 * ApplicationImpl.postDelayed.
 */
package jd.cdyjy.mommywant.ui.coupon;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityCouponVerify;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTicketsDetail;
import jd.cdyjy.mommywant.http.entity.discover.EntityVerifyUser;
import jd.cdyjy.mommywant.http.entity.discover.EntityVerifyUserResult;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.listener.ItemSelectListener;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * @desc : 优惠券验证业务流程
 * <p/>
 * 服务端验证流程:
 * <p/>
 * 1.确认已经登录
 * 2.确认是否交过定
 * <p/>
 */
public class CouponVerifyManager implements ResponseListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CouponVerifyManager instance = null;

    /**
     * Only verifyCouponWithCallback and verifyCouponWithValue set it. start and reset leave it
     * null, and verifyCoupon keeps whatever was there.
     */
    private WeakReference<ResponseListener> callback;

    // 验证业务
    private BaseRequest request;

    /**
     * 开通交定需要使用的参数
     */
    public WeakReference<Context> context;
    /**
     * If the ticket has been collected by the time a response arrives, onSuccess does nothing
     * beyond hiding the dialog.
     */
    private WeakReference<EntityDiscoverModuleExtraTicketsDetail> ticketDetail;

    // 领券成功监听
    private List<WeakReference<ItemSelectListener>> listeners = new ArrayList<WeakReference<ItemSelectListener>>();

    private CouponVerifyManager() {
    }

    /**
     * The add runs inside a posted runnable, like every other read or write of listeners; a null
     * listener adds nothing.
     */
    public void addListener(final ItemSelectListener listener) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    WeakReference<ItemSelectListener> item = new WeakReference<ItemSelectListener>(listener);
                    listeners.add(item);
                }
            }
        }, 0);
    }

    public void removeListener(final ItemSelectListener listener) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int size = listeners.size();
                    // The scan goes backwards so remove(i) never skips an element. It prunes
                    // collected or null entries on the way and stops at the first match. For
                    // example, removing A from [A, dead, A] removes only the last entry and leaves
                    // [A, dead].
                    for (int i = size - 1; i >= 0; --i) {
                        final WeakReference<ItemSelectListener> item = listeners.get(i);
                        if (item != null) {
                            ItemSelectListener l = item.get();
                            if (l == null) {
                                listeners.remove(i);
                            } else if (l == listener) {
                                listeners.remove(i);
                                break;
                            }
                        } else {
                            listeners.remove(i);
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * A null ticket is ignored. Listeners receive only ct.key, in reverse order of registration,
     * and collected ones are skipped without being pruned.
     */
    public void notifyKeyReceived(final EntityDiscoverModuleExtraTicketsDetail ct) {
        if (ct == null) {
            return;
        }
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                int size = listeners.size();
                for (int i = size - 1; i >= 0; --i) {
                    final WeakReference<ItemSelectListener> item = listeners.get(i);
                    if (item != null) {
                        ItemSelectListener l = item.get();
                        if (l != null) {
                            l.onItemSelected(ct.key);
                        }
                    }
                }
            }
        }, 0);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static CouponVerifyManager getInstance() {
        if (instance == null) {
            synchronized (CouponVerifyManager.class) {
                if (instance == null) {
                    instance = new CouponVerifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * The dialog is hidden before the context reference is cleared, because hideLoading needs the
     * context to find the activity. The pending request is cancelled and the callback dropped.
     * ticketDetail and the listener list are left untouched.
     */
    private void reset() {
        hideLoading();
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (this.context != null) {
            this.context.clear();
        }
        if (callback != null) {
            callback.clear();
            callback = null;
        }
    }

    // 开始验证流程
    public void start(Context context, EntityDiscoverModuleExtraTicketsDetail ct) {
        // Resetting first drops any earlier request, dialog and callback, so a new flow never
        // reports through the previous caller's callback.
        reset();
        // 验证用户是否登录
        this.context = new WeakReference<Context>(context);
        ticketDetail = new WeakReference<EntityDiscoverModuleExtraTicketsDetail>(ct);
        verifyLogin();
    }

    // 验证登录
    private void verifyLogin() {
        Context context = this.context.get();
        WJLoginHelper loginHelper = ApplicationImpl.getLoginHelper();
        // When the login screen is opened, no request is sent and no dialog is shown, so the flow
        // ends here for this call.
        if ((!loginHelper.isExistsUserInfo()) || (!loginHelper.isExistsA2())) {
            ActivityNavigator.openLogin(context, 0);
        } else {
            if (loginHelper.checkA2TimeOut()) {
                ActivityNavigator.openLogin(context, 0);
            } else {
                // Loading is shown only on this path, just before 40001 goes out; onSuccess or
                // onFailure hides it.
                showLoading();
                request = RequestFactory.createCouponVerifyUser(40001, this);
                request.send();
            }
        }
    }

    // 带回调的接口
    public void verifyCouponWithCallback(Context context, EntityDiscoverModuleExtraTicketsDetail ct, String folder, ResponseListener callback) {
        reset();
        this.context = new WeakReference<Context>(context);
        this.callback = new WeakReference<ResponseListener>(callback);
        this.ticketDetail = new WeakReference<EntityDiscoverModuleExtraTicketsDetail>(ct);
        showLoading();
        // Sends 40002 with mode 1, folder, then an empty string. verifyCouponWithValue differs
        // only in passing 2 and extra first, with folder second.
        request = RequestFactory.createCouponReceive(40002, 1, folder, "", ct.roleId, ct.key, this);
        request.send();
    }

    // 不带回调的接口
    public void verifyCoupon(Context context, EntityDiscoverModuleExtraTicketsDetail ct, String folder) {
        this.context = new WeakReference<Context>(context);
        this.ticketDetail = new WeakReference<EntityDiscoverModuleExtraTicketsDetail>(ct);
        showLoading();
        request = RequestFactory.createCouponReceive(40002, 3, folder, "", ct.roleId, ct.key, this);
        request.send();
    }

    // 带回调和附加信息的接口
    public void verifyCouponWithValue(Context context, EntityDiscoverModuleExtraTicketsDetail ct, String folder, String extra, ResponseListener callback) {
        reset();
        this.context = new WeakReference<Context>(context);
        this.callback = new WeakReference<ResponseListener>(callback);
        this.ticketDetail = new WeakReference<EntityDiscoverModuleExtraTicketsDetail>(ct);
        showLoading();
        request = RequestFactory.createCouponReceive(40002, 2, extra, folder, ct.roleId, ct.key, this);
        request.send();
    }

    /**
     * Callers must assign this.context first, because it is read without a null check. Only a
     * FragmentActivity gets a dialog; any other context continues with no dialog.
     */
    private void showLoading() {
        Context context = this.context.get();
        if (context instanceof FragmentActivity) {
            UpdateDialogHelper.showLoadingDialog((FragmentActivity) context);
        }
    }

    private void hideLoading() {
        if (this.context != null) {
            Context context = this.context.get();
            if (context instanceof FragmentActivity) {
                UpdateDialogHelper.dismissDialog((FragmentActivity) context);
            }
        }
    }

    private ResponseListener getCallback() {
        if (callback != null) {
            return callback.get();
        }
        return null;
    }

    /**
     * The dialog is hidden first on every path. The response is handled only while both the
     * context and the ticket are still reachable, and it is then routed by request id.
     */
    @Override
    public void onSuccess(int id, EntityBase data) {
        hideLoading();
        if (this.context != null) {
            if (this.context.get() != null) {
                if (this.context != null) {
                    if (ticketDetail.get() != null) {
                        EntityDiscoverModuleExtraTicketsDetail ct = ticketDetail.get();
                        Context context = this.context.get();
                        if (id == 40001) {
                            if ((data instanceof EntityVerifyUser)) {
                                EntityVerifyUser user = (EntityVerifyUser) data;
                                if (user.success) {
                                    EntityVerifyUserResult result = user.result;
                                    if (result != null) {
                                        // 是否需要交定
                                        if (!TextUtils.isEmpty(result.payUrl)) {
                                            ToastUtil.showToast(context, data.msg, R.string.payurl_not_open);
                                            ActivityNavigator.openWebView(context, ApplicationImpl.getResString(R.string.title_open_pay), result.payUrl);
                                            release();
                                        } else {
                                            // With captcha false, coupon detail opens with request
                                            // code 1002 and the manager releases. With captcha
                                            // true, verifyCoupon sends 40002 with folder "3",
                                            // showing the dialog again without a release.
                                            if (!result.captcha) {
                                                // 需要填写附加信息，携带上下文切换
                                                ActivityNavigator.openCouponDetail(this.context.get(), ct, 1002);
                                                // 释放所有资源
                                                release();
                                            } else {
                                                // 直接进入验证流程
                                                this.verifyCoupon(context, ct, "3");
                                            }
                                        }
                                    }
                                } else {
                                    // A failed login check only shows a toast. State stays as it
                                    // is until the next entry point resets it.
                                    ToastUtil.showResultToast(context, data, 0, R.string.fail);
                                }
                            } else {
                                ToastUtil.showResultToast(context, data, 0, R.string.fail);
                            }
                        } else if (id == 40002) {
                            if (data instanceof EntityCouponVerify) {
                                EntityCouponVerify result = (EntityCouponVerify) data;
                                ResponseListener callback = getCallback();
                                if (result.success) {
                                    // Key listeners are notified only when a captcha is required.
                                    // A success without it still reaches the callback, or the
                                    // release below.
                                    if (result.isCaptchaRequired()) {
                                        notifyKeyReceived(ct);
                                        ToastUtil.showToastOrFallback(context, result.getDesc(), R.string.success);
                                    }

                                    // 回调成功
                                    if (callback != null) {
                                        callback.onSuccess(id, data);
                                    } else {
                                        release();
                                    }
                                } else {
                                    ToastUtil.showResultToast(context, data, 0, R.string.fail);
                                    // 回调失败
                                    if (callback != null) {
                                        callback.onFailure(id, data, null);
                                    }
                                }
                            } else {
                                ToastUtil.showResultToast(context, data, 0, R.string.fail);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(int id, EntityBase result, Exception error) {
        hideLoading();
        if (context != null) {
            Context context = this.context.get();
            if (context != null) {
                ToastUtil.showResultToast(context, result, 0, R.string.fail);
            }
        }

        ResponseListener callback = getCallback();
        if (callback != null) {
            callback.onFailure(id, result, error);
        }
    }

    /**
     * Same as reset: ticketDetail and the key listener list survive a release.
     */
    public void release() {
        reset();
    }
}
