/*
 * Broadcasts login-state changes to weakly held UserInfoListener objects. onLoginStateChanged
 * clears the home article cache and records the new state in AppSession straight away. Only when
 * userInfo is non-null does it post a runnable that calls each reachable listener. Adding,
 * removing and notifying listeners all happen inside runnables passed to
 * ApplicationImpl.postDelayed, so the list is never touched directly from the calling method.
 */
package jd.cdyjy.mommywant.ui.coupon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.application.AppSession;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBaoUserInfo;
import jd.cdyjy.mommywant.ui.listener.UserInfoListener;
import jd.cdyjy.mommywant.ui.home.data.HomeArticleCache;

public class LoginStateManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LoginStateManager instance = null;
    /**
     * Holds weak references, so a registered object that is no longer used elsewhere drops out
     * without an explicit remove.
     */
    private List<WeakReference<UserInfoListener>> listeners = new ArrayList<WeakReference<UserInfoListener>>();

    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        if (instance == null) {
            synchronized (CouponVerifyManager.class) {
                if (instance == null) {
                    instance = new LoginStateManager();
                }
            }
        }
        return instance;
    }

    // 添加监听器
    public void addListener(final UserInfoListener listener) {
        // A null listener returns before anything is posted.
        if (listener == null) {
            return;
        }
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    WeakReference<UserInfoListener> item = new WeakReference<UserInfoListener>(listener);
                    listeners.add(item);
                }
            }
        }, 0);
    }

    public void removeListener(final UserInfoListener listener) {
        ApplicationImpl.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int size = listeners.size();
                    // The scan goes backwards so remove(i) skips nothing. Collected or null
                    // entries are pruned, and the scan stops at the first match, so a listener
                    // added twice needs two removes.
                    for (int i = size - 1; i >= 0; --i) {
                        final WeakReference<UserInfoListener> item = listeners.get(i);
                        if (item != null) {
                            UserInfoListener l = item.get();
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

    public void onLoginStateChanged(final boolean loginSuccess, final EntityBaoUserInfo userInfo) {
        // 清空首页缓存
        HomeArticleCache.getInstance().clear();

        // 设置登录状态
        AppSession.getInstance().setLoginState(loginSuccess, userInfo);

        // 通知所有监听器
        if (userInfo != null) {
            ApplicationImpl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int size = listeners.size();
                    // Listeners are called in reverse order of registration. Collected ones are
                    // skipped but not pruned here.
                    for (int i = size - 1; i >= 0; --i) {
                        final WeakReference<UserInfoListener> item = listeners.get(i);
                        if (item != null) {
                            UserInfoListener l = item.get();
                            if (l != null) {
                                l.onUserInfoResult(loginSuccess, userInfo);
                            }
                        }
                    }
                }
            }, 0);
        }
    }
}
