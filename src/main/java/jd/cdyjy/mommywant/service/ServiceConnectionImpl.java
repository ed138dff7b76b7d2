/*
 * Writes the binder proxy and the bound flag into the SystemNotificationService fields that
 * ServiceMonitorTask reads to choose between polling and rebinding. It asks for messages once as
 * soon as the connection comes up.
 */
package jd.cdyjy.mommywant.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import jd.cdyjy.mommywant.RemoteInterface;

/**
 * Connection to GetNotificationService: keeps its remote interface and asks for messages once
 * connected.
 */
class ServiceConnectionImpl implements ServiceConnection {

    private final SystemNotificationService service;

    ServiceConnectionImpl(SystemNotificationService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface turns the raw binder into a RemoteInterface proxy for the calls below.
        service.remoteService = RemoteInterface.Stub.asInterface(binder);
        service.bound = true;
        try {
            // A RemoteException here is only logged, and the fields stay set, so the monitor's
            // next round tries getMessage again.
            service.remoteService.getMessage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A null remoteService makes ServiceMonitorTask bind again on its next round.
        service.remoteService = null;
        service.bound = false;
    }
}
