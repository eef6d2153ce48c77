/*
 * Registry of decoders grouped into named buckets, where the keys list fixes the order in which
 * buckets are searched. register appends a Registration to the bucket for its key, creating the
 * bucket and adding the key at the end if it is new. reorderKeys changes that search priority.
 * findHandlers and findDistinct walk keys in order and, within a bucket, registrations in
 * insertion order, so earlier keys and earlier registrations come first in results. All public
 * methods lock on the instance.
 */
package app.lookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class KeyedRegistry {
    public final List keys = new ArrayList();
    public final Map entriesByKey = new HashMap();

    public static class Registration {
        public final Class superType;
        public final Class type;
        public final ResourceDecoder handler;

        public Registration(Class superType, Class type, ResourceDecoder decoder) {
            this.superType = superType;
            this.type = type;
            this.handler = decoder;
        }

        public boolean matches(Class candidate, Class target) {
            // A registration applies when the input class is superType or a subclass of it, and
            // its own type is target or a subclass of target.
            return this.superType.isAssignableFrom(candidate) && target.isAssignableFrom(this.type);
        }
    }

    /**
     * Also called from register while the instance lock is already held; Java monitors are
     * reentrant, so this does not block.
     */
    public final synchronized List bucketFor(String key) {
        List list;
        if (!this.keys.contains(key)) {
            this.keys.add(key);
        }
        list = (List) this.entriesByKey.get(key);
        if (list == null) {
            list = new ArrayList();
            this.entriesByKey.put(key, list);
        }
        return list;
    }

    public synchronized List findDistinct(Class candidate, Class target) {
        ArrayList result;
        result = new ArrayList();
        Iterator it = this.keys.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            List<Registration> list = (List) this.entriesByKey.get((String) it.next());
            if (list != null) {
                for (Registration registration : list) {
                    // Collects output types rather than decoders, skipping a type already added,
                    // so two decoders yielding the same type contribute it once, at the position
                    // of the first.
                    if (registration.matches(candidate, target) && !result.contains(registration.type)) {
                        result.add(registration.type);
                    }
                }
            }
        }
        return result;
    }

    public synchronized List findHandlers(Class candidate, Class target) {
        ArrayList result;
        result = new ArrayList();
        for (String key : (List<String>) this.keys) {
            List<Registration> list = (List) this.entriesByKey.get(key);
            if (list != null) {
                for (Registration registration : list) {
                    if (registration.matches(candidate, target)) {
                        // No deduplication here: every matching decoder is returned, one entry per
                        // registration.
                        result.add(registration.handler);
                    }
                }
            }
        }
        return result;
    }

    public synchronized void register(String key, ResourceDecoder decoder, Class superType, Class type) {
        bucketFor(key).add(new Registration(superType, type, decoder));
    }

    // Puts the given keys first, in their order, followed by the remaining known keys.
    public synchronized void reorderKeys(List list) {
        // The old order is copied before clearing so unlisted keys can be appended afterwards:
        // keys [a, b, c] with list [c, x] become [c, x, a, b], and x has no bucket until something
        // is registered under it.
        List<String> previousKeys = new ArrayList(this.keys);
        this.keys.clear();
        for (String key : (List<String>) list) {
            this.keys.add(key);
        }
        for (String key : previousKeys) {
            if (!list.contains(key)) {
                this.keys.add(key);
            }
        }
    }
}
