/*
 * Map whose values are held through SoftReferences, so the garbage collector may reclaim them
 * under memory pressure; get drops keys whose value has already been reclaimed.
 */
package jd.cdyjy.mommywant.util.cache;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftRefCache<K, V> {
    Hashtable<K, SoftReference<V>> map = new Hashtable<K, SoftReference<V>>();

    public V put(K k, V v) {
        SoftReference<V> ref = map.put(k, new SoftReference<V>(v));
        // Returns the previous value only if it was still reachable.
        return ref == null ? null : ref.get();
    }

    public V get(K k) {
        SoftReference<V> ref = map.get(k);
        if (ref == null) {
            return null;
        } else {
            V v = ref.get();
            if (v == null) {
                map.remove(k);
            }
            return v;
        }
    }
}
