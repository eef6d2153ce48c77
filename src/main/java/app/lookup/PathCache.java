package app.lookup;

import collection.CompactMap;
import key.ClassKey;
import pipeline.DataPath;
import pipeline.DataPathStep;
import transcode.PassthroughTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Caches DataPath lookups by three classes; getPath returns null for a triple never stored and
 * EMPTY_PATH for a stored miss.
 */
public class PathCache {
    // Stored in place of a missing path, so that misses are cached as well.
    public static final DataPath EMPTY_PATH = new DataPath(Object.class, Object.class, Object.class,
            Collections.singletonList(new DataPathStep(Object.class, Object.class, Object.class,
                    Collections.emptyList(), new PassthroughTranscoder(), null)), null);
    public final CompactMap pathMap = new CompactMap();
    // Holds one reusable lookup key so that lookups do not allocate a new one each time.
    public final AtomicReference keyHolder = new AtomicReference();

    public DataPath getPath(Class first, Class second, Class third) {
        ClassKey key = obtainKey(first, second, third);
        DataPath path;
        synchronized (this.pathMap) {
            path = (DataPath) this.pathMap.get(key);
        }
        // The key goes back to the holder only after the lookup; a concurrent caller finds the
        // holder empty and allocates its own.
        this.keyHolder.set(key);
        return path;
    }

    public final ClassKey obtainKey(Class first, Class second, Class third) {
        ClassKey key = (ClassKey) this.keyHolder.getAndSet(null);
        if (key == null) {
            key = new ClassKey();
        }
        key.set(first, second, third);
        return key;
    }

    public boolean isEmptyPath(DataPath path) {
        return EMPTY_PATH.equals(path);
    }

    public void putPath(Class first, Class second, Class third, DataPath path) {
        synchronized (this.pathMap) {
            CompactMap map = this.pathMap;
            // Stored keys are always fresh, because the shared lookup key is overwritten by the
            // next lookup.
            ClassKey key = new ClassKey(first, second, third);
            if (path == null) {
                path = EMPTY_PATH;
            }
            map.put(key, path);
        }
    }
}
