// Stand-in for Firestore's document reference: reads the document's file (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class DocumentReference {
    private final File file;

    DocumentReference(File file) {
        this.file = file;
    }

    // As in Firestore, a missing document is a snapshot without fields, not a failure
    public Task<DocumentSnapshot> get() {
        // Reads the file at once on the calling thread and gives a task that is already complete,
        // unlike Firestore, which completes the task later.
        Properties fields = new Properties();
        if (file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                fields.load(reader);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new DocumentSnapshot(fields));
    }
}
