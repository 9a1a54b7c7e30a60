// Stand-in for Cloud Firestore: documents are files of key=value lines in a folder of this machine,
// named by the system property firestore.dir (stubs/firestore by default), one file per document.
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        // Any path is taken, unlike Firestore, which throws on a path that names a document.
        return new CollectionReference(new File(System.getProperty("firestore.dir", "stubs/firestore"), collectionPath));
    }
}
