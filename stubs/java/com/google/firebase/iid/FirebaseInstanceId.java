package com.google.firebase.iid;

/* Stand-in for Firebase Instance ID (no push service here): the token is a fixed local one. */
public class FirebaseInstanceId {
    public static final String STANDIN_TOKEN = "firebase-standin-token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return STANDIN_TOKEN;
    }
}
