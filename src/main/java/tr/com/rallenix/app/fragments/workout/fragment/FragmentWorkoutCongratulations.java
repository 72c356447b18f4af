/*
 * Shows the end-of-workout screen. It displays the burned calories kept in app preferences, takes
 * a rating of 0 to 10 drawn as ten half-star images plus a comment and, when the feedback panel is
 * visible, three equipment checkboxes, and uploads them as a feedback or review log. A successful
 * upload chains two calls: exerciseLogCallback fetches the user profile, and userProfileCallback
 * saves it and replaces this screen with the exercises menu. onCreate must run first, to read the
 * workout and build the header and service, and the view fields must be bound before
 * showCongratulations or any star method runs. showCongratulations resets the stars and loads the
 * workoutLogId that submitExerciseLog later sends.
 */
package tr.com.rallenix.app.fragments.workout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.rating.ui.RateMyAppButtonContainer;
import com.zendesk.sdk.rating.ui.RateMyAppDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.BurnedCaloriesInfo;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.model.WorkoutFeedback;
import tr.com.rallenix.app.model.WorkoutReview;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.ShareHelper;
import tr.com.rallenix.app.utils.SocialShare;

/**
 * Per-workout state is held in fields: starCount is written by the star methods and by
 * showCongratulations, workoutLogId by showCongratulations, and submitExerciseLog reads both when
 * building the upload.
 */
public class FragmentWorkoutCongratulations extends Fragment {
    /**
     * showCongratulations applies the app font to these four text views, and caloriesTextView also
     * receives the filled calories template.
     */
    TextView messageView;
    TextView descriptionView;
    TextView footerView;
    TextView caloriesTextView;


    /**
     * The visibility of this panel decides which payload submitExerciseLog builds.
     * showCongratulations hides it for ordinary workouts, so the three checkbox states are sent
     * only when it is still visible, as for a fit test.
     */
    LinearLayout feedbackLayout;
    CheckBox dumbbellCheckBox;
    CheckBox kettlebellCheckBox;
    CheckBox therabandCheckBox;

    /**
     * Holds the current rating from 0 to 10 and is sent as the stars value. showCongratulations
     * sets it to 0 before the user can touch a star, so this initial value is overwritten on that
     * path.
     */
    private int starCount = 10;
    /**
     * The ten images form five stars split into halves: odd-numbered views take left-half
     * drawables and even-numbered ones right-half drawables, so a rating of n fills star1 through
     * star n.
     */
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    ImageView star6;
    ImageView star7;
    ImageView star8;
    ImageView star9;
    ImageView star10;

    /**
     * Its text is sent unchanged in both payload types, as an empty string when nothing was typed.
     */
    EditText commentsEditText;

    /**
     * Copy of the stored rate-app flag, read in showCongratulations just before deciding whether
     * to show the rating dialog.
     */
    boolean rateAppEnabled = false;

    ScrollView scrollView;
    ImageView leftImageView;
    ImageView rightImageView;

    /**
     * Read from the fragment arguments in onCreate and dereferenced without a null check in most
     * methods, so the "WorkoutItem" argument has to be present.
     */
    private Workout workoutItem;

    /**
     * Built once in onCreate and used for the log upload. The profile request in
     * exerciseLogCallback builds its own header from BearerStore at the moment it runs.
     */
    private String authHeader;
    private IWebServiceQueries webService;

    /**
     * Stays empty until showCongratulations reads it with an attached activity, and is sent
     * unchanged in either payload.
     */
    private String workoutLogId = "";

    // Once the exercise log is stored, reload the user profile.
    private Callback<BurnedCaloriesInfo> exerciseLogCallback = new Callback<BurnedCaloriesInfo>() {
        // The returned calorie info is not used here; a successful upload only triggers the
        // profile reload.
        @Override
        public void success(BurnedCaloriesInfo info, Response response) {
            // Reads the bearer id again at response time, so a token replaced in BearerStore after
            // onCreate is picked up. A null id would give the text "Bearer null" through string
            // concatenation.
            String token = "Bearer " + BearerStore.getInstance().getBearerId();
            webService.getUser(token, userProfileCallback);
        }

        @Override
        public void failure(RetrofitError error) {
            // The log was not stored: the user is told and stays here, so Send can be tried again.
            final ActivityMain activity = (ActivityMain) getActivity();
            // The response can arrive after the fragment is detached, and then no message is
            // shown.
            if (activity != null) {
                activity.showSnackbar(activity.getString(R.string.alert_no_internet_connection_title), null);
            }
        }
    };


