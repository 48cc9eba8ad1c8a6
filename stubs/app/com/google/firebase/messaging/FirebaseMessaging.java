package com.google.firebase.messaging;

/**
 * Stand-in for Firebase's messaging entry point; the app only takes the instance.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }
}
