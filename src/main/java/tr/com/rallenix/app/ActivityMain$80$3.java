/*
 * Runs on the UI thread after the request handled by ActivityMain$80 fails, showing a generic
 * error popup with the validation-failed title, the generic error message and an okay button.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.utils.PopupDialogs;

final class ActivityMain$80$3 implements Runnable {
    /**
     * Outer callback, used only to reach its activity for the fragment manager and the strings.
     */
    final ActivityMain$80 callback;

    ActivityMain$80$3(ActivityMain$80 activityMain$80) {
        this.callback = activityMain$80;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PopupDialogs.showGenericPopup(this.callback.activity.getSupportFragmentManager(), this.callback.activity.getString(R.string.fragment_subscription_options_alert_receipt_server_validation_failed_title), this.callback.activity.getString(R.string.dialog_generic_error_message), this.callback.activity.getString(R.string.dialogs_okay_button));
    }
}
