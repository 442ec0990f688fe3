// Stand-in for Cloud Firestore (a remote database, not served): documents are read from the JSON
// file that -Dfirebase.data names (default stubs/firebase/firebase-data.json), under its
// "firestore" object as {collection: {document: {field: value}}}. Reads return real
// play-services-tasks Tasks, so listeners run on the main looper.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
