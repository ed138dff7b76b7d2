/*
 * Keeps one accumulated article list per api id in memory, tied to a query key and valid for five
 * minutes from when the entry is created. put appends each new page to the entry for the same api
 * and key, or starts a new entry when none exists or the key differs. get returns a fresh wrapper
 * with its own list, and any lookup with a different key or after expiry empties that api's slot.
 */
package jd.cdyjy.mommywant.ui.home.data;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.entity.home.EntityHomeArticleList;
import jd.cdyjy.mommywant.util.ListUtils;
import jd.cdyjy.mommywant.util.cache.CacheManager;

/**
 * description: 文章缓存
 */
public class HomeArticleCache {

    private static volatile HomeArticleCache sInstance;

    /**
     * Indexed by api id; a slot holds null after removal, expiry or a key mismatch.
     */
    private SparseArray<CacheEntry> entries;

    private HomeArticleCache() {
        entries = new SparseArray<CacheEntry>();
    }

    private String normalizeKey(String key) {
        // Null and empty keys both become "all", so a lookup with a null key finds data stored
        // with an empty key.
        return TextUtils.isEmpty(key) ? "all" : key;
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static HomeArticleCache getInstance() {
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new HomeArticleCache();
                }
            }
        }
        return sInstance;
    }

    private CacheEntry getValidEntry(int api, String key) {
        CacheEntry entry = null;
        if (api > 0) {
            key = normalizeKey(key);
            entry = entries.get(api);
            if (entry != null && key.equals(entry.key)) {//缓存存在，做超时判断
                // time holds the absolute expiry instant, so the entry is dropped as soon as the
                // current time reaches it.
                if ((entry.time - System.currentTimeMillis()) <= 0) {//过期
                    synchronized (entries) {
                        entries.put(api, null);// 清除内容
                    }
                    entry = null;
                }
            } else {//不存在或者key不匹配
                // A lookup with another key discards the stored entry: after put(1, "a", ...) then
                // get(1, "b"), a later get(1, "a") also returns null.
                synchronized (entries) {
                    entries.put(api, null);// 清除内容
                }
                entry = null;
            }
        }
        return entry;
    }

    /**
     * 把一个列表内容缓存起来
     *
     * @param api       api
     * @param key       查询条件
     * @param data      缓存数据
     * @param isAppened 未使用，内容总是追加到原先的结果中
     */
    public void put(final int api, String key, EntityHomeArticleList data, final boolean isAppened) {
        // Ignored when api is not positive, data is null or its mVho list is empty.
        if (api > 0 && data != null && !ListUtils.isEmpty(data.mVho)) {
            CacheEntry entry = null;
            key = normalizeKey(key);
            // 加到原先的结果中去
            synchronized (entries) {
                entry = entries.get(api);

                // Appending to an existing entry does not extend its expiry; 1000 * 60 * 5 =
                // 300000 ms is counted from the first page stored.
                if (entry == null || (entry != null && !key.equals(entry.key))) {
                    entry = new CacheEntry();
                    entry.time = System.currentTimeMillis() + 1000 * 60 * 5;//5分钟超时
                    entry.key = key;

                    EntityHomeArticleList edata = new EntityHomeArticleList();
                    edata.success = true;
                    edata.isCache = true;

                    edata.mVho = new ArrayList<>();
                    entry.data = edata;
                    entries.put(api, entry);
                }

                EntityHomeArticleList dest = entry.data;
                // Paging fields come from the latest page, while mVho keeps every page appended so
                // far.
                dest.totalItem = data.totalItem;
                dest.pageInfo = data.pageInfo;
                dest.mVho.addAll(data.mVho);
            }
        }
    }

    /**
     * 清除所有缓存管理
     *
     * @return
     */
    public boolean clear() {

        synchronized (entries) {
            entries.clear();
        }
        return true;
    }

    public boolean remove(int api) {
        // Returns true only when a non-null entry existed for a positive api.
        boolean result = false;
        if (api > 0) {
            CacheEntry entry = entries.get(api);
            if (entry != null) {
                synchronized (entries) {
                    entries.put(api, null);// 清除内容
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 获取缓存数据，前提要满足过期时间、key条件
     *
     * @param api 对应api
     * @param key 二级标签
     * @return
     */
    public EntityHomeArticleList get(int api, String key) {
        EntityHomeArticleList cacheData = null;

        CacheEntry entry = getValidEntry(api, key);
        if (entry != null) {//存在有效的内容
            cacheData = entry.data;

            //产生新的对象，以免业务层对对象数据污染
            EntityHomeArticleList tmpData = new EntityHomeArticleList();
            tmpData.success = true;
            tmpData.isCache = true;

            tmpData.mVho = new ArrayList<>();
            tmpData.totalItem = cacheData.totalItem;
            tmpData.pageInfo = cacheData.pageInfo;
            // Only the list is new; the article objects and pageInfo are still shared with the
            // cached entry.
            tmpData.mVho.addAll(cacheData.mVho);

            cacheData = tmpData;
        }

        return cacheData;
    }

    /**
     * 缓存使用数据结构
     */
    static class CacheEntry {
        /**
         * key
         */
        @SerializedName("key")
        private String key;
        /**
         * 有效时间
         */
        @SerializedName("time")
        private long time;
        /**
         * 数据
         */
        @SerializedName("data")
        private EntityHomeArticleList data;
    }

}
