// Stand-in for Firebase Instance ID's obfuscated result: a() is the push token.
package com.google.firebase.iid;

public class a {
    private final String token;

    a(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
