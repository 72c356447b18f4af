/*
 * Receives the result of the Facebook login button. On success it records the Facebook token as
 * the active social login and trades it with the web service for an app login token; on cancel or
 * error it makes the login controls clickable again.
 */
package tr.com.rallenix.app.fragments.login;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.utils.AppPreferences;

final class FacebookLoginCallback implements FacebookCallback {
    final FragmentLoginByEmail fragment;

    FacebookLoginCallback(FragmentLoginByEmail email) {
        fragment = email;
    }

    @Override public final void onSuccess(Object o) {
        // The callback is declared without a type argument, so the result arrives as Object and is
        // cast here.
        LoginResult loginResult = (LoginResult)o;
        if (fragment.getActivity() != null) {
            String token = loginResult.getAccessToken().getToken();
            // This is the activity's saved language, sent as the last request argument just as the
            // email login sends it.
            String devicePushToken = ((ActivityLogin)fragment.getActivity()).getSavedLanguage();
            AppPreferences.getInstance().setGoogleLoginToken(fragment.getActivity(), null);
            AppPreferences.getInstance().setFacebookLoginToken(fragment.getActivity(), token);

            fragment.webService.getLoginTokenFromFacebook(
                    "password", token, devicePushToken, fragment.loginCallback);
        }
    }

    /**
     * A cancelled or failed Facebook login makes the login controls clickable again.
     */
    @Override public final void onCancel() {
        fragment.loginContainer.setClickable(true);
        fragment.facebookLoginButton.setClickable(true);
    }

    @Override public final void onError(FacebookException e) {
        Log.i("accessTokenNewsonError", e.getMessage());
        onCancel();
    }
}
