/*
 * Collects feedback after a workout video: how many reps or how long the user did, and how hard it
 * felt, then posts it to the web service as an exercise log. The host activity must implement
 * FeedbackListener, which onAttach checks. onCreate reads the arguments, the bearer token, the
 * service client and the app context. setupViews then shapes the pickers for a rep-based or a
 * duration-based exercise. Each submit path builds an ExerciseLog2, sends it asynchronously,
 * removes the fragment and notifies the listener, and the shared callback later stores burned
 * calories and the rating flag in preferences.
 */
package tr.com.rallenix.app.fragments.workoutvideoplayer.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.VideoPlayerActivity;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.BurnedCaloriesInfo;
import tr.com.rallenix.app.model.ExerciseLog2;
import tr.com.rallenix.app.model.WorkoutExercise;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.NumberPickerFormatter;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.FragmentVideoPlayerFeedbackRadioButton;

/**
 * Rest exercises get no feedback: onCreate removes the fragment and reports done at once.
 */
public class FragmentVideoPlayerFeedback extends Fragment {

    /**
     * The slow, normal and fast buttons map to difficulty 0, 1 and 2 in submitExerciseLog.
     */
    FragmentVideoPlayerFeedbackRadioButton slowRadioButton;

    FragmentVideoPlayerFeedbackRadioButton normalRadioButton;

    FragmentVideoPlayerFeedbackRadioButton fastRadioButton;

    TextView firstQuestionText;

    TextView secondQuestionText;

    TextView leftPickerText;

    TextView rightPickerText;

    Button acceptButton;

    /**
     * Holds seconds (0 to 59) for duration exercises and is hidden for rep-based ones.
     */
    NumberPicker secondNumberPicker;

    /**
     * Holds the rep count (0 to 59) or the minutes (0 to 30), depending on exercise.hasRepCount().
     */
    NumberPicker firstNumberPicker;

    /**
     * Set in onAttach to the host activity, and told when feedback is finished so the host can
     * move on.
     */
    private FeedbackListener listener;

    // Arguments for the fragment
    private WorkoutExercise exercise;
    /**
     * Preset for the pickers, read from "repeatOrDuration": a rep count or a number of seconds.
     */
    private int durationValue;
    private boolean isLastVideo;
    private int heartRate = 0; // Optional, 0 means no heart rate is logged
    private String mainVideoLog = "";
    /**
     * Holds the workout log id read from AppPreferences, not a user name, and is sent as the log's
     * workout log id.
     */
    private String userName = "";
    /**
     * Holds the date-time captured when onCreate runs, and is sent as the review start date.
     */
    private String deviceId = "";
    private String remainingTime = "";
    private String totalTime = "";
    private int progressValue = 0;

    // Service parameters
    private IWebServiceQueries webService;
    private String authToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Tells the host that feedback is showing before any argument is read, so this runs even
        // without arguments.
        if(getActivity() != null)((VideoPlayerActivity)getActivity()).showFeedback();

        if(arguments != null){
            // Read the arguments for the fragment
            exercise = (WorkoutExercise)arguments.getSerializable("FragmentVideoPlayerFeedbackExercise");
            durationValue = arguments.getInt("repeatOrDuration");
            isLastVideo = arguments.getBoolean("isLastVideo");
            heartRate = arguments.getInt("heartRate",0);

            mainVideoLog = arguments.getString("mainVideoLog");
            deviceId = DateUtils.currentIsoDateTime();

            remainingTime = arguments.getString("remainingTime");
            totalTime = arguments.getString("totalTime");
            progressValue =  arguments.getInt("progressValue",0);

            // listener is already set here, because onAttach runs before onCreate. The rest of
            // onCreate still runs after the removal.
            if(exercise.getIsRest()&& getActivity() != null){
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commit();
                listener.onFeedbackSubmitted();
            }

            AppPreferences appPreferences = AppPreferences.getInstance();
            userName = appPreferences.getWorkoutLogId(getActivity());
        }

        BearerStore bearerStore = BearerStore.getInstance();
        // Every request sends the header value in the form "Bearer <id>".
        authToken = "Bearer " + bearerStore.getBearerId();

        webService = WebServiceClient.createWebService(getActivity());
        // Kept so the callback can reach preferences and show a toast after this fragment is
        // detached.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try
        {
            // A host that does not implement FeedbackListener fails here with a ClassCastException
            // carrying a clearer message.
            listener = (FeedbackListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement IFragmentVideoPlayerFeedback");
        }
    }

