/*
 * Blocking loop that sleeps between rounds on whatever thread runs it. It shares running,
 * remoteService, bound and serviceConnection with SystemNotificationService and
 * ServiceConnectionImpl. It ends when running is false, which is checked both before and after
 * each sleep, or when the thread is interrupted.
 */
package jd.cdyjy.mommywant.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import jd.cdyjy.mommywant.GetNotificationService;

/**
 * While SystemNotificationService runs, asks GetNotificationService for new messages every
 * CHECK_INTERVAL ms, binding it again when the connection was lost.
 */
class ServiceMonitorTask implements Runnable {

    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes; the L suffix makes it a long.
     */
    static final long CHECK_INTERVAL = 10 * 60 * 1000L;

    private final SystemNotificationService service;

    ServiceMonitorTask(SystemNotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            try {
                Thread.sleep(CHECK_INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the task at once, without waiting for the
                // running check.
                return;
            }
            // Checking again after the sleep stops a stopped service from polling or binding one
            // more time.
            if (!service.running) {
                return;
            }
            if (service.remoteService != null) {
                try {
                    service.remoteService.getMessage();
                } catch (RemoteException e) {
                    // A failed call marks the connection as lost, so the next round goes to the
                    // rebind branch.
                    service.remoteService = null;
                    service.bound = false;
                }
            } else {
                // bindService returns before the connection is up. onServiceConnected later sets
                // remoteService and makes the first request, so this round does not poll.
                service.bindService(new Intent(service, GetNotificationService.class), service.serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }
}
