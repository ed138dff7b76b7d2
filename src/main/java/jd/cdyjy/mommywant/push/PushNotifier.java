/*
 * Builds and posts a system notification for a custom push message. The tap action is an explicit
 * broadcast with the CROSS action to JPushReceiver. It carries the message's navigation target as
 * JSON, so opening it follows the same path as an opened JPush notification.
 */
package jd.cdyjy.mommywant.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.push.model.PushMessage;
import jd.cdyjy.mommywant.util.JsonUtil;
import jd.cdyjy.mommywant.util.TextHelper;

/**
 * show notification when receive push message
 */
public class PushNotifier {

    public static void showNotification(Context context, PushMessage message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null message is dropped without a notification; fromBundle returns null on a null
        // bundle or a parse failure. A target whose version is above 1 is dropped the same way.
        if (message == null || (message.navTarget != null && message.navTarget.version > 1)) {//warning version greater than 1
            return;
        }
        String tickerText = TextHelper.textOrResource(message.title, R.string.app_name);
        String contentText = TextHelper.textOrResource(message.content, R.string.app_name);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentText(contentText)
                .setSmallIcon(R.drawable.icon_face_smail_fill_white)
                .setColor(ApplicationImpl.getResColor(R.color.themeColor))
                .setLargeIcon(BitmapFactory.decodeResource(ApplicationImpl.getAppContext().getResources(), R.mipmap.ic_launcher))
                .setTicker(tickerText);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        Intent notificationIntent = new Intent("jd.cdyjy.mommywant.intent.CROSS");
        notificationIntent.setClassName(context, JPushReceiver.class.getName());
        // The target travels as JSON under the same extra key JPush uses, and the receiver parses
        // it back with EntityNavEnum.navWithContent.
        notificationIntent.putExtra(JPushInterface.EXTRA_EXTRA, JsonUtil.toJson(message.navTarget));
        // Request code 0 with FLAG_UPDATE_CURRENT keeps reusing one PendingIntent and replaces its
        // extras, so a tap delivers the latest message's target.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pending);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 10001 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(10001, notification);
    }
}
