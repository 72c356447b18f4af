/*
 * Retrofit callback for workout statistics. A result is cast and handed to BadgesOpenTask on the
 * UI thread; a failure is ignored, so nothing opens and no error shows.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.WorkoutStatistics;

final class BadgeStatisticsCallback implements Callback {
	final ActivityMain activity;

	BadgeStatisticsCallback(ActivityMain activity) {
		this.activity = activity;
	}

	public final void success(Object result, Response response) {
		WorkoutStatistics statistics = (WorkoutStatistics) result;
		this.activity.runOnUiThread(new BadgesOpenTask(this, statistics));
	}

	public final void failure(RetrofitError error) {
	}
}
