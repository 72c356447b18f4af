/*
 * Keeps one shared DatabaseManager that reads and writes video durations in the ORMLite database.
 * init builds it around a DatabaseHelper, and getInstance hands it out. The two methods use the
 * Video and Duration columns of the ExerciseVideo rows. init must run before getInstance, which
 * returns null until then.
 */
package tr.com.rallenix.app.data.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import tr.com.rallenix.app.model.ExerciseVideo;

public final class DatabaseManager {

	private static DatabaseManager instance;
	private DatabaseHelper helper;
	private SimpleDateFormat dateFormat;

	public static void init(Context context) {
		// Later calls keep the first instance and ignore the context they pass.
		if (null == instance) instance = new DatabaseManager(
				context);
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	private DatabaseManager(Context context) {
		dateFormat = new SimpleDateFormat("yyyyMMdd");
		helper = new DatabaseHelper(context);
	}

	// VIDEO BLOCK START

	public final HashMap<String, Long> getVideoDurations() {
		HashMap<String, Long> durations = new HashMap<String, Long>();
		Dao<ExerciseVideo, Integer> videoDao;
		try {
			videoDao = helper.getVideoDao();
			// Each distinct (Video, Duration) pair is read. Rows with a null name or duration are
			// skipped. If one name has several durations, the last row read wins. Any exception is
			// printed, and the map built up to that point is returned.
			List<ExerciseVideo> videos = videoDao.queryBuilder().distinct().selectColumns("Video", "Duration")
					.query();

			for (ExerciseVideo video : videos) {
				if (video != null && video.getVideo() != null && video.getDuration() != null) {
					durations.put(video.getVideo(), video.getDuration());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return durations;
	}

	public final void updateDuration(String videoName, Long duration) {
		Dao<ExerciseVideo, Integer> videoDao;
		try {
			videoDao = helper.getVideoDao();
			UpdateBuilder<ExerciseVideo, Integer> updateBuilder = videoDao.updateBuilder();
			// set the criteria like you would a QueryBuilder
			updateBuilder.where().eq("Video", videoName);
			// update the value of your field(s)
			updateBuilder.updateColumnValue("Duration", duration);
			updateBuilder.update();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// VIDEO BLOCK END

}
