/*
 * A subclass of FragmentVideoPlayerVideo that inflates the fragment_video_player_video layout,
 * binds its view fields and routes clicks to the base class's handlers. onCreate registers this
 * fragment on its own notifier. onCreateView keeps the root view that findViewById searches.
 * onViewCreated then fires the notifier, which runs onViewChanged: it looks up each view, assigns
 * the inherited fields, attaches listeners and finally calls afterViews. onDestroyView drops the
 * root so later lookups return null. FragmentBuilder_ is the way to get an instance that has this
 * wiring.
 */
package module.videoplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentVideoPlayerVideo_
    extends FragmentVideoPlayerVideo
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment: onCreate registers the fragment as its listener and onViewCreated
     * fires it, so onViewChanged runs each time a view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * findViewById depends on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's onCreateView gets the first chance to supply a view; the layout is
        // inflated only if it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_video_player_video, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so lookups made after the view is torn down return
        // null, not views from the old hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; it is only called from onCreate while
        // onViewChangedNotifier_ is swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base onViewCreated runs first, so the view fields are still unbound when it runs;
        // they are assigned by the notification on the next line.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nextVideoLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPauseNextVideoLinearLayout));
        rallenixButtonTextView = ((TextView) hasViews.findViewById(R.id.rallenixButtonTextView));
        musicRallenixSongTitleTextView = ((TextView) hasViews.findViewById(R.id.musicRallenixSongTitleTextView));
        progressBarBackgroundImageView = ((ImageView) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPlayProgressBarWhiteImageView));
        musicRallenixSongDurationTextView = ((TextView) hasViews.findViewById(R.id.musicRallenixSongDurationTextView));
        previousVideoLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPausePreviousVideoLinearLayout));
        pauseNextTextView = ((TextView) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPauseNextTextView));
        exerciseLabelTextView = ((TextView) hasViews.findViewById(R.id.exerciseLabelTextView));
        rallenixMainLayout = ((LinearLayout) hasViews.findViewById(R.id.rallenixMainLayout));
        introLayout = ((LinearLayout) hasViews.findViewById(R.id.introLinearLayout));
        maskFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.introMaskFrameLayout));
        pausePreviousTextView = ((TextView) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPausePreviousTextView));
        rallenixButtonLayout = ((FrameLayout) hasViews.findViewById(R.id.rallenixButtonLayout));
        otherMusicExternalAudioTextView = ((TextView) hasViews.findViewById(R.id.otherMusicExternalAudioTextView));
        pauseExerciseTitleTextView = ((TextView) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPauseWorkoutTitleTextView));
        parentVideoFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.parentVideoFrameLayout));
        totalTimeTextView = ((TextView) hasViews.findViewById(R.id.totalTimeTextView));
        otherMusicTitleTextView = ((TextView) hasViews.findViewById(R.id.otherMusicTitleTextView));
        otherButtonLayout = ((FrameLayout) hasViews.findViewById(R.id.otherButtonLayout));
        pauseLayout = ((LinearLayout) hasViews.findViewById(R.id.pauseLinearLayout));
        musicRallenixSongProgressSeekBar = ((SeekBar) hasViews.findViewById(R.id.musicRallenixSongProgressSeekBar));
        foregroundFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForeground));
        musicRallenixSongCurrentPositionTextView = ((TextView) hasViews.findViewById(R.id.musicRallenixSongCurrentPositionTextView));
        typeTextView = ((TextView) hasViews.findViewById(R.id.typeTextView));
        progressBarTimeTextView = ((TextView) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPlayProgressBarTimeTextView));
        progressBarImageView = ((ImageView) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPlayProgressBarBlueImageView));
        pauseBackTextView = ((TextView) hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPauseBackTextView));
        musicImageView = ((ImageView) hasViews.findViewById(R.id.musicImageView));
        otherMusicSubtitleTextView = ((TextView) hasViews.findViewById(R.id.otherMusicSubtitleTextView));
        typeLabelTextView = ((TextView) hasViews.findViewById(R.id.typeLabelTextView));
        musicOtherSongsVolumeSeekBar = ((SeekBar) hasViews.findViewById(R.id.musicOtherSongsVolumeSeekBar));
        counterTextView = ((TextView) hasViews.findViewById(R.id.counterTextView));
        musicRallenixPlayButtonImageView = ((ImageView) hasViews.findViewById(R.id.musicRallenixPlayButtonImageView));
        musicRallenixListView = ((ListView) hasViews.findViewById(R.id.musicRallenixListView));
        videoView = ((VideoView) hasViews.findViewById(R.id.fragmentVideoPlayerVideo));
        otherButtonTextView = ((TextView) hasViews.findViewById(R.id.otherButtonTextView));
        otherMainLayout = ((LinearLayout) hasViews.findViewById(R.id.otherMainLayout));
        exerciseNameTextView = ((TextView) hasViews.findViewById(R.id.exerciseNameTextView));
        musicPlayerLayout = ((LinearLayout) hasViews.findViewById(R.id.musicPlayerLinearLayout));
        // A listener is attached only when its view exists, so a layout without one of these ids
        // skips that click handler and shows no error.
        if (nextVideoLinearLayout!= null) {
            nextVideoLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentVideoPlayerVideo_ .this.onClickPauseNextVideo();
                }

            }
            );
        }
        {
            // This view has no field, so it is looked up here only to attach its click listener.
            View view = hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPausePlayButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentVideoPlayerVideo_ .this.onForegroundPausePlayButtonClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPlay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentVideoPlayerVideo_ .this.onPlayVideoViewClick();
                    }

                }
                );
            }
        }
        if (otherButtonLayout!= null) {
            // The same layout field serves both as a stored reference and as the click target for
            // onClickOtherButton.
            otherButtonLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentVideoPlayerVideo_ .this.onClickOtherButton();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.musicRallenixPrevButtonImageView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentVideoPlayerVideo_ .this.onClickRallenixPrevButton();
                    }

                }
                );
            }
        }
        if (musicImageView!= null) {
            musicImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentVideoPlayerVideo_ .this.onForegroundMusicPlayerIconClick();
                }

            }
            );
        }
        if (musicRallenixPlayButtonImageView!= null) {
            musicRallenixPlayButtonImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentVideoPlayerVideo_ .this.onClickRallenixPlayButton();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.fragmentVideoPlayerVideoForegroundPauseBackLinearLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentVideoPlayerVideo_ .this.onPauseBackClick();
                    }

                }
                );
            }
        }
        {
            // The right-hand area of the music player forwards to onMusicPlayerRightClick; like
            // the other blocks, a missing id means no handler.
            View view = hasViews.findViewById(R.id.musicPlayerRightFrameLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentVideoPlayerVideo_ .this.onMusicPlayerRightClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.musicRallenixNextButtonImageView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentVideoPlayerVideo_ .this.onClickRallenixNextButton();
                    }

                }
                );
            }
        }
        if (previousVideoLinearLayout!= null) {
            previousVideoLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentVideoPlayerVideo_ .this.onClickPausePreviousVideo();
                }

            }
            );
        }
        if (rallenixButtonLayout!= null) {
            rallenixButtonLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentVideoPlayerVideo_ .this.onClickRallenixButton();
                }

            }
            );
        }
        if (musicRallenixListView!= null) {
            // The handler receives only the row position; the parent, clicked view and row id are
            // dropped.
            musicRallenixListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int positionInList, final long id) {
                    FragmentVideoPlayerVideo_ .this.onItemClickMusicRallenixList(positionInList);
                }

            }
            );
        }
        // afterViews is called last, once every field and listener above is in place, so it can
        // use all the bound views.
        afterViews();
    }

    /**
     * Collects fragment arguments in the inherited args bundle, and build returns this subclass so
     * the lifecycle wiring above applies.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentVideoPlayerVideo>
    {


        @Override
        public FragmentVideoPlayerVideo build() {
            FragmentVideoPlayerVideo_ fragment_ = new FragmentVideoPlayerVideo_();
            // The arguments are attached before the fragment is returned, so they are set before
            // it is added to any fragment manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
