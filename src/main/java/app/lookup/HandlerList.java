/*
 * Ordered, synchronized list of encoders, each tied to a class; find returns the first encoder
 * registered for the queried class or one of its supertypes.
 */
package app.lookup;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class HandlerList {
    public final List entries = new ArrayList();

    public static final class HandlerEntry {
        public final ResourceEncoder handler;
        public final Class type;

        public HandlerEntry(Class type, ResourceEncoder handler) {
            this.type = type;
            this.handler = handler;
        }

        public boolean matches(Class candidate) {
            // True when candidate is type itself or a subclass or implementer of it.
            return this.type.isAssignableFrom(candidate);
        }
    }

    public synchronized ResourceEncoder find(Class type) {
        int size = this.entries.size();
        // Scans in insertion order and stops at the first match: after add(Object, a) then
        // add(String, b), find(String) returns a; an empty list or no match gives null.
        for (int i = 0; i < size; i++) {
            HandlerEntry handlerEntry = (HandlerEntry) this.entries.get(i);
            if (handlerEntry.matches(type)) {
                return handlerEntry.handler;
            }
        }
        return null;
    }

    public synchronized void add(Class type, ResourceEncoder handler) {
        this.entries.add(new HandlerEntry(type, handler));
    }
}
