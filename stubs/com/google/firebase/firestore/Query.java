/* Stands for Firestore's Query (not served): documents of one collection, optionally ordered by a
 * numeric field; get() answers a completed Task. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore db, String path, String orderField, Direction direction) {
        this.db = db;
        this.path = path;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(db, path, field, direction);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (db) {
            for (Map.Entry<String, Map<String, Object>> e : db.documents(path).entrySet()) {
                // Non-numeric values are skipped too, whereas Firestore skips only documents
                // missing the field.
                if (orderField == null || e.getValue().get(orderField) instanceof Number)
                    docs.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
            }
        }
        if (orderField != null) {
            Comparator<QueryDocumentSnapshot> c = Comparator.comparingDouble(d -> ((Number) d.data.get(orderField)).doubleValue());
            // Ties keep insertion order, whereas Firestore breaks them by document id.
            docs.sort(direction == Direction.DESCENDING ? c.reversed() : c);
        }
        return Tasks.forResult(new QuerySnapshot(docs));
    }
}
