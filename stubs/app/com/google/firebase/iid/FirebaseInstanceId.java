package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: the push token is made once per process from a random
 * UUID and kept.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = "stand-in-" + UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Never null in this stub, unlike Firebase, which gives null before its token is ready.
     */
    public String getToken() {
        return token;
    }
}
