/*
 * Runs on the UI thread after an edited weight entry is saved. It chooses between an interstitial
 * ad and a logged alert followed by navigation, using the same counter in AppPreferences as
 * AddWeightSuccessTask; unlike the add path, it never posts a timeline card.
 */
package tr.com.rallenix.app.fragments.logs;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.utils.AppPreferences;

final class EditWeightSuccessTask implements Runnable {
    final EditWeightCallback callback;
    final ActivityMain activity;

    EditWeightSuccessTask(EditWeightCallback callback, ActivityMain activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        MenuItem2 item = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
        if(callback.fragment.dashboardType == 1){
            item = new MenuItem2(MenuItem2.MenuItemType.TIMELINE);
        }
        // Premium users, and users whose GSM check or ad preference rules out ads, get the alert
        // and go to the dashboard or timeline chosen above.
        if(callback.fragment.userProfile == null || !callback.fragment.userProfile.getPremium()){
            if (activity.isGsmVerified() && AppPreferences.getInstance().getAdsShow(activity)) {
                // every fourth entry shows an ad instead of the confirmation
                int count = AppPreferences.getInstance().getAdsShowCount(activity);
                // A stored count of 0 or 4 triggers the ad, and the saved value then restarts at
                // 1.
                if (count % 4 == 0) {
                    count = 0;
                    activity.showInterstitialAd(3);
                } else {
                    activity.showAlert(callback.fragment.getString(R.string.fragment_weight_log_alert_logged_title)
                            , callback.fragment.getString(R.string.dialogs_okay_button));
                    activity.navigateTo(item, null);
                }
                count++;
                AppPreferences.getInstance().setAdsShowCount(activity, count);
            } else {
                activity.showAlert(callback.fragment.getString(R.string.fragment_weight_log_alert_logged_title)
                        , callback.fragment.getString(R.string.dialogs_okay_button));
                activity.navigateTo(item, null);
            }
        }else{
            activity.showAlert(callback.fragment.getString(R.string.fragment_weight_log_alert_logged_title)
                    , callback.fragment.getString(R.string.dialogs_okay_button));
            activity.navigateTo(item, null);
        }

    }
}
