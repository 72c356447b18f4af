/*
 * Shows and edits the user's settings screen: membership, units, language, questionnaire state,
 * step-counter source, five notification switches, support links and the app version. When the
 * views are ready, it restores the switch states from locally saved settings, shows the activity's
 * progress HUD, and requests both the user and the settings from the web service; the callbacks
 * apply the results on the UI thread and hide the HUD. settingsClass holds the last settings
 * received. It is the base for every update a switch sends, for the step-counter screen's
 * arguments and for the social page URLs. A switch click posts a SettingsUpdate with one changed
 * flag, and the reply re-syncs all five switches; with no connection, the switch is flipped back
 * instead. Every navigation and HUD call casts the host activity to ActivityMain, so the fragment
 * must live in that activity.
 */
package module.settings.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.requests.RequestActivity;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import model.Bearer;
import model.User;

import module.drawermenu.SlidingMenuListViewItem;
import module.nutrition.fragment.FragmentNutritionProgramPremiumTestStart_;
import module.settings.model.Settings;
import module.settings.model.SettingsUpdate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.PreferencesController;
import utils.Utils;

import view.SettingsToggle;

@EFragment(R.layout.fragment_settings)
public class FragmentSettings extends Fragment {

    /**
     * Each field name must match a view id in the layout, because the generated code looks views
     * up by field name. The fields are null until the views are bound, which happens before
     * afterViews runs.
     */
    @ViewById
    TextView notificationLabelTextView, pedometerLabelTextView,
            nutritionHabitsLabelTextView, equipmentsButtonTextView, pedometerButtonTextView,
            nutritionHabitsButtonTextView, personalSettingsButtonTextView,
            soundNotificationContent, waterNotificationContentTextView,
            workoutNotificationContentTextView, dailyNotificationContentTextView, mealNotificationContent,
            rallenixAboutHeader, contactLabelTextView, createTicketTextView, contactEmailTextView,
            myTicketTextView, changePasswordButtonTextView, personalSettingsLabelTextView,
            fitTestButtonTextView, metricSettingsButtonTextView, fitTestTextView,
            fragmentSettingsNotificationsHourExplanation, applicationVersionLabelTextView,
            applicationVersionNumberTextView, metricSettingsLabelTextView, languagePreferenceSettingsLabelTextView,
            languagePreferenceSettingsButtonTextView, memberStatusExplanationTextView, memberStatusLabelTextView,
            memberStatusButtonTextView, pedometerExplanationTextView;
    @ViewById
    SettingsToggle soundNotificationSwitch, waterNotificationSwitch, workoutNotificationSwitch,
            dailyNotificationSwitch, mealNotificationSwitch;

    @ViewById
    Button twitterButton, facebookButton;
    @ViewById
    LinearLayout memberStatusExplanationLayout;
    /**
     * Starts as an empty Settings so that click handlers, SettingsUpdate and the pedometer
     * arguments have an object before the server answers. It is replaced only inside the UI-thread
     * runnables of the two settings callbacks.
     */
    private Settings settingsClass = new Settings();
    /**
     * Set from the server's step-counter flag each time setValues runs; it stays null until the
     * first settings response arrives.
     */
    private Boolean lastPedometerValue = null;

    /**
     * Rebuilt from the bearer singleton before each update request, so a token that changed after
     * the screen opened is still used.
     */
    private String requestHeader;
    private IWebServiceQueries webService;
    private User user;
    /**
     * Empty until settings are applied; setValues and getOpenFacebookIntent both refresh it from
     * settingsClass.
     */
    String facebookLink = "";

