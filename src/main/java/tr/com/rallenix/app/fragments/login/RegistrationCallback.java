/*
 * Receives the registration response and hands each outcome to a UI-thread task, doing nothing
 * once the fragment is detached. On failure the HUD is hidden first and the error goes to
 * RegistrationFailureTask. On success, RegistrationSuccessTask decides whether to log in.
 */
package tr.com.rallenix.app.fragments.login;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.model.SuccessResponse;

final class RegistrationCallback implements Callback<SuccessResponse> {
   final FragmentLoginSignUp fragment;

   RegistrationCallback(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void failure(RetrofitError error) {
      if(this.fragment.getActivity() != null) {
         ((ActivityLogin)this.fragment.getActivity()).hideHud();
         this.fragment.getActivity().runOnUiThread(new RegistrationFailureTask(this, error));
      }
   
   }
   
   public void success(SuccessResponse response, Response r) {
      if(this.fragment.getActivity() != null) {
         this.fragment.getActivity().runOnUiThread(new RegistrationSuccessTask(this, response));
      }
   
   }
}
