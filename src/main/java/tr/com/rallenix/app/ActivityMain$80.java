/*
 * Handles the ResultStatus response of a Retrofit request made from ActivityMain. A status with
 * isSuccess true refreshes the header, hides progress, clears any saved ProductPurchase and posts
 * ActivityMain$80$1 to the UI thread. A null or unsuccessful status hides progress and posts
 * ActivityMain$80$2 with that status. A network failure also writes two purchase-count preferences
 * before posting the error popup of ActivityMain$80$3.
 */
package tr.com.rallenix.app;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.model.ProductPurchase;
import tr.com.rallenix.app.model.ResultStatus;
import tr.com.rallenix.app.utils.AppPreferences;

final class ActivityMain$80 implements Callback<ResultStatus> {
    final ActivityMain activity;

    ActivityMain$80(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override // retrofit.Callback
    public final void success(ResultStatus resultStatus, Response response) {
        if (resultStatus != null && resultStatus.isSuccess()) {
            this.activity.refreshHeader();
            this.activity.hideProgress();
            // The saved purchase is cleared only once the server reports success; on every other
            // path it stays stored.
            if (ProductPurchase.loadSaved(this.activity) != null) {
                ProductPurchase.clearSaved(this.activity);
            }
            this.activity.runOnUiThread(new ActivityMain$80$1(this, this.activity));
            return;
        }
        this.activity.hideProgress();
        this.activity.runOnUiThread(new ActivityMain$80$2(this, resultStatus));
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError retrofitError) {
        this.activity.hideProgress();
        AppPreferences.getInstance();
        // Only a network failure sets the purchase-count flag to true with method 1; the
        // unsuccessful-status path leaves preferences unchanged.
        AppPreferences.setIsPurchaseCount(this.activity, true);
        AppPreferences.getInstance();
        AppPreferences.setPurchaseCountMethod(this.activity, 1);
        this.activity.runOnUiThread(new ActivityMain$80$3(this));
    }
}
