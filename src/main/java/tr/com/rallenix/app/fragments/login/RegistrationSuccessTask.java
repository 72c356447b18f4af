package tr.com.rallenix.app.fragments.login;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.model.SuccessResponse;

/**
 * After registration, logs in with the same email, password and culture and shows the HUD again. A
 * response whose isSuccess is false does nothing here.
 */
final class RegistrationSuccessTask implements Runnable {
   final RegistrationCallback callback;
   final SuccessResponse response;

   RegistrationSuccessTask(RegistrationCallback callback, SuccessResponse response) {
      this.callback = callback;
      this.response = response;
   }
   
   public void run() {
      if(this.response.isSuccess()) {
         this.callback.fragment.webService.getLoginToken("password", this.callback.fragment.registrationRequest.getEmail(), this.callback.fragment.registrationRequest.getPassword(), this.callback.fragment.registrationRequest.getCulture(), this.callback.fragment.loginTokenCallback);
         ((ActivityLogin)this.callback.fragment.getActivity()).showHud();
      }
   
   }
}
