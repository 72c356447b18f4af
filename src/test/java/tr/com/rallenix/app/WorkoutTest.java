package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;


import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tr.com.rallenix.app.activities.VideoPlayerActivity;

/**
 * Workouts: the list with its premium lock, a workout's exercises and the download of its clips,
 * the player, the feedback and congratulations (shared with the Twitter app), and the reminder of a
 * workout left half way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkoutTest extends LoggedInTest {
    /** Lets time pass until the condition holds, as the player and the downloads take it. */
    private boolean shows(String key) {
        return host.find(key) != null;
    }

    /**
     * Opens Core basics (a crunch, a break, a plank) from the list and downloads its clips, once
     * the media that all workouts share (fetched as the app starts) are in.
     */
    private void downloadCoreBasics() throws Exception {
        host.steps("tap:Workouts", "tap:Core basics", "wait:2000", "tap:DOWNLOAD");
    }

    @Test
    public void premiumWorkoutsAreLockedForAFreeUser() throws Exception {
        user().addProperty("IsFitTestComplete", true);
        host.steps("launch", "tap:Workouts", "swipe:fragmentWorkoutListView");
        assertTrue(shows("PREMIUM WORKOUTS"));
        host.step("tap:Fat burner");
        assertEquals("Premium workout", host.text("WorkoutPremiumPopupTitleTextView"));
    }

    @Test
    public void aWorkoutListsItsExercisesAndDownloadsAndMergesItsClips() throws Exception {
        downloadCoreBasics();
        assertTrue(shows("CRUNCH"));
        assertTrue(shows("BREAK"));
        // The button counts once the download service reports its first progress.
        waitFor(() -> host.text("fragmentWorkoutExerciseMainButton").startsWith("DOWNLOADING %"));
        waitFor(() -> host.current() instanceof VideoPlayerActivity);
        File clips = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "media/video");
        // The crunch's intro and its two clips joined, and the break's clip repeated for its seconds.
        assertTrue(new File(clips, "16_intro.mp4").isFile());
        assertTrue(new File(clips, "16_repcount_12.mp4").isFile());
        assertTrue(new File(clips.getParentFile(), "static/video/video/stretch_4.mp4").isFile());
    }

    @Test
    public void thePlayerRunsAnExerciseABreakPausePlayNextAndQuit() throws Exception {
        downloadCoreBasics();
        waitFor(() -> shows("How many times did you do it?"));
        host.step("tap:Continue");
        assertEquals("Break", host.text("exerciseNameTextView"));
        waitFor(() -> "Plank".equals(host.text("exerciseNameTextView")));
        host.step("tap:fragmentVideoPlayerVideoForegroundPlay");
        assertTrue(shows("End workout"));
        host.step("tap:fragmentVideoPlayerVideoForegroundPausePlayButton");
        host.steps("tap:fragmentVideoPlayerVideoForegroundPlay", "tap:fragmentVideoPlayerVideoForegroundPauseNextVideoLinearLayout");
        assertTrue(shows("How long did you keep it up?"));
        host.steps("back", "back", "tap:Pause and leave");
        assertTrue(host.current() instanceof ActivityMain);
    }

    @Test
    public void feedbackAndCongratulationsSendTheirLogsAndAreShared() throws Exception {
        downloadCoreBasics();
        waitFor(() -> shows("How many times did you do it?"));
        host.step("tap:Continue");
        waitFor(() -> shows("How long did you keep it up?"));
        host.step("tap:Continue");
        assertEquals("You finished Core basics and burned 70 kcal.", host.text("secondCopyTextView"));
        host.step("tap:workout_twitter");
        assertEquals("I finished the Core basics workout and burned 70 kcal. #fitness", host.shared.getStringExtra(Intent.EXTRA_TEXT));
        host.steps("tap:star3Left", "tap:Send");
        assertEquals(2, logs("ExerciseLog").size());
        assertTrue(logs("ExerciseLog").get(1).getAsJsonObject().get("IsLastExercise").getAsBoolean());
        assertEquals(5, logs("WorkoutReview").get(0).getAsJsonObject().get("Stars").getAsInt());
        assertTrue(((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentById(R.id.activityMainFragmentContainer) instanceof
                tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkout);
    }

    @Test
    public void aWorkoutLeftHalfWayIsRemindedOfAnHourLater() throws Exception {
        downloadCoreBasics();
        waitFor(() -> host.current() instanceof VideoPlayerActivity);
        host.steps("back", "back");
        long left = SystemClock.elapsedRealtime();
        host.steps("tap:Pause and leave", "home");
        // The steps settle while the app's threads work, and the clock moves on with them: a second
        // short of the hour counts from the leave itself, and without a settle after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left + 3599000 - SystemClock.elapsedRealtime()));
        NotificationManager notifications = host.current().getSystemService(NotificationManager.class);
        assertEquals(0, notifications.getActiveNotifications().length);
        host.step("idle:60000");
        assertEquals("Core basics is waiting for you: go on where you left off.", notifications.getActiveNotifications()[0]
                .getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
