/*
 * Handles a failed sign-up, using the fragment held by its RegistrationCallback. It re-enables the
 * sign-up button and picks which popup to show from the HTTP status of the Retrofit error.
 */
package tr.com.rallenix.app.fragments.login;

import retrofit.RetrofitError;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.MessageResponse;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.PopupDialogs;

/**
 * Always re-enables the button first. A 400 shows the server's own message. Other statuses that
 * carry a response show no popup. Failures with no response show the generic text.
 */
final class RegistrationFailureTask implements Runnable {
   final RegistrationCallback callback;
   /**
    * May be null: RegistrationSuccessTask passes null when the server answers with isSuccess
    * false.
    */
   final RetrofitError error;

   RegistrationFailureTask(RegistrationCallback callback, RetrofitError error) {
      this.callback = callback;
      this.error = error;
   }
   
   public void run() {
      // The button is enabled before any popup is built, so the user can retry in every branch.
      this.callback.fragment.signUpButton.setEnabled(true);
      if(this.error != null && this.error.getResponse() != null) {
         // Example: a 400 shows a popup, while a 500 with a response also enters the outer branch
         // and shows none.
         if(this.error.getResponse().getStatus() == 400) {
            // The popup text is the message that GeneralUtils parses out of the error response.
            MessageResponse errorMessage = GeneralUtils.parseErrorResponse(this.error);
            PopupDialogs.showGenericPopup(this.callback.fragment.getActivity().getSupportFragmentManager(), this.callback.fragment.getString(R.string.fragment_login_sign_up_failed_alert_title), errorMessage.getMessage(), this.callback.fragment.getString(R.string.dialogs_close_button));
         }
      } else {
         // A null error, or one without a response, gets the fixed failure text from string
         // resources.
         PopupDialogs.showGenericPopup(this.callback.fragment.getActivity().getSupportFragmentManager(), this.callback.fragment.getString(R.string.fragment_login_sign_up_failed_alert_title), this.callback.fragment.getString(R.string.dialog_being_wrong_subtitle_two), this.callback.fragment.getString(R.string.dialogs_close_button));
      }
   
   }
}