    // Saves the reloaded profile and returns to the exercises menu.
    public Callback<UserProfile> userProfileCallback = new Callback<UserProfile>() {
        // On success the profile is saved first, so the menu shown next sees the refreshed user
        // data.
        @Override
        public void success(UserProfile response, Response response2) {
            final UserProfile profile = response;

            // A detached fragment has no activity to save into or navigate with, so a late
            // response is dropped and neither the save nor the navigation happens.
            if (FragmentWorkoutCongratulations.this.getActivity() == null) {
                return;
            }
            final ActivityMain activity = (ActivityMain) FragmentWorkoutCongratulations.this.getActivity();
            profile.saveUser(FragmentWorkoutCongratulations.this.getActivity());
            // The fragment swap is posted to the UI thread so it runs there whichever thread
            // delivers this callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the current fragment before showing the menu replaces the
                    // congratulations screen instead of leaving it underneath.
                    activity.clearCurrentFragment();
                    activity.showFragment(new MenuItem2(MenuItem2.MenuItemType.EXERCISES));
                }
            });
        }


        // On failure nothing is done: the log was already stored, but the screen stays open and no
        // message is shown.
        @Override
        public void failure(RetrofitError error) {
        }
    };


    /**
     * Reports which rate-dialog button was picked as an analytics event. The choice is compared
     * against three resource ids, and any id that matches none of them is logged with the same
     * "Rate in Store" label as the first.
     */
    RateMyAppButtonContainer.RateMyAppSelectionListener rateSelectionListener = new RateMyAppButtonContainer.RateMyAppSelectionListener() {
        @Override
        public void selectionMade(int choice) {
            if (getActivity() == null) {
                return;
            }

            // Both the first branch and the final else log "Rate in Store", so only the second and
            // third ids change the label.
            if (choice == R.bool.default_circle_indicator_snap) {
                ((ActivityMain) getActivity()).trackParamEvent("Workout Rate App", "OptionSelected", "Rate in Store");
            } else if (choice == R.bool.default_circle_indicator_centered) {
                ((ActivityMain) getActivity()).trackParamEvent("Workout Rate App", "OptionSelected", "Send Feedback");
            } else if (choice == R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent) {
                ((ActivityMain) getActivity()).trackParamEvent("Workout Rate App", "OptionSelected", "Don't Ask Again");
            } else {
                ((ActivityMain) getActivity()).trackParamEvent("Workout Rate App", "OptionSelected", "Rate in Store");
            }
        }
    };






    /**
     * Must run before any other method here. It needs arguments that hold a serializable
     * "WorkoutItem", and it creates the web service from the activity attached at creation time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.workoutItem = (Workout)getArguments().getSerializable("WorkoutItem");

        // The header is "Bearer " followed by the stored id, fixed here for all later uploads from
        // this fragment.
        String token = "Bearer " + BearerStore.getInstance().getBearerId();
        this.authHeader = token;
        this.webService = WebServiceClient.createWebService(getActivity());
    }

    /**
     * Each showN method sets starCount to n and redraws all ten images, so they can be called in
     * any order and the last call wins. For example, after showFiveStars and then showOneStar,
     * only star1 stays full.
     */
    final void showOneStar() {
        starCount = 1;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    /**
     * Two halves make one whole star: star1 is a full left half and star2 a full right half, and
     * star3 to star10 are empty.
     */
    final void showTwoStars() {
        starCount = 2;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    /**
     * Three halves give one and a half stars: star3 shows a full left half next to an empty right
     * half on star4.
     */
    final void showThreeStars() {
        starCount = 3;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    final void showFourStars() {
        starCount = 4;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    /**
     * Five halves: star5 is a full left half and star6 is empty, so the display reads two and a
     * half stars.
     */
    final void showFiveStars() {
        starCount = 5;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    final void showSixStars() {
        starCount = 6;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    final void showSevenStars() {
        starCount = 7;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    final void showEightStars() {
        starCount = 8;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    final void showNineStars() {
        starCount = 9;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
    }

    /**
     * The only star method that sets every image full, matching the top value 10.
     */
    final void showTenStars() {
        starCount = 10;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_full_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_full_right);
    }





    /**
     * Uploads the rating with the exercise-log call and leaves navigation to exerciseLogCallback.
     * The payload type follows feedbackLayout visibility: visible gives WorkoutFeedback with
     * equipment flags, anything else gives WorkoutReview without them. Both carry the comment,
     * starCount, workout id, workoutLogId and two timestamps.
     */
    final void submitExerciseLog() {

        // The activity check only guards the tracking call; workoutItem is used here regardless.
        if (getActivity() != null && this.workoutItem.getIsFitTest()) {
            ((ActivityMain) getActivity()).trackEvent("Onboarding", "FitTest", "Send");
        }

        if (feedbackLayout.getVisibility() == View.VISIBLE) {
            WorkoutFeedback feedback = new WorkoutFeedback();


            // Unchecked boxes are sent as false, so the server always gets all three equipment
            // values in this variant.
            feedback.setDumbbell(dumbbellCheckBox.isChecked());
            feedback.setKettlebell(kettlebellCheckBox.isChecked());
            feedback.setTheraband(therabandCheckBox.isChecked());

            feedback.setComments(commentsEditText.getText().toString());
            feedback.setStars(starCount);

            feedback.setWorkoutId(workoutItem.getWorkoutId());
            feedback.setWorkoutLogId(workoutLogId);

            // The date is read twice, once for each field, so the two values come from separate
            // clock reads.
            feedback.setLogDate(DateUtils.nowIsoDateTime());
            feedback.setUserLogTime(DateUtils.nowIsoDateTime());
            webService.setExerciseLog(authHeader, feedback, exerciseLogCallback);
        } else {
            // Same fields as the feedback branch minus the equipment flags, sent to the same
            // endpoint with the same callback.
            WorkoutReview review = new WorkoutReview();
            review.setComments(commentsEditText.getText().toString());
            review.setStars(starCount);

            review.setWorkoutId(workoutItem.getWorkoutId());
            review.setWorkoutLogId(workoutLogId);

            review.setLogDate(DateUtils.nowIsoDateTime());
            review.setUserLogTime(DateUtils.nowIsoDateTime());
            webService.setExerciseLog(authHeader, review, exerciseLogCallback);
        }

    }

    /**
     * Logs a share event, keyed by the workout code for an ordinary workout or by a fixed fit-test
     * label, then shares the workout name and burned calories through the first share helper.
     */
    final void shareOnTwitter() {



        if (getActivity() != null) {
            if (!this.workoutItem.getIsFitTest()) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - Workout - Session",
                        "Share",
                        "Workout - Share Twitter - " + this.workoutItem.getCode());
            } else {
                ((ActivityMain) getActivity()).trackEvent("Onboarding", "FitTest", "Share - Twitter");
            }
        }

        // Same stored value the calories text shows. intValue drops any fraction, so 152.7 would
        // become 152 if the stored value is fractional.
        int workoutBurnedCals = AppPreferences.getInstance().getExerciseLogBurnedCalories(getActivity()).intValue();
        ShareHelper.shareCompletedExercise(getActivity(), this.workoutItem.getName(), Integer.valueOf(workoutBurnedCals));
    }

    /**
     * Mirrors shareOnTwitter with its own event labels and the second share helper, and passes the
     * same name and calorie figure.
     */
    final void shareOnFacebook() {

        if (getActivity() != null) {
            if (!this.workoutItem.getIsFitTest()) {
                ((ActivityMain) getActivity()).trackEvent("User Interaction - Workout - Session",
                        "Share",
                        "Workout - Share Facebook - " + this.workoutItem.getCode());
            } else {
                ((ActivityMain) getActivity()).trackEvent("Onboarding", "FitTest", "Share - Facebook");
            }
        }

        int workoutBurnedCals = AppPreferences.getInstance().getExerciseLogBurnedCalories(getActivity()).intValue();
        SocialShare.shareCompletedExercise(getActivity(), this.workoutItem.getName(), Integer.valueOf(workoutBurnedCals));
    }


    /**
     * Prepares the screen once its views exist: fonts, cleared stars, the calories text,
     * analytics, the stored log id, activity-level views and, if enabled, the rate-app dialog.
     */
    final void showCongratulations() {

        FontUtils.applyFont(getActivity(), caloriesTextView);
        FontUtils.applyFont(getActivity(), messageView);
        FontUtils.applyFont(getActivity(), descriptionView);
        FontUtils.applyFont(getActivity(), footerView);

        // Starting from 0 means a user who taps no star submits a rating of 0.
        starCount = 0;
        star1.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star2.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star3.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star4.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star5.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star6.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star7.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star8.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);
        star9.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_left);
        star10.setImageResource(R.drawable.fragment_workout_congratulations_star_empty_right);

        // Fills the two placeholders in the localized template. For a template like
        // "[exercisename]: [exercisecal] kcal", a workout named Core and 120 calories give "Core:
        // 120 kcal"; concatenating with "" turns a null name into the text "null".
        String text = getString(R.string.fragment_workout_congratulations_calories_burned).replace("[exercisename]", this.workoutItem.getName() + "");

        // Read from the app preferences rather than from workoutItem, and converted with intValue
        // like the share methods.
        int workoutBurnedCals = AppPreferences.getInstance().getExerciseLogBurnedCalories(getActivity()).intValue();

        text = text.replace("[exercisecal]", String.valueOf(workoutBurnedCals));
        caloriesTextView.setText(text);

        ((ActivityMain) getActivity()).dispatchSyncEvent();


        // Ordinary workouts hide the feedback panel, so their submissions become reviews. A fit
        // test leaves the panel as the layout set it and is tracked under onboarding labels
        // instead.
        if (!this.workoutItem.getIsFitTest()) {
            feedbackLayout.setVisibility(View.GONE);
            // The code check keeps tracking labels from being built for a workout without a code;
            // the screen event and screen view share that code.
            if (getActivity() != null && workoutItem != null && workoutItem.getCode() != null) {
                ((ActivityMain) getActivity())
                        .trackEvent("User Interaction - Workout - Session",
                                "Screen Changer",
                                "Workout - Complete - " + this.workoutItem.getCode());
                ((ActivityMain) getActivity()).trackScreen("Workouts - Complete - " + this.workoutItem.getCode());
            }
        } else {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackScreen("FitTest Completed");
                ((ActivityMain) getActivity()).trackEvent("Onboarding", "FitTest", "Complete");
            }
        }

        // All of the steps below are skipped when detached, which leaves workoutLogId empty and
        // shows no dialog.
        if (getActivity() != null) {
            this.workoutLogId = AppPreferences.getInstance().getWorkoutLogId(getActivity());

            // These ids belong to the activity's layout, not this fragment's: the exit button is
            // shown and the action-bar menu icon hidden while this screen is up.
            getActivity().findViewById(R.id.congratulationsexitButton).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.activityMainActionBarMenuImageView).setVisibility(View.GONE);

            ((ActivityMain) getActivity()).hideNotification();
            ((ActivityMain) getActivity()).sendWorkoutFinishMessage();

            // Reads the "ExerciseLogRateApp" key from the "tr.rallenix.app" preferences file in
            // private mode. A missing key counts as false, so the dialog appears only when true
            // was stored.
            this.rateAppEnabled = getActivity().getSharedPreferences("tr.rallenix.app", 0).getBoolean("ExerciseLogRateApp", false);
            if (this.rateAppEnabled) {
                // The dialog offers a store-rating button, a send-feedback button with a fixed
                // request subject, and a do-not-remind button, and reports the pick to
                // rateSelectionListener.
                RateMyAppDialog rateMyAppDialog = new RateMyAppDialog.Builder(getActivity()).withAndroidStoreRatingButton()
                        .withSendFeedbackButton(new BaseZendeskFeedbackConfiguration() {
                    @Override
                    public String getRequestSubject() {
                        return "Acme Rate App";
                    }
                }).withSelectionListener(this.rateSelectionListener).withDontRemindMeAgainButton().build();

                // showAlways is used, so whether the dialog appears here depends only on the
                // stored flag checked above.
                rateMyAppDialog.showAlways(getActivity());
            }
        }
    }
}
