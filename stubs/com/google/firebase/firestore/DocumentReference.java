// Stand-in for Cloud Firestore's document reference (see FirebaseFirestore): get() reads the
// document from the data file; a file that can't be read fails the task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DocumentReference {
    private final String collection;
    private final String document;

    DocumentReference(String collection, String document) {
        this.collection = collection;
        this.document = document;
    }

    public Task<DocumentSnapshot> get() {
        // Reads the file on the calling thread and returns a task that is already complete, unlike
        // Firestore, which fetches from server or cache asynchronously.
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("firebase.data", "stubs/firebase/firebase-data.json")))) {
            JsonElement collections = JsonParser.parseReader(reader).getAsJsonObject().get("firestore");
            JsonElement documents = collections == null ? null : collections.getAsJsonObject().get(collection);
            JsonElement fields = documents == null ? null : documents.getAsJsonObject().get(document);
            return Tasks.forResult(new DocumentSnapshot(fields == null ? null : fields.getAsJsonObject()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
