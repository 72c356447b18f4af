/*
 * One video clip with an optional audio file name, read from JSON and mapped to the
 * WorkoutExerciseVideo table by ORMLite.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Data Transfer model for Exercise Videos & Audios
 */
@DatabaseTable(tableName = "WorkoutExerciseVideo")
public class ExerciseVideo implements Serializable {

    @SerializedName("Video")
    @DatabaseField(columnName = "Video")
    private String video;

    @SerializedName("Audio")
    @DatabaseField(columnName = "Audio")
    private String audio;

    /**
     * Has no SerializedName, so Gson reads it only from a lowercase duration key; boxed, it stays
     * null when absent.
     */
    @DatabaseField(columnName = "Duration")
    private Long duration;

    public final String getVideo() {
        return video;
    }

    public final String getAudio() {
        return audio;
    }

    public final Long getDuration() {
        return duration;
    }
}
