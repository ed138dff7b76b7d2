/*
 * Keeps one event hub per string key in a static map, created on demand by getInstance and removed
 * by release. Each hub routes named events and value queries to listeners registered under string
 * ids. Once released, a hub ignores every dispatch and query, while later getInstance calls with
 * the same key create a fresh hub.
 */
package com.jd.kepler.nativelib.module.product.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.jd.kepler.nativelib.module.product.entity.KeplerPdInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class EventHub {
    /**
     * Implemented by pages that register with addListener. Events arrive through onEvent, and
     * query() is answered through getValue.
     */
    public interface Listener {
        /**
         * 接收指定事件
         * @param event 事件名
         * @param eventBundle 参数
         */
        public void onEvent(String event, Bundle eventBundle);
        /**
         * Returns the value the listener holds for the key. query() passes the result back
         * unchanged, so null may mean either "no value" or "no listener".
         */
        public Object getValue(String key);
    }

    /**
     * The key under which this hub is stored in instances.
     */
    private String key;
    /**
     * Created lazily by the first addListener. destroy() sets it back to null.
     */
    private Map<String, Listener> listeners;
    /**
     * Set only by destroy(). Once true, dispatch and query do nothing, even if listeners are added
     * again afterwards.
     */
    private boolean destroyed = false;
    private KeplerPdInfoEntity info;

    /**
     * Shared by all callers. getInstance and release are synchronized on the class so that
     * lookup-then-create is atomic.
     */
    private static Map<String, EventHub> instances = new HashMap<String, EventHub>(3);

    private EventHub(String key) {
        this.key = key;
    }

    /**
     * Returns the existing hub for the key or creates and stores one, so repeated calls with one
     * key return the same object until release.
     */
    public synchronized static EventHub getInstance(String key) {
        EventHub instance = null;
        if (!instances.isEmpty()) {
            instance = instances.get(key);
        }

        if (instance == null) {
            instance = new EventHub(key);
            instances.put(key, instance);
        }
        return instance;
    }

    /**
     * Called only from release, after the hub has left the map, so holders of old references get a
     * hub that silently drops events.
     */
    private void destroy() {
        destroyed = true;

        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
    }

    /**
     * An unknown key is ignored. A known key's hub is removed first and then destroyed.
     */
    public synchronized static void release(String key) {
        if (instances != null) {
            EventHub eventHub = instances.remove(key);
            if (eventHub != null) {
                eventHub.destroy();
            }
        }
    }

    private Listener findListener(String listener) {
        if (listeners != null) {
            return listeners.get(listener);
        } else return null;
    }

    public String getKey() {
        return key;
    }

    /**
     * A key of 0 sends nothing. Otherwise the long is sent as "key" to the listener registered as
     * pd_ProductDetailActivity.
     */
    public void refreshPage(long key) {
        if (key != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("key", key);
            dispatch("pd_ProductDetailActivity", "pd_ProductDetailActivity_refreshPage", bundle);
        }
    }

    public void setInfo(KeplerPdInfoEntity info) {
        this.info = info;
    }

    /**
     * 增加Listener
     * @param listenerId listener对应的id
     * @param listener Listener
     */
    public synchronized void addListener(String listenerId, Listener listener) {
        // An empty id or a null listener is ignored. Reusing an id replaces the earlier listener.
        if (!TextUtils.isEmpty(listenerId) && listener != null) {
            if (listeners == null) {
                listeners = new HashMap<String, Listener>(4);
            }
            listeners.put(listenerId, listener);
        }
    }

    /**
     * 向listenerId对应的Listener发送指定事件
     * @param listenerId listener对应的id
     * @param event 事件类型
     */
    public void dispatch(String listenerId, String event) {
        dispatch(listenerId, event, (Bundle) null);
    }

    /**
     * 类型是int的快捷方法，参见dispatch的注释
     *
     * @param listenerId listener对应的id
     * @param event 事件类型
     * @param key 参数_key
     */
    public void dispatchInt(String listenerId, String event, int key) {
        Bundle bundle = new Bundle();
        bundle.putInt("key", key);
        dispatch(listenerId, event, bundle);
    }

    /**
     * 向listenerId对应的Listener发送指定事件
     * @param listenerId listener对应的id
     * @param event 事件类型
     * @param bundle 事件声明的参数
     */
    public void dispatch(String listenerId, String event, Bundle bundle) {
        // Events for an empty id, an unregistered id or a destroyed hub are dropped without
        // notice. The bundle may be null when sent through the two-argument overload.
        if (!destroyed && !TextUtils.isEmpty(listenerId)) {
            Listener listener = findListener(listenerId);
            if (listener != null) {
                listener.onEvent(event, bundle);
            }
        }
    }

    /**
     * 类型是boolean的快捷方法，参见dispatch的注释
     * @param listenerId listener对应的id
     * @param event 事件类型
     * @param key 参数_key
     */
    public void dispatchBoolean (String listenerId, String event, boolean key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", key);
        dispatch(listenerId, event, bundle);
    }

    /**
     * 向listenerId对应的Listener查询key对应的参数值
     * @param listenerId listener对应的id
     * @param key 参数key
     */
    public Object query(String listenerId, String key) {
        // Returns null for a destroyed hub, an empty id or an unregistered listener.
        if (!destroyed && !TextUtils.isEmpty(listenerId)) {
            Listener listener = findListener(listenerId);
            if (listener != null) {
                return listener.getValue(key);
            }
        }
        return null;
    }
}
