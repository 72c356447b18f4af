/*
 * Runs on the UI thread for AdvertisementCallback. With an advertisement, it hides the progress
 * dialog, handles the pending action and opens RalleNixAdsActivity with the ad under the extra
 * "AdvertisementGet". A null ad goes to ActivityMain.access$8600 instead.
 */
package tr.com.rallenix.app;

import android.content.Intent;

import tr.com.rallenix.app.activities.RalleNixAdsActivity;
import tr.com.rallenix.app.model.Advertisement;

final class AdvertisementShowTask implements Runnable {
    final AdvertisementCallback callback;
    final Advertisement advertisement;

    AdvertisementShowTask(AdvertisementCallback callback, Advertisement advertisement) {
        this.callback = callback;
        this.advertisement = advertisement;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.advertisement != null) {
            this.callback.activity.hideProgressDialog();
            this.callback.activity.handlePendingAction();
            Intent intent = new Intent(this.callback.activity, RalleNixAdsActivity.class);
            // The receiving activity must read this same key; putExtra with an object compiles
            // only if Advertisement is Serializable or Parcelable.
            intent.putExtra("AdvertisementGet", this.advertisement);
            this.callback.activity.startActivity(intent);
            return;
        }
        ActivityMain.access$8600(this.callback.activity);
    }
}
