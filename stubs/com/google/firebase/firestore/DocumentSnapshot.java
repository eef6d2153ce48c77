/* Stands for Firestore's DocumentSnapshot (not served): a document's id and fields, or none. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Long getLong(String field) {
        Object v = data == null ? null : data.get(field);
        // A non-numeric field gives null here, whereas Firestore throws.
        return v instanceof Number ? ((Number) v).longValue() : null;
    }
}
