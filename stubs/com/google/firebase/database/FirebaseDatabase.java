// Stand-in for the Firebase Realtime Database (a remote database, not served): values are read
// from the JSON file that -Dfirebase.data names (default stubs/firebase/firebase-data.json), under
// its "database" object, by slash-separated path.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