    /**
     * Handles only the initial load in afterViews. It stores and applies the settings, but unlike
     * settingsCallbackToggle it neither saves them locally nor touches the switches, which
     * afterViews already set from the saved copy.
     */
    private Callback<Settings> settingsCallback = new Callback<Settings>() {
        @Override
        public void success(final Settings settings, Response response) {
            // Responses can arrive after the fragment has left its activity; skipping then avoids
            // a null cast and updates to views that are no longer shown.
            if(getActivity() != null) {
                // The settings field and the views are only changed inside this runnable, while
                // hideHud is called right away rather than waiting for it to run.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settingsClass = settings;
                        setValues(settings);
                    }
                });
                ((ActivityMain) getActivity()).hideHud();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).hideHud();
            }
        }

    };

    /**
     * Reply handler for every switch update. The server's returned settings become the new local
     * state for all five switches, not just the one that was clicked.
     */
    private Callback<Settings> settingsCallbackToggle = new Callback<Settings>() {
        @Override
        public void success(final Settings settings, Response response) {
            if(getActivity() != null) {
                // Saved before the UI update, so the next afterViews restores the switches from
                // the server's reply rather than from what was tapped.
                settings.saveSettings(getActivity());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        settingsClass = settings;
                        // All five switches are re-synced, so if the server returns a flag
                        // different from what the user set, the switch moves to the server's
                        // value.
                        setCheckedToogle(soundNotificationSwitch, settings.getEnablePushNotificationSound());
                        setCheckedToogle(waterNotificationSwitch, settings.getEnableWaterNotifications());
                        setCheckedToogle(workoutNotificationSwitch, settings.getEnableWorkoutNotifications());
                        setCheckedToogle(dailyNotificationSwitch,  settings.getEnableDailyGoalNotifications());
                        setCheckedToogle(mealNotificationSwitch, settings.getEnableMealNotification());
                    }
                });
                ((ActivityMain) getActivity()).hideHud();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).hideHud();
            }
        }
    };

    /**
     * Reads the user back from local storage rather than from the network reply, which is why
     * onGetUserValues saves before calling this. It also sets the user field that
     * nutritionHabitsClick relies on.
     */
    private void setUserValues() {
        if (getActivity() != null) {
            user = User.getSavedUser(getActivity());
            if (user != null) {
                if (user.isPremium() == true) {
                    memberStatusButtonTextView.setText(R.string.fragment_settings_membership_premium);
                } else {
                    memberStatusButtonTextView.setText(R.string.fragment_settings_membership_standard);
                }

                int userUnit = user.getMeasurementUnitType();
                // Unit type 0 shows the metric label and 1 the English label; any other value
                // leaves the layout's default text.
                if(userUnit == 0) {
                    metricSettingsButtonTextView.setText(getResources().getString(R.string.fragment_settings_choose_metric_unit));
                } else if(userUnit == 1) {
                    metricSettingsButtonTextView.setText(getResources().getString(R.string.fragment_settings_choose_english_unit));
                }

                // The culture must be non-null. Only tr-TR and en-US, or tr and en as the language
                // settings save them, are matched, ignoring case; any other leaves the label unchanged.
                String language = user.getCulture();
                if(language.compareToIgnoreCase("tr-TR") == 0 || language.compareToIgnoreCase("tr") == 0) {
                    languagePreferenceSettingsButtonTextView.setText(getResources().getString(R.string.fragment_settings_your_language_choose_turkish_text));
                } else if(language.compareToIgnoreCase("en-US") == 0 || language.compareToIgnoreCase("en") == 0) {
                    languagePreferenceSettingsButtonTextView.setText(getResources().getString(R.string.fragment_settings_your_language_choose_english_text));
                }

                // The left icon marks completed or not completed, and the right icon is the same
                // list indicator used on every row here.
                if (user.isNutritionHabitsComplete()) {
                    nutritionHabitsButtonTextView.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_completed));
                    nutritionHabitsButtonTextView
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_completed, // left
                                    0, // top
                                    R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                    0 // bottom
                            );
                } else {
                    nutritionHabitsButtonTextView.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_not_completed));
                    nutritionHabitsButtonTextView
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_uncompleted, // left
                                    0, // top
                                    R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                    0 // bottom
                            );

                }

                if (user.isFitTestComplete()) {
                    // The fit-test row reuses the nutrition-habits completed and not-completed
                    // strings and the same icons.
                    fitTestButtonTextView.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_completed));
                    fitTestButtonTextView
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_completed, // left
                                    0, // top
                                    R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                    0 // bottom
                            );
                } else {
                    fitTestButtonTextView.setText(getResources().getString(R.string.fragment_settings_nutrition_habits_not_completed));
                     fitTestButtonTextView
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.fragment_settings_uncompleted, // left
                                    0, // top
                                    R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                    0 // bottom
                            );

                }

                String renewalMessage =  user.getSubscriptionRenewalMessage();
                // A null or empty message hides the whole explanation layout. Nothing in this
                // class makes it visible again, so it stays hidden until the view is rebuilt.
                if(renewalMessage != null && renewalMessage.compareToIgnoreCase("") != 0) {
                    memberStatusExplanationTextView.setText(user.getSubscriptionRenewalMessage());
                } else {
                    memberStatusExplanationLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Chooses the pedometer label from the stored step-counter preference first and the server
     * flag second, then copies the four notification flags into PreferencesController.
     */
    private void setValues(Settings settings) {
        facebookLink = settingsClass.getFacebookUrl();
        boolean isStepCounterEnabled = settings.getEnableStepCounter();
        if(isStepCounterEnabled) {
            // For example, with the stored preference on, the label is settings_googleFit with the
            // gfit icon whatever the server flag says. With it off, the label is
            // settings_pedometerP when the server flag is true and settings_pedometerO when it is
            // false, with no left icon in either case.
            if(PreferencesController.getInstance().isEnableGoogleFitStepCounter(getActivity())) {
                pedometerButtonTextView.setText(getString(R.string.settings_googleFit));
                //left drawable has gfit icon
                pedometerButtonTextView
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, // left
                                0, // top
                                R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                0 // bottom
                        );

            } else {
                pedometerButtonTextView.setText(getString(R.string.settings_pedometerP));
                //left drawable has no icon
                pedometerButtonTextView
                        .setCompoundDrawablesWithIntrinsicBounds(0, // left
                                0, // top
                                R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                0 // bottom
                        );

            }

        } else {
            if(PreferencesController.getInstance().isEnableGoogleFitStepCounter(getActivity())) {
                pedometerButtonTextView.setText(getString(R.string.settings_googleFit));
                //left drawable has google fit icon
                pedometerButtonTextView
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.gfit, // left
                                0, // top
                                R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                0 // bottom
                        );

            } else {
                pedometerButtonTextView.setText(getString(R.string.settings_pedometerO));
                //left drawable has no icon
                pedometerButtonTextView
                        .setCompoundDrawablesWithIntrinsicBounds(0, // left
                                0, // top
                                R.drawable.fragment_nutrition_search_list_view_item_indicator, // right
                                0 // bottom
                        );
            }

        }

        // Written after the label is chosen, from the same server flag that picked it.
        lastPedometerValue = settings.getEnableStepCounter();
        // The sound flag is passed straight through. Each of the other three branches compares a
        // Boolean with true, which unboxes it, then stores true or false for its notification
        // channel.
        PreferencesController.getInstance().setEnableNotificationSound(
                getActivity(),
                settings.getEnablePushNotificationSound());
        Boolean water = settings.getEnableWaterNotifications();
        if(water == true){
            PreferencesController.getInstance().setNotificationWaterState(getActivity(), true);
        }else {
            PreferencesController.getInstance().setNotificationWaterState(getActivity(), false);
        }
        Boolean dailyTarget = settings.getEnableDailyGoalNotifications();
        if(dailyTarget == true ){
            PreferencesController.getInstance().setNotificationDailyTargetState(getActivity(), true);
        }else {
            PreferencesController.getInstance().setNotificationDailyTargetState(getActivity(), false);
        }
        Boolean meal = settings.getEnableMealNotification();
        if(meal == true){
            PreferencesController.getInstance().setNotificationMealState(getActivity(), true);
        }else {
            PreferencesController.getInstance().setNotificationMealState(getActivity(), false);
        }
        Boolean workout = settings.getEnableWorkoutNotifications();
        if(workout == true){
            PreferencesController.getInstance().setNotificationWorkoutState(getActivity(), true);
        }else {
            PreferencesController.getInstance().setNotificationWorkoutState(getActivity(), false);
        }
    }

    /**
     * Calls setChecked only when the state actually differs, so a switch that already shows the
     * right value is left alone.
     */
    private void setCheckedToogle(SettingsToggle toggle, boolean isChecked){
        if(toggle.isChecked() != isChecked) {
            toggle.setChecked(isChecked);
        }
    }

    /**
     * Saving must come before setUserValues, because that method reloads the user from storage;
     * reversing the order would show the previous saved user.
     */
    private void onGetUserValues(User user) {
        if(getActivity() != null) {
            user.saveUser(getActivity());
            setUserValues();
        }

    }

    /**
     * A failure here does nothing. The HUD still gets hidden by settingsCallback, whose success
     * and failure paths both call hideHud when the activity is present.
     */
    Callback<User> userValuesCallback = new Callback<User>() {
        @Override
        public void success(final User user, Response response) {
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onGetUserValues(user);
                    }
                });
                ((ActivityMain) getActivity()).hideHud();
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    /**
     * Called once the views are bound. Fonts are set first, then the web service and auth header
     * are prepared before any request uses them.
     */
    @AfterViews
    public void afterViews() {
        setFonts();
        webService = WebServiceHelper.getWebService(getActivity());
        requestHeader = "Bearer " + Bearer.getInstance().getBearer();
        if(getActivity() != null) {
            // Shows the last saved switch states at once, so the switches do not start at their
            // layout defaults while the network load is in progress. If nothing has been saved
            // yet, the defaults stay.
            Settings toggleSettings = Settings.getSavedSettings(getActivity());
            if(toggleSettings != null) {
                setCheckedToogle(soundNotificationSwitch, toggleSettings.getEnablePushNotificationSound());
                setCheckedToogle(waterNotificationSwitch, toggleSettings.getEnableWaterNotifications());
                setCheckedToogle(workoutNotificationSwitch, toggleSettings.getEnableWorkoutNotifications());
                setCheckedToogle(dailyNotificationSwitch, toggleSettings.getEnableDailyGoalNotifications());
                setCheckedToogle(mealNotificationSwitch, toggleSettings.getEnableMealNotification());
            }

            ((ActivityMain) getActivity()).showHud();
        }

        // The two requests run independently and their replies may arrive in either order. The HUD
        // shown above is hidden by whichever success callback runs first.
        webService.getUser(requestHeader, userValuesCallback);

        webService.getSettings(requestHeader, settingsCallback);

        if(getActivity() != null) {
            // The activity's step-sensor check picks which explanation text appears under the
            // pedometer row.
            if (((ActivityMain) getActivity()).isStepSensor()) {
                pedometerExplanationTextView.setText(R.string.fragment_settings_googlefit_pedometersensor_content);
            } else {
                pedometerExplanationTextView.setText(R.string.fragment_settings_googlefit_nopedometersensor_content);
            }
        }

        // The version number shown is this literal text, not a value read from the installed
        // package.
        applicationVersionNumberTextView.setText("2.1");
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).showLogoutImageView();
            ((ActivityMain) getActivity()).hideNotificationImageView();
        }
    }

    /**
     * The logout icon is shown on start and resume and hidden on stop and destroy, so it only
     * appears while this screen is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).showLogoutImageView();
        }
    }

    @Override
    public void onStart() {
        // Reports start and stop to the monitoring agent's state monitor before the framework's
        // own lifecycle call.
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).showLogoutImageView();
        }
    }

    @Override
    public void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped();
        super.onStop();
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).hideLogoutImageView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).hideLogoutImageView();
        }
    }

    /**
     * Only the views listed here get the book font; the switches keep their own styling. A label
     * added to the layout needs a matching line here.
     */
    private void setFonts() {
        // Set book font on text views and buttons
        Fonts.setBookFont(getActivity(), twitterButton);
        Fonts.setBookFont(getActivity(), facebookButton);

        Fonts.setBookFont(getActivity(), personalSettingsLabelTextView);
        Fonts.setBookFont(getActivity(), personalSettingsButtonTextView);

        Fonts.setBookFont(getActivity(), memberStatusLabelTextView);
        Fonts.setBookFont(getActivity(), memberStatusButtonTextView);

        Fonts.setBookFont(getActivity(), equipmentsButtonTextView);
        Fonts.setBookFont(getActivity(), nutritionHabitsLabelTextView);
        Fonts.setBookFont(getActivity(), nutritionHabitsButtonTextView);

        Fonts.setBookFont(getActivity(), pedometerLabelTextView);

        Fonts.setBookFont(getActivity(), notificationLabelTextView);
        Fonts.setBookFont(getActivity(), waterNotificationContentTextView);
        Fonts.setBookFont(getActivity(), workoutNotificationContentTextView);
        Fonts.setBookFont(getActivity(), dailyNotificationContentTextView);
        Fonts.setBookFont(getActivity(), mealNotificationContent);

        Fonts.setBookFont(getActivity(), rallenixAboutHeader);
        Fonts.setBookFont(getActivity(), applicationVersionLabelTextView);
        Fonts.setBookFont(getActivity(), applicationVersionNumberTextView);

        Fonts.setBookFont(getActivity(), contactLabelTextView);
        Fonts.setBookFont(getActivity(), createTicketTextView);
        Fonts.setBookFont(getActivity(), contactEmailTextView);
        Fonts.setBookFont(getActivity(), myTicketTextView);
        Fonts.setBookFont(getActivity(), soundNotificationContent);

        Fonts.setBookFont(getActivity(), fragmentSettingsNotificationsHourExplanation);
        Fonts.setBookFont(getActivity(), fitTestTextView);
        Fonts.setBookFont(getActivity(), fitTestButtonTextView);

        Fonts.setBookFont(getActivity(), metricSettingsLabelTextView);
        Fonts.setBookFont(getActivity(), metricSettingsButtonTextView);

        Fonts.setBookFont(getActivity(), languagePreferenceSettingsLabelTextView);
        Fonts.setBookFont(getActivity(), languagePreferenceSettingsButtonTextView);
        Fonts.setBookFont(getActivity(), memberStatusExplanationTextView);
        Fonts.setBookFont(getActivity(), changePasswordButtonTextView);
        Fonts.setBookFont(getActivity(), pedometerExplanationTextView);
        Fonts.setBookFont(getActivity(), pedometerButtonTextView);

    }

    /**
     * Passes the current settingsClass as a Serializable under the key "settingsClass". If
     * settings have not loaded yet, this is the empty default object.
     */
    @Click(value = R.id.pedometerButtonTextView)
    void pedometerButtonClick() {
        Bundle args = new Bundle();
        args.putSerializable("settingsClass", settingsClass);

        ((ActivityMain) getActivity()).switchContent(new FragmentPedometerSettings_(),
                args, true, R.string.fragment_settings_pedometer_action_bar);
    }

    /**
     * The navigation handlers from here on open their fragment through ActivityMain.switchContent
     * with no arguments and their own action-bar title resource.
     */
    @Click(value = R.id.personalSettingsButtonTextView)
    void personalSettingsBtnClick() {
        ((ActivityMain) getActivity()).switchContent(new FragmentPersonalSettings_(),
                null, true, R.string.fragment_settings_update_information_action_bar);

    }

    @Click(value = R.id.changePasswordButtonTextView)
    void changePasswordBtnClick() {
        ((ActivityMain) getActivity()).switchContent(new FragmentSettingsChangePassword_(),
                null, true, R.string.settings_change_password_ActionBar);
    }
    @Click(value = R.id.fitTestButtonTextView)
    void showFitTest() {

        // The fit-test flag is stored before the main content switches to the exercises menu item.
        PreferencesController.getInstance().setIsFittestSetting(
                getActivity(),
                true);

        ((ActivityMain) getActivity()).switchMainFragment(new SlidingMenuListViewItem(
                SlidingMenuListViewItem.MenuItem.EXERCISES), false, false);
    }

    @Click(value = R.id.languagePreferenceSettingsButtonTextView)
    void languagePreferenceSettingsBtnClick() {
        ((ActivityMain) getActivity()).switchContent(new FragmentLanguageSettings_(),
                null, true, R.string.fragment_settings_choose_language_action_bar);

    }

    @Click(value = R.id.metricSettingsButtonTextView)
    void unitPreferenceSettingsBtnClick() {
        ((ActivityMain) getActivity()).switchContent(new FragmentUnitSettings_(),
                null, true, R.string.fragment_settings_choose_unit_action_bar);

    }

    @Click(value = R.id.equipmentsButtonTextView)
    void equipmentsBtnClick() {
        ((ActivityMain) getActivity()).switchContent(new FragmentSettingEquipment_(),
                null, true, R.string.fragment_update_sport_tools_action_bar);
    }

    @Click(value = R.id.nutritionHabitsButtonTextView)
    void nutritionHabitsClick() {
        // Needs the user field set by setUserValues, that is, a saved user must have loaded.
        // Premium users get the logout and notification icons hidden and go to the premium
        // nutrition test; others get the nutrition settings screen with the premium title.
        if(user.isPremium()) {
            getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
            if(getActivity() != null) {
                getActivity().findViewById(R.id.notificationCircleView).setVisibility(View.GONE);
            }
            ((ActivityMain) getActivity()).switchContent(new FragmentNutritionProgramPremiumTestStart_(),
                    null, true, R.string.fragment_nutrition_program_nutrition_start_test_action_bar);
        } else {
            ((ActivityMain) getActivity()).switchContent(new FragmentSettingNutrition_(),
                    null, true, R.string.fragment_settings_rallenix_premium_action_bar);
        }
    }

    @Click(value = R.id.soundNotificationSwitch)
    void changeSoundSwitch() {
        // The value is the switch's state after the tap, which is the state to send. The sound
        // handler also writes the local sound preference right away, before the server replies.
        boolean value = soundNotificationSwitch.isChecked();
        if (Utils.isInternetConnection(getActivity())) {
            // The update starts from the last server settings, so the other flags are sent
            // unchanged and only this one differs.
            SettingsUpdate update = new SettingsUpdate(settingsClass);
            update.setEnablePushNotificationSound(value);
            requestHeader = "Bearer " + Bearer.getInstance().getBearer();
            PreferencesController.getInstance().setEnableNotificationSound(
                    getActivity(),
                    value);
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).showHud();
            }
            webService.setSettings(requestHeader, update, settingsCallbackToggle);
        }
        else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            // With no connection, no request is sent and the switch is set back to its state
            // before the tap.
            soundNotificationSwitch.setChecked(!value);
        }

    }

    @Click(value = R.id.waterNotificationSwitch)
    void changeWaterSwitch() {
        // Same pattern as the sound switch, but no local preference is written here. The reply
        // callback saves the Settings object without calling setValues, so the water preference is
        // only updated by setValues on the initial load.
        boolean value = waterNotificationSwitch.isChecked();
        if (Utils.isInternetConnection(getActivity())) {
            SettingsUpdate update = new SettingsUpdate(settingsClass);
            update.setEnableWaterNotifications(value);
            requestHeader = "Bearer " + Bearer.getInstance().getBearer();
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).showHud();
            }
            webService.setSettings(requestHeader, update, settingsCallbackToggle);
        }
        else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            waterNotificationSwitch.setChecked(!value);
        }
    }

    @Click(value = R.id.workoutNotificationSwitch)
    void changeWorkoutSwitch(){
        // Same flow as the water switch: it sends only the workout flag change and reverts the
        // switch when offline.
        boolean value = workoutNotificationSwitch.isChecked();
        if (Utils.isInternetConnection(getActivity())) {
            SettingsUpdate update = new SettingsUpdate(settingsClass);
            update.setEnableWorkoutNotifications(value);
            requestHeader = "Bearer " + Bearer.getInstance().getBearer();
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).showHud();
            }
            webService.setSettings(requestHeader, update, settingsCallbackToggle);
        }
        else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            workoutNotificationSwitch.setChecked(!value);
        }
    }

    @Click(value = R.id.dailyNotificationSwitch)
    void changeDailySwitch() {
        // Same flow, but for the daily goal flag.
        boolean value = dailyNotificationSwitch.isChecked();
        if (Utils.isInternetConnection(getActivity())) {
            SettingsUpdate update = new SettingsUpdate(settingsClass);
            update.setEnableDailyGoalNotifications(value);
            requestHeader = "Bearer " + Bearer.getInstance().getBearer();
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).showHud();
            }
            webService.setSettings(requestHeader, update, settingsCallbackToggle);
        }
        else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            dailyNotificationSwitch.setChecked(!value);
        }

    }

    @Click(value = R.id.mealNotificationSwitch)
    void changeMealSwitch() {
        // Same flow, but for the meal flag; the update object names its setter
        // setEnableMealNotifications.
        boolean value = mealNotificationSwitch.isChecked();
        if (Utils.isInternetConnection(getActivity())) {
            SettingsUpdate update = new SettingsUpdate(settingsClass);
            update.setEnableMealNotifications(value);
            requestHeader = "Bearer " + Bearer.getInstance().getBearer();
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).showHud();
            }
            webService.setSettings(requestHeader, update, settingsCallbackToggle);
        }
        else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
            mealNotificationSwitch.setChecked(!value);
        }
    }

    @Click(value = R.id.createTicketTextView)
    void createTickets() {
        // Opens the Zendesk SDK's contact screen to create a new support request.
        Intent intent = new Intent(getActivity(), ContactZendeskActivity.class);
        startActivity(intent);
    }

    @Click(value = R.id.myTicketTextView)
    void myTickets() {
        // Opens the Zendesk SDK's list of the user's existing requests.
        Intent intent = new Intent(getActivity(), RequestActivity.class);
        startActivity(intent);
    }

    @Click(value = R.id.supportButtonTextView)
    void supportButtonClick() {
        // Sends a share intent with the support address from resources as its only recipient,
        // leaving the choice of app to the system.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        String supportMail = getResources().getString(R.string.fragment_settings_support_mail);
        String[] aEmailList = { supportMail };
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        startActivity(emailIntent);
    }

    @Click(value = R.id.twitterButton)
    void twitterPage() {
        // The URL comes from the loaded settings. Before the first settings response,
        // settingsClass is the empty default, so no page URL from the server is available yet.
        String url = settingsClass.getTwitterUrl();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Click(value = R.id.facebookButton)
    void facebookPage ( View v) {
        // The view's own context is used to build the intent, which is then started from the
        // fragment.
        Intent facebookIntent = getOpenFacebookIntent(v.getContext());
        startActivity(facebookIntent);

    }

    public Intent getOpenFacebookIntent(Context context) {
        // Reads the URL from settingsClass on every call, so the intent always uses the latest
        // settings rather than an earlier copy in facebookLink.
        facebookLink = settingsClass.getFacebookUrl();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
    }
}
