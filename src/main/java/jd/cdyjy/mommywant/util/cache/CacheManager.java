/*
 * Keeps the last successful response for each requestId in memory and hands it to a CacheListener,
 * sending a network request only when no usable entry is held. loadEntity first drops an entry
 * that is older than five minutes, or any entry when validation is off, then either posts the
 * cached entity to the listener or registers the listener weakly under the requestId and sends a
 * request with this manager as its ResponseListener. onSuccess and onFailure then take that
 * listener out and deliver the result, caching only successful, valid entities.
 */
package jd.cdyjy.mommywant.util.cache;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.lang.ref.WeakReference;

import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.request.base.BaseRequest;
import jd.cdyjy.mommywant.http.request.base.RequestFactory;
import jd.cdyjy.mommywant.http.request.base.ResponseListener;
import jd.cdyjy.mommywant.util.Logger;

public class CacheManager implements ResponseListener {
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile CacheManager instance;
    //key=requestId
    private SparseArray<CacheEntry> beans = new SparseArray<>();

    //key=requestId
    private SparseArray<WeakReference<CacheListener>> listeners =
            new SparseArray<WeakReference<CacheListener>>();

    private CacheManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    // 不使用缓存或缓存已超过5分钟时，清除该请求的缓存
    private void validateCacheBean(int requestId, boolean needValidate) {
        Logger.debug("myTag", "validateCacheBean: " + requestId + ",useCache:" + needValidate);
        CacheEntry cacheEntry = beans.get(requestId);
        if (cacheEntry != null) {
            EntityBase bean = cacheEntry.data;
            // 5 * 60 * 1000 is 300000 ms; an entry stored at time 0 is kept at 299000 and cleared
            // at 300001. The slot is set to null, so loadEntity then reads null and takes the
            // request path. Entries whose data is null are left in place.
            if ((!needValidate || (System.currentTimeMillis() - cacheEntry.time) > (5 * 60 * 1000))
                    && bean != null) {
                beans.put(requestId, null);
            }
        }
    }

    /**
     * 6000 is the tag CacheTypeEnum maps to BUY_TAB; validation is on, so a cached entry under
     * five minutes old is reused.
     */
    public void load(CacheListener listener) {
        loadEntity(6000, listener, true);
    }

    /**
     * A null listener makes the call do nothing. Passing needValidate as false always clears a
     * held entry and forces a fresh request.
     */
    public void loadEntity(final int requestId, final CacheListener listener,
                           boolean needValidate) {
        if (listener != null) {
            synchronized (beans) {
                validateCacheBean(requestId, needValidate);
            }

            final CacheEntry cacheEntry = beans.get(requestId);

            if (cacheEntry != null) {
                final EntityBase bean = cacheEntry.data;
                // A cache hit is delivered through ApplicationImpl.postDelayed with zero delay
                // rather than being called in place.
                ApplicationImpl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(requestId, bean);
                    }
                }, 0L);
                Logger.debug("myTag", "validateCacheBean: " + requestId + " , use cache");
            } else {
                synchronized (listeners) {
                    // Only one listener is held per requestId, so a second load for the same id
                    // before the response replaces the first, which then gets no callback. Because
                    // the reference is weak, a listener that is collected first is never called,
                    // though the result is still cached.
                    listeners.put(requestId, new WeakReference<CacheListener>(listener));
                }
                // Passing this manager routes the response back to onSuccess or onFailure below.
                BaseRequest request = RequestFactory.createHeader(requestId, this);
                startRequest(request);
            }
        }
    }

    private void startRequest(BaseRequest request) {
        if (request != null) {
            request.setTag("EntityBaseCache");
            request.send();
        }
    }

    @Override
    public void onFailure(int requestId, EntityBase errorBean, Exception exception) {
        CacheListener actualListener = removeListener(requestId);
        if (actualListener != null) {
            actualListener.onError(requestId, errorBean, exception);
        }
    }

    @Override
    public void onSuccess(int requestId, EntityBase bean) {
        CacheListener actualListener = removeListener(requestId);

        // Only entities that are both successful and valid are stored, stamped with the current
        // time. Any other response goes to onError with a null exception, unlike transport
        // failures from onFailure, which carry one.
        if (bean.success && bean.isValide()) {
            synchronized (beans) {
                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.data = bean;
                cacheEntry.time = System.currentTimeMillis();
                beans.put(requestId, cacheEntry);
            }
            if (actualListener != null) {
                actualListener.onSuccess(requestId, bean);
            }
        } else {
            if (actualListener != null) {
                actualListener.onError(requestId, bean, null);
            }
        }
    }

    /**
     * Removing the entry before the callback means each registration is answered at most once. The
     * result is null both when nothing was registered and when the referent has been collected.
     */
    private CacheListener removeListener(int requestId) {
        CacheListener actualListener = null;
        synchronized (listeners) {
            WeakReference<CacheListener> listenerRef = listeners.get(requestId);
            if (listenerRef != null) {
                listeners.remove(requestId);
                actualListener = listenerRef.get();
            }
        }
        return actualListener;
    }

    /**
     * A response still in flight after this call finds no listener, but onSuccess still stores it.
     */
    public void clearCache() {
        synchronized (listeners) {
            listeners.clear();
        }
        synchronized (beans) {
            beans.clear();
        }
    }

    public interface CacheListener {
        void onSuccess(int requestId, EntityBase bean);

        void onError(int requestId, EntityBase errorBean, Exception exception);
    }

    /**
     * time holds the wall-clock milliseconds at storage, compared against the five-minute limit.
     */
    static class CacheEntry {
        @SerializedName("data")
        private EntityBase data;
        @SerializedName("time")
        private long time;
    }
}
