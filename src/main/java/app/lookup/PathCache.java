package app.lookup;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Caches LoadPath lookups by three classes; getPath returns null for a triple never stored and
 * EMPTY_PATH for a stored miss.
 */
public class PathCache {
    // Stored in place of a missing path, so that misses are cached as well.
    public static final LoadPath EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class,
                    Collections.emptyList(), new UnitTranscoder(), null)), null);
    public final ArrayMap pathMap = new ArrayMap();
    // Holds one reusable lookup key so that lookups do not allocate a new one each time.
    public final AtomicReference keyHolder = new AtomicReference();

    public LoadPath getPath(Class first, Class second, Class third) {
        MultiClassKey key = obtainKey(first, second, third);
        LoadPath path;
        synchronized (this.pathMap) {
            path = (LoadPath) this.pathMap.get(key);
        }
        // The key goes back to the holder only after the lookup; a concurrent caller finds the
        // holder empty and allocates its own.
        this.keyHolder.set(key);
        return path;
    }

    public final MultiClassKey obtainKey(Class first, Class second, Class third) {
        MultiClassKey key = (MultiClassKey) this.keyHolder.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(first, second, third);
        return key;
    }

    public boolean isEmptyPath(LoadPath path) {
        return EMPTY_PATH.equals(path);
    }

    public void putPath(Class first, Class second, Class third, LoadPath path) {
        synchronized (this.pathMap) {
            ArrayMap map = this.pathMap;
            // Stored keys are always fresh, because the shared lookup key is overwritten by the
            // next lookup.
            MultiClassKey key = new MultiClassKey(first, second, third);
            if (path == null) {
                path = EMPTY_PATH;
            }
            map.put(key, path);
        }
    }
}
