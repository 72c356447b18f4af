/*
 * Android's OrmLite SQLite helper for the app's local database: on a fresh install it creates one
 * table per log, timeline, workout and nutrition entity class. On an older schema version it drops
 * and recreates the workout and timeline-detail tables through a chain of fall-through upgrade
 * steps. After the framework has opened the database, callers get per-entity DAOs from getters
 * that create each DAO on first use and keep it in a field for later calls.
 */
package data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import model.ActivityLog;
import model.Food;
import model.FoodLog;
import model.MealLog;
import model.TimelineDetail;
import model.WaterLog;
import model.WeightLog;

import module.nutrition.model.AvailableMealType;
import module.timeline.model.TimelineDay;
import module.workout.model.WorkoutExerciseItem;
import module.workout.model.WorkoutExerciseVideo;
import module.workout.model.WorkoutItem;
import module.workout.model.WorkoutVideo;

/**
 * Only one DAO field is filled per getter, so a DAO the app never asks for is never built.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number makes the framework call onUpgrade with the stored old version on the
     * next open, so each bump needs a matching case there.
     */
    private static final int DATABASE_VERSION = 3;

    protected SQLiteDatabase database;

    /**
     * Every DAO field starts null and is filled by its getter on first call; it stays null if
     * building the DAO threw.
     */
    private Dao<WeightLog, Integer> weightLogsDao = null;
    private Dao<WaterLog, Integer> waterLogsDao = null;
    private Dao<ActivityLog, Integer> activityLogsDao = null;
    private Dao<TimelineDay, Integer> timelineDaysDao = null;
    private Dao<TimelineDetail, Integer> timelineListItemDetailsDao = null;
    private Dao<Food, Integer> foodsDao = null;
    private Dao<FoodLog, Integer> mealLogItemsDao = null;
    private Dao<MealLog, Integer> mealLogsDao = null;
    private Dao<AvailableMealType, Integer> availableMealTypesDao = null;
    private Dao<WorkoutItem, Integer> workoutItemsDao = null;
    private Dao<WorkoutExerciseItem, Integer> workoutExerciseItemsDao = null;
    private Dao<WorkoutVideo, Integer> workoutVideosDao = null;
    private Dao<WorkoutExerciseVideo, Integer> workoutExerciseVideosDao = null;


    public DatabaseHelper(Context context) {
        // Passing null as the cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, WeightLog.class);
            TableUtils.createTable(connectionSource, WaterLog.class);
            TableUtils.createTable(connectionSource, ActivityLog.class);
            TableUtils.createTable(connectionSource, TimelineDay.class);
            TableUtils.createTable(connectionSource, TimelineDetail.class);
            TableUtils.createTable(connectionSource, WorkoutItem.class);
            TableUtils.createTable(connectionSource, WorkoutExerciseItem.class);
            TableUtils.createTable(connectionSource, WorkoutVideo.class);
            TableUtils.createTable(connectionSource, WorkoutExerciseVideo.class);
            TableUtils.createTable(connectionSource, Food.class);
            TableUtils.createTable(connectionSource, FoodLog.class);
            TableUtils.createTable(connectionSource, MealLog.class);
            TableUtils.createTable(connectionSource, AvailableMealType.class);
        } catch (SQLException e) {
            // Both exception types are rethrown unchecked, so the failure propagates out of the
            // framework's open call instead of being swallowed.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Upgrade steps fall through so every step from oldVersion onward runs
        switch (oldVersion) {
            case 1:
                // No break here, so control falls into case 2 and the tables are dropped and
                // recreated a second time.
                updateDBVersion(db, connectionSource, 1);
            case 2:
                updateDBVersion(db, connectionSource, 2);
            default:
                break;

        }


    }


    /**
     * Handles one upgrade step in two phases: first it drops tables with raw SQL, then it
     * recreates them from the entity classes through OrmLite. Rows in the dropped tables are lost,
     * while other tables keep their data. A dbOldVersion other than 1 or 2 builds an empty list
     * and creates nothing.
     */
    private void updateDBVersion(SQLiteDatabase db, ConnectionSource connectionSource, int dbOldVersion) {

        // Collects the statements first so that a failure stops the remaining drops and rethrows
        // before any table is created.
        List<String> allSql = new ArrayList<>();
        if (dbOldVersion == 1) {

            // IF EXISTS lets the drop succeed when a table was never created on this install.
            allSql.add("DROP TABLE IF EXISTS WorkoutItem;");
            allSql.add("DROP TABLE IF EXISTS WorkoutVideo;");
            allSql.add("DROP TABLE IF EXISTS WorkoutExerciseVideo;");
            allSql.add("DROP TABLE IF EXISTS WorkoutExerciseItem;");
            allSql.add("DROP TABLE IF EXISTS TimelineListItemDetail;");

        } else if (dbOldVersion == 2) {
            allSql.add("DROP TABLE IF EXISTS WorkoutItem;");
            allSql.add("DROP TABLE IF EXISTS WorkoutVideo;");
            allSql.add("DROP TABLE IF EXISTS WorkoutExerciseVideo;");
            allSql.add("DROP TABLE IF EXISTS WorkoutExerciseItem;");
            allSql.add("DROP TABLE IF EXISTS TimelineListItemDetail;");

        }

        try {

            // Statements run in list order, one execSQL call each.
            for (String sql : allSql) {
                if (db instanceof SQLiteDatabase) {
                    // Goes through New Relic's instrumentation wrapper so the statement is
                    // recorded by that agent before it reaches SQLite.
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
                }else {
                    db.execSQL(sql);
                }
            }


        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade", e);
            // Rethrown unchecked, which aborts the upgrade before any recreate runs.
            throw new RuntimeException(e);
        }


        try {

            // Creates tables from the entity classes' current mappings, so the recreated schema
            // follows whatever those classes declare now, not what they declared at the old
            // version.
            if (dbOldVersion == 1) {

                TableUtils.createTable(connectionSource, WorkoutItem.class);
                TableUtils.createTable(connectionSource, WorkoutExerciseItem.class);
                TableUtils.createTable(connectionSource, WorkoutVideo.class);
                TableUtils.createTable(connectionSource, WorkoutExerciseVideo.class);
                TableUtils.createTable(connectionSource, TimelineDetail.class);

            } else if (dbOldVersion == 2) {

                TableUtils.createTable(connectionSource, WorkoutItem.class);
                TableUtils.createTable(connectionSource, WorkoutExerciseItem.class);
                TableUtils.createTable(connectionSource, WorkoutVideo.class);
                TableUtils.createTable(connectionSource, WorkoutExerciseVideo.class);
                TableUtils.createTable(connectionSource, TimelineDetail.class);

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
     * Creates the DAO once and then returns the cached one; if getDao throws, the trace is
     * printed, null is returned, and the next call tries again.
     */
    public Dao<WorkoutItem, Integer> getWorkoutItemsDao() {
        if (workoutItemsDao == null) {
            try {
                workoutItemsDao = getDao(WorkoutItem.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return workoutItemsDao;
    }

    /**
     * Cached the same way as the other getters, so a null result means the DAO could not be built
     * on this call.
     */
    public Dao<WorkoutExerciseItem, Integer> getWorkoutExerciseItemsDao() {
        if (workoutExerciseItemsDao == null) {
            try {
                workoutExerciseItemsDao = getDao(WorkoutExerciseItem.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return workoutExerciseItemsDao;
    }

    /**
     * Returns null when DAO creation fails, so callers must handle a null DAO.
     */
    public Dao<WorkoutVideo, Integer> getWorkoutVideosDao() {
        if (workoutVideosDao == null) {
            try {
                workoutVideosDao = getDao(WorkoutVideo.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return workoutVideosDao;
    }

    /**
     * Lazily creates and caches the DAO, retrying on later calls while the field is still null.
     */
    public Dao<ActivityLog, Integer> getActivityLogsDao() {
        if (activityLogsDao == null) {
            try {
                activityLogsDao = getDao(ActivityLog.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return activityLogsDao;
    }

    /**
     * The same DAO instance is returned on every call once it has been built.
     */
    public Dao<WaterLog, Integer> getWaterLogsDao() {
        if (waterLogsDao == null) {
            try {
                waterLogsDao = getDao(WaterLog.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return waterLogsDao;
    }

    /**
     * After a successful first call, later calls skip getDao and return the stored field.
     */
    public Dao<WeightLog, Integer> getWeightLogsDao() {
        if (weightLogsDao == null) {
            try {
                weightLogsDao = getDao(WeightLog.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return weightLogsDao;
    }

    /**
     * The failure is only printed, so the caller sees null rather than an exception.
     */
    public Dao<TimelineDay, Integer> getTimelineDaysDao() {
        if (timelineDaysDao == null) {
            try {
                timelineDaysDao = getDao(TimelineDay.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return timelineDaysDao;
    }

    /**
     * The field name and the entity class differ, but the DAO returned is for TimelineDetail.
     */
    public Dao<TimelineDetail, Integer> getTimelineListItemDetailsDao() {
        if (timelineListItemDetailsDao == null) {
            try {
                timelineListItemDetailsDao = getDao(TimelineDetail.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return timelineListItemDetailsDao;
    }

    /**
     * Builds the DAO on first call and keeps it in the field for reuse.
     */
    public Dao<Food, Integer> getFoodsDao() {
        if (foodsDao == null) {
            try {
                foodsDao = getDao(Food.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return foodsDao;
    }

    /**
     * Despite the getter's name, the DAO returned is for FoodLog.
     */
    public Dao<FoodLog, Integer> getMealLogItemsDao() {
        if (mealLogItemsDao == null) {
            try {
                mealLogItemsDao = getDao(FoodLog.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return mealLogItemsDao;
    }

    /**
     * Caches the DAO after its first successful build; failures leave the field null.
     */
    public Dao<MealLog, Integer> getMealLogsDao() {
        if (mealLogsDao == null) {
            try {
                mealLogsDao = getDao(MealLog.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return mealLogsDao;
    }

    /**
     * On failure a null DAO is returned and a later call rebuilds it.
     */
    public Dao<AvailableMealType, Integer> getAvailableMealTypesDao() {
        if (availableMealTypesDao == null) {
            try {
                availableMealTypesDao = getDao(AvailableMealType.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return availableMealTypesDao;
    }

    /**
     * The last lazily cached DAO; like the others it returns null while creation keeps failing.
     */
    public Dao<WorkoutExerciseVideo, Integer> getWorkoutExerciseVideoDao() {
        if (workoutExerciseVideosDao == null) {
            try {
                workoutExerciseVideosDao = getDao(WorkoutExerciseVideo.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return workoutExerciseVideosDao;
    }


}
