/*
 * Retrofit callback for the return-URL request. Both outcomes hide the progress indicator first,
 * then hand the UI work to runOnUiThread: ActivityMain$20$1 on success, ActivityMain$20$2 on
 * failure.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.ReturnUrlInfo;

final class ActivityMain$20 implements Callback {
	final ActivityMain activity;

	ActivityMain$20(ActivityMain activity) {
		this.activity = activity;
	}

	public final void success(Object result, Response response) {
		ReturnUrlInfo returnUrlInfo = (ReturnUrlInfo) result;
		this.activity.hideProgress();
		// A result missing its URL or its id is dropped without any message, as is any result
		// while the activity's context is null; the progress is already hidden either way.
		if(returnUrlInfo != null && returnUrlInfo.getReturnUrl() != null && returnUrlInfo.getId() != null) {
			if(this.activity.context != null) {
				ActivityMain mainActivity = (ActivityMain) this.activity.context;
				this.activity.runOnUiThread(new ActivityMain$20$1(this, mainActivity, returnUrlInfo));
			}

		}
	}

	public final void failure(RetrofitError error) {
		this.activity.hideProgress();
		this.activity.runOnUiThread(new ActivityMain$20$2(this, error));
	}
}
