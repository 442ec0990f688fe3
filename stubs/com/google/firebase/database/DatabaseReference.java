// Stand-in for the Realtime Database's reference (see FirebaseDatabase): a listener gets the value
// at the path on the main looper, or onCancelled when the data file can't be read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("firebase.data", "stubs/firebase/firebase-data.json")))) {
            JsonElement value = JsonParser.parseReader(reader).getAsJsonObject().get("database");
            for (String key : path.split("/+"))
                if (!key.isEmpty()) value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
            DataSnapshot snapshot = new DataSnapshot(value == null ? null : new Gson().fromJson(value, Object.class));
            main.post(() -> listener.onDataChange(snapshot));
        } catch (Exception e) {
            main.post(() -> listener.onCancelled(new DatabaseError()));
        }
        return listener;
    }
}
