/*
 * Keeps one app-wide access point to the local ORMLite database, reached through the DAOs of a
 * DatabaseHelper that is built once by init and handed out by getInstance. Weight, water and
 * activity logs share one pattern: look up by ServiceId, create, createOrUpdate while dropping a
 * given timeline detail, and delete the log together with its detail. Timeline days and workouts
 * are stored with their child rows through ORMLite foreign collections, so the parent row is saved
 * first and then each child is added to its collection. Errors are caught and printed, so callers
 * see null, an empty list or an unchanged database rather than an exception, except where noted.
 */
package data.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import model.ActivityLog;
import model.MealLog;
import model.TimelineDetail;
import model.WaterLog;
import model.WeightLog;

import module.timeline.model.TimelineDay;
import module.workout.model.WorkoutExerciseItem;
import module.workout.model.WorkoutExerciseVideo;
import module.workout.model.WorkoutItem;
import module.workout.model.WorkoutVideo;

public class DatabaseManager {

    /**
     * Stays null until init runs; every instance method relies on it having been set.
     */
    static private DatabaseManager instance;

    /**
     * Only the first call builds the manager; later calls, even with another Context, keep the
     * first helper.
     */
    static public void init(Context ctx){
        if (null == instance){
            instance = new DatabaseManager(ctx);
        }
    }

    /**
     * Returns null until init has been called, so init must come first.
     */
    static public DatabaseManager getInstance(){
        return instance;
    }

    private DatabaseHelper helper;

    /**
     * The yyyyMMdd pattern drops the time of day, so two instants on the same calendar day format
     * to equal strings.
     */
    private SimpleDateFormat theSameDateFormat = new SimpleDateFormat("yyyyMMdd");
    private DatabaseManager(Context ctx){
        helper = new DatabaseHelper(ctx);
    }

