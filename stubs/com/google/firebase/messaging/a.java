// Stand-in for Firebase Messaging: a() the instance, b(topic) subscribes to a topic and answers a task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

import d.a.a.a.h.h_2;

public class a {
    private static final a instance = new a();
    private final Set<String> topics = new HashSet<>();

    public static a a() {
        return instance;
    }

    public h_2<Void> b(String topic) {
        topics.add(topic);
        return new h_2<>(Tasks.forResult(null));
    }
}
