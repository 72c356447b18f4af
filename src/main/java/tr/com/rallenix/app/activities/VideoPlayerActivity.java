/*
 * Runs a workout video session screen. It reads the workout from the launching intent and shows it
 * in a FragmentVideoPlayerVideo_. While in the foreground it listens for nine app-specific
 * broadcast actions, such as pause, play, next, previous, quit, feedback, reps or duration, level
 * and heart rate. Each action is forwarded to whichever fragment is in the container, on the main
 * thread, but only if that fragment has the type the action needs. It also posts advertisement and
 * leave-workout logs to the web service and ignores their results, and it routes feedback
 * completion back to the video fragment.
 */
package tr.com.rallenix.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.RalleNixBaseActivity;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.workoutvideoplayer.fragment.FragmentVideoPlayerFeedback;
import tr.com.rallenix.app.fragments.workoutvideoplayer.fragment.FragmentVideoPlayerFeedback_;
import tr.com.rallenix.app.fragments.workoutvideoplayer.fragment.FragmentVideoPlayerVideo;
import tr.com.rallenix.app.fragments.workoutvideoplayer.fragment.FragmentVideoPlayerVideo_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FinishWorkoutRequest;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.model.WorkoutActionLog;
import tr.com.rallenix.app.utils.AppPreferences;