    private DatabaseHelper getHelper(){
        return helper;
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<WeightLog> getAllWeightLogs() {
        List<WeightLog> wishLists = null;
        try {
            wishLists = getHelper().getWeightLogsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return wishLists;
    }

    /**
     * ORMLite update matches the row by the object's id field and overwrites all of its columns.
     */
    public void updateTimelineDetailItem(TimelineDetail timelineDetail) {
        try {
            getHelper().getTimelineListItemDetailsDao().update(timelineDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void addWeightLog(WeightLog weightLog) {
        try {
            getHelper().getWeightLogsDao().create(weightLog);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts when no row has this id and updates it otherwise. The detail is
     * deleted only after the save succeeds. The two steps are not in a transaction, so a failing
     * delete leaves the log saved and the detail in place.
     */
    public void updateWeightLog(final WeightLog weightLog, TimelineDetail timelineDetail) {
        try {
            getHelper().getWeightLogsDao().createOrUpdate(weightLog);
            if (timelineDetail != null) {
                getHelper().getTimelineListItemDetailsDao().delete(timelineDetail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the update, timelineDetail is not null-checked here. If deleting the log throws, the
     * detail delete is skipped.
     */
    public void deleteWeightLog(WeightLog weightLog, TimelineDetail timelineDetail) {
        try {
            getHelper().getWeightLogsDao().delete(weightLog);
            getHelper().getTimelineListItemDetailsDao().delete(timelineDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first row whose ServiceId equals uid, or null when none match. Catching
     * Exception also swallows runtime errors from building the query.
     */
    public WeightLog getWeightLog(String uid) {
        try {
            List<WeightLog> wishLists = getHelper().getWeightLogsDao().query(getHelper().getWeightLogsDao().queryBuilder().where().eq("ServiceId", uid).prepare());
            if (wishLists != null && wishLists.size() > 0) {
                return wishLists.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Plain insert; ORMLite create fails on a duplicate id, and that failure is only printed.
     */
    public void addActivityLog(ActivityLog activityLog) {
        try {
            getHelper().getActivityLogsDao().create(activityLog);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same save-then-drop-detail sequence as updateWeightLog, applied to the activity table.
     */
    public void updateActivityLog(ActivityLog activityLog, TimelineDetail timelineDetail) {
        try {
            getHelper().getActivityLogsDao().createOrUpdate(activityLog);
            if (timelineDetail != null) {
                getHelper().getTimelineListItemDetailsDao().delete(timelineDetail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void getMealLogById(MealLog mealLog){

    }

    /**
     * Deletes by ServiceId and by local id, each only when non-null, so a log known by both
     * removes every row matching either. When both are null nothing is deleted.
     */
    public void updateDeletedMealLog(MealLog mealLog){
        try {
            if (mealLog.getServiceId() != null) {
                DeleteBuilder<MealLog, ?> deleteBuilder = getHelper().getMealLogsDao().deleteBuilder();
                deleteBuilder.where().eq("ServiceId",  mealLog.getServiceId());
                deleteBuilder.delete();
            }
            if (mealLog.getId() != null) {
                getHelper().getMealLogsDao().deleteById(mealLog.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * The detail is removed only if deleting the activity log succeeded first.
     */
    public void deleteActivityLog(ActivityLog activityLog, TimelineDetail timelineDetail) {
        try {
            getHelper().getActivityLogsDao().delete(activityLog);
            getHelper().getTimelineListItemDetailsDao().delete(timelineDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * First activity row matching the ServiceId, or null on no match or error.
     */
    public ActivityLog getActivityLog(String uid) {
        try {
            List<ActivityLog> activityLogs = getHelper().getActivityLogsDao().query(getHelper().getActivityLogsDao().queryBuilder().where().eq("ServiceId", uid).prepare());
            if (activityLogs != null && activityLogs.size() > 0) {
                return activityLogs.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * queryForId yields null both when no row has this id and when the query fails.
     */
    public TimelineDetail getTimelineItem(int id) {
        TimelineDetail timelineDetail = null;
        try {
            timelineDetail = getHelper().getTimelineListItemDetailsDao().queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timelineDetail;
    }

    /**
     * First water row matching the ServiceId, or null on no match or error.
     */
    public WaterLog getWaterLog(String uid) {
        try {
            List<WaterLog> waterLogs = getHelper().getWaterLogsDao().query(getHelper().getWaterLogsDao().queryBuilder().where().eq("ServiceId", uid).prepare());
            if (waterLogs != null && waterLogs.size() > 0) {
                return waterLogs.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addWaterLog(WaterLog waterLog) {
        try {
            getHelper().getWaterLogsDao().create(waterLog);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same save-then-drop-detail sequence as the other log types, for water logs.
     */
    public void updateWaterLog(WaterLog waterLog, TimelineDetail timelineDetail) {
        try {
            getHelper().getWaterLogsDao().createOrUpdate(waterLog);
            if (timelineDetail != null) {
                getHelper().getTimelineListItemDetailsDao().delete(timelineDetail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteWaterLog(WaterLog waterLog, TimelineDetail timelineDetail) {
        try {
            getHelper().getWaterLogsDao().delete(waterLog);
            getHelper().getTimelineListItemDetailsDao().delete(timelineDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteTimelineDetail(TimelineDetail timelineDetail) {
        try {
            getHelper().getTimelineListItemDetailsDao().delete(timelineDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Null on failure, as with getAllWeightLogs.
     */
    public List<TimelineDay> getAllTimelineDays() {
        List<TimelineDay> tteList = null;
        try {
            tteList = getHelper().getTimelineDaysDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tteList;

    }

    private void updateTimelineDetail(TimelineDetail timelineDetail) {
        try {
            getHelper().getTimelineListItemDetailsDao().update(timelineDetail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows whose IsSynchronized column is false. The empty list is returned unchanged if the query
     * throws, so callers can iterate without a null check.
     */
    public List<WeightLog> getUnsynchronizedWeightLogs() {
        List<WeightLog> iTECToSyncList = new ArrayList<>();
        try {
            iTECToSyncList = getHelper().getWeightLogsDao().query(getHelper().getWeightLogsDao().queryBuilder().where().eq("IsSynchronized", false).prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iTECToSyncList;
    }

    public List<WaterLog> getUnsynchronizedWaterLogs() {
        List<WaterLog> iDBToSyncList = new ArrayList<>();
        try {
            iDBToSyncList = getHelper().getWaterLogsDao().query(getHelper().getWaterLogsDao().queryBuilder().where().eq("IsSynchronized", false).prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iDBToSyncList;
    }

    public List<ActivityLog> getUnsynchronizedActivityLogs() {
        List<ActivityLog> iDBToSyncList = new ArrayList<>();
        try {
            iDBToSyncList = getHelper().getActivityLogsDao().query(getHelper().getActivityLogsDao().queryBuilder().where().eq("IsSynchronized", false).prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iDBToSyncList;
    }

    /**
     * Same IsSynchronized filter as the other unsynchronized queries, applied to meal logs.
     */
    public List<MealLog> getUnsynchronizedMealLogs() {
        List<MealLog> mealLogs = new ArrayList<>();
        try {
            mealLogs = getHelper().getMealLogsDao().query(getHelper().getMealLogsDao().queryBuilder().where().eq("IsSynchronized", false).prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mealLogs;
    }

    /**
     * Compares calendar days in the formatter's default time zone by matching formatted strings.
     */
    private boolean isSameDay(Date date1, Date date2) {
        return theSameDateFormat.format(date1).equals(theSameDateFormat.format(date2));
    }

    /**
     * Reads every day and detail row, then deletes days before details. If the detail delete
     * throws after the days are gone, detail rows remain.
     */
    public void removeTimelineDays() {
        try {
            final Dao<TimelineDay, Integer> dao = getHelper().getTimelineDaysDao();
            final Dao<TimelineDetail, Integer> daoDetails = getHelper().getTimelineListItemDetailsDao();
            final List<TimelineDay> list = dao.queryForAll();
            final List<TimelineDetail> listDetails = daoDetails.queryForAll();
            dao.delete(list);
            daoDetails.delete(listDetails);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite callBatchTasks turns off auto-commit while the loop runs. addTimelineDay catches its
     * own SQLException, so one failing day does not stop the later ones.
     */
    public void addTimelineDays(final List<TimelineDay> timelineDays) {
        try {
            getHelper().getTimelineDaysDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (final TimelineDay timelineDay : timelineDays) {
                        addTimelineDay(timelineDay);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty collection is attached before createOrUpdate so the day row exists and has its id.
     * Each details.add then inserts a detail row pointing to that id. The field name string must
     * match the entity's foreign collection field.
     */
    public void addTimelineDay(TimelineDay timelineDay) {
        try {
            final Dao<TimelineDay, Integer> dao = getHelper().getTimelineDaysDao();
            final ForeignCollection<TimelineDetail> details = dao.getEmptyForeignCollection("detailsForeignCollection");
            timelineDay.setDetailsForeignCollection(details);
            dao.createOrUpdate(timelineDay);

            for (TimelineDetail detail : timelineDay.getServiceDetails()) {
                // Setting the parent on each detail fills its foreign key before details.add
                // writes the row.
                detail.setTimelineDay(timelineDay);
                details.add(detail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty list when the query throws.
     */
    public List<WorkoutItem> getAllWorkouts() {
        List<WorkoutItem> workoutItems = new ArrayList<>();
        try {
            workoutItems = getHelper().getWorkoutItemsDao().queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workoutItems;
    }

    /**
     * Selecting only Video and Duration leaves the other fields of each returned object unset.
     * Rows with a null video or duration are skipped. If one video appears with two durations, the
     * later row overwrites the earlier in the map, e.g. rows (a, 10) then (a, 12) leave a mapped
     * to 12.
     */
    public HashMap<String, Long> getAllWorkoutExerciseVideosDuration(){
        HashMap<String, Long> videosDuration = new HashMap<>();
        try {
            List<WorkoutExerciseVideo> videos = getHelper().getWorkoutExerciseVideoDao().queryBuilder()
                    .distinct().selectColumns("Video", "Duration").query();
            for(WorkoutExerciseVideo video : videos){
                if(video != null && video.getVideo() != null && video.getDuration() != null){
                    videosDuration.put(video.getVideo(), video.getDuration());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  videosDuration;
    }

    /**
     * Sets Duration on every row whose Video equals videoUrl, so one URL shared by several
     * exercises updates them all. No match leaves the table unchanged.
     */
    public void updateVideoDuration(String videoUrl, Long duration) {
        try{
            UpdateBuilder<WorkoutExerciseVideo, Integer> updateBuilder = getHelper().getWorkoutExerciseVideoDao().updateBuilder();
            updateBuilder.where().eq("Video", videoUrl);
            updateBuilder.updateColumnValue("Duration", duration);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * in with a single value filters like eq. getWorkoutId is called outside the try, so a null
     * workoutItem throws to the caller instead of returning an empty list.
     */
    public List<WorkoutExerciseItem> getWorkoutExerciseItems(WorkoutItem workoutItem){
        List<WorkoutExerciseItem> workoutExerciseItems = new ArrayList<>();
        String workoutId = workoutItem.getWorkoutId();
        try {
            workoutExerciseItems = getHelper().getWorkoutExerciseItemsDao().query(
                    getHelper().getWorkoutExerciseItemsDao().queryBuilder().where()
                            .in("WorkoutId", workoutId).prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workoutExerciseItems;
    }

    /**
     * First workout with this WorkoutId, or null on no match or error.
     */
    public WorkoutItem getWorkoutItemByWorkoutId(String workoutId){
        WorkoutItem workoutItem = null;
        try {
            List<WorkoutItem> workoutItems = getHelper().getWorkoutItemsDao().query(
                    getHelper().getWorkoutItemsDao().queryBuilder().where()
                            .in("WorkoutId", workoutId).prepare());
            if(workoutItems.size() > 0)
                workoutItem = workoutItems.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return workoutItem;
    }

    /**
     * Saves the workout, then its videos through its foreign collection, then each exercise
     * followed by that exercise's videos, each marked as not intro. With no batch or transaction,
     * a failure partway leaves the rows already written in place.
     */
    public void addWorkoutItem(WorkoutItem workoutItem){
        try {
            final Dao<WorkoutItem, Integer> workoutItemDao = getHelper().getWorkoutItemsDao();
            final ForeignCollection<WorkoutVideo> videosForeignCollection = workoutItemDao.getEmptyForeignCollection("videosForeignCollection");
            workoutItem.setVideosForeignCollection(videosForeignCollection);
            workoutItemDao.createOrUpdate(workoutItem);

            for(WorkoutVideo workoutVideo : workoutItem.getVideos()){
                workoutVideo.setWorkoutItem(workoutItem);
                videosForeignCollection.add(workoutVideo);
            }

            final Dao<WorkoutExerciseItem, Integer> workoutExerciseItemDao = getHelper().getWorkoutExerciseItemsDao();
            for(WorkoutExerciseItem workoutExerciseItem : workoutItem.getExercises()){
                // A fresh empty collection per exercise, attached before that exercise is saved,
                // so its videos get that exercise's id as their parent.
                final ForeignCollection<WorkoutExerciseVideo> videoForeignCollection = workoutExerciseItemDao.getEmptyForeignCollection("allExerciseVideosForeignCollection");
                workoutExerciseItem.setAllExerciseVideosForeignCollection(videoForeignCollection);
                workoutExerciseItemDao.createOrUpdate(workoutExerciseItem);

                for(WorkoutExerciseVideo workoutExerciseVideo : workoutExerciseItem.getVideos()){
                    workoutExerciseVideo.setIntro(false);
                    workoutExerciseVideo.setWorkoutExerciseItem(workoutExerciseItem);
                    videoForeignCollection.add(workoutExerciseVideo);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
