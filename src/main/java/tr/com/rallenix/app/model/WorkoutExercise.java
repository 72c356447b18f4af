/*
 * One exercise of a workout, read from JSON and stored in the WorkoutExerciseItem table, with its
 * intro and main clip lists held only in JSON. computeMediaTimes walks both clip lists and sums
 * clip durations, keying each clip's audio file name by the offset where the clip starts, in
 * introAudioMap and videoAudioMap. The path helpers build local file paths under a root chosen by
 * the app's storage type setting.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.MediaUtils;

@DatabaseTable(tableName = "WorkoutExerciseItem")
public class WorkoutExercise implements Serializable {

	@SerializedName("Id")
	@DatabaseField(columnName = "ServiceId")
	private String serviceId;

	@SerializedName("Name")
	@DatabaseField(columnName = "Name")
	private String name;

	@SerializedName("RepCount")
	@DatabaseField(columnName = "RepCount")
	private Integer repCount;

	@SerializedName("Duration")
	@DatabaseField(columnName = "Duration")
	private Integer duration;

	@SerializedName("WorkoutId")
	@DatabaseField(columnName = "WorkoutId")
	private String workoutId;

	@SerializedName("StartSpaceDuration")
	@DatabaseField(columnName = "StartSpaceDuration")
	private Integer startSpaceDuration;

	@SerializedName("EndSpaceDuration")
	@DatabaseField(columnName = "EndSpaceDuration")
	private Integer endSpaceDuration;

	@SerializedName("IsRest")
	@DatabaseField(columnName = "IsRest")
	private Boolean isRest;

	@SerializedName("ExerciseUniqueId")
	@DatabaseField(columnName = "ExerciseUniqueId")
	private Integer exerciseUniqueId;

    /**
     * Videos and IntroVideos are not database columns, so they are null on a row loaded through
     * ORMLite, and the for-each loops in computeMediaTimes then throw.
     */
    @SerializedName("Videos")
    private List<ExerciseVideo> videos;

    @SerializedName("IntroVideos")
    private List<ExerciseVideo> introVideos;

    /**
     * LinkedHashMap keeps entries in the order the clips were walked, which follows their start
     * offsets when durations are non-negative.
     */
    private Map<Long, String> videoAudioMap = new LinkedHashMap<>();
    private Map<Long, String> introAudioMap = new LinkedHashMap<>();

    /**
     * computeMediaTimes and clearTimes reset these to empty lists; nothing in this class adds to
     * them.
     */
    private List<Long> videoTimes = new ArrayList<>();
    private List<Long> introTimes = new ArrayList<>();

	public final String getName() {
		return name;
	}

	public final Integer getRepCount() {
		return repCount;
	}

	public final Integer getDuration() {
		return duration;
	}

    public final List<ExerciseVideo> getVideos() {
        return videos;
    }

    public final List<ExerciseVideo> getIntroVideos() {
        return introVideos;
    }

	public final String getServiceId() {
		return serviceId;
	}

	public final String getWorkoutId() {
		return workoutId;
	}

	public final Integer getStartSpaceDuration() {
		return startSpaceDuration;
	}

	public final Integer getEndSpaceDuration() {
		return endSpaceDuration;
	}

	public final Boolean getIsRest() {
		return isRest;
	}

	public final Integer getExerciseUniqueId() {
		return exerciseUniqueId;
	}

    /**
     * Returns the map itself, so the caller's changes show here.
     */
    public final Map<Long, String> getVideoAudioMap() {
        return videoAudioMap;
    }

    public final Map<Long, String> getIntroAudioMap() {
        return introAudioMap;
    }

    public final List<Long> getVideoTimes() {
        return videoTimes;
    }

    public final List<Long> getIntroTimes() {
        return introTimes;
    }

    /**
     * The root is the app's external files directory when the storage type is 0 and the path from
     * getStorageTypeP otherwise; mediaPath and videoPath from FragmentWorkoutExercise follow, then
     * the file name from MediaUtils.getIntroFileName.
     */
    public final String getVideoPath(Context context) {
        String path = AppPreferences.getInstance().getStorageType(context) == 0 ?
                context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath:
                AppPreferences.getInstance().getStorageTypeP(context) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
        return path + "/" + MediaUtils.getIntroFileName(this);
    }

    /**
     * Same root as getVideoPath; only the file name differs, coming from
     * MediaUtils.getVideoFileName.
     */
    public final String getAudioPath(Context context) {
        String path = AppPreferences.getInstance().getStorageType(context) == 0 ?
                context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath:
                AppPreferences.getInstance().getStorageTypeP(context) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
        return path + "/" + MediaUtils.getVideoFileName(this);
    }

    /**
     * Parses getAudioPath into a Uri and asks MediaUtils for that file's duration.
     */
    public final long getAudioDuration(Context mContext) {
        return MediaUtils.getMediaDuration(mContext, Uri.parse(getAudioPath(mContext)));
    }

	/**
	 * True whenever RepCount was present; a present 0 still counts.
	 */
	public final boolean hasRepCount() {
		return repCount != null;
	}

    /**
     * Needs introVideos and videos to be non-null. The time lists are replaced with empty ones,
     * but the audio maps are not cleared, so a repeated call overwrites equal offsets and keeps
     * the rest.
     */
    public final void computeMediaTimes(Context context, HashMap<String, Long> durations) {
        introTimes = new ArrayList<>();
        videoTimes = new ArrayList<>();
        // Start and stop markers go to the Crashlytics and Firebase crash logs, so a crash report
        // shows whether the crash came during this computation.
        Crashlytics.log(Log.INFO, "VideoAudioMap", "Start");
        FirebaseCrash.log("VideoAudioMap Start");
        // Running offset: each audio entry is keyed by the summed durations of the clips before
        // it. Example: intro clips lasting 3000 and 5000, both with audio, give keys 0 and 3000.
        long time = 0;
        for (ExerciseVideo exerciseVideo : introVideos) {
            // A clip with null or empty audio adds no entry, but its duration still advances the
            // offset, so later keys stay at their clips' starts.
            if(exerciseVideo.getAudio() != null && exerciseVideo.getAudio().length() > 0)
                introAudioMap.put(time, MediaUtils.getFileName(exerciseVideo.getAudio()));
            time += MediaUtils.getVideoDuration(context, exerciseVideo, durations);
        }
        // Main clips are timed from 0 again, apart from the intro.
        time = 0;
        for (ExerciseVideo exerciseVideo : videos) {
            if(exerciseVideo.getAudio() != null && exerciseVideo.getAudio().length() > 0)
                videoAudioMap.put(time, MediaUtils.getFileName(exerciseVideo.getAudio()));
            time += MediaUtils.getVideoDuration(context, exerciseVideo, durations);
        }
        Crashlytics.log(Log.INFO, "VideoAudioMap", "Stop");
        FirebaseCrash.log("VideoAudioMap Stop");
    }

    /**
     * Assigns new lists rather than clearing them, so lists already returned by the getters keep
     * their old contents.
     */
    public final void clearTimes() {
        introTimes = new ArrayList<>();
        videoTimes = new ArrayList<>();
    }
}
