// Stand-in for the Realtime Database's error (see FirebaseDatabase): handed to onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
