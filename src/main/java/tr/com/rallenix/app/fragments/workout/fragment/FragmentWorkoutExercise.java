/*
 * Shows one workout's detail screen and carries it from fetching the workout to launching the
 * video player and handling its result. onCreate reads the arguments, creates the web service and
 * requests the static file list. setupViews shows the argument workout at once and requests the
 * full workout; workoutCallback fills the views, hands the workout to the download service and may
 * call startWorkout. The public button and status methods are entry points for callers outside
 * this class. VideoDurationTask computes media times and then either asks whether to continue or
 * sends a workout log, whose callback opens VideoPlayerActivity. The shared fields workout,
 * argWorkout, startOnLoad and resumed decide each branch.
 */
package tr.com.rallenix.app.fragments.workout.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.VideoPlayerActivity;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.data.database.DatabaseManager;
import tr.com.rallenix.app.fragments.generic.FragmentInformationPopup;
import tr.com.rallenix.app.fragments.workout.list.ExerciseAdapter;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FileInfo;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.model.WorkoutLogRequest;
import tr.com.rallenix.app.service.DownloadService;
import tr.com.rallenix.app.service.NotificationPublisher;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

public class FragmentWorkoutExercise extends Fragment {

    public static String mediaPath = "/media";
    public static String videoPath = "/video";
    public static String audioPath = "/audio";
    public static String videoDownloadedPath = "/videoDownloaded";
    public static String audioDownloadedPath = "/audioDownloaded";
    public static String staticPath = "/static";
    public static String staticDownloadedPath = "/staticDownloaded";

    /**
     * None of these view fields is assigned in this class, yet setupViews and every button method
     * dereference them, so they must be bound before any of those run.
     */
    LinearLayout adContainer;
    TextView titleText;
    TextView nameText;
    TextView durationText;
    TextView caloriesText;
    TextView descriptionText;
    ImageView thumbnail;
    ListView exerciseList;
    TextView startButton;

    // ------------------
    // Image loading.
    // ------------------

