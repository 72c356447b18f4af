/*
 * Shows a non-cancelable, transparent overlay with a coach message and a coach animation. When
 * AppPreferences.getTotalRam returns true, a bundled video plays in a loop. Otherwise the video
 * view is hidden and a static image is shown in its place, and the same happens on a playback
 * error or when setting up the video runs out of memory. The host must be ActivityMain, since
 * getActivity is cast to it. Without an activity the layout is returned with no font applied and
 * neither view toggled.
 */
package tr.com.rallenix.app.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

public class DialogFragmentHudCoachAnalyzing extends DialogFragment {
    @SuppressWarnings("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_fragment_hud_coach_analyzing, container);
        ColorDrawable dialogColor = new ColorDrawable(Color.TRANSPARENT);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(dialogColor);
        }
        setCancelable(false); // disable back button

        TextView coachText = (TextView) v.findViewById(R.id.coachText);
        final ImageView coachAnimation = (ImageView) v.findViewById(R.id.coachAnimation);
        final VideoView coachVideo = (VideoView) v.findViewById(R.id.coachVideo);
        if (getActivity() != null) {
            ActivityMain activityMain = (ActivityMain) getActivity();
            FontUtils.applyFont(activityMain, coachText);

            try {

                AppPreferences.getInstance();
                if (AppPreferences.getTotalRam(activityMain)) {
                    // The video is addressed as a raw-resource URI built from the package name and
                    // the resource id.
                    coachVideo.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.coach_animation_2));

                    coachVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Looping is set on the prepared player, so the clip restarts by
                            // itself.
                            coachVideo.start();
                            mp.setLooping(true);
                        }
                    });
                    coachVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // A playback error swaps in the image. Returning true marks the
                            // error as handled, so VideoView shows no alert of its own.
                            if (getActivity() != null) {
                                // The views are switched on the UI thread, and only while the
                                // fragment still has an activity.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        coachAnimation.setVisibility(View.VISIBLE);
                                        coachVideo.setVisibility(View.GONE);
                                    }
                                });
                            }
                            return true;
                        }
                    });
                } else {
                    coachAnimation.setVisibility(View.VISIBLE);
                    coachVideo.setVisibility(View.GONE);
                }

            } catch (OutOfMemoryError oom) {
                // An OutOfMemoryError during video setup falls back to the image, just as a
                // playback error does.
                oom.printStackTrace();
                coachAnimation.setVisibility(View.VISIBLE);
                coachVideo.setVisibility(View.GONE);
            }
        }
        return v;
    }

}
