/*
 * Runs as a started service that refuses binding. onCreate launches two background threads, a
 * starter task and a monitor task, and each is handed this service. onDestroy clears the volatile
 * running flag shared with them and unbinds serviceConnection if bound is set.
 */
package jd.cdyjy.mommywant.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;

import jd.cdyjy.mommywant.RemoteInterface;
import jd.cdyjy.mommywant.util.Logger;

public class SystemNotificationService extends Service
{
    //--binder service
    RemoteInterface remoteService = null;
    boolean bound = false;
    volatile boolean running = true;
    ServiceConnection serviceConnection = new ServiceConnectionImpl(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null gives binding clients no interface, so the service only does work when it
        // is started.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.d("TAG", "SystemNotificationService ++++++++++++++ onCreate pid=%s" + Process.myPid());
        Thread starter = new Thread(new ServiceStarterTask(this));
        starter.start();

        Thread monitor = new Thread(new ServiceMonitorTask(this));
        monitor.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The flag is volatile so the worker threads, which hold this service, see the change
        // without locking.
        running = false;
        Logger.d("TAG", "SystemNotificationService ++++++++++++++ onDestroy pid=%s" + Process.myPid());
        if (bound)
        {
            unbindService(serviceConnection);
            bound = false;
        }
    }
}