    /**
     * Must run after the view fields are bound and after onCreate has set exercise. It registers
     * this fragment with the three buttons and preselects normal.
     */
    final void setupViews() {
        // Set up this fragment as parent fragment
        slowRadioButton.setParentFragment(this);
        normalRadioButton.setParentFragment(this);
        fastRadioButton.setParentFragment(this);

        // Set the fonts of the view
        FontUtils.setTextViewFont(getActivity(), firstQuestionText);
        FontUtils.setTextViewFont(getActivity(), secondQuestionText);
        FontUtils.setTextViewFont(getActivity(), leftPickerText);
        FontUtils.setTextViewFont(getActivity(), rightPickerText);
        FontUtils.setButtonFont(getActivity(),acceptButton);
        // Check the workout type, duration based or repetition based
        if (exercise.hasRepCount()) {
            // Workout is repetition based, set UI for repeat
            firstQuestionText.setText(getResources().getString(R.string.fragment_video_player_feedback_how_many_question));
            rightPickerText.setText(getResources().getString(R.string.fragment_video_player_feedback_times));
            leftPickerText.setVisibility(View.GONE);
            secondNumberPicker.setVisibility(View.GONE);
            firstNumberPicker.setMinValue(0);
            firstNumberPicker.setMaxValue(59);
            // The next call sets the value again, so the picker shows durationValue.
            firstNumberPicker.setValue(exercise.getRepCount());
            firstNumberPicker.setValue(durationValue);
        }
        else {
            // Duration based, set the UI for duration
            firstQuestionText.setText(getResources().getString(R.string.fragment_video_player_feedback_how_long_question));
            leftPickerText.setText(getResources().getString(R.string.fragment_video_player_feedback_minutes));
            rightPickerText.setText(getResources().getString(R.string.fragment_video_player_feedback_seconds));
            leftPickerText.setVisibility(View.VISIBLE);
            secondNumberPicker.setMinValue(0);
            secondNumberPicker.setMaxValue(59);
            firstNumberPicker.setMinValue(0);
            firstNumberPicker.setMaxValue(30);
            // Splits seconds into the two pickers, for example 95 becomes 1 minute and 35 seconds.
            firstNumberPicker.setValue(durationValue / 60);
            secondNumberPicker.setValue(durationValue % 60);


            // We dont want the pickers to wrap their values, bounding the exercises duration
            firstNumberPicker.setWrapSelectorWheel(false);
            secondNumberPicker.setWrapSelectorWheel(false);

            NumberPickerFormatter numberPickerFormatter = new NumberPickerFormatter();

            firstNumberPicker.setFormatter(numberPickerFormatter);
            secondNumberPicker.setFormatter(numberPickerFormatter);
        }
        // Matches the default difficulty of 1 that submitExerciseLog uses when neither slow nor
        // fast is checked.
        normalRadioButton.select();
    }

    // Sends the values picked by the user when the accept button is clicked
    final void submitExerciseLog() {
        // Reads the pickers and buttons directly, unlike submitExerciseLogWithSpeed, which takes
        // its values as parameters.
        ExerciseLog2 exerciseLog = new ExerciseLog2();

        if(exercise.hasRepCount()) {
            int value = firstNumberPicker.getValue();
            exerciseLog.setRepCount(value);
            exerciseLog.setDuration(0);
        }
        else {
            int minutes = firstNumberPicker.getValue();
            int seconds = secondNumberPicker.getValue();

            // For example, 2 minutes and 15 seconds give 135 seconds, and the rep count is sent as
            // 0.
            int totalSeconds = minutes * 60 + seconds;

            exerciseLog.setRepCount(0);
            exerciseLog.setDuration(totalSeconds);
        }

        exerciseLog.setIsLastExercise(isLastVideo);
        exerciseLog.setExerciseId(exercise.getServiceId());
        exerciseLog.setWorkoutId(exercise.getWorkoutId());
        exerciseLog.setWorkoutLogId(userName);
        exerciseLog.setUserLogTime(DateUtils.nowIsoDateTime());
        exerciseLog.setLogDate(DateUtils.currentIsoDateTime());

        exerciseLog.setExerciseStartDate(mainVideoLog);
        exerciseLog.setReviewStartDate(deviceId);

        // Heart Rate
        if (heartRate != 0)
            exerciseLog.setAverageHeartRate(heartRate);

        // If more than one button were checked, slow wins over fast.
        if (slowRadioButton.isChecked())
            exerciseLog.setDifficulty(0);
        else if (fastRadioButton.isChecked())
            exerciseLog.setDifficulty(2);
        else
            exerciseLog.setDifficulty(1);

        // The request runs asynchronously while the fragment is removed right away, so the
        // callback can run after detach. That is why success stores through appContext.
        webService.setExerciseLog(authToken, exerciseLog, callback);

        // Immediately remove the fragment and notify the activity
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        // Runs right after the commit, without waiting for the server reply.
        listener.onFeedbackSubmitted();
    }

    /**
     * Positions 0, 1 and 2 match the difficulty codes. Any other value leaves all three buttons
     * unchanged.
     */
    final public void selectSpeedOption(int selectedPosition) {
        switch (selectedPosition) {
            case 0: {
                slowRadioButton.select();
                normalRadioButton.deselect();
                fastRadioButton.deselect();
                break;
            }
            case 1: {
                slowRadioButton.deselect();
                normalRadioButton.select();
                fastRadioButton.deselect();
                break;
            }
            case 2: {
                slowRadioButton.deselect();
                normalRadioButton.deselect();
                fastRadioButton.select();
                break;
            }
        }
    }

