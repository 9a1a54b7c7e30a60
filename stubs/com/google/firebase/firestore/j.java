// Stand-in for Firestore's obfuscated j.f(), which the login screen calls once: the Firestore instance.
package com.google.firebase.firestore;

public class j {

    public static FirebaseFirestore f() {
        return FirebaseFirestore.getInstance();
    }
}
