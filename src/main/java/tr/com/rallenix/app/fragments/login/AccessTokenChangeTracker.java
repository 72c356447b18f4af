/*
 * Watches for a new Facebook access token and, once one arrives while the fragment is attached to
 * an activity, stores it as the active social login and exchanges it with the web service for an
 * app login token.
 */
package tr.com.rallenix.app.fragments.login;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import tr.com.rallenix.app.utils.AppPreferences;

final class AccessTokenChangeTracker extends AccessTokenTracker {
    final FragmentLoginByEmail fragment;

    AccessTokenChangeTracker(FragmentLoginByEmail email) {
        fragment = email;
    }

    @Override protected final void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken currentToken) {
        if (currentToken != null && fragment.getActivity() != null) {
            // Clears the stored Google token so it is not kept alongside the new Facebook one.
            AppPreferences.getInstance().setGoogleLoginToken(fragment.getActivity(), null);
            AppPreferences.getInstance().setFacebookLoginToken(fragment.getActivity(), currentToken.getToken());
            fragment.webService.getLoginTokenFromFacebook(
                    "password", currentToken.getToken(), fragment.language, fragment.loginCallback);
        }
    }
}
