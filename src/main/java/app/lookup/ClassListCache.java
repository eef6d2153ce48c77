/*
 * Thread-safe cache of class lists keyed by three classes; getList returns null for a triple that
 * was never stored.
 */
package app.lookup;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassListCache {
    // Holds one reusable lookup key so that lookups do not allocate a new one each time.
    public final AtomicReference keyHolder = new AtomicReference();
    public final ArrayMap listMap = new ArrayMap();

    public List getList(Class first, Class second, Class third) {
        List list;
        // getAndSet(null) takes the spare key out, so a concurrent caller builds its own key
        // instead of mutating this one mid-lookup; the key is put back after the lookup.
        MultiClassKey key = (MultiClassKey) this.keyHolder.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(first, second, third);
        } else {
            key.set(first, second, third);
        }
        synchronized (this.listMap) {
            list = (List) this.listMap.get(key);
        }
        this.keyHolder.set(key);
        return list;
    }

    public void putList(Class first, Class second, Class third, List list) {
        synchronized (this.listMap) {
            // A fresh key is stored because the reusable one is mutated on every lookup and would
            // otherwise change a key already in the map.
            this.listMap.put(new MultiClassKey(first, second, third), list);
        }
    }
}