    /**
     * ImageLoader.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Configuration for image loading.
     */
    DisplayImageOptions displayOptions;
    /**
     * Image loading listener.
     */
    ImageLoadingListener imageLoadingListener;
    // ------------------
    FragmentInformationPopup popup;
    /**
     * API webservice.
     */
    private IWebServiceQueries webService;
    /**
     * The argument workout item.
     */
    Workout argWorkout;
    /**
     * The workout item to fetch details for.
     */
    Workout workout;
    /**
     * Start the workout once its details are loaded.
     */
    boolean startOnLoad = false;
    /**
     * Wifi connected flag.
     */
    private boolean wifiConnected = false;
    /**
     * Download half done flag.
     */
    private boolean downloadHalfDone = false;
    /**
     * Set false by onPause and true by onResume. loadVideoDurationsIfResumed and
     * VideoDurationTask.onPostExecute read it to choose between moving on and only restoring the
     * start button.
     */
    private boolean resumed = true;
    /**
     * Comes from the "workoutId" argument and is null when that key is absent. setupViews treats
     * both null and "" as "use argWorkout's service id".
     */
    String workoutId = "";
    /**
     * -1 means no card action. The timeline card is posted only when this is not -1 and both
     * cardId and workoutId are non-empty.
     */
    int bigCardAction = -1;
    /**
     * Stays "" unless onCreate receives a non-empty "cardId" argument.
     */
    String cardId = "";
    /**
     * Get workout item.
     */
    public Callback<Workout> workoutCallback = new Callback<Workout>() {
        /**
         * Successful call. Return a single workout item.
         */
        @Override
        public final void success(final Workout workoutItem, final Response response) {
            // The UI work is posted to the UI thread. getActivity is checked again inside the
            // Runnable because the fragment can detach before it runs.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (getActivity() != null && workoutItem != null) {

                            // Here and below the host is cast to ActivityMain, so this fragment
                            // only works inside that activity.
                            Context context = FragmentWorkoutExercise.this
                                    .getActivity();

                            ((ActivityMain) context)
                                    .setTitle("Workouts - " + workoutItem.getCode());
                            AppPreferences.getInstance();
                            // Mode 0 is Context.MODE_PRIVATE. The stored text is the same title
                            // just set on the activity, kept under the "WorkoutName" key.
                            SharedPreferences.Editor editor = context.getSharedPreferences("tr.rallenix.app", 0).edit();
                            editor.putString("WorkoutName", "Workouts - " + workoutItem.getCode());
                            editor.commit();
                            // From here on workout is non-null, which startWorkout, requestStart
                            // and sendWorkoutLog all require before doing anything.
                            workout = workoutItem;

                            // Each successful fetch sends MSG_DOWNLOAD_WORKOUT again, so a
                            // repeated setupViews repeats the request.
                            if (workout != null) {
                                ((ActivityMain) context).sendToActionService(DownloadService.MSG_DOWNLOAD_WORKOUT,
                                        workout);
                            }

                            // Without a URL the thumbnail keeps whatever setupViews loaded from
                            // argWorkout.
                            if (workout.getSubscriptionImageUrl() != null) {
                                imageLoader
                                        .displayImage(workout
                                                        .getSubscriptionImageUrl(),
                                                thumbnail, displayOptions,
                                                imageLoadingListener);
                            }

                            // Remember whether this workout is the fit test.
                            if (workoutItem.getIsFitTest()) {
                                // Both branches write the flag, so a previous workout's value is
                                // always overwritten.
                                AppPreferences.getInstance().setIsFittestVideoPlayed(context, true);
                            } else
                                AppPreferences.getInstance().setIsFittestVideoPlayed(context, false);

                            nameText.setText(workoutItem.getName());

                            // If building these strings throws, the catch block fills the same two
                            // views from argWorkout's duration and calories instead.
                            try {
                                if (getResources() != null) {
                                    String durationTextStr = workout.getDuration() + " " + getResources().getString(R.string.fragment_workout_minute);
                                    String caloriesTextStr = workout.getCalories() + " " + getResources().getString(R.string.fragment_workout_calorie);
                                    durationText.setText(durationTextStr);
                                    caloriesText.setText(caloriesTextStr);
                                }
                            } catch (Exception e) {
                                if (getResources() != null) {
                                    String durationTextStr = argWorkout.getDuration() + " " + getResources().getString(R.string.fragment_workout_minute);
                                    String caloriesTextStr = argWorkout.getCalories() + " " + getResources().getString(R.string.fragment_workout_calorie);
                                    durationText.setText(durationTextStr);
                                    caloriesText.setText(caloriesTextStr);

                                }
                            }
                            descriptionText.setText(workoutItem.getDescription());
                            // The cast relies on setupViews having installed an ExerciseAdapter
                            // first. The adapter was created empty and is filled here.
                            ExerciseAdapter adapter = (ExerciseAdapter) exerciseList.getAdapter();
                            adapter.updateExercises(workoutItem);
                            ((ActivityMain) context).hideProgress();
                            // Trigger video load if flagged.
                            if (startOnLoad) {
                                // startOnLoad is true when the fragment was opened through the
                                // "WEAR" argument with a "START" value, or after requestStart.
                                startWorkout();
                            }
                        }
                    }
                });
            }
        }

        /**
         * Failed to get details of workout item.
         */
        @Override
        public final void failure(RetrofitError error) {
            // Only the progress indicator is cleared; the views keep the argument workout's
            // values.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };
    /**
     * Get static files.
     */
    private Callback<List<FileInfo>> staticFilesCallback = new Callback<List<FileInfo>>() {
        /**
         * Successful call. Pass the static files on to the action service.
         */
        @Override
        public final void success(final List<FileInfo> list, final Response response) {
            // The list is passed unchanged to the download service. A failed request is ignored.
            if (getActivity() != null) {
                ((ActivityMain) FragmentWorkoutExercise.this.getActivity()).sendToActionService(DownloadService.MSG_STATIC_FILES, list);
            }
        }

        /**
         * Failed to get static files.
         */
        @Override
        public final void failure(RetrofitError error) {
        }
    };
    /**
     * Continue workout on click listener.
     */
    View.OnClickListener continueClickListener = new View.OnClickListener() {
        // Continue sends the log with restartIfExists true and then resets the workout's next
        // exercise index.
        @Override
        public final void onClick(View v) {
            continueWorkout();
        }
    };
    /**
     * Restart all exercises on click listener.
     */
    View.OnClickListener restartClickListener = new View.OnClickListener() {
        // Restart sends the log with restartIfExists false.
        @Override
        public final void onClick(View v) {
            restartWorkout();
        }
    };
    /**
     * Registering workout log item.
     */
    private Callback<Workout> workoutLogCallback = new Callback<Workout>() {
        /**
         * Successful call. Return workoutlog id.
         */
        @Override
        public final void success(Workout workoutLogItem, Response response) {
            // The returned item's service id is stored as "WorkoutLogId" in the same preferences
            // file used for "WorkoutName", and the player is then launched on the UI thread.
            if (getActivity() != null) {
                AppPreferences.getInstance();
                Context context = getActivity();
                String workoutLogId = workoutLogItem.getServiceId();
                SharedPreferences.Editor editor = context.getSharedPreferences("tr.rallenix.app", 0).edit();
                editor.putString("WorkoutLogId", workoutLogId);
                editor.commit();

                ((ActivityMain) getActivity()).hideProgress();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Start preparing workout.
                        if (getActivity() != null && workout != null && workout.getCode() != null) {
                            ((ActivityMain) getActivity()).trackEvent(
                                    "User Interaction - Workout - Session",
                                    "Screen Changer", "Workout - Start - "
                                            + workout.getCode());

                            // The "Started Fittest" attribute is set only for fit test workouts.
                            if (workout.getIsFitTest()) {
                                ((ActivityMain) getActivity()).setIntercomAttribute("Started Fittest", true);
                            }
                            /// Track Event
                            ((ActivityMain)getActivity()).trackEventName("Workout Start");

                            /// FitScore
                            if (cardId != null && cardId.compareToIgnoreCase("") != 0 && bigCardAction != -1 && workout != null && workoutId != null && workoutId.compareToIgnoreCase("") != 0) {
                                ((ActivityMain) getActivity()).postTimelineCardWithText(bigCardAction, cardId, workoutId);
                            }
                            // The workout travels to the player under "VideoPlayerWorkoutItem";
                            // onActivityResult reads the same key back from the result intent.
                            Intent videoPlayerIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                            videoPlayerIntent.putExtra("VideoPlayerWorkoutItem", workout);
                            ((ActivityMain) getActivity()).startVideoPlayer(videoPlayerIntent, FragmentWorkoutExercise.this);
                            // Cleared so a later detail reload does not start the workout again by
                            // itself.
                            startOnLoad = false;

                            // Puts the button back into its enabled start state, matching
                            // restoreStartButton.
                            startButton.setText(getResources().getString(R.string.fragment_workout_details_exercise_button_start));
                            startButton.setEnabled(true);
                            startButton.setClickable(true);
                            startButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_button_selector_positive_background));
                        }
                        // The popup is dismissed on success and on failure. It is only non-null
                        // after VideoDurationTask has shown the continue dialog.
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                });
            }
        }

        /**
         * Failed to register workout log item.
         */
        @Override
        public final void failure(RetrofitError error) {
            // On failure no player is launched; only progress and any popup are cleared.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                });

            }
        }
    };

    /*
         * Setup views
         */
    final void setupViews() {
        // Precondition: onCreate has already run, because webService, displayOptions and
        // imageLoadingListener are created there.
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();

            // The list starts empty and is filled by workoutCallback once the full workout
            // arrives.
            ExerciseAdapter adapter = new ExerciseAdapter(activity, new ArrayList<>());
            exerciseList.setAdapter(adapter);

            FontUtils.applyFont(activity, titleText);
            FontUtils.applyBoldFont(activity, nameText);
            FontUtils.applyFont(activity, durationText);
            FontUtils.applyFont(activity, caloriesText);
            FontUtils.applyFont(activity, descriptionText);
            FontUtils.applyBoldFont(activity, startButton);

            // The argument values are shown right away so the screen is not blank while the
            // request is in flight.
            if (argWorkout != null) {
                if (argWorkout.getName() != null)
                    nameText.setText(argWorkout.getName());
                if (argWorkout.getDescription() != null)
                    descriptionText.setText(argWorkout.getDescription());
                if (argWorkout.getSubscriptionImageUrl() != null)
                    imageLoader.displayImage(argWorkout.getSubscriptionImageUrl(), thumbnail, displayOptions, imageLoadingListener);
            }

            // Check internet availability
            if (GeneralUtils.isInternetAvailable(activity)) {
                ((ActivityMain) getActivity()).showProgress();

                // Fetch workout details
                String bearerId = "Bearer " + BearerStore.getInstance().getBearerId();

                // A non-empty workoutId argument wins. For null or "", argWorkout's service id is
                // used instead.
                if (workoutId != null && workoutId.compareToIgnoreCase("") != 0)
                    webService.getWorkoutItem(bearerId, workoutId, workoutCallback);
                else
                    webService.getWorkoutItem(bearerId, argWorkout.getServiceId(), workoutCallback);

            } else {
                ((ActivityMain) activity).showSnackbar(getString(R.string.alert_no_internet_connection_title),
                        null);
            }
            ((ActivityMain) activity).hideNotification();
            // Keeps the screen on while this screen is visible; onPause clears the flag.
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Hides a view that belongs to the activity layout, looked up through the activity
            // rather than this fragment's view.
            getActivity().findViewById(R.id.congratulationsexitButton).setVisibility(View.GONE);

            // The ad container is visible only when the activity reports a wearable.
            if (((ActivityMain) activity).hasWearable()) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Start workout
     */
    public final void startWorkout() {
        // Checks the network type and does nothing until the full workout has loaded. On Wi-Fi it
        // asks for the download directly. On any other network, or with no active network
        // (activeNetwork null gives wifi false), it asks the service to check static files.
        if (workout != null && getActivity() != null) {
            Context context = FragmentWorkoutExercise.this.getActivity();

            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean wifi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            if (wifi) {
                ((ActivityMain) getActivity()).trackEvent(
                        "User Interaction - Workout - Browsing",
                        "Screen Changer", "Start Workout");

                // The argument workout is saved before the download request on this path and on
                // every other download path in this class.
                if (argWorkout != null) {
                    argWorkout.save(context);
                }
                ((ActivityMain) context).sendToActionService(DownloadService.MSG_SIMPLE_DOWNLOAD_WORKOUT, workout);
                ((ActivityMain) context).showProgress();
            } else {
                ((ActivityMain) context).showProgress();
                ((ActivityMain) context).sendToActionService(DownloadService.MSG_CHECK_STATIC_FILES, workout);
            }
        }
    }

    /**
     * Request the workout media and start the workout once it is loaded.
     */
    public final void requestStart() {
        // Unlike startWorkout, it skips the network check. It sets startOnLoad, which also
        // silences showUsableDuringDownloadInfo and makes a later workoutCallback call
        // startWorkout.
        if (workout != null && getActivity() != null) {
            FragmentActivity activity = getActivity();
            ((ActivityMain) activity).trackEvent(
                    "User Interaction - Workout - Browsing",
                    "Screen Changer", "Start Workout");

            startOnLoad = true;
            if (argWorkout != null) {
                argWorkout.save(activity);
            }
            ((ActivityMain) activity).sendToActionService(DownloadService.MSG_SIMPLE_DOWNLOAD_WORKOUT, workout);
            ((ActivityMain) activity).showProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs once per fragment instance; the activity is normally attached by now, so the setup
        // inside the null check proceeds.
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Process arguments
            Bundle args = getArguments();
            // Without arguments, argWorkout stays null and workoutId stays "", so the
            // argument-based fallbacks in setupViews have nothing to use.
            if (args != null) {
                Serializable workoutSerializable = args.getSerializable("Workout");
                Serializable wearSerializable = args.getSerializable("WEAR");
                String start = args.getString("START");
                Object objWorkoutId = args.getString("workoutId");
                // getInt returns 0 for a missing key and the value is boxed, so objBigCardAction
                // is never null. With no "bigCardAction" argument it is 0, which is not -1, so
                // bigCardAction becomes 0.
                Object objBigCardAction = args.getInt("bigCardAction");
                Object objCardId = args.getString("cardId");
                workoutId = (String) objWorkoutId;
                // A "Workout" argument wins over "WEAR". That path never auto-starts and sends the
                // start message to the activity.
                if (workoutSerializable != null && workoutSerializable instanceof Workout) {
                    argWorkout = (Workout) workoutSerializable;
                    startOnLoad = false;
                    ActivityMain actMain = (ActivityMain) activity;
                    actMain.sendStartMessage();
                } else if (wearSerializable != null && wearSerializable instanceof Workout) {
                    // For a wearable argument, any "START" string, even an empty one, sets
                    // startOnLoad to true.
                    argWorkout = (Workout) wearSerializable;
                    // Flag to start workout after workout item is loaded.
                    startOnLoad = start != null;
                }
                if (objBigCardAction != null) {
                    int intBigCardAction = (int) objBigCardAction;
                    if (intBigCardAction != -1)
                        bigCardAction = (int) objBigCardAction;
                }
                // An empty cardId is ignored, so cardId keeps its "" default.
                if (objCardId != null) {
                    String strCardId = (String) objCardId;
                    if (strCardId.compareToIgnoreCase("") != 0)
                        cardId = strCardId;
                }
            }
            // Create REST Adapter.
            webService = WebServiceClient.createWebService(activity);

            // Fetch static files
            String bearerId = "Bearer " + BearerStore.getInstance().getBearerId();
            // The static file list is requested on every onCreate, separately from the workout
            // detail request.
            webService.getStaticFiles(bearerId, staticFilesCallback);

            imageLoadingListener = new FadeInImageListener();

            // The placeholder is shown while loading, for an empty URI and on failure. Images are
            // cached in memory and on disk, and the view is cleared before each load so a reused
            // thumbnail never shows an old image.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.workout_place_holder).showImageForEmptyUri(R.drawable.workout_place_holder).showImageOnFail(R.drawable.workout_place_holder).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Lets VideoDurationTask and loadVideoDurationsIfResumed continue the start flow again.
        resumed = true;
    }

    /*
     * Show START button
     */
    public final void showStartButton() {
        // Progress is hidden on the calling thread; only the button change is posted to the UI
        // thread.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    startButton.setText(getResources().getString(R.string.fragment_workout_details_exercise_button_start));
                    startButton.setEnabled(true);
                    startButton.setClickable(true);
                    startButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_button_selector_positive_background));
                }
            });
        }
    }

    /*
     * Show DOWNLOAD button
     */
    public final void showDownloadButton() {
        // The same enabled style as the start button, but with the download label.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    startButton.setText(getResources().getString(R.string.fragment_workout_details_exercise_button_download));
                    startButton.setEnabled(true);
                    startButton.setClickable(true);
                    startButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_button_selector_positive_background));
                }
            });
        }
    }

    /*
     * Info for downloading is in the background
     */
    public final void showUsableDuringDownloadInfo() {
        // Skipped while startOnLoad is set, because then the workout starts by itself once it is
        // ready.
        if (getActivity() != null) {
            if (!startOnLoad) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ((ActivityMain) getActivity()).showSnackbar(getString(R.string.fragment_workout_details_info_app_usable_during_download_title) + " " + getString(R.string.fragment_workout_details_info_app_usable_during_download_message), getString(R.string.dialogs_okay_button));
                    }

                });
            }
        }
    }

    /*
     * Show wifi / mobile option
     */
    public final void onNetworkStatus(Message message) {
        // arg1 equal to 1 counts as Wi-Fi, and arg2 of 50 or more counts as half done. Example:
        // arg1=1, arg2=72 shows the dialog with "72" in place of [size]. arg1=0 with any arg2, or
        // arg2=30, takes the else branch and starts the download at once.
        final int isWifi = message.arg1;
        final int downloadHalf = message.arg2;

        wifiConnected = isWifi == 1;
        downloadHalfDone = downloadHalf >= 50;

        if (getActivity() != null && wifiConnected && downloadHalfDone) {
            ((ActivityMain) getActivity()).hideProgress();
            final ActivityMain mainActivity = (ActivityMain) getActivity();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    // The dialog can be cancelled; cancelling it starts no download.
                    final Dialog dialog = new Dialog(mainActivity, R.style.NumberPickerCustomDialog);
                    dialog.setContentView(R.layout.fragment_wifi_or_mobile);
                    dialog.setCancelable(true);

                    TextView sizeText = (TextView) dialog.findViewById(R.id.sizeText);
                    TextView wifiText = (TextView) dialog.findViewById(R.id.wifi);
                    TextView mobileText = (TextView) dialog.findViewById(R.id.mobile);

                    sizeText.setText(getString(R.string.dialog_download_size).replace("[size]", "" + downloadHalf));

                    FontUtils.applyFont(mainActivity, sizeText);
                    FontUtils.applyFont(mainActivity, mobileText);
                    FontUtils.applyFont(mainActivity, wifiText);

                    // Opens the system Wi-Fi settings. Any exception, for example when no activity
                    // handles the intent, is printed. The dialog is dismissed either way.
                    wifiText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Starts the download on the current connection, the same steps as the else
                    // branch below.
                    mobileText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if (argWorkout != null) {
                                argWorkout.save(mainActivity);
                            }
                            mainActivity.sendToActionService(DownloadService.MSG_SIMPLE_DOWNLOAD_WORKOUT, workout);
                            mainActivity.showProgress();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideProgress();
            ActivityMain mainActivity = (ActivityMain) getActivity();
            if (argWorkout != null) {
                argWorkout.save(mainActivity);
            }
            mainActivity.sendToActionService(DownloadService.MSG_SIMPLE_DOWNLOAD_WORKOUT, workout);
            mainActivity.showProgress();
        }
    }

    /*
     * Load video durations & continue
     */
    public final void loadVideoDurations() {
        // Unlike loadVideoDurationsIfResumed, this runs regardless of resumed. The task runs on
        // the shared pool executor, not the serial one.
        VideoDurationTask task = new VideoDurationTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
     * Show PREPARING button
     */
    public final void showPreparingButton() {
        // A disabled, grey button blocks a second start while preparing.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String getResourcesString = getResources().getString(R.string.fragment_workout_details_exercise_button_preparing)
                            + "";
                    startButton.setText(getResourcesString);
                    startButton.setEnabled(false);
                    startButton.setClickable(false);
                    startButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.workout_grey_background));
                }
            });
        }
    }

    /*
     * Show START button
     */
    public final void restoreStartButton() {
        // Behaves the same as showStartButton.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    startButton.setText(getResources().getString(R.string.fragment_workout_details_exercise_button_start));
                    startButton.setEnabled(true);
                    startButton.setClickable(true);
                    startButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_button_selector_positive_background));
                }
            });
        }
    }

    /*
     * Show download progress on the button
     */
    public final void showDownloadProgress(final Message msg) {
        // arg1 is the percentage and arg2 equal to 1 switches the label to the new-video text.
        // Example: arg1=40, arg2=0 sets the label followed by " %40".
        if (getActivity() != null && getResources() != null) {

            ((ActivityMain) getActivity()).hideProgress();

            int progress = msg.arg1;
            final int newVideo = msg.arg2;
            final String progressString = getResources().getString(R.string.fragment_workout_details_exercise_button_downloading_percentage) + " %" + progress;
            ((ActivityMain) getActivity()).sendDownloadProgress(progressString + "woen" + nameText.getText().toString());

            // Checked before posting because getResources inside the Runnable throws
            // IllegalStateException once the fragment is detached.
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        startButton.setVisibility(View.VISIBLE);
                        startButton.setClickable(false);
                        startButton.setBackground(ContextCompat.getDrawable(getActivity(),
                                R.drawable.workout_grey_background));
                        if (newVideo == 1) {
                            startButton.setText(getResources().getString(R.string.fragment_workout_exercise_new_video_downloading));
                        } else {
                            startButton.setText(progressString);
                        }
                    }
                });
            }
        }
    }

    /*
     * Show DOWNLOADING button
     */
    public final void showDownloadingButton() {
        // Like showPreparingButton, but with the downloading label.
        if (getActivity() != null && getResources() != null) {
            ((ActivityMain) getActivity()).hideProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String getResourcesString = getResources().getString(R.string.fragment_workout_details_exercise_button_downloading) + "";
                    startButton.setText(getResourcesString);
                    startButton.setEnabled(false);
                    startButton.setClickable(false);
                    startButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.workout_grey_background));
                }
            });
        }
    }

    /**
     * Starts the duration task only while the fragment is resumed, so a call that arrives after
     * onPause does nothing.
     */
    public final void loadVideoDurationsIfResumed() {
        if (getActivity() != null && resumed) {
            VideoDurationTask task = new VideoDurationTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, a VideoDurationTask that finishes only restores the start button instead of
        // showing the popup or sending a log.
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resumed = false;
    }

    /**
     * The player's answer: a finished workout leads to the congratulations, one paused and left
     * gets a reminder an hour later (NotificationPublisher).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result without data does nothing. A cancel is acted on only when the workout
        // has loaded, because its name goes into the reminder text.
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("WorkoutItem", data.getSerializableExtra("VideoPlayerWorkoutItem"));
            ((ActivityMain) getActivity()).showFragmentWithTitleRes(new FragmentWorkoutCongratulations_(), bundle,
                    R.string.fragment_menu_list_view_item_exercises_label);
        } else if (resultCode == Activity.RESULT_CANCELED && workout != null) {
            Context context = getActivity();
            // Tapping the reminder opens ActivityMain and removes the notification.
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.fw_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.fragment_workout_resume_reminder).replace("[exerciseName]", workout.getName()))
                    .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, ActivityMain.class),
                            PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true)
                    .build();
            // 3600000 ms is 60 minutes on the elapsed clock, and the alarm wakes the device.
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a second cancel
            // moves the existing reminder instead of adding another.
            Intent reminder = new Intent(context, NotificationPublisher.class)
                    .putExtra(NotificationPublisher.notificationIdExtra, 112234)
                    .putExtra(NotificationPublisher.notificationExtra, notification);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 3600000L, PendingIntent.getBroadcast(context, 0, reminder,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * Dialog continue workout button selected.
     */
    public final void continueWorkout() {
        // Assumes workout is non-null. The index is reset right after the request is sent, before
        // workoutLogCallback launches the player.
        sendWorkoutLog(true);
        workout.resetNextExerciseIndex();

    }

    /**
     * Dialog restart workout button selected.
     */
    public final void restartWorkout() {
        // Send workout log to WS.
        sendWorkoutLog(false);
    }

    /**
     * Save new workout log item to WS.
     */
    private void sendWorkoutLog(boolean restartIfExists) {
        // When the workout or its workout id is null, nothing is sent and no progress is shown, so
        // the player is not launched.
        String bearerId = "Bearer " + BearerStore.getInstance().getBearerId();
        if (workout != null && workout.getWorkoutId() != null) {
            WorkoutLogRequest workoutLogRequest = new WorkoutLogRequest();

            // The log date and the user log time come from two different DateUtils methods.
            workoutLogRequest
                    .setLogDate(DateUtils.currentIsoDateTime());
            workoutLogRequest.setUserLogTime(DateUtils.nowIsoDateTime());
            workoutLogRequest.setId(workout.getWorkoutId());
            workoutLogRequest.setRestartIfExists(restartIfExists);

            webService.setWorkoutLog(bearerId, workoutLogRequest,
                    workoutLogCallback);
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).showProgress();
            }
        }
    }

    /**
     * Animate image intro.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every fragment instance for the life of the process. It is
         * synchronized because the loader calls back from its own threads, and it gains one entry
         * per new URI.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
            // The fade runs only the first time a URI is shown; later displays of the same URI
            // appear without animation. A null bitmap is left alone.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /*
     * Calculate duration of media items in workout
     */
    private final class VideoDurationTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on a pool thread, so the database read and media computation stay off the UI
         * thread.
         */
        @Override
        protected final Void doInBackground(Void... inVoid) {
            return cacheVideoDurations();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread. Example: while resumed, a non-fit-test workout with next
            // exercise index 3 shows the continue popup, while a fit test at index 3, or any
            // workout at index 0, sends the log at once.
            if (getActivity() != null) {
                if (resumed) {
                    if (workout != null && workout.getNextExerciseIndex() > 0 && !workout.getIsFitTest()) {

                        // Send Continue Message
                        ((ActivityMain) getActivity()).sendContinueMessage();
                        // Show continue popup
                        popup = FragmentInformationPopup.newInstance(getString(R.string.fragment_workout_continue_popup_title),
                                getString(R.string.fragment_workout_continue_popup_message),
                                getString(R.string.yes),
                                getString(R.string.no),
                                restartClickListener,
                                continueClickListener);
                        popup.show(getActivity().getSupportFragmentManager(), "dialog");
                    } else {
                        // Send workout log if none exists.
                        sendWorkoutLog(true);
                    }
                } else {
                    // When paused, no popup or log is started; the button is just made usable
                    // again.
                    startButton.setText(getResources().getString(R.string.fragment_workout_details_exercise_button_start));
                    startButton.setEnabled(true);
                    startButton.setClickable(true);
                    startButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_button_selector_positive_background));
                }
            }
        }

        /**
         * Reads the cached video durations from DatabaseManager and gives them to the workout to
         * compute its media times. An exception is only printed, so onPostExecute still runs and
         * the start flow goes on.
         */
        private Void cacheVideoDurations() {
            if (getActivity() != null) {
                try {

                    // Request video durations from local caching.
                    DatabaseManager caching = DatabaseManager
                            .getInstance();
                    HashMap<String, Long> videoDurations = caching
                            .getVideoDurations();
                    Log.e("VideosDuration size", "" + videoDurations.size());
                    workout.computeMediaTimes(getActivity(), videoDurations);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

}
