package tr.com.rallenix.app.fragments.login;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.model.SuccessResponse;

/**
 * Registration callback. Both outcomes run on the UI thread, and only while attached. A failure
 * hides the HUD first. A success leaves it shown because the login call follows.
 */
final class FragmentLoginSignUp$4 implements Callback<SuccessResponse> {
   final FragmentLoginSignUp fragment;

   FragmentLoginSignUp$4(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void failure(RetrofitError error) {
      if(this.fragment.getActivity() != null) {
         ((ActivityLogin)this.fragment.getActivity()).hideHud();
         this.fragment.getActivity().runOnUiThread(new FragmentLoginSignUp$4$2(this, error));
      }
   
   }
   
   public void success(SuccessResponse response, Response r) {
      if(this.fragment.getActivity() != null) {
         this.fragment.getActivity().runOnUiThread(new FragmentLoginSignUp$4$1(this, response));
      }
   
   }
}
