/*
 * Receives an Advertisement from Retrofit and, while the activity's context field is set, posts
 * AdvertisementShowTask with it to the UI thread; a request failure finishes the activity.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.Advertisement;

final class AdvertisementCallback implements Callback<Advertisement> {
    final ActivityMain activity;

    AdvertisementCallback(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // retrofit.Callback
    public final void success(Advertisement advertisement, Response response) {
        // With a null context the response is dropped, so not even the null-advertisement fallback
        // in AdvertisementShowTask runs.
        if (this.activity.context != null) {
            this.activity.runOnUiThread(new AdvertisementShowTask(this, advertisement));
        }
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError retrofitError) {
        this.activity.finish();
    }
}
