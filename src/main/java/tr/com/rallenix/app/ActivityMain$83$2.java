/*
 * Runs on the UI thread when ActivityMain$83 gets a null or unsuccessful status, and shows that
 * status's message under the validation-failed title with an okay button.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.model.ResultStatus;
import tr.com.rallenix.app.utils.PopupDialogs;

final class ActivityMain$83$2 implements Runnable {
    final ActivityMain$83 callback;
    final ResultStatus result;

    ActivityMain$83$2(ActivityMain$83 activityMain$83, ResultStatus resultStatus) {
        this.callback = activityMain$83;
        this.result = resultStatus;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Nothing is shown when the status is null or carries no message, so the user gets no
        // popup in that case.
        if (this.result != null && this.result.getMessage() != null) {
            PopupDialogs.showGenericPopup(this.callback.activity.getSupportFragmentManager(), this.callback.activity.getResources().getString(R.string.fragment_subscription_options_alert_receipt_server_validation_failed_title), this.result.getMessage(), this.callback.activity.getResources().getString(R.string.dialogs_okay_button));
        }
    }
}
