/*
 * Sends analytics calls to one statistics backend, chosen at init time and kept in the static
 * sMTAType. Every method switches on that value and forwards to the matching StatService or
 * StatConfig call. Only MTA_QQ has a case, so any other type passed to init makes every later call
 * do nothing. init should run first, so that the app key and install channel are set before any
 * events are reported.
 */
package com.jd.kepler.mta;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class KpMtaService {
    public static final int MTA_QQ = 0;

    /**
     * Defaults to MTA_QQ, so calls made before init still reach StatService, but without the key
     * and channel that init sets.
     */
    public static int sMTAType = MTA_QQ;

    public static void init(int mtaType, Context context, String appKey, String channel) {
        // The type is stored before the switch, so this switch and every later call use the new
        // backend.
        sMTAType = mtaType;

        switch (sMTAType) {
            case MTA_QQ:
                StatConfig.setAppKey(context, appKey);
                StatConfig.setInstallChannel(context, channel);

                break;
        }
    }

    public static void setDebug(boolean debug) {
        switch (sMTAType) {
            case MTA_QQ:
                // 调试输出始终关闭，与参数无关
                StatConfig.setDebugEnable(false);

                break;
        }
    }

    public static void reportError(Context context, String error) {
        switch (sMTAType) {
            case MTA_QQ:
                StatService.reportError(context, error);

                break;
        }
    }

    public static void reportException(Context context, Throwable e) {
        switch (sMTAType) {
            case MTA_QQ:
                StatService.reportException(context, e);

                break;
        }
    }

    /**
     * Page tracking works in pairs: each beginTrackPage should be matched by an endTrackPage with
     * the same pageName.
     */
    public static void beginTrackPage(Context context, String pageName) {
        switch (sMTAType) {
            case MTA_QQ:
                StatService.trackBeginPage(context, pageName);

                break;
        }
    }

    public static void endTrackPage(Context context, String pageName) {
        switch (sMTAType) {
            case MTA_QQ:
                StatService.trackEndPage(context, pageName);

                break;
        }
    }

    /**
     * Custom events are paired by eventId and args in the same way. trackCustomEvent below records
     * a single event with no begin/end pair.
     */
    public static void beginTrackCustomEvent(Context context, String eventId, String[] args) {
        switch (sMTAType) {
            case MTA_QQ:
                StatService.trackCustomBeginEvent(context, eventId, args);

                break;
        }
    }

    public static void endTrackCustomEvent(Context context, String eventId, String[] args) {
        switch (sMTAType) {
            case MTA_QQ:
                StatService.trackCustomEndEvent(context, eventId, args);

                break;
        }
    }

    public static void trackCustomEvent(Context context, String eventId, String[] args) {
        switch (sMTAType) {
            case MTA_QQ:
                StatService.trackCustomEvent(context, eventId, args);

                break;
        }
    }
}
