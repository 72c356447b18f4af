/*
 * Prepares exercise media for offline playback. It builds URL lists from a workout, compares them
 * with files already in a folder, estimates the download size, builds hidden DownloadManager
 * requests, reads and caches clip durations, and joins MP4 clips with mp4parser. Downloads are
 * named by FilenameUtils.getName of their URL, and filterMissingFiles and mergeExerciseVideos look
 * for that same name on disk. Storage type 0 uses the app's external files dir; any other value
 * uses the base from getStorageTypeP. exceedsSizeLimit stores its estimate in a static field that
 * getEstimatedSizeMb reads, so the first must run before the second.
 */
package tr.com.rallenix.app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import tr.com.rallenix.app.data.database.DatabaseManager;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.model.ExerciseVideo;
import tr.com.rallenix.app.model.WorkoutExercise;
import tr.com.rallenix.app.model.Workout;

public final class MediaUtils {
    /**
     * filterMissingFiles compares FilenameUtils.getName(url) with names on disk, so downloaded files must be named
     * by this same call.
     */
    public static String getFileName(String url) {
        return FilenameUtils.getName(url);
    }

    /**
     * Builds the merged intro name from the unique id with spaces turned into underscores, so id
     * 42 gives "42_intro.mp4". mergeExerciseVideos writes to this name when intro is true.
     */
    public static String getIntroFileName(WorkoutExercise exercise) {
        String fileName = exercise.getExerciseUniqueId() + "";
        fileName = fileName.replaceAll(" ", "_");

        fileName += "_intro.mp4";

        return (fileName);
    }

    /**
     * Names the merged main video. A null or zero duration selects the rep-count form, so id 42
     * with duration 0 and rep count 12 gives "42_repcount_12.mp4", while duration 30 gives
     * "42_duration_30.mp4". Unlike getIntroFileName, this keeps any spaces in the id.
     */
    public static String getVideoFileName(WorkoutExercise exercise)
    {
        String fileName = "" + exercise.getExerciseUniqueId();
        if (exercise.getDuration() == null || exercise.getDuration() == 0) {
            fileName += "_repcount_" + exercise.getRepCount();
        } else {
            fileName += "_duration_" + exercise.getDuration();
        }

        fileName += ".mp4";

        return (fileName);
    }

    /**
     * Joins the exercise's intro clips or main clips into one MP4 and writes it back into path
     * under getIntroFileName or getVideoFileName. Each clip is read from path by its URL file
     * name. Every source must parse before the output file is opened, so a missing or unreadable
     * clip ends in the catch and no output is written. Errors are only printed, so a caller can
     * tell success only by checking for the file.
     */
    public static void mergeExerciseVideos(WorkoutExercise exercise, boolean intro, String path) {
        List<Movie> inMovies = new ArrayList<>();
        FileOutputStream fos = null;
        try {
            MovieCreator builder = new MovieCreator();
            if (intro) {
                for (ExerciseVideo s : exercise.getIntroVideos()) {
                    inMovies.add(MovieCreator.build(path + "/" + FilenameUtils.getName(s.getVideo())));
                }
            } else {
                for (ExerciseVideo s : exercise.getVideos()) {
                    inMovies.add(MovieCreator.build(path + "/" + FilenameUtils.getName(s.getVideo())));
                }
            }
            List<Track> videoTracks = new LinkedList<>();

            for (Movie m : inMovies) {
                for (Track t : m.getTracks()) {
                    // Only tracks whose getHandler() is "vide" are kept, in source order, so the output
                    // follows the order of the video list. All other tracks are dropped.
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();
            // When no video track is found, no track is added, and an MP4 with no tracks is still
            // built and written.
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks
                        .toArray(new Track[videoTracks.size()])));
            }
            Container c = new DefaultMp4Builder().build(result);

            if (intro) {
                fos = new FileOutputStream(new File(path + "/" + getIntroFileName(exercise)));
            } else {
                fos = new FileOutputStream(new File(path + "/" + getVideoFileName(exercise)));
            }

            c.writeContainer(fos.getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the source files and the output stream are closed
            // whichever step threw.
            closeAll(inMovies, fos);
        }
    }

