/*
 * Routes local broadcasts to an activity. The constructor binds a new receiver to this object and
 * registers it with LocalBroadcastManager for the mommywant.intent.action.MAIN action, so
 * registration starts as soon as the object exists. Each delivered intent is passed to the
 * activity's handleIntent. The owner must call destroy to unregister the receiver.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;

/**
 * 负责广播的注册和接收合并管理，供activity调用
 */
public class LocalBroadcastRegistry {

    BaseActivity activity;

    private LocalBroadcastReceiver receiver;

    public LocalBroadcastRegistry(BaseActivity activity) {
        this.activity = activity;
        this.receiver = new LocalBroadcastReceiver(this);
        register();
    }

    public void destroy() {
        unregister();
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("mommywant.intent.action.MAIN");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    private void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    public void onReceive(Context context, Intent intent) {
        if (activity != null) {
            activity.handleIntent(context, intent);
        }
    }
}
