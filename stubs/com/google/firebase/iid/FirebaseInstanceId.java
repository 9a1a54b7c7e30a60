// Stand-in for Firebase Instance ID: b() the instance, c() a task of the push token, an id made once and kept.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import d.a.a.a.h.h_2;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final a token = new a(UUID.randomUUID().toString());

    public static FirebaseInstanceId b() {
        return instance;
    }

    public h_2<a> c() {
        return new h_2<>(Tasks.forResult(token));
    }
}
