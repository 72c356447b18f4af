package tr.com.rallenix.app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

import tr.com.rallenix.app.model.ExerciseVideo;
import tr.com.rallenix.app.model.WorkoutExercise;
import tr.com.rallenix.app.model.WorkoutVideo;
import tr.com.rallenix.app.model.Workout;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also usually provides
 * the DAOs used by the other classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	// name of the database file for your application
	private static final String DATABASE_NAME = "database.db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 4;
	
	/**
	 * onUpgrade switches on these old versions. Each one is sent through migrate, which drops the
	 * old tables and recreates the current ones.
	 */
	private static final int DB_VERSION_1 = 1;
	private static final int DB_VERSION_2 = 2;
	private static final int DB_VERSION_3 = 3;
	
	private Dao<Workout, Integer> workoutItemDao = null;
	private Dao<WorkoutExercise, Integer> workoutVideoDao = null;
	private Dao<WorkoutVideo, Integer> workoutExerciseItemDao = null;
	private Dao<ExerciseVideo, Integer> videoDao = null;

	public DatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Usually you should call createTable statements here to create
	 * the tables that will store your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
		// TableUtils throws the checked java.sql.SQLException; it and the unchecked android
		// SQLException are both logged and rethrown.
		try {
			TableUtils.createTable(connectionSource, Workout.class);
			TableUtils.createTable(connectionSource, WorkoutExercise.class);
			TableUtils.createTable(connectionSource, WorkoutVideo.class);
			TableUtils.createTable(connectionSource, ExerciseVideo.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
	 * the various data to match the new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

		// Only oldVersion is looked at; newVersion is ignored. Every known old version goes
		// through the same drop and recreate, so an upgrade discards all stored rows. Any version
		// outside 1 to 3 falls to default and leaves the schema untouched.
		switch (oldVersion) {
		case DB_VERSION_1:
			migrate(db, connectionSource, DB_VERSION_1);
			break;
		case DB_VERSION_2:
			migrate(db, connectionSource, DB_VERSION_2);
			break;
		case DB_VERSION_3:
			migrate(db, connectionSource, DB_VERSION_3);
			break;

		default:
			
			break;
		}
	}
	
	/**
	 * Drops run before creates so each createTable starts without an existing table of that name.
	 * An oldVersion other than 1, 2 or 3 leaves both steps empty, so nothing happens.
	 */
	private static void migrate(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion) {
		List<String> dropTables = new ArrayList<String>();

		// The drop list is the same for versions 1, 2 and 3.
		if (oldVersion == DB_VERSION_1) {
			dropTables.add("DROP TABLE IF EXISTS WorkoutItem;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutVideo;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutExerciseVideo;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutExerciseItem;");
			dropTables.add("DROP TABLE IF EXISTS TimelineListItemDetail;");
		}
		else if (oldVersion == DB_VERSION_2) {
			dropTables.add("DROP TABLE IF EXISTS WorkoutItem;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutVideo;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutExerciseVideo;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutExerciseItem;");
			dropTables.add("DROP TABLE IF EXISTS TimelineListItemDetail;");
		}
		else if (oldVersion == DB_VERSION_3) {
			dropTables.add("DROP TABLE IF EXISTS WorkoutItem;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutVideo;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutExerciseVideo;");
			dropTables.add("DROP TABLE IF EXISTS WorkoutExerciseItem;");
			dropTables.add("DROP TABLE IF EXISTS TimelineListItemDetail;");
		}

		// A failing DROP aborts the upgrade with a RuntimeException before any table is recreated.
		try {
			for (String dropTableSQL : dropTables) {
				db.execSQL(dropTableSQL);
			}
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);
			throw new RuntimeException(e);
		}

		try {
			if (oldVersion == DB_VERSION_1) {
				// after we drop the old databases, we create the new ones
				TableUtils.createTable(connectionSource, Workout.class);
				TableUtils.createTable(connectionSource, WorkoutExercise.class);
				TableUtils.createTable(connectionSource, WorkoutVideo.class);
				TableUtils.createTable(connectionSource, ExerciseVideo.class);
			}
			else if (oldVersion == DB_VERSION_2) {
				// after we drop the old databases, we create the new ones
				TableUtils.createTable(connectionSource, Workout.class);
				TableUtils.createTable(connectionSource, WorkoutExercise.class);
				TableUtils.createTable(connectionSource, WorkoutVideo.class);
				TableUtils.createTable(connectionSource, ExerciseVideo.class);
			}
			else if (oldVersion == DB_VERSION_3) {
				// after we drop the old databases, we create the new ones
				TableUtils.createTable(connectionSource, Workout.class);
				TableUtils.createTable(connectionSource, WorkoutExercise.class);
				TableUtils.createTable(connectionSource, WorkoutVideo.class);
				TableUtils.createTable(connectionSource, ExerciseVideo.class);
			}
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the Video access object
	 */
	public final Dao<ExerciseVideo, Integer> getVideoDao() {
		// The DAO is created on first use and cached. If getDao throws, null is returned and the
		// next call tries again.
		if (null == videoDao) {
			try {
				videoDao = getDao(ExerciseVideo.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return videoDao;
	}
}
