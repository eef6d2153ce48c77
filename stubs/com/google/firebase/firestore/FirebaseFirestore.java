/* Stands for Firebase Firestore (com.google.firebase:firebase-firestore, not served): an in-memory
 * database of collections of documents (id -> fields), kept for the life of the process. */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        // Paths are not checked here, whereas Firestore rejects a collection path with an even
        // segment count.
        return new CollectionReference(this, path);
    }

    synchronized Map<String, Map<String, Object>> documents(String path) {
        return collections.computeIfAbsent(path, k -> new LinkedHashMap<>());
    }
}
