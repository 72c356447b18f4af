/*
 * Describes one exercise in a workout, both as a Gson model and as a table row stored through
 * ORMLite. Besides its plain data, it resolves where the exercise's intro and main videos are
 * stored and computes durations. It also drives spoken cues during playback. setVideoAudioMap
 * turns each video's audio into an entry keyed by that video's start offset within its sequence.
 * playAudio is then called repeatedly with the player position and plays each cue once, after that
 * offset has been passed. removePlayedAudio clears the record of played cues so that they can be
 * heard again.
 */
package module.workout.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import module.videoplayer.fragment.FragmentVideoPlayerVideo;
import module.workout.fragment.FragmentWorkoutExercise;

import utils.VideoHelper;

@DatabaseTable(tableName = "WorkoutExerciseItem")
public class WorkoutExerciseItem implements Serializable {
    @SerializedName("Name")
    @DatabaseField(columnName = "Name")
    private String name;

    @SerializedName("RepCount")
    @DatabaseField(columnName = "RepCount")
    private Integer repCount;

    @SerializedName("Duration")
    @DatabaseField(columnName = "Duration")
    private Integer duration;

    @SerializedName("ImageUrl")
    @DatabaseField(columnName = "ImageUrl")
    private String imageUrl;

    /**
     * The two video lists are filled by Gson only and are not table columns; the stored videos
     * live in allExerciseVideosForeignCollection instead.
     */
    @SerializedName("Videos")
    private List<WorkoutExerciseVideo> videos;

    @SerializedName("IntroVideos")
    private List<WorkoutExerciseVideo> introVideos;

    @SerializedName("Status")
    @DatabaseField(columnName = "Status")
    private String status;

    @SerializedName("Subtitle")
    @DatabaseField(columnName = "Subtitle")
    private String subtitle;

    @SerializedName("Id")
    @DatabaseField(columnName = "ServiceId")
    private String serviceId;

    @SerializedName("WorkoutId")
    @DatabaseField(columnName = "WorkoutId")
    private String workoutId;

    /**
     * Start and end spacing are subtracted from duration in getMovieDurationWithoutSpace.
     */
    @SerializedName("StartSpaceDuration")
    @DatabaseField(columnName = "StartSpaceDuration")
    private Integer startSpaceDuration;

    @SerializedName("EndSpaceDuration")
    @DatabaseField(columnName = "EndSpaceDuration")
    private Integer endSpaceDuration;

    //this field used for rest exercise type
    @SerializedName("IsRest")
    @DatabaseField(columnName = "IsRest")
    private Boolean isRest;

    //It is not service id
    @SerializedName("ExerciseUniqueId")
    @DatabaseField(columnName = "ExerciseUniqueId")
    private Integer exerciseUniqueId;

    // Maps for exercise audios
    private Map<Long, String> positionAudioMap = new LinkedHashMap<>();
    /**
     * A LinkedHashMap keeps entries in insertion order, so playAudio checks cues in the order that
     * setVideoAudioMap added them, which is ascending start offset.
     */
    private Map<Long, String> positionAudioIntroMap = new LinkedHashMap<>();

    /**
     * Start offsets whose cue has already been played, kept separately for the main and intro
     * sequences; playAudio skips any offset listed here.
     */
    private List<Long> playedMainAudios = new ArrayList<>();
    private List<Long> playedIntroAudios = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getRepCount() {
        return repCount;
    }

    /**
     * The int and Integer overloads both set the same field; only the Integer overload can clear
     * it to null.
     */
    public void setRepCount(int repCount) {
        this.repCount = repCount;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<WorkoutExerciseVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<WorkoutExerciseVideo> videos) {
        this.videos = videos;
    }

    public List<WorkoutExerciseVideo> getIntroVideos() {
        return introVideos;
    }

