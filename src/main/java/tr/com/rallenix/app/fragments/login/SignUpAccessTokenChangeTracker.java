/*
 * When the Facebook SDK reports a new non-null access token, stores it as the Facebook login token
 * and clears the Google one. It then exchanges the token for an app token through the fragment's
 * loginTokenCallback. A detached fragment makes it do nothing.
 */
package tr.com.rallenix.app.fragments.login;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import tr.com.rallenix.app.utils.AppPreferences;

final class SignUpAccessTokenChangeTracker extends AccessTokenTracker {
   final FragmentLoginSignUp fragment;

   SignUpAccessTokenChangeTracker(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
      if(currentAccessToken != null && this.fragment.getActivity() != null) {
         String token = currentAccessToken.getToken();
         
         AppPreferences.getInstance().setGoogleLoginToken((Context)this.fragment.getActivity(), (String)null);
         AppPreferences.getInstance().setFacebookLoginToken(this.fragment.getActivity(), token);
         // Uses the language resolved in onCreate rather than reading the saved language again as
         // the login callback does.
         this.fragment.webService.getLoginTokenFromFacebook("password", token, this.fragment.languageCode, this.fragment.loginTokenCallback);
      }
   
   }
}
