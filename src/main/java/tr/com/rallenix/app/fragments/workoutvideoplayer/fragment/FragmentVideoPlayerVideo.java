/*
 * Runs one workout session inside a fragment: an optional fit-test clip, then for each exercise a
 * short intro clip followed by the main clip, with rest exercises played as break videos after an
 * advertisement request. A single-thread scheduled executor ticks every 50 ms. Each tick computes
 * the seconds left from remainingSeconds and the VideoView position, refreshes the progress bar
 * and music position on the UI thread, and dispatches to a handler chosen by the stage field.
 * Three players share volume state: the VideoView, voicePlayer for spoken cues and beeps, which
 * lowers musicPlayer while it plays, and musicPlayer, which cycles a shuffled playlist. Navigation
 * methods move exerciseIndex, reload currentExercise and start the matching clip; past the last
 * exercise the workout is returned as the activity result, and setupViews and later methods read
 * the view fields, so those must be assigned before setupViews runs.
 */
package tr.com.rallenix.app.fragments.workoutvideoplayer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.VideoPlayerActivity;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.generic.FragmentVideoAds;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.fragments.workoutvideoplayer.adapter.WorkoutMusicAdapter;
import tr.com.rallenix.app.model.Advertisement;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.model.WorkoutExercise;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.MediaUtils;
import tr.com.rallenix.app.utils.PopupDialogs;

/**
 * Holds all session state in fields shared by UI callbacks, media completion listeners and the
 * timer thread. Stage, exerciseIndex, currentExercise, remainingSeconds and offsetMillis together
 * decide what the next tick shows, and the clip-starting methods update them as they start a new
 * clip.
 */
public class FragmentVideoPlayerVideo extends Fragment {
    VideoView videoView;
    FrameLayout fragmentContainer;

    RelativeLayout pauseOverlay;
    FrameLayout musicContainer;
    FrameLayout maskLayout;
    LinearLayout primaryButton;
    LinearLayout secondaryButton;
    TextView subtitleText;
    TextView captionText;
    TextView hintText;
    TextView descriptionText;
    TextView exerciseNameText;
    TextView workoutTotalTime;
    TextView headerText;
    TextView elapsedTimeText;
    TextView repCountText;
    TextView introLabel;
    TextView introHintText;
    TextView introValueText;
    LinearLayout introOverlay;
    LinearLayout countLayout;
    LinearLayout controlsPanel;
    SeekBar volumeSeekBar;
    FrameLayout musicOnButton;
    LinearLayout musicOnPanel;
    FrameLayout musicOffButton;
    LinearLayout musicOffPanel;
    ImageView pauseButton;

    ImageView musicButtonIcon;
    TextView musicOnLabel;
    TextView musicOffLabel;
    TextView musicTimeText;
    TextView titleText;
    TextView durationText;
    SeekBar musicSeekBar;
    ListView musicList;

    /**
     * Number of exercises in workoutItem, set once in onCreate. onExerciseFinished ends the
     * session when exerciseIndex reaches it, and openFeedback flags the last video when
     * exerciseIndex + 1 is not below it.
     */
    private int exerciseCount;
    private Workout workoutItem;
    /**
     * Position in workoutItem.getExercises(). After changing it, call loadCurrentExercise before
     * reading currentExercise, since currentExercise does not follow it on its own. It also sets
     * how many earlier exercises computeElapsedOffset adds to the elapsed time.
     */
    private int exerciseIndex;
    WorkoutExercise currentExercise;

    //progress
    ProgressBar progressBar;
    /**
     * Elapsed session time as mm:ss. It is assigned only inside updateProgress while the VideoView
     * is playing, and it is reused by the pause overlay, the exit popup and the feedback
     * arguments.
     */
    String elapsedTime;
    float progressRatio;
    float progressWidth;
    /**
     * Session milliseconds shown by the progress bar: the VideoView position plus offsetMillis,
     * plus 10,000 during the main clip. The pause overlay, exit popup and feedback screen turn it
     * into a percentage of totalMillis.
     */
    long elapsedMillis;

    TextView elapsedLabel;
    TextView elapsedValue;
    TextView totalLabel;
    TextView totalValue;
    ImageView progressFill;
    ImageView progressTrack;
    /**
     * Layout params of progressFill, fetched on each playing tick so the fill width can be set in
     * pixels.
     */
    ViewGroup.LayoutParams progressParams;

    /**
     * The executor created here runs no task; ticking begins with the first startProgressTimer
     * call, which shuts it down and replaces it. onStop shuts the current one down, and onStart
     * restarts ticking only if it was shut down.
     */
    private ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    //video
    TextView countText;
    ImageView countIcon;
    /**
     * Cached pixel width of progressTrack. It is read again on each playing tick while it is still
     * 0, because a view reports width 0 until it has been laid out.
     */
    Integer trackWidth = 0;
    /**
     * Countdown base in seconds for the current stage; the tick subtracts the whole seconds of the
     * VideoView position from it. Example: an intro capped at 10 with the video at 3,450 ms gives
     * 10 - 3 = 7 seconds left. It is 0 during a rep-counted main clip.
     */
    int remainingSeconds;
    /**
     * Milliseconds of the session played before the current clip. computeElapsedOffset rebuilds it
     * when an intro or break clip starts, and startFitTest sets it to zero.
     */
    long offsetMillis = 0;
    /**
     * Planned session length in milliseconds from computeTotalTime, plus the fit-test clip length
     * in the fit-test branch of setupViews. Every progress and percentage calculation divides by
     * it, so it must be nonzero before the first playing tick.
     */
    long totalMillis = 0;
    /**
     * Selects the tick handler in startProgressTimer and the cue map in onProgressTick; both treat
     * PAUSE and REST the same way.
     */
    Stage stage = Stage.FIT_TEST;
    /**
     * VideoView position saved by onPause, which onResume seeks back to; it is null until the
     * first pause.
     */
    private Integer resumePosition;
    /**
     * Plays one spoken cue, beep or fit-test narration at a time. Each of those replaces the
     * previous player, so a new sound cuts off the one still playing.
     */
    private MediaPlayer voicePlayer = new MediaPlayer();
    MediaPlayer musicPlayer = new MediaPlayer();
    /**
     * Bare file names from the music folder, shuffled in onCreate. musicIndex indexes into it, and
     * the WorkoutMusicAdapter in setupViews is built on this same list; it is reassigned only in
     * onCreate.
     */
    List<String> musicFiles = new LinkedList<>();
    int musicIndex = 0;
    /**
     * Music state shown by the player controls. The play value lets updateProgress move the music
     * time and seek bar and lets onExerciseFinished advance the track. The pause value makes
     * toggleMusic resume, and OTHER is set when the volume panel takes over.
     */
    PlaybackState musicState = PlaybackState.RALLENIX_PLAY;
    /**
     * True while the user drags the music seek bar, so updateProgress does not move the thumb
     * under the finger.
     */
    boolean seekingMusic = false;

    /**
     * Stops onProgressTick from starting a cue while one plays. It is set before a voice file
     * starts and cleared by the cue and narration completion listeners, openFeedback, startFitTest
     * and startIntroVideo.
     */
    boolean voicePlaying = false;
    /**
     * Latch for playBeep. Ticks arrive every 50 ms, so the same countdown second is seen about 20
     * times; the latch lets only the first of them beep, and the tick handlers reopen it on any
     * tick where the beep condition is false.
     */
    boolean beepPlayed = false;
    /**
     * Set by hideIntroOverlay once the intro mask animation ends, and cleared by
     * resetVideoOverlay. When the VideoView completes, it decides between opening feedback and
     * starting the main clip, and whether repCount or 0 is reported.
     */
    boolean repsDone = false;
    /**
     * Progress of the main clip: whole seconds done for a timed exercise, or whole reps done for a
     * rep-counted one.
     */
    int repCount = 0;

    //volume
    AudioManager audioManager;
    int maxVolume;
    int currentVolume;
    /**
     * Set once the user moves the volume bar. From then on, voice, beep and fit-test audio use
     * volumeRatio instead of full volume.
     */
    boolean volumeAdjusted = false;
    /**
     * Whether the music panel, rather than the volume panel, is active. It gates playlist advance
     * on completion, music restarts on resume and continue, and whether voice volume is reset to
     * full before each cue.
     */
    boolean musicEnabled = true;
    /**
     * True while the pause overlay is up. It is set at the end of pauseSession and cleared when
     * the fade-out ends or when a new intro or break clip resets the overlay; resumePlayback does
     * not restart playback while it is set.
     */
    boolean paused = false;

    // heart rate
    private int heartRate = 0;
    ImageView pulseImage;

    /**
     * ISO timestamp taken when the main clip starts; openFeedback fills it with the current time
     * if it is still empty.
     */
    String mainVideoLog = "";

    /**
     * Planned session length as mm:ss, formatted by updateTotalTimeUi.
     */
    private String totalTime = "00:00";

    // Mute Music
    boolean muted = false;
    /**
     * Sequence number sent with each advertisement request; starting at -1 means the first request
     * sends 0. Stepping back over an exercise lowers it, but not below 0. Example: after two rest
     * breaks it is 1, one step back makes it 0, and the next rest request sends 1 again.
     */
    int adRequestIndex = -1;
    /**
     * Last volume bar position chosen by the user, restored when the volume panel reopens.
     */
    int volumeProgress = 0;
    /**
     * Voice volume as a fraction of the stream maximum, progress / maxVolume; for example, 6 of 15
     * gives 0.4.
     */
    float volumeRatio = 1.0f;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * arrives through setArguments instead.
     */
    public FragmentVideoPlayerVideo() {

    }

