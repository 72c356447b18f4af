package com.google.android.gms.auth.api.signin;

/* Stand-in for Google Play services' GoogleSignInAccount. */
public class GoogleSignInAccount {
    /**
     * Only the id token and e-mail are held here, unlike the library's account, which also gives
     * the id, display name and photo URL.
     */
    private final String idToken;
    private final String email;

    GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
