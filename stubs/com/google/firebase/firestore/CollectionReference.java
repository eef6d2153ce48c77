/* Stands for Firestore's CollectionReference (not served). */
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, null, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path, id);
    }
}
