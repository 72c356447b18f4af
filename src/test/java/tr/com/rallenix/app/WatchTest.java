/*
 * Tests the watch link in both directions. wear steps deliver message paths to the phone. watch
 * steps tap the watch screen, and watchShows reads its text back.
 */
package tr.com.rallenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The watch: its messages reach the phone's listener service, which acts on them or asks the main
 * screen to; its screen shows what the phone sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest extends LoggedInTest {
    @Test
    public void theWatchsAddWaterLogsAGlass() throws Exception {
        host.step("wear:/wearable_add_water_data");
        // A single message leads to exactly one water log.
        assertEquals(1, logs("WaterLog").size());
    }

    @Test
    public void theWatchOpensTheMealLogAndStartsAWorkoutByItsName() throws Exception {
        host.step("wear:/wearable_add_meal_data");
        assertEquals("Meal log", host.text("activityMainToolbarTitle"));
        // The workout's name comes after "workoutname_" in the path.
        host.step("wear:/wearable_normal_workout_start_data_workoutname_Core basics");
        assertEquals("Core basics", host.text("fragmentWorkoutExerciseNameTextView"));
    }

    @Test
    public void theWatchScreenShowsTheDaysWaterAndAddsAGlass() throws Exception {
        host.steps("watch", "back", "launch", "watch:Water");
        // Today's water starts at 0 against the goal of nine; one tap on the watch makes it 1 / 9.
        assertTrue(host.watchShows("0 / 9"));
        host.step("watch:Add water");
        assertEquals(1, logs("WaterLog").size());
        assertTrue(host.watchShows("1 / 9"));
    }

    @Test
    public void theWatchStartsTheFitTestMovesItOnByOneAndPausesItsPlayer() throws Exception {
        host.steps("watch", "back", "launch", "watch:Workout", "watch:Fit test");
        // The watch shows Pause once the workout is running.
        waitFor(() -> host.watchShows("Pause"));
        host.step("wear:/wearable_next_move_data");
        // One next-move message moves from the first exercise to the second of five, Squat.
        assertTrue(host.watchShows("Squat\n2 / 5"));
        host.step("watch:Pause");
        // Pausing from the watch pauses the phone's player, which then offers End workout, while
        // the watch now offers Play.
        assertTrue(host.find("End workout") != null);
        assertTrue(host.watchShows("Play"));
    }
}
