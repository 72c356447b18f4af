/*
 * Shows the change-password failure popup on the UI thread when a return-URL request fails, using
 * the server's own error text when it can be parsed.
 */
package tr.com.rallenix.app;

import retrofit.RetrofitError;

import tr.com.rallenix.app.model.MessageResponse;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.PopupDialogs;

final class ActivityMain$20$2 implements Runnable {
	final ActivityMain$20 outer;
	final RetrofitError error;

	ActivityMain$20$2(ActivityMain$20 outer, RetrofitError error) {
		this.outer = outer;
		this.error = error;
	}

	public final void run() {
		// Only an HTTP 400 response is parsed for a server message; a null error, a null response
		// or any other status goes straight to the generic popup.
		if(this.error != null && this.error.getResponse() != null && this.error.getResponse().getStatus() == 400) {
			MessageResponse errorResponse = GeneralUtils.parseErrorResponse(this.error);
			// A 400 whose body yields no response object or no message falls back to the generic
			// text. The server's message is paired with the close button, while the generic text
			// gets an upper-cased okay button.
			if(errorResponse != null && errorResponse.getMessage() != null) {
				PopupDialogs.showGenericPopup(this.outer.activity.getSupportFragmentManager(),
						this.outer.activity.getString(R.string.fragment_lchange_password_failed_message_title),
						errorResponse.getMessage(),
						this.outer.activity.getString(R.string.dialogs_close_button));
			} else {
				PopupDialogs.showGenericPopup(this.outer.activity.getSupportFragmentManager(),
						this.outer.activity.getString(R.string.fragment_lchange_password_failed_message_title),
						this.outer.activity.getString(R.string.dialog_generic_error_message),
						this.outer.activity.getString(R.string.dialogs_okay_button).toUpperCase());
			}
		} else {
			PopupDialogs.showGenericPopup(this.outer.activity.getSupportFragmentManager(),
					this.outer.activity.getString(R.string.fragment_lchange_password_failed_message_title),
					this.outer.activity.getString(R.string.dialog_generic_error_message),
					this.outer.activity.getString(R.string.dialogs_okay_button).toUpperCase());
		}
	}
}
