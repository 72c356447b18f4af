package tr.com.rallenix.app.fragments.login;

import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.model.SuccessResponse;

/**
 * After registration, logs in with the same email, password and culture and shows the HUD again. A
 * response whose isSuccess is false fails as a request without a response does.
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
      } else {
         // Not registered: the HUD goes and the button comes back, with the general failure text.
         ((ActivityLogin)this.callback.fragment.getActivity()).hideHud();
         new RegistrationFailureTask(this.callback, null).run();
      }
   
   }
}