    /**
     * Rebuilds the token and the client before sending, so it does not depend on the values
     * onCreate set.
     */
    final public void submitExerciseLogWithSpeed(int minutes, int seconds, int selectedRadioButton){

        //Service Initialization
        BearerStore bearerStore = BearerStore.getInstance();
        authToken = "Bearer " + bearerStore.getBearerId();
        webService = WebServiceClient.createWebService(getActivity());

        ExerciseLog2 exerciseLog = new ExerciseLog2();

        if(exercise.hasRepCount()) {
            // For rep-based exercises the seconds parameter carries the rep count, and minutes is
            // ignored.
            int value = seconds;
            exerciseLog.setRepCount(value);
            exerciseLog.setDuration(0);
        }
        else {
            // For example, minutes 1 and seconds 30 give a duration of 90.
            int totalSeconds = minutes * 60 + seconds;

            exerciseLog.setRepCount(0);
            exerciseLog.setDuration(totalSeconds);
        }

        exerciseLog.setIsLastExercise(isLastVideo);
        exerciseLog.setExerciseId(exercise.getServiceId());
        exerciseLog.setWorkoutId(exercise.getWorkoutId());
        exerciseLog.setWorkoutLogId(userName);
        exerciseLog.setUserLogTime(DateUtils.nowIsoDateTime());
        exerciseLog.setLogDate(DateUtils.currentIsoDateTime());

        exerciseLog.setExerciseStartDate(mainVideoLog);
        exerciseLog.setReviewStartDate(deviceId);

        // Passed through unchanged. The other paths here use 0 for slow, 1 for normal and 2 for
        // fast.
        exerciseLog.setDifficulty(selectedRadioButton);

        // Heart Rate
        if (heartRate != 0)
            exerciseLog.setAverageHeartRate(heartRate);

        webService.setExerciseLog(authToken, exerciseLog, callback);

        // Immediately remove the fragment and notify the activity
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        listener.onFeedbackSubmitted();
    }

    /**
     * Leaves no button checked, so a later submitExerciseLog records difficulty 1.
     */
    final public void resetSpeedOptions() {
        slowRadioButton.deselect();
        normalRadioButton.deselect();
        fastRadioButton.deselect();
    }

    /**
     * Loads the pickers from a number of seconds, in the same split that setupViews uses.
     */
    final public void setPickerValue(int remainingSeconds){
        if (exercise.hasRepCount()) {
            // Values up to 58 are shown as they are. Larger ones keep only the remainder, for
            // example 75 becomes 15, so the value stays inside the 0 to 59 range.
            if (remainingSeconds < 59)
                firstNumberPicker.setValue(remainingSeconds);
            else
                firstNumberPicker.setValue(remainingSeconds % 60);

        } else {
            // For example, 125 becomes 2 minutes and 5 seconds.
            int minutes = remainingSeconds / 60;
            int seconds = remainingSeconds % 60;
            firstNumberPicker.setValue(minutes);
            secondNumberPicker.setValue(seconds);
        }
    }


    /** The app, which outlives this fragment: the reply below usually comes after it is gone. */
    private Context appContext;

    // Callback that stores the burned calories and the rating flag returned by the service
    final private Callback<BurnedCaloriesInfo> callback = new Callback<BurnedCaloriesInfo>() {
        // May run after the fragment is removed, so it touches only appContext and preferences,
        // never views.
        @Override
        public void success(BurnedCaloriesInfo burnedCaloriesInfo, Response response) {
            // Skips the update when the body is empty.
            if (burnedCaloriesInfo == null)
                return;

            // Set burned calories for the session
            AppPreferences appPreferences = AppPreferences.getInstance();
            // Stores the server's running total for the session, not an amount for this exercise
            // alone.
            appPreferences.setBurnedCalories(appContext, burnedCaloriesInfo.getBurnedCaloriesUntilNow());

            // Save whether the user should be asked for a rating
            boolean askForRating = burnedCaloriesInfo.getAskForRating();
            appPreferences.setShouldAskForRating(appContext, askForRating);
        }

        // Only a toast is shown; the log is not sent again.
        @Override
        public void failure(RetrofitError retrofitError) {
            // The fragment is usually gone by now, so the app tells the user that the log failed.
            Toast.makeText(appContext, R.string.dialog_generic_error_message, Toast.LENGTH_LONG).show();
        }
    };

    final public void showExitDialog(){
        // remainingTime and totalTime become null when their argument keys are missing, and then
        // no popup is shown.
        if(totalTime != null && remainingTime != null && getActivity() != null) {

            PopupDialogs.showExitPopup(getActivity().getSupportFragmentManager(), getString(R.string.workout_exercise_exit_popup_message)
                    , getString(R.string.workout_exercise_exit_popup_message_button), getString(R.string.workout_exercise_pause_and_leave_button),
                    remainingTime, totalTime, progressValue);
        }

    }

    /**
     * The host activity must implement this interface; onAttach enforces it.
     */
    public interface FeedbackListener {
        void onFeedbackSubmitted();
    }
}
