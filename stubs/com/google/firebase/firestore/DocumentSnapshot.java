// Stand-in for Cloud Firestore's document snapshot (see FirebaseFirestore): field values come back
// as String, Boolean, Double, List or Map.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final JsonObject fields;

    DocumentSnapshot(JsonObject fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public Object get(String field) {
        return fields == null || !fields.has(field) ? null : new Gson().fromJson(fields.get(field), Object.class);
    }
}
