/*
 * Holds one video and audio pair tied to a WorkoutExerciseItem, filled by Gson from JSON and saved
 * as a row in the ORMLite table WorkoutExerciseVideo. Video and Audio map to explicit JSON keys,
 * while isIntro and duration have no SerializedName, so Gson would match them by field name.
 */
package module.workout.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "WorkoutExerciseVideo")
public class WorkoutExerciseVideo implements Serializable {

    /**
     * Row key that ORMLite assigns on insert; it stays null on an object that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @SerializedName("Video")
    @DatabaseField(columnName = "Video")
    private String video;

    @SerializedName("Audio")
    @DatabaseField(columnName = "Audio")
    private String audio;

    /**
     * With foreignAutoRefresh, loading this row also queries the referenced WorkoutExerciseItem,
     * so its fields are filled in and not only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private WorkoutExerciseItem workoutExerciseItem;

    @DatabaseField(columnName = "IsIntro")
    private boolean isIntro;

    /**
     * A Long wrapper, so a missing duration is stored and returned as null, unlike the primitive
     * isIntro, which defaults to false.
     */
    @DatabaseField(columnName = "Duration")
    private Long duration;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public Integer getId() {

        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public WorkoutExerciseItem getWorkoutExerciseItem() {
        return workoutExerciseItem;
    }

    public void setWorkoutExerciseItem(WorkoutExerciseItem workoutExerciseItem) {
        this.workoutExerciseItem = workoutExerciseItem;
    }

    public boolean isIntro() {
        return isIntro;
    }

    public void setIntro(boolean isIntro) {
        this.isIntro = isIntro;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