public class VideoPlayerActivity extends RalleNixBaseActivity implements
        FragmentVideoPlayerFeedback.FeedbackListener {

    /**
     * Holds the last fragment instance this activity created. Lookups for broadcasts and back
     * presses go through the fragment manager, not through this field.
     */
    private Fragment currentFragment;

    /**
     * Stays null when the intent has no extras or no "VideoPlayerWorkoutItem" entry. The null is
     * still passed on to the video fragment's arguments.
     */
    private Workout workoutItem;

    /**
     * Created in onCreate and replaced by most receivers before they post. The next receiver posts
     * on whatever instance is current at that moment.
     */
    private Handler handler;

    /**
     * Result of the advertisement post; both success and failure are dropped, so sendAdvertisement
     * never reports an outcome.
     */
    Callback<Object> advertisementCallback = new Callback<Object>() {
        @Override
        public void success(Object advertisements, Response response) {
        }

        @Override
        public void failure(
                RetrofitError error) {
        }
    };

    /**
     * Result of the leave-workout post; like the advertisement callback, it discards both success
     * and failure.
     */
    Callback<Object> leaveWorkoutCallback = new Callback<Object>() {
        @Override
        public void success(Object advertisements, Response response) {
        }

        @Override
        public void failure(
                RetrofitError error) {
        }
    };

    private BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("pauseBroad", "pauseBroad");
            logIntercomEvent("wearable Interactions");
            // The fragment is looked up when the broadcast arrives, not when the runnable runs. If
            // it is replaced in between, the old instance gets the call. A null or non-video
            // fragment fails the instanceof test, so nothing happens.
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("pauseWear", "pauseWear");
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Tests for the FragmentVideoPlayerVideo_ type, then calls through
                    // FragmentVideoPlayerVideo. The same test-then-cast pattern repeats in each
                    // forwarding receiver.
                    if (fragment instanceof FragmentVideoPlayerVideo_) {
                        ((FragmentVideoPlayerVideo) fragment).pauseSession();
                    }
                }
            });
        }
    };

    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("playBroad", "playBroad");
            logIntercomEvent("wearable Interactions");
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("playWear", "playWear");
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof FragmentVideoPlayerVideo_) {
                        ((FragmentVideoPlayerVideo) fragment).resumeSession();
                    }
                }
            });
        }
    };

    /**
     * Unlike its sibling receivers, this one does not create a new Handler. It reuses the field,
     * which onCreate sets before any receiver is registered in onResume.
     */
    private BroadcastReceiver nextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("nextBroad", "nextBroad");
            logIntercomEvent("wearable Interactions");
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("nextWear", "nextWear");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof FragmentVideoPlayerVideo_) {
                        ((FragmentVideoPlayerVideo) fragment).onContinuePressed();
                    }
                }
            });
        }
    };

    private BroadcastReceiver prevReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("prevBroad", "prevBroad");
            logIntercomEvent("wearable Interactions");
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("prevWear", "prevWear");
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof FragmentVideoPlayerVideo_) {
                        ((FragmentVideoPlayerVideo) fragment).onSkipPressed();
                    }
                }
            });
        }
    };

    /**
     * Handles the quit action directly, without going to a fragment. It sets RESULT_CANCELED
     * before finishing, so the calling activity receives a cancel result.
     */
    private BroadcastReceiver quitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("quitBroad", "quitBroad");
            logIntercomEvent("wearable Interactions");
            Log.e("quitWear", "quitWear");
            VideoPlayerActivity.this.setResult(RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Forwards the values chosen on the wearable to the feedback fragment. A missing key reads as
     * 0 through Bundle.getInt; for example, a broadcast with only "minute"=3 submits (3, 0, 0).
     */
    private BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("feedbackBroad", "feedbackBroad");
            logIntercomEvent("wearable Interactions");
            Bundle responseBundle = intent.getExtras();
            final int minute = responseBundle.getInt("minute");
            final int secondsRep = responseBundle.getInt("secondsRep");
            final int level = responseBundle.getInt("level");
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("feedbackWear", "feedbackWear");
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Acts only when the feedback fragment is on screen. A feedback broadcast
                    // received during video playback is dropped.
                    if (fragment instanceof FragmentVideoPlayerFeedback_) {
                        ((FragmentVideoPlayerFeedback) fragment).submitExerciseLogWithSpeed(minute, secondsRep, level);
                    }
                }
            });
        }
    };

    /**
     * Sets the picker value on the feedback fragment from "repsDurationCount", which defaults to 0
     * when absent.
     */
    private BroadcastReceiver repsDurationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("repsDurationBroad", "repsDurationBroad");
            logIntercomEvent("wearable Interactions");
            Bundle responseBundle = intent.getExtras();
            final int repsDurationCount = responseBundle.getInt("repsDurationCount");
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("repsDuration", "repsDuration");
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof FragmentVideoPlayerFeedback_) {
                        ((FragmentVideoPlayerFeedback) fragment).setPickerValue(repsDurationCount);
                    }
                }
            });
        }
    };

    /**
     * Reads the key "lvl" here, while the feedback receiver reads "level". Senders must use the
     * key that matches the action.
     */
    private BroadcastReceiver levelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("lvl", "lvl");
            logIntercomEvent("wearable Interactions");
            Bundle responseBundle = intent.getExtras();
            final int level = responseBundle.getInt("lvl");
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("lvl", "lvl");
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof FragmentVideoPlayerFeedback_) {
                        ((FragmentVideoPlayerFeedback) fragment).selectSpeedOption(level);
                    }
                }
            });
        }
    };

    /**
     * Passes the "wearHR" extra to the video fragment. A broadcast without that key delivers a
     * heart rate of 0.
     */
    private BroadcastReceiver heartRateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("hr", "hr");
            logIntercomEvent("wearable Interactions");
            Bundle responseBundle = intent.getExtras();
            final int heartRate = responseBundle.getInt("wearHR");
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activityVideoPlayerFragmentContainer);
            Log.e("hrhr", "hrhr");
            handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment instanceof FragmentVideoPlayerVideo_) {
                        ((FragmentVideoPlayerVideo) fragment).setHeartRate(heartRate);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // The lookup and cast sit inside the try, so an entry that is not a Workout makes
                // the activity finish. Note that finish() does not return; the rest of onCreate
                // still runs.
                if (extras.get("VideoPlayerWorkoutItem") != null) {
                    workoutItem = (Workout) extras.get("VideoPlayerWorkoutItem");
                }
            } catch (Exception ex) {
                finish();
            }
        }

        // Screen tracking happens only when a workout with a code is present. For example, a code
        // "W1" gives "Workout - Session - W1".
        if (workoutItem != null && workoutItem.getCode() != null) {
            trackScreen("Workout - Session - " + workoutItem.getCode());
        }

        // SDK 12 through 18 use plain fullscreen with hidden navigation. SDK 19 and up use sticky
        // immersive mode with hidden navigation. SDK 11 and below get neither flag; for example,
        // SDK 16 takes the first branch and SDK 11 skips both.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

        handler = new Handler();

        // The tag "FragmentVideoPlayerVideo" given at commit is what onFeedbackSubmitted,
        // onBackPressed, reloadVideo and resetVideo use to find this fragment later.
        currentFragment = new FragmentVideoPlayerVideo_();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VideoPlayerWorkoutItem", workoutItem);
        currentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activityVideoPlayerFragmentContainer, currentFragment,
                        "FragmentVideoPlayerVideo").commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Registering here and unregistering in onPause keeps each receiver registered exactly once
     * per resume. Unregistering a receiver that was never registered throws
     * IllegalArgumentException, so the two lists must stay in step.
     */
    @Override
    protected void onResume() {
        super.onResume();

        registerPauseReceiver();
        registerPlayReceiver();
        registerNextReceiver();
        registerPrevReceiver();
        registerQuitReceiver();
        registerFeedbackReceiver();
        registerRepsDurationReceiver();
        registerLevelReceiver();
        registerHeartRateReceiver();

        // Demo mode is turned on only while the activity is resumed; onPause turns it off again.
        RalleNixApplication.enableDemoMode();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(pauseReceiver);
        unregisterReceiver(playReceiver);
        unregisterReceiver(nextReceiver);
        unregisterReceiver(prevReceiver);
        unregisterReceiver(quitReceiver);
        unregisterReceiver(feedbackReceiver);
        unregisterReceiver(repsDurationReceiver);
        unregisterReceiver(levelReceiver);
        unregisterReceiver(heartRateReceiver);

        RalleNixApplication.disableDemoMode();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Runs on every stop, which includes the activity merely going to the background, not only
        // when it finishes.
        sendQuitMessage();
    }

    /**
     * Called by the feedback fragment through FeedbackListener. The cast assumes a fragment tagged
     * "FragmentVideoPlayerVideo" is still held by the fragment manager.
     */
    @Override
    public void onFeedbackSubmitted() {
        currentFragment = new FragmentVideoPlayerVideo_();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentVideoPlayerVideo");
        ((FragmentVideoPlayerVideo) fragment).onExerciseFinished();
    }

    /**
     * Super is never called, so the back key never closes the activity directly. The video
     * fragment gets its leave handling first, then the feedback fragment gets an exit dialog. If
     * neither is found, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        FragmentVideoPlayerVideo fragmentVideoPlayer = (FragmentVideoPlayerVideo) getSupportFragmentManager()
                .findFragmentByTag("FragmentVideoPlayerVideo");

        if (fragmentVideoPlayer != null &&
                fragmentVideoPlayer instanceof FragmentVideoPlayerVideo_) {
            fragmentVideoPlayer.onLeaveTapped();
        } else {
            FragmentVideoPlayerFeedback fragmentFeedback = (FragmentVideoPlayerFeedback) getSupportFragmentManager()
                    .findFragmentByTag("FragmentVideoPlayerFeedback");

            if (fragmentFeedback != null && fragmentFeedback instanceof FragmentVideoPlayerFeedback_) {
                fragmentFeedback.showExitDialog();
            }
        }
    }

    /**
     * Only replaces the tracked instance; no fragment transaction happens here.
     */
    public void showFeedback() {
        currentFragment = new FragmentVideoPlayerFeedback_();
    }

    /**
     * Pauses the media of the tagged video fragment. Like onFeedbackSubmitted, this assumes the
     * tag resolves to a fragment.
     */
    public void reloadVideo() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentVideoPlayerVideo");
        ((FragmentVideoPlayerVideo) fragment).pauseMedia();
    }

    /**
     * A new web-service client is built on each call. The auth header is "Bearer " followed by the
     * stored id, and the request runs asynchronously through advertisementCallback.
     */
    public void sendAdvertisement(
            WorkoutActionLog workoutActionLog) {
        IWebServiceQueries webService = WebServiceClient.createWebService(this);
        webService.postAdvertisement("Bearer " + BearerStore.getInstance().getBearerId(),
                workoutActionLog, advertisementCallback);
    }

    /**
     * Unmutes the media of the tagged video fragment.
     */
    public void resetVideo() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentVideoPlayerVideo");
        ((FragmentVideoPlayerVideo) fragment).unmuteMedia();
    }

    /**
     * The log id comes from app preferences, not from the workout item, so it reflects whatever id
     * was last saved there.
     */
    public void sendLeaveWorkoutLog() {
        String logId = AppPreferences.getInstance().getWorkoutLogId(this);
        FinishWorkoutRequest finishWorkoutRequest = new FinishWorkoutRequest();
        finishWorkoutRequest.setFinishWorkoutLogId(logId);
        IWebServiceQueries webService = WebServiceClient.createWebService(this);
        webService.setLeaveWorkoutLog("Bearer " + BearerStore.getInstance().getBearerId(),
                finishWorkoutRequest, leaveWorkoutCallback);
    }

    /**
     * Each register method binds one receiver to one action string. These action names are what
     * senders must broadcast for the matching receiver to fire.
     */
    private void registerPauseReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_PAUSE");
        registerReceiver(pauseReceiver, iff);
    }

    private void registerPlayReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_PLAY");
        registerReceiver(playReceiver, iff);
    }

    private void registerNextReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_NEXT");
        registerReceiver(nextReceiver, iff);
    }

    private void registerPrevReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_PREV");
        registerReceiver(prevReceiver, iff);
    }

    private void registerQuitReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_QUIT");
        registerReceiver(quitReceiver, iff);
    }

    private void registerFeedbackReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_FEEDBACK");
        registerReceiver(feedbackReceiver, iff);
    }

    private void registerRepsDurationReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_REPS_DURATION");
        registerReceiver(repsDurationReceiver, iff);
    }

    private void registerLevelReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.WORKOUT_LEVEL");
        registerReceiver(levelReceiver, iff);
    }

    /**
     * The heart-rate action name lacks the WORKOUT_ prefix that the other actions share.
     */
    private void registerHeartRateReceiver() {
        IntentFilter iff = new IntentFilter("tr.com.rallenix.app.HEART_RATE");
        registerReceiver(heartRateReceiver, iff);
    }
}
