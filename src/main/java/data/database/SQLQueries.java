/*
 * Holds raw SQL strings as constants grouped in nested classes; the Video group covers exercise
 * video durations.
 */
package data.database;

/**
 * Collection of sql queries
 */

public class SQLQueries {
    public class Video {
        public static final String SELECT_WORKOUT_EXERCISE_VIDEO_DURATIONS = "SELECT DISTINCT Video, Duration FROM WorkoutExerciseVideo";
        /**
         * Parameters bind in order: the new duration first, then the video to match.
         */
        public static final String UPDATE_DURATION = "UPDATE WorkoutExerciseVideo SET Duration = ? WHERE Video = ?";
    }
}
