package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

/* Stand-in for the Facebook Android SDK's LoginManager (Facebook can't be reached here): a login signs in the one
 * local test user at once, with the fixed token below. */
public class LoginManager {
    public static final String STANDIN_TOKEN = "facebook-standin-token";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(FacebookCallback<LoginResult> callback) {
        AccessToken accessToken = new AccessToken(STANDIN_TOKEN);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
