package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.io.IOException;

/**
 * Stand-in for Firebase (Google's Maven repository only, and a Google service):
 * the instance id token. There is none (null) unless a test's own call sets one with setToken.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void deleteInstanceId() throws IOException {
        token = null;
    }

    public void deleteToken(String authorizedEntity, String scope) throws IOException {
        token = null;
    }
}
