/*
 * Handles the result of the Facebook login button. On success the token is stored as the Facebook
 * login token, the Google token is cleared, and the token is exchanged for an app token. The
 * exchange uses the activity's saved language. Cancel and error do nothing, so the form stays as
 * it was.
 */
package tr.com.rallenix.app.fragments.login;

import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.utils.AppPreferences;

final class SignUpFacebookLoginCallback implements FacebookCallback {
   final FragmentLoginSignUp fragment;

   SignUpFacebookLoginCallback(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void onCancel() {
   }
   
   public void onError(FacebookException error) {
   }
   
   public void onSuccess(Object result) {
      // The callback is declared without a type argument and receives Object, so the cast to
      // LoginResult is needed.
      final LoginResult result2 = (LoginResult)result;
   
      // A detached fragment skips the exchange, so no token is stored.
      if(this.fragment.getActivity() != null) {
         String token = result2.getAccessToken().getToken();
		 
         String language = ((ActivityLogin)this.fragment.getActivity()).getSavedLanguage();
         
         AppPreferences.getInstance().setGoogleLoginToken((Context)this.fragment.getActivity(), (String)null);
         AppPreferences.getInstance().setFacebookLoginToken(this.fragment.getActivity(), token);
         this.fragment.webService.getLoginTokenFromFacebook("password", token, language, this.fragment.loginTokenCallback);
      }
   }
}
