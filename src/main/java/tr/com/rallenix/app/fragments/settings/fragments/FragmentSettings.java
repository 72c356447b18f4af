/*
 * Shows the app's settings screen and keeps it in step with the server and with local preferences.
 * loadSettings first fills the toggles from cached settings, shows a progress overlay and sends
 * three independent requests (user, settings, campaign). Each request's callback updates its part
 * of the screen on the UI thread and calls hideProgress. Each notification toggle sends a copy of
 * the current settings with one flag changed; settingsUpdateCallback then either adopts the
 * server's reply or puts the toggles back to the last accepted `settings`. The video cache row
 * sums and deletes files under storagePath whose names carry fixed markers, and the lifecycle
 * hooks keep the scroll position and move the host activity into and out of settings mode.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.nutritionprogramtest.FragmentNutritionProgramPremiumTestStart_;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.CampaignList;
import tr.com.rallenix.app.model.SettingsSnapshot;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.SettingsToggle;

/**
 * Every access to the host activity casts it to ActivityMain, so this fragment can only be
 * attached to that activity.
 */
public class FragmentSettings extends Fragment {

    /**
     * loadSettings applies the app font to nearly all of these labels; the status and value views
     * among them are then rewritten by the web callbacks and the cache code.
     */
    TextView profileLabel,
            accountLabel,
            goalLabel,
            nutritionHabitsStatus,
            campaignsTitle,
            campaignsStatus,
            reminderLabel,
            notificationsLabel,
            privacyLabel,
            helpLabel,
            aboutLabel,
            termsLabel,
            contactLabel,
            rateLabel,
            versionText,
            shareLabel,
            googleFitStatus,
            googleFitLabel,
            workoutLabel,
            soundLabel,
            videoLabel,
            languageLabel,
            workoutHabitsStatus,
            mealLabel,
            unitsValue,
            voiceLabel,
            languageValue,
            addressValue,
            heightLabel,
            pedometerValue,
            videoPreferenceValue,
            weightLabel,
            cacheSizeValue,
            storageLabel,
            storageValue;

    /**
     * cacheRow is clickable only while getCacheSizeText finds a non-zero size. storageRow is shown
     * only when the storage-choice preference flag is set.
     */
    LinearLayout cacheRow,
            storageRow;

    //String for storage path
    String storagePath;

    //REST Interface for settings
    private IWebServiceQueries webService;
    /**
     * Rebuilt from BearerStore in loadSettings and again before every settings update, so each
     * request uses the bearer id current at the moment it is sent.
     */
    private String bearerToken;

    //User profile
    UserProfile userProfile;

    //Scroll view
    ScrollView scrollView;

    //Progress overlay
    LinearLayout progressOverlay;

    //Settings page
    UserSettings settings = new UserSettings();

    /**
     * Stays null until the first successful settings reply, which copies the server's step counter
     * flag into it.
     */
    Boolean googleFitEnabled = null;

    //Url opened from the about row
    String websiteUrl = "";

    /**
     * Starts non-null so that openCampaignSettings works before the campaign reply arrives. The
     * failure callback sets it to null, and from then on openCampaignSettings does nothing.
     */
    CampaignList campaignInfo = new CampaignList();
    /**
     * Set from the settings reply and passed to the campaign screen as "enableCampaign".
     */
    boolean campaignActive = false;

    //Notification toggles
    SettingsToggle reminderToggle;
    /**
     * The toggles map onto server flags as follows: notificationsToggle sets push notification
     * sound, reminderToggle sets water, vibrationToggle sets workout, autoPlayToggle sets daily
     * goal and wifiOnlyToggle sets meal notifications. The callbacks and the toggle handlers all
     * use this same pairing.
     */
    SettingsToggle vibrationToggle;
    SettingsToggle autoPlayToggle;
    SettingsToggle wifiOnlyToggle;
    SettingsToggle notificationsToggle;

    /**
     * addressRow is hidden when the user profile has no subscription renewal message.
     */
    LinearLayout accountRow,
            goalRow,
            reminderRow,
            addressRow;

    TextView pedometerLabel,
            exerciseLabel,
            bodyLabel,
            membershipValue,
            standardLabel,
            premiumOnlyLabel,
            membershipLabel,
            pedometerSensorText,
            createTicketTextView;

    /**
     * Made unclickable for premium users who have no quote subscription id.
     */
    RelativeLayout premiumRow;

    ImageView premiumIcon;

    /**
     * Saved in onPause and restored in onResume, so returning from another screen keeps the list
     * where it was.
     */
    int scrollPosition = 0;

    /**
     * Set only from the "showDialogForCancellation" argument. While it is true, each successful
     * settings load ends with the purchase-cancelled popup.
     */
    boolean showCancellationDialog = false;

