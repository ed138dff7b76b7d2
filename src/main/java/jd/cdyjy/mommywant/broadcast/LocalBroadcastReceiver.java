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
        if (registry != null && intent != null && intent.getStringExtra(EXTRA_EVENT) != null) {
            registry.onReceive(context, intent);
        }
    }

    private static Intent create(String event) {
        Intent intent = new Intent(ACTION_MAIN);
        intent.putExtra(EXTRA_EVENT, event);
        return intent;
    }

    private static void send(Context context, Intent intent) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 登录状态变化, 各页面刷新; refreshSale 也刷新特卖页。
     */
    public static void notifyChanged(Context context, boolean loggedIn, boolean refreshSale) {
        Intent intent = create(EVENT_LOGIN_REFRESH);
        intent.putExtra(EXTRA_VALUE1, loggedIn);
        intent.putExtra(EXTRA_VALUE2, refreshSale);
        send(context, intent);
    }

    /**
     * 服务端会话失效, 请主界面自动登录。
     */
    public static void sendAutoLogin(Context context) {
        send(context, create(EVENT_AUTO_LOGIN));
    }

    public static void sendLoginRequiredBroadcast(Context context) {
        sendAutoLogin(context);
    }

    public static void sendTopicDeleted(Context context, int id) {
        Intent intent = create(EVENT_DELETE);
        intent.putExtra(EXTRA_VALUE1, id);
        send(context, intent);
    }

    /**
     * source 标明来源页面 (10 话题/视频, 20 专题)。
     */
    public static void sendCommentCountChanged(Context context, int source, int id, int count) {
        Intent intent = create(EVENT_COMMENT_COUNT);
        intent.putExtra(EXTRA_VALUE1, source);
        intent.putExtra(EXTRA_VALUE2, id);
        intent.putExtra(EXTRA_VALUE3, count);
        send(context, intent);
    }

    public static void sendLocalBroadcast(Context context, int source, int id, int count) {
        sendCommentCountChanged(context, source, id, count);
    }

    public static void sendLikeChanged(Context context, int id, int likes, boolean isLike) {
        Intent intent = create(EVENT_LIKE_COUNT);
        intent.putExtra(EXTRA_VALUE1, id);
        intent.putExtra(EXTRA_VALUE2, likes);
        intent.putExtra(EXTRA_VALUE3, isLike);
        send(context, intent);
    }

    public static void sendViewCountChanged(Context context, int source, int id) {
        Intent intent = create(EVENT_VIEW_COUNT);
        intent.putExtra(EXTRA_VALUE1, source);
        intent.putExtra(EXTRA_VALUE2, id);
        send(context, intent);
    }

    public static void sendFavoriteChanged(Context context, int source, int id, boolean favorite) {
        Intent intent = create(EVENT_FAVORITE);
        intent.putExtra(EXTRA_VALUE1, source);
        intent.putExtra(EXTRA_VALUE2, id);
        intent.putExtra(EXTRA_VALUE3, favorite);
        send(context, intent);
    }

    public static void notifyWishBuyChanged(Context context, int wishId, int isBuy, int buyNum) {
        Intent intent = create(EVENT_WISH_BUY);
        intent.putExtra(EXTRA_VALUE1, wishId);
        intent.putExtra(EXTRA_VALUE2, isBuy);
        intent.putExtra(EXTRA_VALUE3, buyNum);
        send(context, intent);
    }

    public static void notifyWishCommentChanged(Context context, int wishId, int comments) {
        Intent intent = create(EVENT_WISH_COMMENT);
        intent.putExtra(EXTRA_VALUE1, wishId);
        intent.putExtra(EXTRA_VALUE2, comments);
        send(context, intent);
    }
}