    /**
     * Session phases. FIT_TEST, INTRO and MAIN each get their own tick handler, while PAUSE and
     * REST share one.
     */
    public enum Stage {
        FIT_TEST, INTRO, MAIN, PAUSE, REST
    }

    public enum PlaybackState {
        RALLENIX_PLAY, RALLENIX_PAUSE, OTHER
    }

    /**
     * Called from updateProgress on the UI thread with the VideoView position in milliseconds.
     * Each cue map key is a position in milliseconds and its value an audio file name. A cue fires
     * once the position has passed its key, provided the key is not yet in the matching times set
     * and no voice is playing. The key is recorded before playVoice so it cannot repeat, and the
     * method returns after one cue, so at most one cue starts per tick.
     */
    public final void onProgressTick(long current) {
        switch (stage) {
            case INTRO:
                // check audio cues
                for (Long cue : currentExercise.getIntroAudioMap().keySet()) {
                    // Example: with a cue at 4,000 and the video at 4,050 ms, the cue fires. A
                    // later tick at 4,100 skips it because the key is already recorded.
                    if (current > cue && !currentExercise.getIntroTimes().contains(cue) && !voicePlaying) {
                        currentExercise.getIntroTimes().add(cue);
                        playVoice(currentExercise.getIntroAudioMap().get(cue));
                        return;
                    }
                }

                break;
            case MAIN:
                // check audio cues
                for (Long cue : currentExercise.getVideoAudioMap().keySet()) {
                    if (current > cue && !currentExercise.getVideoTimes().contains(cue) && !voicePlaying) {
                        currentExercise.getVideoTimes().add(cue);
                        playVoice(currentExercise.getVideoAudioMap().get(cue));
                        return;
                    }
                }

                break;
            case PAUSE:
            // Break clips reuse the intro cue map and the intro times set.
            case REST:
                // check audio cues for pause and rest
                for (Long cue : currentExercise.getIntroAudioMap().keySet()) {
                    if (current > cue && !currentExercise.getIntroTimes().contains(cue) && !voicePlaying) {
                        currentExercise.getIntroTimes().add(cue);
                        playVoice(currentExercise.getIntroAudioMap().get(cue));
                        return;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Plays one cue file from the audio folder. The base path is the app's external files
     * directory when storage type is 0 and the stored storage path otherwise, followed by the
     * media and audio folders and MediaUtils.getFileName(name). The old player is released and a
     * new one prepared synchronously, so the call blocks until the file is ready. Any failure is
     * printed and the cue is skipped.
     */
    private void playVoice(String name){
        String filePath;

        if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
            filePath = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioPath;
        } else {
            filePath = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioPath;
        }

        filePath += "/" + MediaUtils.getFileName(name);

        // Set before the player starts, so the next 50 ms tick cannot start a second cue.
        voicePlaying = true;

        try {
            if (voicePlayer != null) {
                voicePlayer.reset();
                voicePlayer.release();
                voicePlayer = null;
            }

            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(filePath);
            voicePlayer.prepare();
            voicePlayer.start();

            // With music enabled the cue plays at full volume, or silent while muted. A volume-bar
            // choice is applied afterwards and therefore wins when both hold; for example,
            // volumeRatio 0.4 with both flags set leaves the cue at 0.4.
            if (musicEnabled)
                if (muted)
                    voicePlayer.setVolume(0f, 0f);
                else
                    voicePlayer.setVolume(1f, 1f);

            if (volumeAdjusted)
                if (muted)
                    voicePlayer.setVolume(0, 0);
                else
                    voicePlayer.setVolume(volumeRatio, volumeRatio);

            // Music drops to 0.3 under the cue, or stays silent while an advertisement has muted
            // playback.
            if (muted)
                musicPlayer.setVolume(0f, 0f);
            else
                musicPlayer.setVolume(0.3f, 0.3f);

            // In the unmuted branch, music returns to full volume when the cue ends and
            // voicePlaying is cleared so the next cue can start. In the muted branch, music is
            // kept silent and voicePlaying keeps its value.
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e("robin", "playAudio-isSoundPlaying");

                    if (musicPlayer != null)
                        if (muted)
                            musicPlayer.setVolume(0f, 0f);
                        else {
                            musicPlayer.setVolume(1.0f, 1.0f);
                            voicePlaying = false;
                        }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the feedback fragment over the player container and adds it to the back stack. It
     * passes the exercise, the reps or seconds done, the heart rate, the main-clip start time, and
     * the same elapsed, total and percentage values the pause overlay shows.
     * commitAllowingStateLoss lets the transaction proceed even if the activity state has already
     * been saved, since this is reached from a media completion callback as well as from a button.
     */
    private void openFeedback() {
        Fragment instance = new FragmentVideoPlayerFeedback_();

        voicePlaying = false;

        // Music comes back up to 0.8 behind the feedback screen, and voicePlaying is cleared above
        // so cues are not blocked afterwards.
        if (musicPlayer != null)
            musicPlayer.setVolume(0.8f, 0.8f);

        Bundle bundle = new Bundle();

        // repsDone is true only after the intro mask has finished, so an exercise left before its
        // main clip reports 0.
        if (repsDone) {
            bundle.putInt("repeatOrDuration", repCount);
        } else {
            bundle.putInt("repeatOrDuration", 0);
        }

        bundle.putSerializable("FragmentVideoPlayerFeedbackExercise", currentExercise);

        // Example: with 5 exercises, index 3 gives 4 < 5 (not last), and index 4 gives 5 < 5,
        // which is false (last).
        if (exerciseIndex + 1 < exerciseCount) {
            bundle.putBoolean("isLastVideo", false);
        } else {
            bundle.putBoolean("isLastVideo", true);
        }

        bundle.putInt("heartRate", heartRate);

        if (mainVideoLog == null || mainVideoLog.equals(""))
            mainVideoLog = DateUtils.currentIsoDateTime();

        bundle.putString("mainVideoLog", mainVideoLog);

        String tempElapsedValue = getString(R.string.fragment_video_player_leave_elapsed_time);
        tempElapsedValue += "\n";
        tempElapsedValue += elapsedTime;

        String tempTotalValue = getString(R.string.fragment_video_player_leave_total_time);
        tempTotalValue += "\n";
        tempTotalValue += totalTime;

        // The percentage is computed in long arithmetic before narrowing: 90,000 ms of 360,000
        // gives 9,000,000 / 360,000 = 25. Fractions are truncated, so 89,999 ms gives 24.
        int currSeekbarValue = (int) (100 * elapsedMillis / totalMillis);

        bundle.putString("remainingTime", tempElapsedValue);
        bundle.putString("totalTime", tempTotalValue);
        bundle.putInt("progressValue", currSeekbarValue);

        instance.setArguments(bundle);

        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.activityVideoPlayerFragmentContainer, instance, "FragmentVideoPlayerFeedback").addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Prepares the screen and starts the session; the view fields must already be assigned. It
     * applies fonts, attaches the playlist adapter and starts the first track. It then either
     * plays the fit test or starts the intro of the exercise the workout reports as next. Finally
     * it starts the pulse animation when the getHasWear preference is set and wires the volume and
     * music seek bars.
     */
    final void setupViews() {
        FontUtils.applyBoldFont(getActivity(), introLabel);
        FontUtils.applyBoldFont(getActivity(), exerciseNameText);
        FontUtils.applyBoldFont(getActivity(), introHintText);
        FontUtils.applyBoldFont(getActivity(), introValueText);
        FontUtils.applyBoldFont(getActivity(), countText);

        // The adapter must be set before loadCurrentTrack, which casts musicList.getAdapter() to
        // highlight the playing row.
        WorkoutMusicAdapter adapter = new WorkoutMusicAdapter(this.getActivity(), musicFiles);
        musicList.setAdapter(adapter);

        loadCurrentTrack();

        FontUtils.applyRegularFont(getActivity(), repCountText);
        FontUtils.applyRegularFont(getActivity(), elapsedTimeText);
        FontUtils.applyRegularFont(getActivity(), descriptionText);
        FontUtils.applyBoldFont(getActivity(), subtitleText);
        FontUtils.applyBoldFont(getActivity(), captionText);
        FontUtils.applyLightFont(getActivity(), hintText);

        FontUtils.applyRegularFont(getActivity(), elapsedLabel);
        FontUtils.applyRegularFont(getActivity(), elapsedValue);
        FontUtils.applyRegularFont(getActivity(), totalLabel);
        FontUtils.applyRegularFont(getActivity(), totalValue);

        FontUtils.applyRegularFont(getActivity(), musicOnLabel);
        FontUtils.applyRegularFont(getActivity(), titleText);
        FontUtils.applyRegularFont(getActivity(), durationText);
        FontUtils.applyRegularFont(getActivity(), musicTimeText);
        FontUtils.applyRegularFont(getActivity(), musicOffLabel);
        FontUtils.applyRegularFont(getActivity(), headerText);
        FontUtils.applyRegularFont(getActivity(), restLabel);
        FontUtils.applyRegularFont(getActivity(), restValue);

        progressBar.setEnabled(false);

        // start the video
        if (workoutItem != null) {
            // A null fit-test flag is treated like true, so such workouts start with the fit test.
            if (workoutItem.getIsFitTest() == null || workoutItem.getIsFitTest()) {

                // computeTotalTime resets totalMillis to 0, so the fit-test duration has to be
                // added after it, as the following lines do.
                computeTotalTime();

                String path;

                if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
                    path = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                            + FragmentWorkoutExercise.videoPath;
                } else {
                    path = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                            + FragmentWorkoutExercise.videoPath;
                }

                String name = "/fittest.mp4";
                path += name;

                totalMillis += MediaUtils.getMediaDuration(getActivity(), Uri.parse(path));
                updateTotalTimeUi();
                startFitTest();
            } else {
                computeTotalTime();
                // Starts from workoutItem.getNextExerciseIndex() rather than 0, and reloads
                // currentExercise for it before the intro starts.
                exerciseIndex = workoutItem.getNextExerciseIndex();
                loadCurrentExercise();
                startIntroVideo();

                if (getActivity() != null) {
                    ((VideoPlayerActivity) getActivity()).sendWorkoutDataMessage(currentExercise.getName(), exerciseIndex, exerciseCount);
                }
            }

            try {
                if (getActivity() != null) {
                    if (AppPreferences.getInstance().getHasWear(getActivity())) {
                        // The drawable is loaded inside a catch for OutOfMemoryError, so a failed
                        // load leaves the pulse image without animation while the session
                        // continues.
                        AnimationDrawable heartAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.pulse_animation);

                        if (heartAnimation != null) {
                            try {
                                pulseImage.setBackground(heartAnimation);
                                heartAnimation.setVisible(true, true);

                                heartAnimation.start();
                                // setHeartRate(0) hides the pulse and count views until a positive
                                // rate arrives.
                                setHeartRate(0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        } else {
            // Without a workout the activity is closed, and no audio or seek-bar setup is done.
            getActivity().finish();
            return;
        }

        if (getActivity() != null) {
            // Hardware volume keys now change the music stream; the volume bar is initialised with
            // that stream's range and current level.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            musicSeekBar.setOnSeekBarChangeListener(musicSeekListener);
            volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
        }
    }

    /**
     * Bar positions are milliseconds, because updateTrackInfo sets the maximum to the track
     * duration. The player moves only when the finger lifts, and music then plays even if it was
     * paused before the drag.
     */
    private SeekBar.OnSeekBarChangeListener musicSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekingMusic = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            musicPlayer.seekTo(seekBar.getProgress());
            musicPlayer.start();

            musicState = PlaybackState.RALLENIX_PLAY;
            seekingMusic = false;
        }
    };

    /**
     * Changes only the voice player's volume, as a fraction of the stream maximum; the system
     * stream volume is left alone. Example: progress 5 with maxVolume 15 gives 0.333, and progress
     * 0 gives 0 without dividing.
     */
    private SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            float volume = (progress > 0) ? (float) progress / maxVolume : 0;

            volumeProgress = progress;
            volumeRatio = volume;
            voicePlayer.setVolume(volumeRatio, volumeRatio);
            volumeAdjusted = true;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the bar switches music off (musicEnabled false, state OTHER), so later
            // track completions stop advancing the playlist.
            musicState = PlaybackState.OTHER;
            musicEnabled = false;
        }
    };

    /**
     * Starts music from a full file path; it is the counterpart of loadCurrentTrack used when the
     * playlist wraps. It highlights musicIndex in the list, releases any previous player, prepares
     * and starts a new one synchronously, and installs a completion listener that steps to the
     * next file. An empty playlist does nothing.
     */
    private void startMusicPlayback(String name){
        if (musicFiles.size() > 0) {
            try {
                ((WorkoutMusicAdapter) musicList.getAdapter()).setSelectedPosition(musicIndex);
                musicState = PlaybackState.RALLENIX_PLAY;
                musicEnabled = true;

                if (musicPlayer != null) {
                    musicPlayer.stop();
                    musicPlayer.reset();
                    musicPlayer.release();
                    musicPlayer = null;
                }

                musicPlayer = new MediaPlayer();
                musicPlayer.setDataSource(name);
                musicPlayer.prepare();
                musicPlayer.start();

                try {
                    musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_pause_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On completion, while music is enabled and the fragment is still attached, the
                // index advances. At the end of the list it wraps to 0 and replays from the first
                // file by path; otherwise loadCurrentTrack builds the path from the new index.
                // Example: 3 files with index 2 wraps to 0.
                musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // As in loadCurrentTrack: completion can arrive after the fragment has
                        // left its activity, and the storage path needs the activity.
                        if (musicEnabled && getActivity() != null) {
                            musicIndex++;
                            if (musicIndex >= musicFiles.size()) {
                                musicIndex = 0;

                                String filePath;

                                if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
                                    filePath = getActivity().getExternalFilesDir(null) +
                                            FragmentWorkoutExercise.mediaPath
                                            + FragmentWorkoutExercise.staticPath
                                            + FragmentWorkoutExercise.audioPath + "/";
                                } else {
                                    filePath = AppPreferences.getInstance().getStorageTypeP(getActivity()) +
                                            FragmentWorkoutExercise.mediaPath
                                            + FragmentWorkoutExercise.staticPath
                                            + FragmentWorkoutExercise.audioPath + "/";
                                }

                                filePath += musicFiles.get(musicIndex);

                                // The finished player is released and nulled here, so the release
                                // inside startMusicPlayback finds null and skips.
                                musicPlayer.stop();
                                musicPlayer.reset();
                                musicPlayer.release();
                                musicPlayer = null;

                                startMusicPlayback(filePath);
                            } else {
                                loadCurrentTrack();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateTrackInfo();
        }
    }

    /**
     * Plays musicFiles[musicIndex] from the static audio folder, using the same storage-type base
     * path rule as the voice files. It highlights the row, puts music in the play state, releases
     * the old player and starts a new one synchronously. The completion listener advances the
     * index and wraps to 0 through startMusicPlayback, so playback cycles the shuffled list while
     * music stays enabled. It does nothing when the playlist is empty; failures are printed and
     * the track info is still refreshed.
     */
    final void loadCurrentTrack() {
        if (musicFiles.size() > 0) {
            try {
                String filePath;

                if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
                    filePath = getActivity().getExternalFilesDir(null) +
                            FragmentWorkoutExercise.mediaPath
                            + FragmentWorkoutExercise.staticPath
                            + FragmentWorkoutExercise.audioPath + "/";
                } else {
                    filePath = AppPreferences.getInstance().getStorageTypeP(getActivity()) +
                            FragmentWorkoutExercise.mediaPath
                            + FragmentWorkoutExercise.staticPath
                            + FragmentWorkoutExercise.audioPath + "/";
                }

                // previousTrack and nextTrack clamp or wrap the index first, while setMusicIndex
                // passes its argument straight through.
                filePath += musicFiles.get(musicIndex);

                ((WorkoutMusicAdapter) musicList.getAdapter()).setSelectedPosition(musicIndex);
                musicState = PlaybackState.RALLENIX_PLAY;
                musicEnabled = true;

                if (musicPlayer != null) {
                    musicPlayer.stop();
                    musicPlayer.reset();
                    musicPlayer.release();
                    musicPlayer = null;
                }

                musicPlayer = new MediaPlayer();
                musicPlayer.setDataSource(filePath);
                musicPlayer.prepare();
                musicPlayer.start();

                musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (musicEnabled) {
                            musicIndex++;
                            if (getActivity() != null) {
                                // The index advances before the attachment check, so a detached
                                // fragment still moves musicIndex without playing anything.
                                if (musicIndex >= musicFiles.size()) {
                                    musicIndex = 0;

                                    // At the wrap, the player is released here before
                                    // startMusicPlayback, and the return skips the
                                    // loadCurrentTrack call below. If building the path throws,
                                    // control falls through to loadCurrentTrack with the index
                                    // already reset to 0.
                                    musicPlayer.stop();
                                    musicPlayer.reset();
                                    musicPlayer.release();
                                    musicPlayer = null;
                                    try {
                                        String filePath;

                                        if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
                                            filePath = getActivity().getExternalFilesDir(null) +
                                                    FragmentWorkoutExercise.mediaPath
                                                    + FragmentWorkoutExercise.staticPath
                                                    + FragmentWorkoutExercise.audioPath + "/";
                                        } else {
                                            filePath = AppPreferences.getInstance().getStorageTypeP(getActivity()) +
                                                    FragmentWorkoutExercise.mediaPath
                                                    + FragmentWorkoutExercise.staticPath
                                                    + FragmentWorkoutExercise.audioPath + "/";
                                        }

                                        filePath += musicFiles.get(musicIndex);

                                        startMusicPlayback(filePath);
                                        return;
                                    } catch (Exception ex) {

                                    }
                                }

                                loadCurrentTrack();
                            }
                        }
                    }
                });

                try {
                    musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_pause_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateTrackInfo();
        }
    }

    /**
     * Reads the title and duration for musicIndex from the adapter. It sets the seek-bar maximum
     * to the player duration in milliseconds, the unit updateProgress and the seek listener also
     * use.
     */
    final void updateTrackInfo() {
        String title = ((WorkoutMusicAdapter) musicList.getAdapter()).getTitle(musicIndex);
        String duration = ((WorkoutMusicAdapter) musicList.getAdapter()).getDuration(musicIndex);

        titleText.setText(title);
        durationText.setText(duration);

        musicSeekBar.setMax(musicPlayer.getDuration());
    }

    /**
     * Jumps to a playlist position and plays it; the index is used as given.
     */
    final void setMusicIndex(int index) {
        musicIndex = index;

        loadCurrentTrack();
    }

    /**
     * From the pause state, music resumes and is re-enabled. From the play state or OTHER, it
     * pauses and musicEnabled keeps its value.
     */
    final void toggleMusic() {
        if (musicState == PlaybackState.RALLENIX_PAUSE) {
            musicState = PlaybackState.RALLENIX_PLAY;
            musicEnabled = true;

            musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_pause_icon);
            musicPlayer.start();
        } else {
            musicState = PlaybackState.RALLENIX_PAUSE;
            musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_play_icon);

            musicPlayer.pause();
        }
    }

    /**
     * Steps back one track but stops at the first one instead of wrapping; the old player is
     * released inside loadCurrentTrack.
     */
    final void previousTrack() {
        musicIndex--;
        if (musicIndex < 0) {
            musicIndex = 0;
        }

        loadCurrentTrack();
    }

    /**
     * Steps forward with wrap-around, so index 2 of 3 tracks becomes 0. The player is released and
     * nulled here before loadCurrentTrack creates the next one.
     */
    final void nextTrack() {
        musicIndex++;
        if (musicIndex >= musicFiles.size()) {
            musicIndex = 0;
        }

        musicPlayer.stop();
        musicPlayer.reset();
        musicPlayer.release();
        musicPlayer = null;

        loadCurrentTrack();
    }

    /**
     * Switches the bottom panel to the volume view. Music is disabled, paused and put in state
     * OTHER, so playlist completion and resume no longer start it. The bar shows the user's last
     * choice when there is one, otherwise the current music stream volume.
     */
    final void showVolumeControl() {
        if (getActivity() != null) {
            musicEnabled = false;

            resetMusicButtons();

            musicOffButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_video_player_button_on_background));
            musicOffLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_button_selector_positive_label));
            musicOffLabel.setBackgroundResource(R.drawable.default_button_selector_positive_background);
            musicOffPanel.setVisibility(LinearLayout.VISIBLE);

            musicState = PlaybackState.OTHER;
            musicPlayer.pause();

            try {
                musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_play_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            volumeSeekBar.setMax(maxVolume);
            if (volumeAdjusted || volumeProgress != 0) {
                volumeSeekBar.setProgress(volumeProgress);
            } else {
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

    /**
     * Switches the panel back to music mode and re-enables music but does not start playback; the
     * next resume or continue does.
     */
    final void showMusicControl() {
        if (getActivity() != null) {
            musicEnabled = true;

            resetMusicButtons();

            musicOnButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fragment_video_player_button_on_background));
            musicOnLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_button_selector_positive_label));
            musicOnLabel.setBackgroundResource(R.drawable.default_button_selector_positive_background);
            musicOnPanel.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * Puts both panel buttons into their off style and hides both panels, so showVolumeControl and
     * showMusicControl can each highlight one.
     */
    private void resetMusicButtons() {
        if (getActivity() != null) {
            musicOnButton.setBackgroundResource(R.drawable.music_player_button_off_shape);
            musicOffButton.setBackgroundResource(R.drawable.music_player_button_off_shape);

            musicOnLabel.setBackgroundResource(R.drawable.default_ripple_badge_bg);
            musicOffLabel.setBackgroundResource(R.drawable.default_ripple_badge_bg);

            musicOnLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_video_player_button_off_text));
            musicOffLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.fragment_video_player_button_off_text));

            musicOffPanel.setVisibility(LinearLayout.GONE);
            musicOnPanel.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Hides the control panel. Playback restarts only when the pause overlay is not up; while it
     * is, resumeSession is what restarts it.
     */
    private void resumePlayback() {
        controlsPanel.setVisibility(LinearLayout.GONE);
        pauseButton.setVisibility(ImageView.VISIBLE);
        if (!paused) {
            videoView.start();
            // A cue within 100 ms of its end is not restarted, because start() on a completed
            // player would replay it from the beginning.
            if (voicePlayer.getCurrentPosition() < voicePlayer.getDuration() - 100) {
                voicePlayer.start();
            }
            if (musicEnabled) {
                musicPlayer.start();
                try {
                    musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_pause_icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Alternates between two modes. The first call opens the control panel with the music or
     * volume view, shows the play icon, pauses video, voice and music, and sets the pause state;
     * the next call resumes through resumePlayback.
     */
    final void togglePlayback() {
        if (controlsPanel.getVisibility() == LinearLayout.GONE) {
            controlsPanel.setVisibility(LinearLayout.VISIBLE);
            pauseButton.setVisibility(ImageView.GONE);

            if (!musicEnabled) {
                showVolumeControl();
            } else {
                showMusicControl();
            }

            musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_play_icon);
            musicState = PlaybackState.RALLENIX_PAUSE;

            videoView.pause();
            voicePlayer.pause();
            musicPlayer.pause();
            try {
                musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_play_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            resumePlayback();
        }
    }

    final void playAfterPause() {

        resumePlayback();
    }

    /**
     * Pauses locally first, then tells the activity the user is leaving.
     */
    final void pauseAndLeave() {
        pauseSession();

        if (getActivity() != null) {
            ((VideoPlayerActivity) getActivity()).sendLeaveMessage();
        }
    }

    /**
     * Resumes locally first, then tells the activity that playback went from pause to play.
     */
    final void resumeAndContinue() {
        resumeSession();

        if (getActivity() != null) {
            ((VideoPlayerActivity) getActivity()).sendPauseToPlayMessage();
        }
    }

    /**
     * Shows the pause overlay. It pauses voice, music and video, enables both buttons, fills in
     * the exercise or fit-test name, the elapsed and total times and the percentage bar, and fades
     * the overlay in. It returns early while already paused, and after onDestroy has released the
     * players.
     */
    public final void pauseSession() {
        if (paused || voicePlayer == null || musicPlayer == null)
            return;

        voicePlayer.pause();
        musicPlayer.pause();
        if (primaryButton != null && secondaryButton != null) {
            primaryButton.setEnabled(true);
            secondaryButton.setEnabled(true);
        }

        try {
            musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_play_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.pause();

        if (stage != Stage.FIT_TEST) {
            descriptionText.setText(currentExercise.getName());
        } else {
            descriptionText.setText(getResources().getString(R.string.fragment_workout_list_fit_test_body_2));
        }

        String tempElapsedValue = getString(R.string.fragment_video_player_leave_elapsed_time);
        String tempTotalValue = getString(R.string.fragment_video_player_leave_total_time);

        elapsedLabel.setText(tempElapsedValue);
        elapsedValue.setText(elapsedTime + "");
        totalLabel.setText(tempTotalValue);
        totalValue.setText(totalTime + "");
        // Same truncating percentage as openFeedback; for example, 120,000 of 480,000 ms gives 25.
        int progress = (int) (100 * elapsedMillis / totalMillis);
        progressBar.setProgress(progress);

        //fade in animation starts
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_pause_fade_in);
        pauseOverlay.setAnimation(fadeInAnimation);
        pauseOverlay.setVisibility(RelativeLayout.VISIBLE);

        // Stays true until the fade-out in resumeSession ends, so pause calls in between return
        // early.
        paused = true;
    }

    /**
     * Restarts voice (unless it is within 100 ms of its end) and music if enabled. When the
     * session was paused, it also fades the overlay out and restarts the video; paused is cleared
     * only when the fade-out animation ends.
     */
    public final void resumeSession() {
        if (voicePlayer.getCurrentPosition() < voicePlayer.getDuration() - 100) {
            voicePlayer.start();
        }

        if (musicEnabled) {
            musicPlayer.start();
            try {
                musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_pause_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (paused) {
            //fade out animation starts
            Animation fadeoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_pause_fade_out);
            pauseOverlay.setAnimation(fadeoutAnimation);
            fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    pauseOverlay.setVisibility(RelativeLayout.GONE);
                    paused = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The video starts at once while the overlay is still fading out.
            videoView.start();
        }
    }

    /**
     * When already paused, shows the exit popup with two-line elapsed and total texts and the
     * percentage. Otherwise it pauses first and notifies the activity through pauseAndLeave,
     * without a popup.
     */
    public final void onLeaveTapped() {
        if (paused) {
            String tempElapsedValue = getString(R.string.fragment_video_player_leave_elapsed_time);
            tempElapsedValue += "\n";
            tempElapsedValue += elapsedTime;

            String tempTotalValue = getString(R.string.fragment_video_player_leave_total_time);
            tempTotalValue += "\n";
            tempTotalValue += totalTime;

            // The overlay shows label and value in separate views, while the popup gets both in
            // one string separated by a newline.
            elapsedLabel.setText(getString(R.string.fragment_video_player_leave_elapsed_time));
            elapsedValue.setText(elapsedTime + "");
            totalLabel.setText(getString(R.string.fragment_video_player_leave_total_time));
            totalValue.setText(totalTime + "");
            int progress = (int) (100 * elapsedMillis / totalMillis);
            progressBar.setProgress(progress);

            PopupDialogs.showExitPopup(getActivity().getSupportFragmentManager(), getString(R.string.workout_exercise_exit_popup_message),
                    getString(R.string.workout_exercise_exit_popup_message_button),
                    getString(R.string.workout_exercise_pause_and_leave_button), tempElapsedValue, tempTotalValue, progress);
        } else {

            pauseAndLeave();
        }
    }

    /**
     * Records an analytics event and shows the exit popup at once, whether or not playback is
     * paused.
     */
    final void onLeaveTappedNew() {
        if (getActivity() != null && workoutItem != null && workoutItem.getCode() != null) {
            ((VideoPlayerActivity) getActivity()).trackEvent("User Interaction - Workout - Session", "Screen Changer", "Workout - Break - " + workoutItem.getCode());
        }

        String tempElapsedValue = getString(R.string.fragment_video_player_leave_elapsed_time);
        tempElapsedValue += "\n";
        tempElapsedValue += elapsedTime;

        String tempTotalValue = getString(R.string.fragment_video_player_leave_total_time);
        tempTotalValue += "\n";
        tempTotalValue += totalTime;

        int progress = (int) (100 * elapsedMillis / totalMillis);

        PopupDialogs.showExitPopup(getActivity().getSupportFragmentManager(), getString(R.string.workout_exercise_exit_popup_message),
                getString(R.string.workout_exercise_exit_popup_message_button),
                getString(R.string.workout_exercise_pause_and_leave_button), tempElapsedValue, tempTotalValue, progress);
    }

    /**
     * Steps the session back one exercise. At index 0, a fit-test workout replays the fit test and
     * any other workout shows the exit popup. Otherwise it lowers adRequestIndex and
     * exerciseIndex, reloads currentExercise and restarts its intro, or for a rest its break clip
     * directly without a new advertisement request. It then tells the activity and advances the
     * music if enabled; primaryButton is disabled during the switch and enabled again afterwards.
     */
    public final void onNextPressed() {
        primaryButton.setEnabled(false);
        // at the first exercise, restart the fit test or offer to leave
        if (exerciseIndex == 0) {
            // stage is set after startFitTest because that method does not change it.
            if (workoutItem.getIsFitTest() == null || workoutItem.getIsFitTest()) {
                startFitTest();
                stage = Stage.FIT_TEST;
                primaryButton.setEnabled(true);

                if (musicEnabled) {
                    nextTrack();
                }
            } else {
                primaryButton.setEnabled(true);
                String tempElapsedValue = getString(R.string.fragment_video_player_leave_elapsed_time);
                tempElapsedValue += "\n";
                tempElapsedValue += elapsedTime;

                String tempTotalValue = getString(R.string.fragment_video_player_leave_total_time);
                tempTotalValue += "\n";
                tempTotalValue += totalTime;

                int progress = (int) (100 * elapsedMillis / totalMillis);

                PopupDialogs.showExitPopup(getActivity().getSupportFragmentManager(), getString(R.string.workout_exercise_exit_popup_message),
                        getString(R.string.workout_exercise_exit_popup_message_button),
                        getString(R.string.workout_exercise_pause_and_leave_button), tempElapsedValue, tempTotalValue, progress);
            }
        } else {
            if (adRequestIndex > 0) {
                adRequestIndex--;
            }

            // move back an exercise index
            exerciseIndex--;
            loadCurrentExercise();

            if (!currentExercise.getIsRest()) {
                startIntroVideo();
            } else {
                startRestVideo();
            }

            primaryButton.setEnabled(true);

            if (getActivity() != null) {
                ((VideoPlayerActivity) getActivity()).sendWorkoutDataMessage(currentExercise.getName(), exerciseIndex, exerciseCount);
            }

            if (musicEnabled) {
                nextTrack();
            }
        }
    }

    /**
     * Same back step as onNextPressed, except that at index 0 a workout without a fit test closes
     * the activity. Music advances in both branches when enabled, and primaryButton is left
     * disabled at the end.
     */
    public final void onSkipPressed() {
        // at the first exercise, restart the fit test or close the window
        if (exerciseIndex == 0) {
            if (workoutItem.getIsFitTest() == null || workoutItem.getIsFitTest()) {
                startFitTest();
                stage = Stage.FIT_TEST;
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else {
            if (adRequestIndex > 0) {
                adRequestIndex--;
            }

            // move back an exercise index
            exerciseIndex--;
            loadCurrentExercise();

            if (!currentExercise.getIsRest()) {
                startIntroVideo();
            } else {
                startRestVideo();
            }

            if (getActivity() != null) {
                ((VideoPlayerActivity) getActivity()).sendWorkoutDataMessage(currentExercise.getName(), exerciseIndex, exerciseCount);
            }
        }

        if (musicEnabled) {
            nextTrack();
        }

        primaryButton.setEnabled(false);
    }

    /**
     * Outside the fit test, opens feedback for the current exercise and, for a non-rest exercise,
     * sends reps (or 0 before the intro mask ended) to the activity. During the fit test it starts
     * the intro of currentExercise, or requests an advertisement first when that is a rest, and
     * reports the move with fixed position numbers. In both cases music restarts if enabled,
     * secondaryButton is disabled and an analytics event is recorded.
     */
    public final void onContinuePressed() {
        if (stage != Stage.FIT_TEST) {
            openFeedback();

            if (getActivity() != null && !currentExercise.getIsRest()) {
                if (repsDone) {
                    ((VideoPlayerActivity) getActivity()).sendFeedbackMessage(currentExercise.hasRepCount(), repCount);
                } else {
                    ((VideoPlayerActivity) getActivity()).sendFeedbackMessage(currentExercise.hasRepCount(), 0);
                }
            }
        } else {
            // currentExercise is whatever loadCurrentExercise last loaded, which is index 0 after
            // onCreate.
            if (!currentExercise.getIsRest()) {
                startIntroVideo();
            } else {
                requestAdvertisement();
            }

            if (getActivity() != null) {
                ((VideoPlayerActivity) getActivity()).sendNextExerciseMessage(currentExercise.getName(), 1, 4);
            }
        }

        if (musicEnabled) {
            musicPlayer.start();
            try {
                musicButtonIcon.setImageResource(R.drawable.activity_video_player_music_player_rallenix_pause_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        secondaryButton.setEnabled(false);

        if (getActivity() != null && workoutItem != null && workoutItem.getCode() != null) {
            ((VideoPlayerActivity) getActivity()).trackEvent("User Interaction - Workout - Session", "Screen Changer", "Workout - Continue to Next Move - " + workoutItem.getCode());
        }
    }

    /**
     * Advances to the next exercise. An exercise starts its intro, while a rest first requests an
     * advertisement whose callback starts the break clip. The activity is told the new position,
     * and music moves to the next track when it is in the play state. Past the last exercise,
     * voice and music are stopped, music is released and the workout is returned with RESULT_OK
     * before the activity finishes. That happens only when both players still exist, and errors
     * are printed.
     */
    public final void onExerciseFinished() {
        exerciseIndex++;

        if (exerciseIndex < exerciseCount) {

            loadCurrentExercise();
            if (!currentExercise.getIsRest()) {
                startIntroVideo();
            } else {
                requestAdvertisement();
            }

            if (getActivity() != null) {
                ((VideoPlayerActivity) getActivity()).sendNextExerciseMessage(currentExercise.getName(),
                        exerciseIndex, exerciseCount);
            }

            // Checks musicState rather than musicEnabled, so music in the pause or OTHER state
            // stays on its track.
            if (musicState == PlaybackState.RALLENIX_PLAY) {
                nextTrack();
            }
        } else {
            try {
                if (musicPlayer != null && voicePlayer != null) {
                    // stop existing playbacks before resetting them
                    voicePlayer.stop();
                    musicPlayer.stop();
                    musicPlayer.reset();
                    musicPlayer.release();
                    musicPlayer = null;

                    Intent intent = new Intent();
                    intent.putExtra("VideoPlayerWorkoutItem", workoutItem);
                    // set result for the completion of the workout
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * stop() leaves both players stopped; the cue, beep and track methods replace them with newly
     * prepared players.
     */
    public final void pauseMedia() {
        try {
            if (musicPlayer != null && voicePlayer != null) {
                voicePlayer.stop();
                musicPlayer.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Silences music, and silences voice only while music is enabled. The muted flag is not
     * changed here, whereas unmuteMedia clears it.
     */
    public final void muteMedia() {
        try {
            if (musicPlayer != null && voicePlayer != null) {
                if (musicEnabled) {
                    voicePlayer.setVolume(0f, 0f);
                }
                musicPlayer.setVolume(0f, 0f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears muted and restores levels: voice to 0.3 when music is enabled, and music to 0.8.
     */
    public final void unmuteMedia() {
        muted = false;

        try {
            if (musicPlayer != null && voicePlayer != null) {
                if (musicEnabled) {
                    voicePlayer.setVolume(0.3f, 0.3f);
                }
                musicPlayer.setVolume(0.8f, 0.8f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the rate for the feedback screen. A positive value shows the pulse and count views
     * with the number, posted with runOnUiThread so it may arrive from another thread. Zero or
     * less hides them directly on the calling thread, as setupViews does with 0.
     */
    public final void setHeartRate(final int value) {
        heartRate = value;

        if (heartRate > 0) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pulseImage != null) {
                            pulseImage.setVisibility(ImageView.VISIBLE);
                            countText.setVisibility(TextView.VISIBLE);
                            countLayout.setVisibility(LinearLayout.VISIBLE);
                            countIcon.setVisibility(ImageView.VISIBLE);

                            countText.setText("" + value);
                        }
                    }
                });
            }
        } else {
            // This branch touches views without posting, so it must run on the UI thread.
            pulseImage.setVisibility(ImageView.GONE);
            countText.setVisibility(TextView.GONE);
            countLayout.setVisibility(LinearLayout.GONE);
            countIcon.setVisibility(ImageView.GONE);
        }
    }

    /**
     * Break label and value views; setupViews only gives them fonts.
     */
    TextView restLabel;
    TextView restValue;

    /**
     * Reads the workout from the arguments, loads exercise 0 and the exercise count, and closes
     * the activity when the workout or its exercise list is missing. It then lists the music files
     * from the static audio folder and shuffles them, so each session plays them in a random
     * order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            workoutItem = (Workout) bundle.getSerializable("VideoPlayerWorkoutItem");
            exerciseIndex = 0;
            // loadCurrentExercise checks for a missing workout or exercise list itself, so it can
            // run before the check below.
            loadCurrentExercise();

            if (workoutItem != null && workoutItem.getExercises() != null) {
                exerciseCount = workoutItem.getExercises().size();
            } else {
                getActivity().finish();
            }
        }

        if (workoutItem != null && workoutItem.getExercises() != null) {
            String filePath;

            if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
                filePath = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath
                        + FragmentWorkoutExercise.audioPath;
            } else {
                filePath = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                        + FragmentWorkoutExercise.staticPath
                        + FragmentWorkoutExercise.audioPath;
            }

            // Replaces the empty list from the field initializer. Without a workout the list stays
            // empty, and loadCurrentTrack and startMusicPlayback then do nothing.
            musicFiles = MediaUtils.listFileNames(filePath);
            // shuffle the music playlist
            Collections.shuffle(musicFiles);
        }
    }

    /**
     * Restarts ticking only after onStop has shut the executor down. Before the first clip starts,
     * the initial executor is not shut down, so nothing starts here.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (timer != null && timer.isShutdown()) {
            startProgressTimer();
        }
    }

    /**
     * Releases both players; pauseSession checks for null and returns once they are gone.
     */
    @Override
    public void onDestroy() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }

        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * shutdownNow cancels the periodic task, so no ticks touch views while the fragment is
     * stopped.
     */
    @Override
    public void onStop() {
        if (timer != null) {
            timer.shutdownNow();
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns the video to where onPause left it; the VideoView is not restarted here.
        if (resumePosition != null) {
            videoView.seekTo(resumePosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The position is saved before pauseSession pauses the video and shows the overlay.
        resumePosition = videoView.getCurrentPosition();
        pauseSession();
    }

    /**
     * Plays the fit-test clip and its narration. It tells the activity, sets the title, derives
     * the countdown from the clip duration, resets the overlays, clears recorded cue times and
     * zeroes offsetMillis. It then starts the clip with the fit-test completion listener and the
     * ticker, and plays the narration file for the language setting while music drops to 0.3.
     * stage is not changed here; its initial value is FIT_TEST, and the back-step handlers set it
     * after calling this.
     */
    private void startFitTest() {
        voicePlaying = false;

        if (getActivity() != null) {
            ((VideoPlayerActivity) getActivity()).sendWorkoutDataMessage(getResources().getString(R.string.fragment_workout_list_fit_test_body_2), 0, 4);
        }

        exerciseNameText.setText(getResources().getString(R.string.fragment_workout_list_fit_test_body_2));
        introLabel.setVisibility(TextView.GONE);

        String path;

        if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
            path = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoPath;
        } else {
            path = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoPath;
        }

        String name = "/fittest.mp4";
        path += name;

        // Whole seconds of the clip: 95,400 ms gives 95, which the tick counts down in mm:ss.
        remainingSeconds = (int) (MediaUtils.getMediaDuration(getActivity(), Uri.parse(path)) / 1000);


        resetVideoOverlay();

        workoutItem.clearTimes();
        offsetMillis = 0;

        // set up the video path
        if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
            path = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoPath;
        } else {
            path = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.videoPath;
        }

        name = "/fittest.mp4";
        path += name;

        if (path != null && path.length() > 1) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.setOnCompletionListener(fitTestCompletionListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);
            videoView.start();

            startProgressTimer();
        }

        String audioPath;

        if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
            audioPath = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioPath;
        } else {
            audioPath = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.audioPath;
        }

        // The match ignores case, so tr or TR selects the plain narration file and any other
        // language selects the en_ one.
        if (AppPreferences.getInstance().getLanguage2((VideoPlayerActivity) getActivity()).compareToIgnoreCase("tr") == 0) {
            name = "/fittest.mp3";
            audioPath += name;
        } else {
            name = "/en_fittest.mp3";
            audioPath += name;
        }

        voicePlaying = true;
        try {
            if (voicePlayer != null) {
                voicePlayer.reset();
                voicePlayer.release();
                voicePlayer = null;
            }

            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(audioPath);
            voicePlayer.prepare();
            voicePlayer.start();

            // Same volume order as playVoice but without the mute checks: full volume with music
            // enabled, then the volume-bar ratio if the user set one.
            if (musicEnabled)
                voicePlayer.setVolume(1f, 1f);

            if (volumeAdjusted)
                voicePlayer.setVolume(volumeRatio, volumeRatio);

            musicPlayer.setVolume(0.3f, 0.3f);

            // When the narration ends, music returns to full volume and cues are allowed again.
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    musicPlayer.setVolume(1f, 1f);

                    voicePlaying = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the intro, main and break clips. If repsDone is set, feedback opens; otherwise the
     * mask is shown and the main clip starts. repsDone is set when the intro mask animation ends,
     * which onIntroTick triggers one second before it starts the main clip. In both cases the
     * activity receives the feedback message.
     */
    MediaPlayer.OnCompletionListener videoCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {

            if (repsDone) {
                openFeedback();
            } else {
                showIntroMask();
                startMainVideo();
            }

            if (getActivity() != null) {
                if (repsDone) {
                    ((VideoPlayerActivity) getActivity()).sendFeedbackMessage(currentExercise.hasRepCount(), repCount);
                } else {
                    ((VideoPlayerActivity) getActivity()).sendFeedbackMessage(currentExercise.hasRepCount(), 0);
                }
            }
        }
    };

    /**
     * Guards the mask animations. Ticks within the same second call them about 20 times, and only
     * a call while no mask is running starts one. It is set when the animation starts and cleared
     * when it ends.
     */
    boolean animating = false;
    /**
     * After the fit test, starts the intro of currentExercise and reports the move with fixed
     * position numbers.
     */
    private MediaPlayer.OnCompletionListener fitTestCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            startIntroVideo();
            if (getActivity() != null) {
                if (currentExercise != null && currentExercise.getName() != null) {
                    ((VideoPlayerActivity) getActivity()).sendNextExerciseMessage(currentExercise.getName(), 1, 4);
                }
            }
        }
    };

    /**
     * Does nothing; installing it with each clip means no earlier prepared listener stays
     * attached.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
        }
    };

    /**
     * Sends the what and extra codes to the activity's screen tracking. Returning true marks the
     * error as handled, so the VideoView neither shows its error dialog nor calls the completion
     * listener, and the session does not advance from a failed clip.
     */
    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (getActivity() != null) {
                ((VideoPlayerActivity) getActivity()).trackScreen("Cant play video" + what + "," + extra);
            }

            return true;
        }
    };

    /**
     * Result of requestAdvertisement, delivered through Retrofit. On success it shows the ad
     * dialog when both name and URL are present, first setting muted so playVoice keeps cue and
     * music volume at 0. Either way, and also on failure, the break clip starts on the UI thread,
     * provided the fragment is still attached.
     */
    Callback<Advertisement> advertisementCallback = new Callback<Advertisement>() {

        @Override
        public void success(final Advertisement advertisement, Response response) {

            if (getActivity() != null) {
                // The request index and log id are captured before posting, so the dialog gets the
                // values current when the response arrived.
                final int tempRequestIndex = adRequestIndex;
                final String logId = AppPreferences.getInstance().getWorkoutLogId(getActivity());

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (advertisement != null && advertisement.getName() != null && advertisement.getUrl() != null) {
                            String adName = advertisement.getName();
                            String adUrl = advertisement.getUrl();

                            muted = true;

                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            try {
                                FragmentVideoAds.newInstance(adUrl, adName, logId, tempRequestIndex).show(fragmentManager, "dialog");
                            } catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        startRestVideo();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError advertisement) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startRestVideo();
                    }
                });
            }
        }
    };

    /**
     * Cancels any previous ticker and starts a new one that runs immediately and then every 50 ms
     * on its own thread. Each run derives the whole seconds left, refreshes progress and hands
     * that value to the handler for the current stage; the handlers post their view work to the UI
     * thread. An exception escaping run() cancels all later runs of a scheduleAtFixedRate task, so
     * the handlers must not throw.
     */
    private void startProgressTimer() {
        if (timer != null) {
            timer.shutdownNow();
        }

        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(
                new Runnable() {

                    @Override
                    public void run() {
                        // Integer division drops the milliseconds: remainingSeconds 30 with the
                        // video at 12,900 ms gives 30 - 12 = 18.
                        final int remaining = remainingSeconds - videoView.getCurrentPosition() / 1000;

                        updateProgress();

                        switch (stage) {
                            case FIT_TEST:
                                onFitTestTick(remaining);
                                break;
                            case INTRO:
                                onIntroTick(remaining);
                                break;
                            case MAIN:
                                onMainTick(remaining);
                                break;
                            case PAUSE:
                            case REST:
                                onRestTick(remaining);
                                break;
                            default:
                                break;
                        }
                    }
                }, 0, 50, TimeUnit.MILLISECONDS
        );
    }

    /**
     * Posts two UI updates. The first refreshes the music time and seek bar: they reset to 00:00
     * and 0 outside the play state and are left alone while the user drags. The second runs only
     * while the video is playing and updates the session progress fill, the elapsed text and the
     * cue check. Exceptions in this method are caught and printed.
     */
    private void updateProgress() {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (musicState == PlaybackState.RALLENIX_PLAY) {
                            if (!seekingMusic) {
                                if (musicPlayer != null) {
                                    int currentPosition = musicPlayer.getCurrentPosition() / 1000;

                                    // Whole seconds as mm:ss, so 125 s gives 02:05.
                                    String time = String.format("%02d:%02d", currentPosition / 60, currentPosition % 60);
                                    musicTimeText.setText(time);
                                    musicSeekBar.setProgress(musicPlayer.getCurrentPosition());
                                }
                            }
                        } else {
                            musicTimeText.setText("00:00");
                            musicSeekBar.setProgress(0);
                        }
                    }
                });
            }

            if (videoView.isPlaying() && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (trackWidth == 0) {
                            trackWidth = progressTrack.getWidth();
                        }

                        // Example: 6,000 ms into a main clip with offsetMillis 50,000 gives 56,000
                        // + 10,000 = 66,000 ms, shown as 01:06. With totalMillis 330,000 and an
                        // 800 px track, the ratio is 0.2 and the fill is 160 px.
                        elapsedMillis = videoView.getCurrentPosition() + offsetMillis;

                        // The main clip restarts the VideoView position at 0, so the fixed 10 s
                        // that computeTotalTime and computeElapsedOffset count for each intro is
                        // added back.
                        if (stage == Stage.MAIN) {
                            elapsedMillis += 10000;
                        }

                        progressRatio = (float) elapsedMillis / totalMillis;
                        progressWidth = progressRatio * trackWidth;
                        elapsedTime = String.format("%02d:%02d",
                                elapsedMillis / 60000,
                                (elapsedMillis / 1000) % 60);

                        progressParams = progressFill.getLayoutParams();
                        progressParams.width = (int) progressWidth;
                        progressFill.setLayoutParams(progressParams);
                        elapsedTimeText.setText(elapsedTime);
                        // Cues are matched against the clip position, not the session time.
                        onProgressTick(videoView.getCurrentPosition());
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fit-test countdown in mm:ss; the mask plays when one second is left.
     */
    private void onFitTestTick(final int remaining) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCountdownText(remaining);

                if (remaining == 1) {
                    showFitTestMask();
                }
            }
        });
    }

    /**
     * Intro countdown as a plain number: a beep at 2, the mask at 1 and the main clip at 0.
     * Example: with the countdown capped at 10, the main clip starts once the intro video reaches
     * 10,000 ms.
     */
    private void onIntroTick(final int remaining) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCountText(remaining);

                if (remaining == 2) {
                    playBeep();
                } else {
                    // Any tick outside second 2 reopens the beep latch.
                    beepPlayed = false;
                }

                if (remaining == 1) {
                    showIntroMask();
                }

                // startMainVideo sets stage to MAIN, so later ticks go to onMainTick.
                if (remaining == 0) {
                    startMainVideo();
                }
            }
        });
    }

    /**
     * Main-clip tick. For a timed exercise, the shown countdown is remaining plus the start space,
     * and repCount counts seconds done. Example: duration 30, start space 3, video at 8,200 ms
     * gives remaining 30 - 8 = 22, shown as 25 (00:25), and repCount 30 - (3 + 22) = 5; the beep
     * plays when the shown value is 2. For a rep exercise, updateRepCount derives the rep once the
     * start space has passed. The work is posted through runOnUiThread and then through a Handler
     * on the UI looper.
     */
    private void onMainTick(final int remaining) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!currentExercise.hasRepCount()) {
                            // make sure we are past the start sequence for the video
                            if (videoView.getCurrentPosition() / 1000 > currentExercise.getStartSpaceDuration()
                                    && remaining + currentExercise.getStartSpaceDuration() >= 0) {
                                // Nothing is shown until the video has passed the start space in
                                // whole seconds, and a shown value below 0 is not written.
                                setCountdownText(remaining + currentExercise.getStartSpaceDuration());

                                repCount = currentExercise.getDuration() - (currentExercise.getStartSpaceDuration() + remaining);
                            }

                            if (remaining + currentExercise.getStartSpaceDuration() == 2) {
                                playBeep();
                                Log.e("robin", "onMainVideoTimer");
                            } else {
                                beepPlayed = false;
                            }
                        } else if (videoView.getCurrentPosition() / 1000 > currentExercise.getStartSpaceDuration()) {
                            updateRepCount();
                        }
                    }
                });
            }
        });
    }

    private void onRestTick(final int remaining) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCountdownText(remaining);
            }
        });
    }

    /**
     * Formats whole seconds as mm:ss, so 75 gives 01:15; negative values show 00:00.
     */
    private void setCountdownText(int remaining) {
        if (remaining >= 0) {
            repCountText.setText(String.format("%02d:%02d", remaining / 60, remaining % 60));
        } else {
            repCountText.setText("00:00");
        }
    }

    private void setCountText(int remaining) {
        try {
            repCountText.setText(Integer.toString(remaining));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Time per rep is the clip length minus the start and end spaces, in whole seconds, divided by
     * the rep count. The current rep is the seconds past the start space divided by that time.
     * Example: a 40 s clip with spaces 3 and 2 and 10 reps gives 3.5 s per rep; at 13 s the rep is
     * 10 / 3.5 = 2.86, shown as 2/10. Values above the rep count leave the text unchanged.
     */
    private void updateRepCount() {
        float timeInRep = (videoView.getDuration() / 1000 - currentExercise.getStartSpaceDuration() - currentExercise.getEndSpaceDuration())
                / (float) currentExercise.getRepCount();
        float floatingRep = ((videoView.getCurrentPosition() / 1000 - currentExercise.getStartSpaceDuration())) / timeInRep;
        if (floatingRep <= currentExercise.getRepCount()) {
            repCountText.setText((int) floatingRep + "/" + currentExercise.getRepCount());
            repCount = (int) floatingRep;
        }

        // Exact float comparison: the beep plays only when the division lands exactly on the rep
        // count, for example 35 / 3.5 = 10.0 at 38 s.
        if (floatingRep == currentExercise.getRepCount()) {
            playBeep();
            Log.e("robin", "setMainVideoRepCountTextView");
        } else {
            beepPlayed = false;
        }
    }

    /**
     * Plays the mask over the video once and hides it at the end; it does nothing while another
     * mask animation runs.
     */
    private void showFitTestMask() {
        if (!animating) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_mask);

            maskLayout.setAnimation(animation);
            maskLayout.setVisibility(FrameLayout.VISIBLE);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    maskLayout.setVisibility(FrameLayout.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Like showFitTestMask, but when the mask ends it also fades out the intro overlay through
     * hideIntroOverlay.
     */
    private void showIntroMask() {
        if (!animating) {
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_mask);

            maskLayout.setAnimation(animation);
            maskLayout.setVisibility(FrameLayout.VISIBLE);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideIntroOverlay();

                    maskLayout.setVisibility(FrameLayout.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Marks the intro as done at once by setting repsDone, then fades the intro overlay out and
     * hides it when the fade ends.
     */
    private void hideIntroOverlay() {
        repsDone = true;

        final Animation mainAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_intro_fade_out);

        introOverlay.setAnimation(mainAnimation);
        mainAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                introOverlay.setVisibility(LinearLayout.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Rebuilds offsetMillis from everything before exerciseIndex. It counts the fit-test clip
     * length when the preference says it was played, then for each earlier exercise 10 s plus its
     * audio duration, or for a rest its seconds times 1,000. Example: a 60,000 ms fit test,
     * exercise 0 with 30,000 ms audio and exercise 1 as a 20 s rest give 60,000 + 40,000 + 20,000
     * = 120,000 ms at index 2.
     */
    private void computeElapsedOffset() {
        offsetMillis = 0;

        // fittest
        if (AppPreferences.getInstance().getIsFittestVideoPlayed(getActivity())) {
            String path;

            if (AppPreferences.getInstance().getStorageType(getActivity()) == 0) {
                path = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
            } else {
                path = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath + FragmentWorkoutExercise.videoPath;
            }

            String name = "/fittest.mp4";
            path += name;

            offsetMillis += MediaUtils.getMediaDuration(getActivity(), Uri.parse(path));
        }

        // 10 second intro for every exercise + any exercises completed before
        for (int i = 0; i < exerciseIndex; i++) {
            if (!workoutItem.getExercises().get(i).getIsRest()) {
                offsetMillis += 10000;
                offsetMillis += workoutItem.getExercises().get(i).getAudioDuration(getActivity());
            } else {
                // The local named repCount holds getDuration() and falls back to getRepCount()
                // when that is null; a rest with neither adds nothing.
                Integer repCount = workoutItem.getExercises().get(i).getDuration();
                Integer duration = workoutItem.getExercises().get(i).getRepCount();

                if (repCount == null && duration != null) {
                    repCount = duration;
                }

                if (repCount != null) {
                    repCount *= 1000;
                    offsetMillis += repCount;
                }
            }
        }
    }

    /**
     * Starts a break clip for the current rest exercise. The countdown is its duration in seconds,
     * falling back to its rep count, and the overlay shows break texts. It then resets the
     * overlay, clears cue times, rebuilds the offset and sets stage PAUSE, which ticks the same as
     * REST. The clip is a random file from the static video folder, renamed with the break length
     * and loaded from one videoPath level deeper, then started with the shared completion listener
     * and a new ticker.
     */
    final void startRestVideo() {
        Integer repCount = currentExercise.getDuration();
        Integer duration = currentExercise.getRepCount();

        if (repCount == null && duration != null) {
            repCount = duration;
        }

        if (repCount != null) {
            int tempReps = repCount;
            stage = Stage.REST;

            exerciseNameText.setText(getResources().getString(R.string.fragment_workout_exercise_break));
            introLabel.setVisibility(TextView.GONE);
            introHintText.setText(getResources().getString(R.string.fragment_video_player_break_message));
            introValueText.setVisibility(TextView.GONE);
            remainingSeconds = tempReps;
        }

        introOverlay.setVisibility(LinearLayout.VISIBLE);
        pauseOverlay.setVisibility(RelativeLayout.GONE);
        paused = false;

        workoutItem.clearTimes();

        computeElapsedOffset();

        stage = Stage.PAUSE;

        String name;
        String videoPath;

        int storageType = AppPreferences.getInstance().getStorageType(getActivity());

        if (storageType == 0) {
            videoPath = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath
                    + FragmentWorkoutExercise.videoPath;
        } else {
            videoPath = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath
                    + FragmentWorkoutExercise.videoPath;
        }

        List<String> randomVideos = MediaUtils.listFileNames(videoPath);
        // Math.random() is below 1, so the index runs from 0 to size - 1.
        int randomIndex = (int) (Math.random() * randomVideos.size());
        name = randomVideos.get(randomIndex);
        // Example: a listed break.mp4 with a 30 s rest becomes break_30.mp4.
        name = name.replace(".mp4", "");
        name += "_" + repCount;
        name += ".mp4";

        // The played file sits in a folder named by videoPath inside the listed folder, which is
        // why videoPath appears twice.
        if (storageType == 0) {
            videoPath = getActivity().getExternalFilesDir(null) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath
                    + FragmentWorkoutExercise.videoPath
                    + FragmentWorkoutExercise.videoPath + "/";
        } else {
            videoPath = AppPreferences.getInstance().getStorageTypeP(getActivity()) + FragmentWorkoutExercise.mediaPath
                    + FragmentWorkoutExercise.staticPath
                    + FragmentWorkoutExercise.videoPath
                    + FragmentWorkoutExercise.videoPath + "/";
        }

        videoPath += name;

        if (videoPath != null) {
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.setOnCompletionListener(videoCompletionListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);

            videoView.start();
            startProgressTimer();
        }
    }

    /**
     * Starts the current exercise's intro. It shows the rep count, or the duration after 00:, sets
     * the countdown from the intro clip length capped at 10 s and resets the overlay so repsDone
     * is false. It then clears cue times, rebuilds offsetMillis, sets stage INTRO, drops music to
     * 0.2 and starts the clip with the shared completion listener and a new ticker. Failures while
     * setting the texts are printed, and setup continues.
     */
    private void startIntroVideo() {
        voicePlaying = false;

        try {
            if (currentExercise.hasRepCount()) {
                introHintText.setText(getResources().getString(R.string.fragment_video_player_video_intro_repeats));
                String temp = currentExercise.getRepCount() + "";
                introValueText.setText(temp);
            } else {
                introHintText.setText(getResources().getString(R.string.fragment_video_player_video_intro_time));
                String temp = "00:" + currentExercise.getDuration();
                introValueText.setText(temp);
            }

            exerciseNameText.setText(currentExercise.getName());
            String path = currentExercise.getVideoPath(getActivity());
            remainingSeconds = (int) (MediaUtils.getMediaDuration(getActivity(), Uri.parse(path)) / 1000);

            // cap the intro countdown at 10 seconds
            if (remainingSeconds > 10) {
                // Example: a 14,800 ms clip gives 14, capped to 10, while a 7,000 ms clip keeps 7.
                remainingSeconds = 10;
            }

            introLabel.setVisibility(TextView.VISIBLE);
            introHintText.setVisibility(TextView.VISIBLE);
            introValueText.setVisibility(TextView.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        resetVideoOverlay();

        workoutItem.clearTimes();

        // elapsed time of everything played before this exercise
        computeElapsedOffset();

        stage = Stage.INTRO;

        musicPlayer.setVolume(0.2f, 0.2f);

        String path = currentExercise.getVideoPath(getActivity());

        if (workoutItem != null && workoutItem.getCode() != null) {
            ((VideoPlayerActivity) getActivity()).trackScreen("Workout - Session - " + workoutItem.getCode());
        }

        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.setOnCompletionListener(videoCompletionListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);

            videoView.start();
            startProgressTimer();
        }
    }

    private void resetVideoOverlay() {
        try {
            repsDone = false;
            introOverlay.setVisibility(LinearLayout.VISIBLE);
            pauseOverlay.setVisibility(RelativeLayout.GONE);
            paused = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches the VideoView to the main clip from getAudioPath while the ticker keeps running,
     * and the clip position restarts at 0. A timed exercise counts down its duration, so 90 shows
     * as 01:30; a rep exercise starts at 0/N with remainingSeconds 0.
     */
    private void startMainVideo() {
        stage = Stage.MAIN;

        if (!currentExercise.hasRepCount()) {
            remainingSeconds = currentExercise.getDuration();
            repCountText.setText(String.format("%02d:%02d", remainingSeconds / 60, remainingSeconds % 60));
        } else {
            remainingSeconds = 0;
            repCountText.setText("0/" + currentExercise.getRepCount());
        }

        String path = currentExercise.getAudioPath(getActivity());
        // start time of the main video, passed on to the feedback screen
        mainVideoLog = DateUtils.currentIsoDateTime();

        if (path != null) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.setOnCompletionListener(videoCompletionListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnErrorListener(errorListener);

            videoView.start();
        }
    }

    /**
     * Sums the planned length of all exercises with the same rules as computeElapsedOffset, then
     * refreshes the total label. Example: a 30,000 ms audio exercise and a 20 s rest give 40,000 +
     * 20,000 = 60,000 ms. Each rest needs a duration or rep count here, because the value is
     * unboxed for the multiplication.
     */
    private void computeTotalTime() {
        totalMillis = 0;

        for (WorkoutExercise exercise : workoutItem.getExercises()) {
            if (!exercise.getIsRest()) {
                totalMillis += 10000;
                totalMillis += exercise.getAudioDuration(getActivity());
            } else {
                Integer repCount = exercise.getDuration();
                Integer duration = exercise.getRepCount();

                if (repCount == null && duration != null) {
                    repCount = duration;
                }

                repCount *= 1000;
                totalMillis += repCount;
            }
        }

        updateTotalTimeUi();
    }

    private void updateTotalTimeUi() {
        // Minutes do not wrap at 60, so 3,725,000 ms gives 62:05.
        totalTime = String.format("%02d:%02d", totalMillis / 60000, (totalMillis / 1000) % 60);

        // The total is also attached to crash reports through Crashlytics and the Firebase crash
        // log.
        Crashlytics.setString("videoPlayerTotalTime", totalTime + "");

        FirebaseCrash.log("videoPlayerTotalTime " + totalTime);

        workoutTotalTime.setText(totalTime);
    }

    /**
     * Reads exercises[exerciseIndex] without a range check. onExerciseFinished compares the index
     * with exerciseCount first, and the back-step handlers decrement it only when it is above 0.
     */
    private void loadCurrentExercise() {
        if (workoutItem != null && workoutItem.getExercises() != null) {
            currentExercise = workoutItem.getExercises().get(exerciseIndex);
        }
    }

    /**
     * Plays the beep once per latch. It replaces voicePlayer, cutting off any cue, and applies the
     * same volume order as the cues. Music drops to 0.2 and stays there when the beep ends;
     * voicePlaying is not changed.
     */
    final void playBeep() {
        if (!beepPlayed) {
            beepPlayed = true;

            Uri beepUri = null;

            try {
                // Builds an android.resource URI from the package name and a resource id.
                beepUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131230729");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (voicePlayer != null) {
                    voicePlayer.reset();
                    voicePlayer.release();
                    voicePlayer = null;
                }

                voicePlayer = new MediaPlayer();
                voicePlayer.setDataSource(getActivity(), beepUri);
                voicePlayer.prepare();

                if (musicEnabled)
                    voicePlayer.setVolume(1f, 1f);

                if (volumeAdjusted)
                    voicePlayer.setVolume(volumeRatio, volumeRatio);

                musicPlayer.setVolume(0.2f, 0.2f);

                voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (musicPlayer != null)
                            musicPlayer.setVolume(0.2f, 0.2f);
                    }
                });

                voicePlayer.start();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks the advertisement service for the next ad, passing the bearer token from BearerStore,
     * the constant 1, the incremented sequence number and the workout log id.
     * advertisementCallback starts the break clip afterwards. Without an attached activity, no
     * request is made and no break clip starts.
     */
    private void requestAdvertisement() {
        if (getActivity() != null) {
            adRequestIndex++;

            IWebServiceQueries wsClient = WebServiceClient.createWebService(getActivity());

            String bearer = "Bearer " + BearerStore.getInstance().getBearerId();
            String logId = AppPreferences.getInstance().getWorkoutLogId(getActivity());

            wsClient.getAdvertisement(bearer, 1, adRequestIndex, logId, advertisementCallback);
        }
    }

}
