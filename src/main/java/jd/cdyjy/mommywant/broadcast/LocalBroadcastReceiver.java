/*
 * Carries in-app events over LocalBroadcastManager as intents with action ACTION_MAIN. The static
 * methods all build and post these intents through the private send helper, each filling the value
 * slots in a fixed order. A receiver instance passes each intent that names an event to the
 * LocalBroadcastRegistry given to its constructor.
 */
package jd.cdyjy.mommywant.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jd.cdyjy.mommywant.ui.LocalBroadcastRegistry;

/**
 * 应用内广播: 所有事件都以 ACTION_MAIN 发出, EXTRA_EVENT 说明事件, VALUE1..3 携带参数。
 * 接收时转交给 LocalBroadcastRegistry。
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_MAIN = "mommywant.intent.action.MAIN";
    public static final String EXTRA_EVENT = "mommywant.intent.extra.EVENT";
    public static final String EXTRA_VALUE1 = "mommywant.intent.extra.VALUE1";
    public static final String EXTRA_VALUE2 = "mommywant.intent.extra.VALUE2";
    public static final String EXTRA_VALUE3 = "mommywant.intent.extra.VALUE3";

    /**
     * The slots each event fills are set by its sender below, e.g. EVENT_LIKE_COUNT carries id,
     * likes and isLike in VALUE1..3.
     */
    public static final String EVENT_LOGIN_REFRESH = "login_refresh";
    public static final String EVENT_AUTO_LOGIN = "auto_login";
    public static final String EVENT_DELETE = "refresh_delete";
    public static final String EVENT_COMMENT_COUNT = "refresh_comment_count";
    public static final String EVENT_LIKE_COUNT = "refresh_like_count";
    public static final String EVENT_VIEW_COUNT = "refresh_view_count";
    public static final String EVENT_FAVORITE = "refresh_favorite";
    public static final String EVENT_WISH_BUY = "refresh_wish_buy";
    public static final String EVENT_WISH_COMMENT = "refresh_wish_comment";

    private LocalBroadcastRegistry registry;

    public LocalBroadcastReceiver(LocalBroadcastRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without EXTRA_EVENT are dropped here, so the registry never gets one lacking an
        // event name.
        if (registry != null && intent != null && intent.getStringExtra(EXTRA_EVENT) != null) {
            registry.onReceive(context, intent);
        }
    }

    /**
     * Sends event with values (ints or booleans) as VALUE1, VALUE2, VALUE3 in order.
     */
    private static void send(Context context, String event, Object... values) {
        Intent intent = new Intent(ACTION_MAIN);
        intent.putExtra(EXTRA_EVENT, event);
        // Three slots only: a fourth value would index past keys and throw
        // ArrayIndexOutOfBoundsException.
        String[] keys = {EXTRA_VALUE1, EXTRA_VALUE2, EXTRA_VALUE3};
        for (int i = 0; i < values.length; i++) {
            // Each value keeps its primitive type, so readers must use getBooleanExtra or
            // getIntExtra to match the sender. Any value that is not a Boolean is cast to Integer,
            // so passing a Long or String throws ClassCastException.
            if (values[i] instanceof Boolean) {
                intent.putExtra(keys[i], (boolean) (Boolean) values[i]);
            } else {
                intent.putExtra(keys[i], (int) (Integer) values[i]);
            }
        }
        // With a null context the intent is built but nothing is sent.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 登录状态变化, 各页面刷新; refreshSale 也刷新特卖页。
     */
    public static void notifyChanged(Context context, boolean loggedIn, boolean refreshSale) {
        // VALUE1 carries loggedIn and VALUE2 carries refreshSale, both as booleans.
        send(context, EVENT_LOGIN_REFRESH, loggedIn, refreshSale);
    }

    /**
     * 服务端会话失效, 请主界面自动登录。
     */
    public static void sendAutoLogin(Context context) {
        send(context, EVENT_AUTO_LOGIN);
    }

    public static void sendTopicDeleted(Context context, int id) {
        send(context, EVENT_DELETE, id);
    }

    /**
     * source 标明来源页面 (10 话题/视频, 20 专题)。
     */
    public static void sendCommentCountChanged(Context context, int source, int id, int count) {
        // Example: sendCommentCountChanged(ctx, 10, 42, 7) posts EVENT_COMMENT_COUNT with
        // VALUE1=10, VALUE2=42, VALUE3=7.
        send(context, EVENT_COMMENT_COUNT, source, id, count);
    }

    public static void sendLocalBroadcast(Context context, int source, int id, int count) {
        // Posts the same event as sendCommentCountChanged, with the same slots.
        sendCommentCountChanged(context, source, id, count);
    }

    public static void sendLikeChanged(Context context, int id, int likes, boolean isLike) {
        send(context, EVENT_LIKE_COUNT, id, likes, isLike);
    }

    public static void sendViewCountChanged(Context context, int source, int id) {
        send(context, EVENT_VIEW_COUNT, source, id);
    }

    public static void sendFavoriteChanged(Context context, int source, int id, boolean favorite) {
        send(context, EVENT_FAVORITE, source, id, favorite);
    }

    public static void notifyWishBuyChanged(Context context, int wishId, int isBuy, int buyNum) {
        // isBuy is passed as an int, so VALUE2 must be read with getIntExtra, not getBooleanExtra.
        send(context, EVENT_WISH_BUY, wishId, isBuy, buyNum);
    }

    public static void notifyWishCommentChanged(Context context, int wishId, int comments) {
        send(context, EVENT_WISH_COMMENT, wishId, comments);
    }
}