    /**
     * Plays one clip repCount times in a row. The file path/videoPath is parsed once for each
     * repetition, the video tracks of the copies are appended, and the result is written to
     * outPath/fileName. A repCount of 3 gives three back-to-back copies; a repCount of 0 or less
     * builds no source and writes a file with no tracks.
     */
    public static void mergeRepeatedVideo(String path, String outPath, String videoPath, String fileName, int repCount) {
        List<Movie> inMovies = new ArrayList<>();
        FileOutputStream fos = null;
        try {
            MovieCreator builder = new MovieCreator();
            for (int i = 0; i < repCount; i++) {
                inMovies.add(MovieCreator.build(path + "/" + videoPath));
            }
            List<Track> videoTracks = new LinkedList<>();

            for (Movie m : inMovies) {
                for (Track t : m.getTracks()) {
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks
                        .toArray(new Track[videoTracks.size()])));
            }
            Container c = new DefaultMp4Builder().build(result);

            // The output is opened only after the container is built, so a parse failure leaves no
            // file at outPath.
            fos = new FileOutputStream(new File(outPath + "/" + fileName));

            c.writeContainer(fos.getChannel());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeAll(inMovies, fos);
        }
    }

    /**
     * Closing a source's tracks closes the file that MovieCreator.build opened for it.
     */
    private static void closeAll(List<Movie> movies, FileOutputStream fos) {
        try {
            for (Movie m : movies) {
                for (Track t : m.getTracks()) {
                    t.close();
                }
            }
            if (fos != null) {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a clip's duration in milliseconds, using durationTable as a cache keyed by the clip
     * URL. On a miss, or when the URL or the table is null, the length is read from the downloaded
     * file in the video folder and stored through DatabaseManager.updateDuration. A null
     * exerciseVideo returns 0 without any lookup.
     */
    public static long getVideoDuration(Context context, ExerciseVideo exerciseVideo, HashMap<String,Long> durationTable) {
        Log.e("Get duration","START");
        long duration = 0;
        if (exerciseVideo == null) {
            return duration;
        }
        if (exerciseVideo.getVideo() == null || durationTable == null || !durationTable.containsKey(exerciseVideo.getVideo())) {
            String path = "";
            AppPreferences.getInstance();
            // Makes the same storage-type choice as getVideoRequest, so the file is looked for
            // where the download was placed.
            if (AppPreferences.getStorageType(context) == 0)
                path = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
            else {
                AppPreferences.getInstance();
                path = AppPreferences.getStorageTypeP(context) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
            }
            Uri uriVideo = Uri.parse(path + "/" + FilenameUtils.getName(exerciseVideo.getVideo()));
            duration = getMediaDuration(context, uriVideo);

            DatabaseManager.getInstance().updateDuration(exerciseVideo.getVideo(),duration);

            Log.e("Get duration","HELPER");
        } else {
            duration = durationTable.get(exerciseVideo.getVideo());
            Log.e("Get duration","DB");
        }
        Log.e("Get duration","STOP");
        return duration;
    }

    /**
     * Reads METADATA_KEY_DURATION, which is in milliseconds, and drops the part below a full
     * second while keeping the unit, so 12345 ms gives 12000. A missing key makes parseLong throw.
     * That case, like a bad URI, is caught and logged to Crashlytics and Firebase, and the method
     * returns 0.
     */
    public static long getMediaDuration(Context context ,Uri uri) {
        // Duration rounded down to whole seconds, 0 if it can't be read
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMillisec = Long.parseLong(time);
            long remainder = timeInMillisec % 1000;
            duration = timeInMillisec - remainder;
        } catch (Exception e) {
            Crashlytics.setString("mediaPlayer", "getFile");
            FirebaseCrash.log("mediaPlayer getFile");
            e.printStackTrace();
        } finally {
            // The retriever is released in finally, so it is freed even when setDataSource or
            // parsing fails; a failing release is only printed.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Lists, exercise by exercise, each main clip URL and then each intro clip URL, keeping
     * duplicates and nulls.
     */
    public static ArrayList<String> getVideoUrls(Workout workout) {
        ArrayList<String> videoUrls = new ArrayList<>();

        for (WorkoutExercise exercise : workout.getExercises()) {
            for (ExerciseVideo video: exercise.getVideos()) {
                videoUrls.add(video.getVideo());
            }
            for (ExerciseVideo video : exercise.getIntroVideos()) {
                videoUrls.add(video.getVideo());
            }
        }
        return videoUrls;
    }

    public static ArrayList<String> getUniqueVideoUrls(Workout workout) {
        ArrayList<String> videoUrls = new ArrayList<>();

        // Gathers getAudio values in the same order as getVideoUrls, skipping repeats.
        for (WorkoutExercise exercise : workout.getExercises()) {
            for (ExerciseVideo video: exercise.getVideos()) {
                // Membership is a linear scan, so the cost grows with the square of the list
                // length; a null audio value is added once, like any other value.
                if (!videoUrls.contains(video.getAudio())) {
                    videoUrls.add(video.getAudio());
                }
            }
            for (ExerciseVideo video : exercise.getIntroVideos()) {
                if (!videoUrls.contains(video.getAudio())) {
                    videoUrls.add(video.getAudio());
                }
            }
        }
        return videoUrls;
    }

    /**
     * Returns bare file names, not paths, of the files directly inside path. The folder is created
     * first, so a new path gives an empty list. Subfolders are skipped, and a null from listFiles,
     * as on an I/O error, also gives an empty list.
     */
    public static List<String> listFileNames(String path) {
        File directory;

        File dir = new File(path);
        dir.mkdirs();
        directory = new File(path);

        // Get all files from a directory.
        File[] fList = directory.listFiles();

        List<String> result = new ArrayList<>();

        if (fList != null)
            for (File file : fList) {
                if (file.isFile()) {
                    result.add(file.getName());
                }
            }
        return result;
    }

    /**
     * Keeps, in order, each URL whose file-name part is missing from existingVideoFiles, which
     * holds bare names such as listFileNames returns. With existing ["a.mp4"], "v/a.mp4" is
     * dropped and "v/b.mp4" is kept. Null or empty URLs are dropped, and a URL listed twice stays
     * twice.
     */
    public static List<String> filterMissingFiles(List<String> allVideoUrls, List<String> existingVideoFiles) {
        List<String> filtered = new ArrayList<>();
        for (String videoUrl : allVideoUrls) {
            if (videoUrl != null && videoUrl.length() > 0 && !existingVideoFiles.contains(FilenameUtils.getName(videoUrl))) {
                filtered.add(videoUrl);
            }
        }
        return filtered;
    }

    /**
     * Returns false when the first list is null or empty. Otherwise it returns true when the first
     * list's size is at least size / 100 * 10 of the second list, in integer math. With 250 in the
     * second list the limit is 20; below 100 entries the limit is 0, so any non-empty first list
     * passes.
     */
    public static boolean hasEnoughFiles(List<String> allVideoUrls, List<String> existingVideoFiles) {
        boolean hasEnough = false;

        int existingCount = 0;
        int totalCount = 0;
        if (allVideoUrls != null && !allVideoUrls.isEmpty()) {
            existingCount = allVideoUrls.size();
        }
        if (existingCount != 0) {
            if (existingVideoFiles != null && !existingVideoFiles.isEmpty()) {
                totalCount = existingVideoFiles.size();
            }
            int limit = totalCount / 100 * 10;
            if (existingCount >= limit) {
                hasEnough = true;
            }
        }
        return hasEnough;
    }

    /**
     * Runs the same test at 90, but a null or empty first list is not rejected up front: two empty
     * lists give a limit of 0, and 0 >= 0 returns true. With 199 in the second list the limit is
     * 199 / 100 * 90 = 90, so 90 entries in the first list pass.
     */
    public static boolean hasMostFiles(List<String> allVideoUrls, List<String> existingVideoFiles) {
        boolean hasMost = false;

        int existingCount = 0;
        int totalCount = 0;
        if (allVideoUrls != null && !allVideoUrls.isEmpty()) {
            existingCount = allVideoUrls.size();
        }
        if (existingVideoFiles != null && !existingVideoFiles.isEmpty()) {
            totalCount = existingVideoFiles.size();
        }
        int limit = totalCount / 100 * 90;
        if (existingCount >= limit) {
            hasMost = true;
        }
        return hasMost;
    }

    /**
     * Holds the last estimate in megabytes from exceedsSizeLimit; it is shared by all callers and
     * read by getEstimatedSizeMb.
     */
    private static int totalSizeMb = 0;

    /**
     * Estimates 630 KB per file and tests whether the whole megabytes exceed 50, keeping the
     * estimate for getEstimatedSizeMb. 82 files give 82 * 630 / 1024 = 50, which is not over the
     * limit; 83 files give 51 and return true. A null or empty list stores 0.
     */
    public static boolean exceedsSizeLimit(List<String> filteredVideoUrls) {
        int totalCount = 0;
        int estimatedKb = 630;
        if (filteredVideoUrls != null && !filteredVideoUrls.isEmpty()) {
            totalCount = filteredVideoUrls.size();
        }
        totalSizeMb = totalCount * estimatedKb / 1024;
        return (totalSizeMb > 50);
    }

    public static int getEstimatedSizeMb() {
        return totalSizeMb;
    }

    /**
     * Builds a DownloadManager request that saves videoUrl under its URL file name: in the audio
     * folder when createInFolders is true, in the video folder otherwise. Both folders are made
     * first with mkdir, which creates only the last level, so the media folder must already exist.
     * A failed mkdir is only logged, and the request is still built.
     */
    public static DownloadManager.Request getVideoRequest(Context context, String videoUrl, boolean createInFolders) {
        String path = "";
        boolean isPhoneStorage = true;

        AppPreferences.getInstance();
        if (AppPreferences.getStorageType(context) == 0)
            isPhoneStorage = true;
        else
            isPhoneStorage = false;

        AppPreferences.getInstance();
        String pStorage = AppPreferences.getStorageTypeP(context);

        if (isPhoneStorage) {
            path = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.audioPath;
        } else {
            path = pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.audioPath;
        }

        File file = new File(path);
        boolean success;
        if (!file.exists()) {
            success = file.mkdir();
            if (!success) {
                Log.i("getRequest", "failCreate1");
            }
        }

        if (isPhoneStorage) {
            path = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
        } else {
            path = pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
        }

        File fileVideo = new File(path);
        if (!fileVideo.exists()) {
            success = fileVideo.mkdir();
            if (!success) {
                Log.i("getRequest", "failCreate2");
            }
        }

        DownloadManager.Request req = null;
        Uri uri = Uri.parse(videoUrl);
        req = new DownloadManager.Request(uri);

        // Hides the download from the notification area and the Downloads app; the full URL is the
        // description and the file name is the title.
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        req.setVisibleInDownloadsUi(false);
        req.setDescription(videoUrl);
        String fileName = FilenameUtils.getName(videoUrl);
        req.setTitle(fileName);
        if (createInFolders) {
            try {
                if (isPhoneStorage) {
                    req.setDestinationInExternalFilesDir(context, FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.audioPath, fileName);
                } else {
                    req.setDestinationUri(Uri.parse("file://" + pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.audioPath + "/" + fileName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (isPhoneStorage) {
                    req.setDestinationInExternalFilesDir(context, FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath, fileName);
                } else {
                    req.setDestinationUri(Uri.parse("file://" + pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath + "/" + fileName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return req;
    }

    /**
     * Works like getVideoRequest but under staticPath, using audioPath for grouped files and
     * videoPath otherwise.
     */
    public static DownloadManager.Request getRestVideoRequest(Context context, String videoUrl, boolean createInFolders) {
        String path = "";
        boolean isPhoneStorage = true;

        AppPreferences.getInstance();
        if (AppPreferences.getStorageType(context) == 0)
            isPhoneStorage = true;
        else
            isPhoneStorage = false;

        AppPreferences.getInstance();
        String pStorage = AppPreferences.getStorageTypeP(context);

        // Both folders sit under staticPath, between mediaPath and the audio or video folder.
        // mkdir creates only the last level, so mediaPath plus staticPath must already exist.
        if (isPhoneStorage) {
            path = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath;
        } else {
            path = pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath;
        }

        File file = new File(path);
        boolean success;
        if (!file.exists()) {
            success = file.mkdir();
            if (!success) {
                Log.i("getRestRequest", "failCreate1");
            }
        }

        if (isPhoneStorage) {
            path = context.getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
        } else {
            path = pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath;
        }

        File fileVideo = new File(path);
        if (!fileVideo.exists()) {
            success = fileVideo.mkdir();
            if (!success) {
                Log.i("getRestRequest", "failCreate2");
            }
        }

        DownloadManager.Request req = null;
        Uri uri = Uri.parse(videoUrl);
        req = new DownloadManager.Request(uri);

        req.setDescription(videoUrl);
        String fileName = FilenameUtils.getName(videoUrl);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        req.setVisibleInDownloadsUi(false);
        req.setTitle(fileName);
        if (createInFolders) {
            try {
                if (isPhoneStorage) {
                    // Targets the same folders that were checked above, so the download lands in a
                    // folder this method has tried to create.
                    req.setDestinationInExternalFilesDir(context, FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath, fileName);
                } else {
                    req.setDestinationUri(Uri.parse("file://" + pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.audioPath + "/" + fileName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (isPhoneStorage) {
                    req.setDestinationInExternalFilesDir(context, FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath, fileName);
                } else {
                    req.setDestinationUri(Uri.parse("file://" + pStorage + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.staticPath + FragmentWorkoutExercise.videoPath + "/" + fileName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return req;
    }
}
