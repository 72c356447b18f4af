/*
 * Shows the receipt validation failure popup on the UI thread with the server's status message.
 */
package tr.com.rallenix.app;

import tr.com.rallenix.app.model.ResultStatus;
import tr.com.rallenix.app.utils.PopupDialogs;

final class ActivityMain$80$2 implements Runnable {
	final ActivityMain$80 outer;
	final ResultStatus resultStatus;

	ActivityMain$80$2(ActivityMain$80 outer, ResultStatus resultStatus) {
		this.outer = outer;
		this.resultStatus = resultStatus;
	}

	public final void run() {
		// When the status or its message is null, nothing is shown at all.
		if(this.resultStatus != null && this.resultStatus.getMessage() != null) {
			PopupDialogs.showGenericPopup(this.outer.activity.getSupportFragmentManager(),
					this.outer.activity.getResources().getString(R.string.fragment_subscription_options_alert_receipt_server_validation_failed_title),
					this.resultStatus.getMessage(),
					this.outer.activity.getResources().getString(R.string.dialogs_okay_button));
		}
	}
}
