/* Stands for Firestore's DocumentReference (not served): reads and writes one document's fields. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path, id;

    DocumentReference(FirebaseFirestore db, String path, String id) {
        this.db = db;
        this.path = path;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (db) {
            Map<String, Object> data = db.documents(path).get(id);
            // The task completes at once from process memory, with no server or offline cache
            // behind it.
            return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : new LinkedHashMap<>(data)));
        }
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (db) {
            db.documents(path).put(id, new LinkedHashMap<>(data));
        }
        return Tasks.forResult(null);
    }
}
