/*
 * Starts GetNotificationService and binds it through the shared serviceConnection, whose
 * onServiceConnected stores the remote interface and asks for messages.
 */
package jd.cdyjy.mommywant.service;

import android.content.Context;
import android.content.Intent;

import jd.cdyjy.mommywant.GetNotificationService;

/**
 * Starts and binds GetNotificationService.
 */
class ServiceStarterTask implements Runnable {

    private final SystemNotificationService service;

    ServiceStarterTask(SystemNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Intent intent = new Intent(service, GetNotificationService.class);
        // The service is started as well as bound, so it is not tied only to this binding's
        // lifetime.
        service.startService(intent);
        service.bindService(intent, service.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
