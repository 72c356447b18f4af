/*
 * Supplies the layout for FragmentSettingNutrition, binds its views through the AndroidAnnotations
 * notifier and sets up the header video. onCreateView inflates the layout, and onViewCreated fires
 * the notifier. onViewChanged binds the fields, applies the hideHeaderVideo flag set earlier in
 * onCreate, wires the create-program button to onCreateProgramClicked, applies fonts and tracks
 * the screen. The header then plays a looping video from a raw resource; when
 * AppPreferences.getTotalRam returns false or playback fails, it shows the still image in its
 * place.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public final class FragmentSettingNutrition_
        extends FragmentSettingNutrition
        implements HasViews, OnViewChangedListener {

    private View rootView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the duration of super.onCreate, so this fragment
        // registers with its own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null after onDestroyView instead of searching a view that no longer exists.
        return (rootView_ == null) ? null : rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplies none; the view is not attached to
        // the container because the fragment manager adds it.
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_settings_nutrition_habit, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        videoImage = ((ImageView) hasViews.internalFindViewById(R.id.videoImage));
        fifthRaw = ((TextView) hasViews.internalFindViewById(R.id.fifthRaw));
        fragmentNutritionProgramPremiumStartTestHeaderCopy = ((TextView) hasViews.internalFindViewById(R.id.fragmentNutritionProgramPremiumStartTestHeaderCopy));
        firstRaw = ((TextView) hasViews.internalFindViewById(R.id.firstRaw));
        textViewP = ((TextView) hasViews.internalFindViewById(R.id.textViewP));
        videoViews = ((VideoView) hasViews.internalFindViewById(R.id.videoViews));
        fourthRaw = ((TextView) hasViews.internalFindViewById(R.id.fourthRaw));
        thirdRaw = ((TextView) hasViews.internalFindViewById(R.id.thirdRaw));
        headerVideo = ((CardView) hasViews.internalFindViewById(R.id.headerVideo));
        secondRaw = ((TextView) hasViews.internalFindViewById(R.id.secondRaw));
        // hideHeaderVideo is set in onCreate, which runs before the view exists, so it can only
        // take effect here; the null check covers a layout without the card.
        if (hideHeaderVideo && headerVideo != null) {
            headerVideo.setVisibility(View.GONE);
        }
        // The button is looked up but not kept in a field; if it is absent, no handler is wired.
        View view_ = hasViews.internalFindViewById(R.id.fragment_settings_nutrition_habit_programolustur_btn);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCreateProgramClicked();
                }
            });
        }
        if (getActivity() != null) {
            FontUtils.applyBoldFont(getActivity(), firstRaw);
            FontUtils.applyBoldFont(getActivity(), secondRaw);
            FontUtils.applyRegularFont(getActivity(), thirdRaw);
            FontUtils.applyRegularFont(getActivity(), fourthRaw);
            FontUtils.applyRegularFont(getActivity(), fifthRaw);
            FontUtils.applyBoldFont(getActivity(), textViewP);
            FontUtils.applyRegularFont(getActivity(), fragmentNutritionProgramPremiumStartTestHeaderCopy);
            // The still image starts hidden and is shown only as the video's fallback in the
            // branches below.
            videoImage.setVisibility(View.GONE);

            if (getActivity() != null) {
                ((ActivityMain) getActivity()).trackScreen("Diet Program Landing");
                ((ActivityMain) getActivity()).hideNotification();
                getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
                // The video plays only when getTotalRam returns true; otherwise the image replaces
                // it right away.
                if (AppPreferences.getInstance().getTotalRam(getActivity())) {


                    Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.diet_program_new_800k);
                    videoViews.setVideoURI(uri);

                    // Playback begins only once the media is prepared, and then repeats through
                    // looping.
                    videoViews.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            videoViews.start();

                            mediaPlayer.setLooping(true);

                        }
                    });

                    // On a playback error the image replaces the video; the swap is posted to the
                    // UI thread and skipped if the fragment has been detached.
                    videoViews.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoImage.setVisibility(View.VISIBLE);
                                        videoViews.setVisibility(View.GONE);

                                    }
                                });
                            }

                            // Returning true marks the error as handled, so VideoView shows no
                            // alert of its own over the image.
                            return true;
                        }
                    });
                } else {
                    videoImage.setVisibility(View.VISIBLE);
                    videoViews.setVisibility(View.GONE);

                }
            }
        }
    }

}
