// Stand-in for the Realtime Database's snapshot (see FirebaseDatabase).
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value at the path (String, Boolean, Double, List or Map), or null when there is none. */
    public Object getValue() {
        return value;
    }
}
