package app.lookup;

import collection.CompactMap;
import key.ClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassListCache {
    // Holds one reusable lookup key so that lookups do not allocate a new one each time.
    public final AtomicReference keyHolder = new AtomicReference();
    public final CompactMap listMap = new CompactMap();

    public List getList(Class first, Class second, Class third) {
        List list;
        // Taking the key with getAndSet(null) gives this thread sole use of it; another thread
        // meanwhile builds its own.
        ClassKey key = (ClassKey) this.keyHolder.getAndSet(null);
        if (key == null) {
            key = new ClassKey(first, second, third);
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
            // A fresh key, since the shared one is reused by the next lookup.
            this.listMap.put(new ClassKey(first, second, third), list);
        }
    }
}