    //region Retrofit call backs
    private Callback<UserSettings> settingsCallback = new Callback<UserSettings>() {
        // Handles the initial settings load. It caches the reply, takes it as the new `settings`,
        // syncs the toggles and the pedometer and campaign labels, mirrors the notification flags
        // into AppPreferences, and then hides the overlay.
        @Override
        public void success(final UserSettings _settings, Response response) {
            // The reply can arrive after the fragment has been detached; without an activity there
            // is nowhere to save the settings or to post UI work, so the reply is dropped.
            if (getActivity() != null) {
                _settings.saveSettings(getActivity());
                // The field assignment and all view changes go through the UI thread. This keeps
                // `settings` consistent with what the toggles show.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // From here on, toggle handlers build their snapshots from this object,
                        // and the update failure path reverts to it.
                        settings = _settings;
                        websiteUrl = settings.getFacebookUrl();
                        // setChecked is called only when a toggle's state actually differs from
                        // the server value.
                        setToggleSilently(notificationsToggle, _settings.isEnablePushNotificationSound());
                        setToggleSilently(reminderToggle, _settings.isEnableWaterNotifications());
                        setToggleSilently(vibrationToggle, _settings.isEnableWorkoutNotifications());
                        setToggleSilently(autoPlayToggle, _settings.isEnableDailyGoalNotifications());
                        setToggleSilently(wifiOnlyToggle, _settings.isEnableMealNotifications());
                        // The label has three possible outcomes. When the server step counter is
                        // on, the Google Fit preference decides between Google Fit and pedometerP.
                        // When it is off, the Google Fit preference is checked first, then the
                        // local step counter preference. For example, server false, Google Fit
                        // false and local counter true gives pedometerP; all three false gives
                        // pedometerO.
                        boolean stepCounterEnabled = _settings.isEnableStepCounter();
                        Log.i("FWPedometer", " " + stepCounterEnabled);
                        if (stepCounterEnabled) {
                            if (getActivity() != null) {
                                AppPreferences.getInstance();
                                if (AppPreferences.getEnableGoogleFitStepCounter(getActivity())) {
                                    pedometerValue.setText(getString(R.string.settings_googleFit));
                                    pedometerValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit,
                                            0,
                                            R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                            0);
                                } else {
                                    pedometerValue.setText(getString(R.string.settings_pedometerP));
                                    pedometerValue.setCompoundDrawablesWithIntrinsicBounds(0,
                                            0,
                                            R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                            0);
                                }
                            }
                        } else if (getActivity() != null) {
                            AppPreferences.getInstance();
                            if (AppPreferences.getEnableGoogleFitStepCounter(getActivity())) {
                                pedometerValue.setText(getString(R.string.settings_googleFit));
                                pedometerValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit,
                                        0,
                                        R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                        0);
                            } else {
                                AppPreferences.getInstance();
                                if (AppPreferences.getEnableStepCounter(getActivity())) {
                                    pedometerValue.setText(getString(R.string.settings_pedometerP));
                                    pedometerValue.setCompoundDrawablesWithIntrinsicBounds(0,
                                            0,
                                            R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                            0);
                                } else {
                                    pedometerValue.setText(getString(R.string.settings_pedometerO));
                                    pedometerValue.setCompoundDrawablesWithIntrinsicBounds(0,
                                            0,
                                            R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                            0);
                                }
                            }
                        }

                        //Campaign state
                        if (_settings.getEnableCampaign() != null && _settings.getEnableCampaign()) {
                            // A null campaign flag counts as inactive, the same as false. The
                            // status text, the icon and campaignActive all follow this single
                            // check.
                            campaignActive = true;
                            campaignsStatus.setText(getResources().getString(R.string.fragment_settings_campaigns_active));
                            campaignsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_completed,
                                    0,
                                    R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                    0);
                        } else {
                            campaignActive = false;
                            campaignsStatus.setText(getResources().getString(R.string.fragment_settings_campaigns_inactive));
                            campaignsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_uncompleted,
                                    0,
                                    R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                    0);
                        }

                        // Copies the server's step counter flag, not the local Google Fit
                        // preference used for the label above.
                        googleFitEnabled = _settings.isEnableStepCounter();

                        //Store notification preferences locally
                        AppPreferences.getInstance();
                        // The local sound preference is overwritten with the server value. This
                        // also undoes any optimistic write from onNotificationsToggled that the
                        // server did not keep.
                        AppPreferences.setEnableNotificationSound(getActivity(), Boolean.valueOf(_settings.isEnablePushNotificationSound()));
                        // Each if/else pair below writes exactly the server's boolean for that
                        // notification type into its local preference.
                        if (_settings.isEnableWaterNotifications()) {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationWater(getActivity(), Boolean.valueOf(true));
                        } else {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationWater(getActivity(), Boolean.valueOf(false));
                        }
                        if (_settings.isEnableDailyGoalNotifications()) {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationDailyTarget(getActivity(), Boolean.valueOf(true));
                        } else {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationDailyTarget(getActivity(), Boolean.valueOf(false));
                        }
                        if (_settings.isEnableMealNotifications()) {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationMeal(getActivity(), Boolean.valueOf(true));
                        } else {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationMeal(getActivity(), Boolean.valueOf(false));
                        }
                        if (_settings.isEnableWorkoutNotifications()) {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationWorkout(getActivity(), Boolean.valueOf(true));
                        } else {
                            AppPreferences.getInstance();
                            AppPreferences.setNotificationWorkout(getActivity(), Boolean.valueOf(false));
                        }

                        // The dialog needs the activity's fragment manager, so it is shown from
                        // inside the UI runnable, after the settings have been applied.
                        if (showCancellationDialog) {
                            PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(),
                                    getResources().getString(R.string.fragment_settings_manage_purchase_cancelled),
                                    getResources().getString(R.string.fragment_settings_manage_purchase_store_subtitle),
                                    getResources().getString(R.string.dialogs_okay_button));
                        }
                    }
                });

                // hideProgress posts its own runnable to the UI thread, so calling it from the
                // callback thread here is fine.
                hideProgress();
            }
        }

        // On failure the toggles keep whatever loadSettings set from the cached settings; only the
        // overlay is cleared.
        @Override
        public void failure(RetrofitError error) {
            //Handle Error
            if (getActivity() != null) {
                hideProgress();
            }
        }
    };

    private Callback<UserSettings> settingsUpdateCallback = new Callback<UserSettings>() {
        // Handles the reply to a single toggle change. The server's full settings replace
        // `settings` and the toggles are resynced to them, so a value the server did not accept
        // shows up on screen.
        @Override
        public void success(final UserSettings _settings, Response response) {
            if (getActivity() != null) {
                // Caching the reply means the next loadSettings starts its toggles from this
                // confirmed state.
                _settings.saveSettings(getActivity());

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settings = _settings;

                        setToggleSilently(notificationsToggle, _settings.isEnablePushNotificationSound());
                        setToggleSilently(reminderToggle, _settings.isEnableWaterNotifications());
                        setToggleSilently(vibrationToggle, _settings.isEnableWorkoutNotifications());
                        setToggleSilently(autoPlayToggle, _settings.isEnableDailyGoalNotifications());
                        setToggleSilently(wifiOnlyToggle, _settings.isEnableMealNotifications());

                        // Besides hiding the overlay, this re-enables the five toggles that the
                        // toggle handler disabled before sending the request.
                        hideProgress();
                    }
                });
            }
        }

        // `settings` was never changed by the toggle handler, which edited only a snapshot.
        // Resyncing the toggles to it therefore undoes the user's change.
        @Override
        public void failure(RetrofitError error) {
            //Handle Error
            if (getActivity() != null) {
                AppPreferences.getInstance();
                // onNotificationsToggled writes the new sound preference before the request, so it
                // must be restored here from the unchanged `settings`.
                AppPreferences.setEnableNotificationSound(getActivity(), settings.isEnablePushNotificationSound());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setToggleSilently(notificationsToggle, settings.isEnablePushNotificationSound());
                        setToggleSilently(reminderToggle, settings.isEnableWaterNotifications());
                        setToggleSilently(vibrationToggle, settings.isEnableWorkoutNotifications());
                        setToggleSilently(autoPlayToggle, settings.isEnableDailyGoalNotifications());
                        setToggleSilently(wifiOnlyToggle, settings.isEnableMealNotifications());
                    }
                });
                hideProgress();
            }
        }
    };

    /**
     * Fills the membership, units, language, habit status and renewal rows from the user profile.
     */
    Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile _userProfile, Response response) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            // The received profile is saved and then read back, so the screen and
                            // later click handlers use the stored copy in `userProfile`.
                            _userProfile.saveUser(getActivity());
                            if (getActivity() != null) {
                                userProfile = UserProfile.loadSavedUser(getActivity());

                                if (userProfile != null) {
                                    // For premium users the premium icon replaces the standard
                                    // label. The premium-only label appears only when the user has
                                    // a quote subscription id; otherwise the premium row stops
                                    // responding to clicks.
                                    if (userProfile.getPremium() == true) {
                                        membershipValue.setText(R.string.fragment_settings_membership_premium);
                                        premiumIcon.setVisibility(View.VISIBLE);
                                        standardLabel.setVisibility(View.GONE);
                                        if (userProfile.getQuoteProductSubscriptionId() != null) {
                                            premiumOnlyLabel.setVisibility(View.VISIBLE);
                                        }//If Not Quote User
                                        else {
                                            premiumOnlyLabel.setVisibility(View.GONE);
                                            premiumRow.setClickable(false);
                                        }
                                    } else {
                                        membershipValue.setText(R.string.fragment_settings_membership_standard);
                                        premiumIcon.setVisibility(View.GONE);
                                        standardLabel.setVisibility(View.VISIBLE);
                                        premiumOnlyLabel.setVisibility(View.GONE);
                                    }
                                    // Values 0, 1 and 2 pick the metric, English and British
                                    // labels; any other value leaves the label as it was.
                                    int unitType = userProfile.getMeasurementUnitType();
                                    //Metrics
                                    if (unitType == 0) {
                                        unitsValue.setText(getResources().getString(R.string.fragment_settings_choose_metric_unit));
                                    }//English
                                    else if (unitType == 1) {
                                        unitsValue.setText(getResources().getString(R.string.fragment_settings_choose_english_unit));
                                    }//British
                                    else if (unitType == 2) {
                                        unitsValue.setText(getResources().getString(R.string.units_of_measurement_british_title));
                                    }

                                    //Set language
                                    String lang = userProfile.getCulture();
                                    // Matching ignores case, so "TR-tr" also selects Turkish. A
                                    // culture other than these two leaves the language label
                                    // unchanged.
                                    if (lang.compareToIgnoreCase("tr-TR") == 0) {
                                        languageValue.setText(getResources().getString(R.string.fragment_settings_your_language_choose_turkish_text));
                                    } else if (lang.compareToIgnoreCase("en-US") == 0) {
                                        languageValue.setText(getResources().getString(R.string.fragment_settings_your_language_choose_english_text));
                                    }

                                    if (userProfile.getNutritionHabitsComplete() == true) {
                                        nutritionHabitsStatus.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_completed));
                                        nutritionHabitsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_completed,
                                                0,
                                                R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                                0);

                                    } else {
                                        nutritionHabitsStatus.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_not_completed));
                                        nutritionHabitsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_uncompleted,
                                                0,
                                                R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                                0);
                                    }
                                    //Workout habits check
                                    if (userProfile.getFitTestComplete() == true) {
                                        // The workout habit status reuses the nutrition-habit
                                        // completed and not-completed strings, with the same
                                        // icons.
                                        workoutHabitsStatus.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_completed));
                                        workoutHabitsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_completed,
                                                0,
                                                R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                                0);
                                    } else {
                                        workoutHabitsStatus.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_not_completed));
                                        workoutHabitsStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_uncompleted,
                                                0,
                                                R.drawable.fragment_nutrition_search_list_view_item_indicator,
                                                0);
                                    }

                                    // A null or empty message hides the whole address row. Any
                                    // other text, for example a renewal date message, is shown as
                                    // it is.
                                    String upgradeMessage = userProfile.getSubscriptionRenewalMessage();
                                    if (upgradeMessage != null && upgradeMessage.compareToIgnoreCase("") != 0) {
                                        addressValue.setText(userProfile.getSubscriptionRenewalMessage());
                                    } else {
                                        addressRow.setVisibility(View.GONE);
                                    }
                                }

                                // hideProgress runs only when the activity is still attached,
                                // inside the same runnable that filled the rows.
                                hideProgress();

                            }
                        }
                    }
                });
            }
        }

        // On failure the profile views stay as they were, and `userProfile` may stay null. That
        // makes onManagePurchaseClick and openNutritionSettings do nothing.
        @Override
        public void failure(RetrofitError error) {
        }
    };

    LinearLayout campaignsRow;

    /**
     * The campaign section is kept only when a non-null list arrives on KitKat or newer; in every
     * other case its title, status and row are hidden.
     */
    Callback<CampaignList> campaignCallback = new Callback<CampaignList>() {
        @Override
        public void success(final CampaignList _campaignList, Response response) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (_campaignList != null) {
                            // Below KitKat campaignInfo keeps its initial empty list, but the
                            // section is hidden, so it cannot be opened.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                campaignInfo = _campaignList;
                            } else {
                                campaignsTitle.setVisibility(View.GONE);
                                campaignsStatus.setVisibility(View.GONE);
                                campaignsRow.setVisibility(View.GONE);
                            }
                        } else {
                            campaignsTitle.setVisibility(View.GONE);
                            campaignsStatus.setVisibility(View.GONE);
                            campaignsRow.setVisibility(View.GONE);
                        }
                        hideProgress();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                // A null campaignInfo makes openCampaignSettings return without opening anything.
                campaignInfo = null;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        campaignsTitle.setVisibility(View.GONE);
                        campaignsStatus.setVisibility(View.GONE);
                        campaignsRow.setVisibility(View.GONE);
                    }
                });

            }
        }
    };
    //endregion

    public final void loadSettings() {
        // Prepares the screen and starts loading: storage path, fonts, web client and token,
        // arguments, cached toggles, overlay, the three requests, then the sensor, cache and
        // storage texts and the activity mode. storagePath must be set before getCacheSizeText
        // runs further down, and the view fields must already be assigned, because every one of
        // them is dereferenced here.
        AppPreferences.getInstance();

        // Storage type 0 uses the app's external files directory; any other type uses the base
        // path saved in preferences. In both cases the workout media and video sub-paths are
        // appended.
        if (AppPreferences.getStorageType(getActivity()) == 0) {
            storagePath = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
        } else {
            AppPreferences.getInstance();
            storagePath = AppPreferences.getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
        }

        //Set Font
        FontUtils.setFont(getActivity(), pedometerLabel);
        FontUtils.setFont(getActivity(), exerciseLabel);
        FontUtils.setFont(getActivity(), bodyLabel);
        FontUtils.setFont(getActivity(), membershipValue);
        FontUtils.setFont(getActivity(), standardLabel);
        FontUtils.setFont(getActivity(), membershipLabel);
        FontUtils.setFont(getActivity(), profileLabel);
        FontUtils.setFont(getActivity(), accountLabel);
        FontUtils.setFont(getActivity(), goalLabel);
        FontUtils.setFont(getActivity(), campaignsTitle);
        FontUtils.setFont(getActivity(), nutritionHabitsStatus);
        FontUtils.setFont(getActivity(), campaignsStatus);
        FontUtils.setFont(getActivity(), reminderLabel);
        FontUtils.setFont(getActivity(), notificationsLabel);
        FontUtils.setFont(getActivity(), privacyLabel);
        FontUtils.setFont(getActivity(), helpLabel);
        FontUtils.setFont(getActivity(), aboutLabel);
        FontUtils.setFont(getActivity(), termsLabel);
        FontUtils.setFont(getActivity(), contactLabel);
        FontUtils.setFont(getActivity(), rateLabel);
        FontUtils.setFont(getActivity(), versionText);
        FontUtils.setFont(getActivity(), shareLabel);
        FontUtils.setFont(getActivity(), googleFitLabel);
        FontUtils.setFont(getActivity(), googleFitStatus);
        FontUtils.setFont(getActivity(), workoutLabel);
        FontUtils.setFont(getActivity(), soundLabel);
        FontUtils.setFont(getActivity(), videoLabel);
        FontUtils.setFont(getActivity(), languageLabel);
        FontUtils.setFont(getActivity(), workoutHabitsStatus);
        FontUtils.setFont(getActivity(), mealLabel);
        FontUtils.setFont(getActivity(), unitsValue);
        FontUtils.setFont(getActivity(), voiceLabel);
        FontUtils.setFont(getActivity(), languageValue);
        FontUtils.setFont(getActivity(), addressValue);
        FontUtils.setFont(getActivity(), heightLabel);
        FontUtils.setFont(getActivity(), pedometerSensorText);
        FontUtils.setFont(getActivity(), pedometerValue);
        FontUtils.setFont(getActivity(), videoPreferenceValue);
        FontUtils.setFont(getActivity(), cacheSizeValue);
        FontUtils.setFont(getActivity(), weightLabel);
        FontUtils.setFont(getActivity(), storageLabel);
        FontUtils.setFont(getActivity(), storageValue);

        //Init webservice
        webService = WebServiceClient.createWebService(getActivity());

        //Auth key
        BearerStore.getInstance();
        // Built once here; each toggle handler rebuilds it before its own request.
        bearerToken = "Bearer " + BearerStore.getBearerId();

        //Get intents from bundle
        Bundle pageIntents = getArguments();
        // The cancellation flag is only ever switched on here, never off.
        if (pageIntents != null) {
            if (pageIntents.getBoolean("showDialogForCancellation") == true) {
                showCancellationDialog = true;
            }
        }

        //Activity check
        if (getActivity() != null) {
            //If settings available load early
            UserSettings sessionSettings = UserSettings.loadSettings(getActivity());
            // The cached settings fill the toggles at once, so the screen shows the last known
            // state while the requests are running.
            if (sessionSettings != null) {
                setToggleSilently(notificationsToggle, sessionSettings.isEnablePushNotificationSound());
                setToggleSilently(reminderToggle, sessionSettings.isEnableWaterNotifications());
                setToggleSilently(vibrationToggle, sessionSettings.isEnableWorkoutNotifications());
                setToggleSilently(autoPlayToggle, sessionSettings.isEnableDailyGoalNotifications());
                setToggleSilently(wifiOnlyToggle, sessionSettings.isEnableMealNotifications());
            }
            //Show progress while loading
            showProgress();
        }

        //Retrofit Call
        webService.getUser(bearerToken, userCallback);
        // The three requests are independent and their replies can arrive in any order. Each
        // callback calls hideProgress, so the first reply to arrive clears the overlay.
        webService.getSettings(bearerToken, settingsCallback);
        webService.campaign(bearerToken, campaignCallback);

        if (getActivity() != null) {
            // The explanatory text depends on whether the host activity reports a step counter
            // sensor.
            if (((ActivityMain) getActivity()).hasStepCounterSensor() == true) {
                pedometerSensorText.setText(R.string.fragment_settings_googlefit_pedometersensor_content);
            } else {
                pedometerSensorText.setText(R.string.fragment_settings_googlefit_nopedometersensor_content);
            }
            //Set video preference info texts
            String cacheSize = getCacheSizeText();
            // getCacheSizeText also sets the cache size colour and the clickability of cacheRow,
            // as a side effect of computing the text.
            String videoCacheString = getString(R.string.fragment_settings_video_preference_subtitle) + " " + cacheSize;
            videoPreferenceValue.setText(videoCacheString);

            //Set storage area text
            AppPreferences.getInstance();
            // The storage choice appears only when "StorageTypeA" is true in the "tr.rallenix.app"
            // preferences. Type 1 is shown as SD card, and anything else as device.
            if (getActivity().getSharedPreferences("tr.rallenix.app", 0).getBoolean("StorageTypeA", false)) {
                storageLabel.setVisibility(View.VISIBLE);
                storageRow.setVisibility(View.VISIBLE);
                AppPreferences.getInstance();
                if (AppPreferences.getStorageType(getActivity()) == 1)
                    storageValue.setText(getString(R.string.fragment_settings_storage_preference_sdcard));
                else
                    storageValue.setText(getString(R.string.fragment_settings_storage_preference_device));
            } else {
                storageLabel.setVisibility(View.GONE);
                storageRow.setVisibility(View.GONE);
            }
        }

        versionText.setText("2.10.4");

        // Puts the activity into settings mode and refreshes its toolbar; the lifecycle hooks
        // below keep the mode in step afterwards.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).enterSettingsMode();
            ((ActivityMain) getActivity()).updateToolbar();
        }
    }

    /**
     * Records the scroll offset while the view still exists, so onResume can restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (scrollView != null) {
            scrollPosition = scrollView.getScrollY();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollView != null) {
            // The scroll is posted so that it runs after layout; scrolling before the content is
            // measured would have no effect.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollPosition);
                }
            });
        }
        // Entered again on resume so that settings mode also holds after returning from a child
        // screen.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).enterSettingsMode();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).enterSettingsMode();
        }
    }

    /**
     * Settings mode is exited both here and in onDestroy, so the activity leaves it whichever of
     * the two runs.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).exitSettingsMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).exitSettingsMode();
        }
    }

    /**
     * Deletes the marked video files, then recomputes and shows the cache text. If nothing is
     * left, at "0 KB", it shows the confirmation alert. Any exception is printed and the screen
     * keeps its previous text.
     */
    final void clearVideoCache() {
        try {
            if (getActivity() != null) {
                deleteVideoFiles(new File(storagePath));
                //Set video preference info texts
                String cacheSize = getCacheSizeText();
                String videoCacheString = getString(R.string.fragment_settings_video_preference_subtitle) + " " + cacheSize;
                videoPreferenceValue.setText(videoCacheString);

                // "0 KB" means less than 1024 bytes remain, because of integer division; for
                // example, 500 bytes left still counts as empty and shows the alert.
                if (cacheSize.compareToIgnoreCase("0 KB") == 0 && getActivity() != null) {
                    ((ActivityMain) getActivity()).showAlert(getString(R.string.fragment_dialog_delete_videos_title), null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes only the direct children of the directory whose names contain "_duration_",
     * "_repcount_" or "_intro". It does not recurse, and it does nothing when the path is not a
     * directory.
     */
    private static void deleteVideoFiles(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File file : children) {
                if (file.getName().contains("_duration_") || file.getName().contains("_repcount_") || file.getName().contains("_intro"))
                    file.delete();
            }
        }
    }

    /**
     * Converts the byte total to whole KB, and to whole MB once that reaches 1024 KB. For example,
     * 3,500,000 bytes gives 3417 KB and is shown as "3 MB", while 800,000 bytes gives "781 KB".
     * Only a result of exactly 0 KB greys the text and makes cacheRow unclickable.
     */
    private String getCacheSizeText() {
        long fileSize = getFolderSize(new File(storagePath)) / 1024;
        String cacheSize;
        if (fileSize >= 1024) {
            cacheSizeValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_profil_button_on_text));
            cacheRow.setClickable(true);

            cacheSize = (fileSize / 1024) + " MB";
        } else {
            if (fileSize == 0) {
                cacheSizeValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_timeline_list_view_item_detail_description));
                cacheRow.setClickable(false);
            } else {
                cacheSizeValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_profil_button_on_text));
                cacheRow.setClickable(true);

            }
            cacheSize = fileSize + " KB";
        }
        return cacheSize;
    }

    /**
     * For a directory, it adds up only the children whose names contain one of the three markers,
     * recursing into marked subdirectories. For any other path it returns File.length, which is 0
     * when the path does not exist, so a missing storage folder reports "0 KB".
     */
    private static long getFolderSize(File dir) {
        long size = 0;
        // listFiles can return null, for example on an I/O error; in that case the path is treated
        // as a plain file and its length is used instead.
        if (dir.isDirectory() && dir.listFiles() != null) {
            File[] children = dir.listFiles();
            for (File file : children) {
                if (file.getName().contains("_duration_") || file.getName().contains("_repcount_") || file.getName().contains("_intro"))
                    size += getFolderSize(file);

            }
        } else {
            size = dir.length();
        }
        return size;
    }


    /**
     * Does nothing until the user profile has loaded. Premium users open the manage purchase
     * screen. Other users get purchase type 8 recorded, the "P8_1_1" event tracked, and then the
     * activity's purchase or campaign flow.
     */
    final void onManagePurchaseClick() {
        if (getActivity() != null) {
            if (userProfile != null) {
                if (userProfile.getPremium() == true) {
                    ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentManagePurchaseSettings_(), null, R.string.fragment_settings_manage_purchase_tool_bar);
                } else {
                    AppPreferences.getInstance();
                    AppPreferences.setPurchaseType(getActivity(), 8);
                    ((ActivityMain) getActivity()).trackEventName("P8_1_1");
                    ((ActivityMain) getActivity()).openPurchaseOrCampaign();
                }
            }
        }
    }

    /**
     * Hands the current `settings` to the pedometer screen as a Serializable argument; before the
     * first settings reply this is the default UserSettings.
     */
    final void openPedometerSettings() {
        if (getActivity() != null) {
            Bundle nutritionBundle = new Bundle();
            nutritionBundle.putSerializable("settingsClass", settings);
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentPedometerSettings_(),
                    nutritionBundle,
                    R.string.fragment_settings_pedometer_action_bar);
        }
    }

    /**
     * Requires the user profile to be loaded. Premium users get two activity toolbar views hidden
     * and go to the premium nutrition test start. Others get purchase type 7 recorded and the
     * settings nutrition screen with "addPersonalProgram" set to false.
     */
    final void openNutritionSettings() {
        if (getActivity() != null && userProfile != null) {
            //Premium parameters
            if (userProfile.getPremium()) {
                getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
                if (getActivity() != null)
                    getActivity().findViewById(R.id.notificationCircleView).setVisibility(View.GONE);
                ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentNutritionProgramPremiumTestStart_(),
                        null,
                        R.string.fragment_nutrition_program_nutrition_start_test_action_bar);
            }
            //Basic Parameters
            else {
                Bundle nutritionBundle = new Bundle();
                nutritionBundle.putBoolean("addPersonalProgram", false);

                AppPreferences.getInstance();
                AppPreferences.setPurchaseType(getActivity(), 7);
                ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentSettingNutrition_(), nutritionBundle, R.string.fragment_settings_rallenix_premium_action_bar);
            }
        }
    }

    /**
     * Opens the campaign screen with the current active flag and settings. It stays blocked after
     * a campaign request failure, because campaignInfo is then null.
     */
    final void openCampaignSettings() {
        if (getActivity() != null && campaignInfo != null) {
            Bundle settingsBundle = new Bundle();
            settingsBundle.putBoolean("enableCampaign", campaignActive);
            settingsBundle.putSerializable("settingsClass", settings);
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentCampaignSettings_(),
                    settingsBundle,
                    R.string.fragment_settings_campaigns_title);
        }
    }

    /**
     * Reads the toggle's new state. When online, it sends a snapshot with the push sound flag
     * changed and locks all toggles until the reply. When offline, it alerts the user and flips
     * the toggle back.
     */
    final void onNotificationsToggled() {
        final boolean toggleState = notificationsToggle.isChecked();

        if (GeneralUtils.isInternetAvailable((Context) getActivity())) {
            // Changes go into a snapshot, and `settings` is left as it was until the server
            // replies; that is what lets the failure callback revert to it.
            final SettingsSnapshot ss = new SettingsSnapshot(settings);

            ss.setEnablePushNotificationSound(toggleState);

            BearerStore.getInstance();
            bearerToken = "Bearer " + BearerStore.getBearerId();

            AppPreferences.getInstance();
            // Unlike the other four handlers, this one writes the local preference before the
            // server answers; the update failure callback restores it.
            AppPreferences.setEnableNotificationSound(getActivity(), toggleState);

            showProgress();

            // Locking all five toggles stops a second change from building its snapshot off
            // settings that are about to be replaced.
            notificationsToggle.setClickable(false);
            reminderToggle.setClickable(false);
            vibrationToggle.setClickable(false);
            autoPlayToggle.setClickable(false);
            wifiOnlyToggle.setClickable(false);

            webService.setSettings(bearerToken, ss, settingsUpdateCallback);
        } else {
            ((ActivityMain) getActivity()).showAlert(getString(R.string.alert_no_internet_connection_title), null);
            // Inverting the read state puts the switch back where it was before the tap.
            notificationsToggle.setChecked(!toggleState);
        }
    }

    /**
     * Same flow as onNotificationsToggled, but for the water flag, and without a local preference
     * write; the local water preference is updated only by settingsCallback.
     */
    final void onReminderToggled() {
        final boolean toggleState = reminderToggle.isChecked();

        if (GeneralUtils.isInternetAvailable((Context) getActivity())) {
            final SettingsSnapshot ss = new SettingsSnapshot(settings);
            ss.setEnableWaterNotifications(toggleState);

            BearerStore.getInstance();
            bearerToken = "Bearer " + BearerStore.getBearerId();

            showProgress();

            notificationsToggle.setClickable(false);
            reminderToggle.setClickable(false);
            vibrationToggle.setClickable(false);
            autoPlayToggle.setClickable(false);
            wifiOnlyToggle.setClickable(false);

            webService.setSettings(bearerToken, ss, settingsUpdateCallback);
        } else {
            ((ActivityMain) getActivity()).showAlert(getString(R.string.alert_no_internet_connection_title), null);
            reminderToggle.setChecked(!toggleState);
        }
    }

    /**
     * Same flow for the workout notifications flag, which this screen ties to vibrationToggle.
     */
    final void onVibrationToggled() {
        final boolean toggleState = vibrationToggle.isChecked();

        if (GeneralUtils.isInternetAvailable((Context) getActivity())) {
            final SettingsSnapshot ss = new SettingsSnapshot(settings);
            ss.setEnableWorkoutNotifications(toggleState);

            BearerStore.getInstance();
            bearerToken = "Bearer " + BearerStore.getBearerId();

            showProgress();

            notificationsToggle.setClickable(false);
            reminderToggle.setClickable(false);
            vibrationToggle.setClickable(false);
            autoPlayToggle.setClickable(false);
            wifiOnlyToggle.setClickable(false);

            webService.setSettings(bearerToken, ss, settingsUpdateCallback);
        } else {
            ((ActivityMain) getActivity()).showAlert(getString(R.string.alert_no_internet_connection_title), null);
            vibrationToggle.setChecked(!toggleState);
        }
    }

    /**
     * Same flow for the daily goal notifications flag, tied to autoPlayToggle.
     */
    final void onAutoPlayToggled() {
        final boolean toggleState = autoPlayToggle.isChecked();

        if (GeneralUtils.isInternetAvailable((Context) getActivity())) {
            final SettingsSnapshot ss = new SettingsSnapshot(settings);
            ss.setEnableDailyGoalNotifications(toggleState);

            BearerStore.getInstance();
            bearerToken = "Bearer " + BearerStore.getBearerId();

            showProgress();

            notificationsToggle.setClickable(false);
            reminderToggle.setClickable(false);
            vibrationToggle.setClickable(false);
            autoPlayToggle.setClickable(false);
            wifiOnlyToggle.setClickable(false);

            webService.setSettings(bearerToken, ss, settingsUpdateCallback);
        } else {
            ((ActivityMain) getActivity()).showAlert(getString(R.string.alert_no_internet_connection_title), null);
            autoPlayToggle.setChecked(!toggleState);
        }
    }

    /**
     * Same flow for the meal notifications flag, tied to wifiOnlyToggle.
     */
    final void onWifiOnlyToggled() {
        final boolean toggleState = wifiOnlyToggle.isChecked();

        if (GeneralUtils.isInternetAvailable((Context) getActivity())) {
            final SettingsSnapshot ss = new SettingsSnapshot(settings);
            ss.setEnableMealNotifications(toggleState);

            BearerStore.getInstance();
            bearerToken = "Bearer " + BearerStore.getBearerId();

            showProgress();

            notificationsToggle.setClickable(false);
            reminderToggle.setClickable(false);
            vibrationToggle.setClickable(false);
            autoPlayToggle.setClickable(false);
            wifiOnlyToggle.setClickable(false);

            webService.setSettings(bearerToken, ss, settingsUpdateCallback);
        } else {
            ((ActivityMain) getActivity()).showAlert(getString(R.string.alert_no_internet_connection_title), null);
            wifiOnlyToggle.setChecked(!toggleState);
        }
    }

    /**
     * Opens the getInstagramUrl value from the latest settings in an ACTION_VIEW intent.
     */
    final void openTermsLink() {
        Uri uriUrl = Uri.parse(settings.getInstagramUrl());
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Opens the getTwitterUrl value from the latest settings through an ACTION_VIEW intent.
     */
    final void openStoreLink() {
        String url = settings.getTwitterUrl();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Reads the Facebook URL from the current settings again on each tap, so a later settings
     * reply is picked up, and opens it in a browser.
     */
    final void openWebsite(View view) {

        view.getContext();

        websiteUrl = settings.getFacebookUrl();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
    }


    /**
     * Checks for a null overlay so the method can be called before the view fields are assigned,
     * or without an activity.
     */
    private void showProgress() {
        if (getActivity() != null && progressOverlay != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressOverlay.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Besides hiding the overlay, it re-enables all five toggles; this is the only place in the
     * fragment where they are made clickable again.
     */
    final void hideProgress() {
        if (getActivity() != null && progressOverlay != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressOverlay.setVisibility(View.GONE);
                    notificationsToggle.setClickable(true);
                    reminderToggle.setClickable(true);
                    vibrationToggle.setClickable(true);
                    autoPlayToggle.setClickable(true);
                    wifiOnlyToggle.setClickable(true);
                }
            });
        }
    }

    /**
     * setChecked is called only when the displayed state differs from the wanted one, so syncing a
     * toggle to a value it already shows causes no call at all.
     */
    static void setToggleSilently(SettingsToggle t, boolean state) {
        if (t.isChecked() != state) {
            t.setChecked(state);
        }
    }
}
