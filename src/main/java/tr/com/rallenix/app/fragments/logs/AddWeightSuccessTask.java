/*
 * Runs on the UI thread after the server confirms a new weight entry. It may first post a timeline
 * card for the entry. It then picks the screen to return to from the fragment's dashboardType, and
 * either shows an interstitial ad or shows a logged alert and navigates there, based on the
 * fragment's userProfile and a save counter kept in AppPreferences.
 */
package tr.com.rallenix.app.fragments.logs;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.WeightLogEntry;
import tr.com.rallenix.app.utils.AppPreferences;

final class AddWeightSuccessTask implements Runnable {
    final AddWeightCallback callback;
    final WeightLogEntry entry;
    final ActivityMain activity;

    AddWeightSuccessTask(AddWeightCallback callback, WeightLogEntry entry, ActivityMain activity) {
        this.callback = callback;
        this.entry = entry;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A card is posted only when the screen was opened for a card and the server returned an
        // entry with an id.
        if (callback.fragment.cardId != null && entry != null && entry.getEntryId() != null) {
            activity.postTimelineCardWithText(CardAction.WeightCardLogWeight.getValue(),
                    callback.fragment.cardId, entry.getEntryId());
        }
        MenuItem2 item = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
        // dashboardType 1 returns to the timeline; 0 or any other value returns to the dashboard.
        if(callback.fragment.dashboardType == 1){
            item = new MenuItem2(MenuItem2.MenuItemType.TIMELINE);
        }
        if(callback.fragment.userProfile == null || !callback.fragment.userProfile.getPremium()){
            if (activity.isGsmVerified() && AppPreferences.getInstance().getAdsShow(activity)) {
                // every fourth entry shows an ad instead of the confirmation
                int count = AppPreferences.getInstance().getAdsShowCount(activity);
                // A stored count of 0 shows the ad and saves 1; counts 1, 2 and 3 show the alert
                // and save 2, 3 and 4; a count of 4 resets to 0, shows the ad and saves 1 again.
                // The ad branch neither alerts nor navigates here.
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
