/*
 * Receives broadcasts from the JPush SDK and from this app's own notifications. A custom message
 * becomes a PushMessage and goes to PushNotifier. PushNotifier posts a notification whose tap
 * sends the CROSS action back to this receiver. That action and an opened JPush notification both
 * go through handleNavContent. handleNavContent parses the extra JSON into a navigation target,
 * then either runs it or holds it back while the home guide is due.
 */
package jd.cdyjy.mommywant.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import jd.cdyjy.mommywant.application.AppSession;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavBase;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavEnum;
import jd.cdyjy.mommywant.http.entity.nav.EntityNavNative;
import jd.cdyjy.mommywant.push.model.PushMessage;
import jd.cdyjy.mommywant.ui.ActivityNavigator;
import jd.cdyjy.mommywant.ui.home.data.HomeGuideHelper;

/**
 * 接收自定义消息,和通知的自定义。
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context application, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            PushNotifier.showNotification(application, PushMessage.fromBundle(bundle));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) || "jd.cdyjy.mommywant.intent.CROSS".equals(intent.getAction())) {//用户点击打开了通知
            // The extra holds the navigation JSON, and PushNotifier writes it under this same key
            // for the CROSS action, so both actions are read the same way.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA, null);
            try {
                handleNavContent(extra);
            }catch (Exception e){
                ActivityNavigator.openHomeTab(ApplicationImpl.getAppContext());
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
        } else {
        }
    }

    private void handleNavContent(String content) {
        EntityNavBase navBase = EntityNavEnum.navWithContent(content);
        if (navBase != null) {
            // While the guide is due, a non-native target is stored as pending instead of being
            // opened. The launcher is started only when no activity is alive. Otherwise the target
            // opens at once. A null target from navWithContent does nothing at all.
            if (HomeGuideHelper.shouldShowGuide()) {
                if (!(navBase instanceof EntityNavNative)) {
                    ApplicationImpl.getNavCache().setPendingNav(navBase, true);
                }
                if(AppSession.getInstance().getActivityCount() == 0){
                    ActivityNavigator.openLauncher(ApplicationImpl.getAppContext());
                }
            } else {
                navBase.navigate(ApplicationImpl.getAppContext());
            }
        }
    }
}
