/*
 * Relays CacheManager results for api 6001 to the caller of the latest loadData, holding that
 * caller only weakly. Each loadData replaces the previous callback, so results of an earlier load
 * reach whoever called last, and are dropped if that caller has been garbage collected.
 */
package jd.cdyjy.mommywant.ui.home.data;

import java.lang.ref.WeakReference;

import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.util.cache.CacheManager;

public class HomeCacheBridge implements CacheManager.CacheListener {

    private static volatile HomeCacheBridge sInstance;

    private WeakReference<CacheManager.CacheListener> callbackRef;

    private HomeCacheBridge() {

    }

    public static HomeCacheBridge getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeCacheBridge();
                }
            }
        }
        return sInstance;
    }

    public void loadData(CacheManager.CacheListener callback, boolean fromAppend) {
        if (callback != null) {
            // A null callback starts no load and keeps the previous callback.
            callbackRef = new WeakReference<CacheManager.CacheListener>(callback);
            CacheManager.getInstance().loadEntity(6001, this, fromAppend);
        }
    }

    private CacheManager.CacheListener getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    @Override
    public void onSuccess(int api, EntityBase base) {
        // Returns quietly when no callback is registered or it has been collected.
        CacheManager.CacheListener cb = getCallback();
        if (cb != null) {
            cb.onSuccess(api, base);
        }
    }

    @Override
    public void onError(int api, EntityBase data, Exception e) {
        CacheManager.CacheListener cb = getCallback();
        if (cb != null) {
            cb.onError(api, data, e);
        }
    }
}
