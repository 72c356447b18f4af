/*
 * Plays an ad video in a dialog shown over VideoPlayerActivity, muting the workout's media first,
 * and reports ad events to the activity as WorkoutActionLog records. Once the video is prepared,
 * it logs action type 0 and starts a six-second countdown. When the countdown ends, it logs type
 * 1, turns the explanation text into a skip control and lets the dialog be cancelled. Completion,
 * the skip tap and cancel each log type 2 with the seconds played and call resetVideo. When
 * AppPreferences.getTotalRam returns false, no video is loaded; the dialog resets the workout and
 * dismisses at once.
 */
package tr.com.rallenix.app.fragments.generic;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.VideoPlayerActivity;
import tr.com.rallenix.app.fragments.workoutvideoplayer.fragment.FragmentVideoPlayerVideo;
import tr.com.rallenix.app.model.WorkoutActionLog;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentVideoAds extends DialogFragment {

    VideoView videoView;
    String url = "", itemId = "", workoutId = "";
    /**
     * duration holds the video length in whole seconds once the player is prepared, and index is
     * passed on as the rest index in every log.
     */
    int index = 0, duration = 0;
    /**
     * startTime is set when the video is prepared; cancel is possible only after the countdown
     * finishes, which happens after that, so onCancel always measures from a set start.
     */
    long startTime = 0, endTime = 0;
    /**
     * Captured from getActivity and used inside the player and timer callbacks, where it is cast
     * to VideoPlayerActivity.
     */
    Context context;
    CountDownTimer countDownTimer;

    public static FragmentVideoAds newInstance(String url, String itemId, String wId, int index) {
        FragmentVideoAds f = new FragmentVideoAds();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("id", itemId);
        args.putString("wId", wId);
        args.putInt("index",index );
        f.setArguments(args);
        return f;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_ads_popup, container);

        setCancelable( false );

        videoView = (VideoView) v.findViewById(R.id.videoAdsView);
        TextView explanation = (TextView) v.findViewById(R.id.adsExplanation);
        TextView explanationBreak = (TextView) v.findViewById(R.id.adsExplanationBreak);
        LinearLayout viewPage = (LinearLayout) v.findViewById(R.id.adsViewPage);

        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        cd.setAlpha(70);
        getDialog().getWindow().setBackgroundDrawable(cd);

        // The extra page view is hidden and made unclickable for the whole life of this dialog.
        viewPage.setVisibility( View.GONE );
        viewPage.setClickable( false );

        url = getArguments().getString("url");
        itemId = getArguments().getString( "id" );
        workoutId = getArguments().getString( "wId" );
        index = getArguments().getInt( "index" );

        explanation.setClickable(false);

        if ( getActivity() != null ) {
            context = getActivity();

            FontUtils.applyBodyFont(context, explanation);
            FontUtils.applyBodyFont(context, explanationBreak);

            // The host must be VideoPlayerActivity holding a fragment under this tag. The workout's
            // voice and music are muted before the ad starts; resetVideo restores them.
            FragmentVideoPlayerVideo videoPlayerFragment = (FragmentVideoPlayerVideo) ((VideoPlayerActivity) context).getSupportFragmentManager().findFragmentByTag("FragmentVideoPlayerVideo");
            videoPlayerFragment.muteMedia();

            AppPreferences.getInstance();
            // Playback is set up only when this preference check returns true; otherwise the else
            // branch restores the workout straight away.
            if ( AppPreferences.getTotalRam(getActivity()) ) {

                Uri uri=Uri.parse(url);
                videoView.setVideoURI(uri);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        duration = mp.getDuration();
                        // Integer division turns milliseconds into whole seconds, so 15,400 ms
                        // becomes 15.
                        duration = duration / 1000;
                        startTime = System.currentTimeMillis();
                        videoView.start();
                        mp.setLooping(false);

                        String timerText = context.getString(R.string.fragment_video_player_break_ads_text);
                        // The countdown runs 6000 ms with a tick every 1000 ms; integer division
                        // in onTick truncates, so a tick at 5,990 ms shows 5.
                        countDownTimer = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String etext = timerText.replace("[countdown]", "" + millisUntilFinished / 1000);
                                explanation.setText(etext);
                                explanation.setClickable(false);
                            }

                            @Override
                            public void onFinish() {
                                if (context != null) {
                                    explanation.setText(context.getString(R.string.fragment_video_player_break_ads_text_skip));
                                    // From here on, back press or an outside touch cancels the
                                    // dialog and goes through onCancel, which logs the time
                                    // played.
                                    setCancelable( true );
                                    explanation.setClickable(true);

                                    WorkoutActionLog workoutActionLog = new WorkoutActionLog();
                                    workoutActionLog.setActionType(1);
                                    workoutActionLog.setId(itemId);
                                    workoutActionLog.setWorkoutLogId(workoutId);
                                    workoutActionLog.setRestIndex(index);
                                    // A fixed 5 is recorded for this milestone rather than a
                                    // measured time.
                                    workoutActionLog.setPlayDuration(5);
                                    workoutActionLog.setActionDate(DateUtils.currentIsoDateTime());
                                    ((VideoPlayerActivity) context).sendAdvertisement(workoutActionLog);
                                }
                            }
                        }.start();

                        // The start of the ad is logged with type 0 and zero duration right after
                        // the video and the countdown start.
                        WorkoutActionLog workoutActionLog = new WorkoutActionLog();
                        workoutActionLog.setActionType(0);
                        workoutActionLog.setId(itemId);
                        workoutActionLog.setWorkoutLogId(workoutId);
                        workoutActionLog.setRestIndex(index);
                        workoutActionLog.setPlayDuration(0);
                        workoutActionLog.setActionDate(DateUtils.currentIsoDateTime());
                        ((VideoPlayerActivity) context).sendAdvertisement(workoutActionLog);
                    }
                });

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        WorkoutActionLog workoutActionLog = new WorkoutActionLog();
                        workoutActionLog.setActionType(2);
                        workoutActionLog.setId(itemId);
                        workoutActionLog.setWorkoutLogId(workoutId);
                        workoutActionLog.setRestIndex(index);
                        workoutActionLog.setActionDate(DateUtils.currentIsoDateTime());
                        // A full play records the whole video length in seconds taken from the
                        // prepared player.
                        workoutActionLog.setPlayDuration( duration );
                        ((VideoPlayerActivity) context).sendAdvertisement( workoutActionLog );
                        ((VideoPlayerActivity) context).resetVideo();
                        dismiss();
                        ((VideoPlayerActivity) context).resetVideo();
                    }
                } );
            } else {
                ((VideoPlayerActivity) context).resetVideo();
                dismiss();
            }

            explanation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endTime = System.currentTimeMillis();
                    // Elapsed time is truncated to whole seconds, so 7,800 ms counts as 7.
                    int playTime = (int) ((endTime - startTime) / 1000);

                    WorkoutActionLog workoutActionLog = new WorkoutActionLog();
                    workoutActionLog.setActionType(2);
                    workoutActionLog.setId(itemId);
                    workoutActionLog.setWorkoutLogId(workoutId);
                    workoutActionLog.setRestIndex(index);
                    workoutActionLog.setPlayDuration(playTime);
                    workoutActionLog.setActionDate(DateUtils.currentIsoDateTime());
                    ((VideoPlayerActivity) context).sendAdvertisement(workoutActionLog);
                    ((VideoPlayerActivity) context).resetVideo();
                    dismiss();
                }
            } );
            // setOnClickListener makes the view clickable, so clickable is set back to false until
            // the countdown's onFinish enables the skip.
            explanation.setClickable(false);
        }
        return v;
    }

    /**
     * Cancelling the timer here keeps onFinish from changing text or sending a log after the
     * dialog's views are gone.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Logs the cancel like a skip, with type 2 and the seconds since startTime, and restores the
     * workout; the cancel itself already closes the dialog, so dismiss is not called.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        endTime = System.currentTimeMillis();
        int playTime = (int) ((endTime - startTime) / 1000);
        WorkoutActionLog workoutActionLog = new WorkoutActionLog();
        workoutActionLog.setActionType(2);
        workoutActionLog.setId(itemId);
        workoutActionLog.setWorkoutLogId(workoutId);
        workoutActionLog.setRestIndex(index);
        workoutActionLog.setPlayDuration(playTime);
        workoutActionLog.setActionDate(DateUtils.currentIsoDateTime());
        ((VideoPlayerActivity) context).sendAdvertisement(workoutActionLog);
        ((VideoPlayerActivity) context).resetVideo();
        super.onCancel(dialog);
    }
}
