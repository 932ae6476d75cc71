package com.google.firebase;

/**
 * Stand-in for Firebase (Google's Maven repository only, and a Google service):
 * the default app.
 */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
