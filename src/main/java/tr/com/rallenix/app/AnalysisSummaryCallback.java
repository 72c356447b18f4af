/*
 * Hands an analysis summary fetched by Retrofit to a task on the UI thread, which shows it in the
 * activity's current fragment.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.AnalysisSummary;

final class AnalysisSummaryCallback implements Callback {
	final ActivityMain activity;

	AnalysisSummaryCallback(ActivityMain activity) {
		this.activity = activity;
	}

	public final void success(Object result, Response response) {
		AnalysisSummary analysisSummary = (AnalysisSummary) result;
		this.activity.runOnUiThread(new AnalysisSummaryShowTask(this, analysisSummary));
	}

	/**
	 * Failure is ignored, so nothing is shown.
	 */
	public final void failure(RetrofitError error) {
	}
}