    public void setIntroVideos(List<WorkoutExerciseVideo> introVideos) {
        this.introVideos = introVideos;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setRepCount(Integer repCount) {
        this.repCount = repCount;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public Integer getStartSpaceDuration() {
        return startSpaceDuration;
    }

    public void setStartSpaceDuration(Integer startSpaceDuration) {
        this.startSpaceDuration = startSpaceDuration;
    }

    public Integer getEndSpaceDuration() {
        return endSpaceDuration;
    }

    public void setEndSpaceDuration(Integer endSpaceDuration) {
        this.endSpaceDuration = endSpaceDuration;
    }

    public Boolean getIsRest() {
        return isRest;
    }

    public void setIsRest(Boolean isRest) {
        this.isRest = isRest;
    }

    public Integer getExerciseUniqueId() {
        return exerciseUniqueId;
    }

    public void setExerciseUniqueId(Integer exerciseUniqueId) {
        this.exerciseUniqueId = exerciseUniqueId;
    }

    public Map<Long, String> getPositionAudioMap() {
        return positionAudioMap;
    }

    public void setPositionAudioMap(Map<Long, String> positionAudioMap) {
        this.positionAudioMap = positionAudioMap;
    }

    public Map<Long, String> getPositionAudioIntroMap() {
        return positionAudioIntroMap;
    }

    public void setPositionAudioIntroMap(Map<Long, String> positionAudioIntroMap) {
        this.positionAudioIntroMap = positionAudioIntroMap;
    }

    public List<Long> getPlayedMainAudios() {
        return playedMainAudios;
    }

    public void setPlayedMainAudios(List<Long> playedMainAudios) {
        this.playedMainAudios = playedMainAudios;
    }

    public List<Long> getPlayedIntroAudios() {
        return playedIntroAudios;
    }

    public void setPlayedIntroAudios(List<Long> playedIntroAudios) {
        this.playedIntroAudios = playedIntroAudios;
    }

    //Database field
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Loaded eagerly, so the related video rows are fetched together with this item.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<WorkoutExerciseVideo> allExerciseVideosForeignCollection;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ForeignCollection<WorkoutExerciseVideo> getAllExerciseVideosForeignCollection() {
        return allExerciseVideosForeignCollection;
    }

    public void setAllExerciseVideosForeignCollection(ForeignCollection<WorkoutExerciseVideo> allExerciseVideosForeignCollection) {
        this.allExerciseVideosForeignCollection = allExerciseVideosForeignCollection;
    }

    public String getIntroMovieUri(Context context){
        // The path is built as the app's external files directory, then the media directory name,
        // then the video directory name, then a slash and the file name chosen by VideoHelper for
        // the intro video.
        String workoutVideoDir = context.getExternalFilesDir(null) + FragmentWorkoutExercise.DIRECTORY_MEDIA_NAME + FragmentWorkoutExercise.DIRECTORY_VIDEO_NAME;
        String uri = workoutVideoDir + "/" + VideoHelper.getExerciseIntroVideoFileName(this);
        return uri;
    }

    public String getMovieUri(Context context){
        String workoutVideoDir = context.getExternalFilesDir(null) + FragmentWorkoutExercise.DIRECTORY_MEDIA_NAME + FragmentWorkoutExercise.DIRECTORY_VIDEO_NAME;
        String uri = workoutVideoDir + "/" + VideoHelper.getExerciseMainVideoFileName(this);
        return uri;
    }

    public int getMovieDurationWithoutSpace(){
        // All three Integer fields are unboxed, so each must be non-null; for example, duration
        // 30, startSpaceDuration 2 and endSpaceDuration 3 give 25.
        return duration - startSpaceDuration - endSpaceDuration;
    }

    public long getMainVideoFileDuration(Context context){
        // Parses the local file path built by getMovieUri and asks VideoHelper for the length of
        // that file.
        Uri uri = Uri.parse(getMovieUri(context));
        return VideoHelper.getFileDuraton(context, uri);
    }

    public long getIntroVideoFileDuration(Context context){
        Uri uri = Uri.parse(getIntroMovieUri(context));
        return VideoHelper.getFileDuraton(context, uri);
    }

    public boolean isRepCount() {
        // True whenever a rep count is present, even if it is 0; a null rep count gives false.
        return repCount != null;
    }

    public void setVideoAudioMap(Context context, HashMap<String,Long> videosDuration){
        //Mapping audio files
        playedIntroAudios = new ArrayList<>();
        playedMainAudios = new ArrayList<>();

        Crashlytics.log(Log.INFO, "VideoAudioMap", "Start");

        // Offsets accumulate video by video: with intro clips lasting 4000 and 6000 in
        // VideoHelper's units, where only the second has audio, that audio is keyed at 4000. Clips
        // without audio still advance the offset.
        long currentPosition = 0;
        // introVideos and videos are iterated directly, so both lists must be non-null before this
        // is called.
        for (WorkoutExerciseVideo workoutExerciseVideo : introVideos) {
            // Empty or null audio values are skipped; a later clip that starts at the same offset
            // would overwrite an earlier entry in the map.
            if (workoutExerciseVideo.getAudio() != null && workoutExerciseVideo.getAudio().length() > 0) {
                positionAudioIntroMap.put(
                        currentPosition,
                        VideoHelper.getFileNameFromUrl(workoutExerciseVideo.getAudio())
                );
            }

            currentPosition +=VideoHelper.getComponentVideoFileDuration(context, workoutExerciseVideo, videosDuration);
        }
        // The main sequence is timed from zero again, independently of the intro sequence.
        currentPosition = 0;
        for (WorkoutExerciseVideo workoutExerciseVideo : videos) {
            if (workoutExerciseVideo.getAudio() != null && workoutExerciseVideo.getAudio().length() > 0) {
                positionAudioMap.put(
                        currentPosition,
                        VideoHelper.getFileNameFromUrl(workoutExerciseVideo.getAudio())
                );
            }
            currentPosition +=VideoHelper.getComponentVideoFileDuration(context, workoutExerciseVideo, videosDuration);
        }
        Crashlytics.log(Log.INFO, "VideoAudioMap", "Stop");
    }

    public void removePlayedAudio(){
        // Only the played records are reset; the position maps stay, so each cue is heard again as
        // playback passes its offset.
        playedIntroAudios = new ArrayList<>();
        playedMainAudios = new ArrayList<>();
    }

    // Plays at most one pending audio whose start position has been passed
    public void playAudio(Context context, long currentPosition, FragmentVideoPlayerVideo.PlayerState playerState){
        // The player state chooses which map and which played list are used; any other state plays
        // nothing.
        switch (playerState){
            case INTRO:
                for (Long positionMap : positionAudioIntroMap.keySet()) {
                    // The comparison is strict, so a cue at offset 0 fires only once the position
                    // is above 0. The offset is recorded before playback starts, so a cue whose
                    // playback fails is not tried again.
                    if(currentPosition > positionMap && !playedIntroAudios.contains(positionMap)){
                        playedIntroAudios.add(positionMap);
                        playAudio(context, positionAudioIntroMap.get(positionMap));
                        // Returning after the first match plays at most one cue per call; any
                        // other cue that is already due is picked up by the next call.
                        return;
                    }
                }
                break;

            case MAIN:
                for (Long positionMap : positionAudioMap.keySet()) {
                    if(currentPosition > positionMap && !playedMainAudios.contains(positionMap)){
                        playedMainAudios.add(positionMap);
                        playAudio(context, positionAudioMap.get(positionMap));
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

    private void playAudio(Context context, String fileName){
        // Audio files are looked up in the audio subdirectory under the same media directory as
        // the videos, and the value is passed through getFileNameFromUrl again.
        String fileLocation = context.getExternalFilesDir(null) + FragmentWorkoutExercise.DIRECTORY_MEDIA_NAME + FragmentWorkoutExercise.DIRECTORY_AUDIO_NAME;
        fileLocation += "/" + VideoHelper.getFileNameFromUrl(fileName);

        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            // Each cue gets its own player, which releases itself when the sound finishes, so
            // several cues can overlap without sharing a player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.setDataSource(fileLocation);
            // prepare is synchronous, so the file is opened and read on the calling thread before
            // playback starts.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the player, if one was created, is released here, because the
            // completion listener will never run for it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }

    }
}
