/*
 * Handles the ResultStatus of a Retrofit request from ActivityMain. A successful status refreshes
 * the header, hides progress, clears any saved ProductPurchase and posts ActivityMain$83$1. A null
 * or unsuccessful status hides progress and posts ActivityMain$83$2 with that status.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.ProductPurchase;
import tr.com.rallenix.app.model.ResultStatus;

final class ActivityMain$83 implements Callback<ResultStatus> {
    final ActivityMain activity;

    ActivityMain$83(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // retrofit.Callback
    public final void success(ResultStatus resultStatus, Response response) {
        if (resultStatus != null && resultStatus.isSuccess()) {
            this.activity.refreshHeader();
            this.activity.hideProgress();
            if (ProductPurchase.loadSaved(this.activity) != null) {
                ProductPurchase.clearSaved(this.activity);
            }
            this.activity.runOnUiThread(new ActivityMain$83$1(this, this.activity));
            return;
        }
        this.activity.hideProgress();
        this.activity.runOnUiThread(new ActivityMain$83$2(this, resultStatus));
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError retrofitError) {
        // A network failure only hides the progress indicator, with no popup and no preference
        // change, unlike ActivityMain$80.
        this.activity.hideProgress();
    }
}
