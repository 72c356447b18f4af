/*
 * Subclass of FragmentTimeline that binds the timeline screen's views and click handlers through
 * AndroidAnnotations' view-change notifier. onCreate briefly installs this fragment's own notifier
 * so that init_ registers the fragment as its listener. onCreateView keeps the root view,
 * inflating fragment_timeline if the parent supplies none. onViewCreated fires the notifier, and
 * onViewChanged assigns the parent's view fields, attaches listeners that forward to the parent's
 * handler methods, and finally calls afterViews. findViewById searches the kept root, which
 * onDestroyView drops. Instances come from builder(), whose build sets the fragment arguments.
 */
package module.timeline.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

import view.TimelineHeaderItem;

public final class FragmentTimeline_
    extends FragmentTimeline
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view held from onCreateView until onDestroyView; while it is null, findViewById returns
     * null.
     */
    private View contentView_;

    /**
     * Per-instance notifier. init_ registers this fragment with it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentTimeline_.FragmentBuilder_ builder() {
        return new FragmentTimeline_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration reaches this fragment's
        // notifier. The previous one is restored after super.onCreate, leaving the global notifier
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the parent takes precedence. The layout is inflated without attaching to
        // the container, because the fragment system adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_timeline, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root makes later findViewById calls return null instead of searching a
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before the notifier assigns the view fields, so it
        // cannot rely on them being set.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the current layout lacks that id. Listeners below are
        // attached only to non-null views.
        eatTextView = ((TextView) hasViews.findViewById(R.id.beslenmeTextView));
        listView = ((ListView) hasViews.findViewById(R.id.fragmentTimelineListView));
        addNutritionImage = ((ImageView) hasViews.findViewById(R.id.fragmentTimelineAddNutritionButton));
        addWaterImage = ((ImageView) hasViews.findViewById(R.id.fragmentTimelineAddWaterButton));
        headerItemWater = ((TimelineHeaderItem) hasViews.findViewById(R.id.headerItemWater));
        addWeightImage = ((ImageView) hasViews.findViewById(R.id.fragmentTimelineAddWeightButton));
        eatProgramTextView = ((TextView) hasViews.findViewById(R.id.eatProgramTextView));
        headerTextView = ((TextView) hasViews.findViewById(R.id.fragmentTimelineHeaderText));
        parentLayout = ((FrameLayout) hasViews.findViewById(R.id.fragmentTimelineParentLayout));
        addActionImage = ((ImageView) hasViews.findViewById(R.id.fragmentTimelineAddActionButton));
        headerItemMeal = ((TimelineHeaderItem) hasViews.findViewById(R.id.headerItemMeal));
        addActivityImage = ((ImageView) hasViews.findViewById(R.id.fragmentTimelineAddActivityButton));
        workoutTextView = ((TextView) hasViews.findViewById(R.id.workoutTextView));
        blurredLayout = ((FrameLayout) hasViews.findViewById(R.id.fragmentTimelineListViewBlurredForeground));
        workoutProgramTextView = ((TextView) hasViews.findViewById(R.id.workoutProgramTextView));
        headerItemSteps = ((TimelineHeaderItem) hasViews.findViewById(R.id.headerItemSteps));
        if (addWaterImage != null) {
            addWaterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onAddWaterClick();
                }
            });
        }
        if (headerItemWater != null) {
            headerItemWater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onClickHeaderWater();
                }
            });
        }
        if (addActionImage != null) {
            addActionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onAddActionClick();
                }
            });
        }
        if (addWeightImage != null) {
            addWeightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onAddWeightClick();
                }
            });
        }
        {
            // Buttons without a matching field are looked up locally and only receive a click
            // listener.
            View view = hasViews.findViewById(R.id.fragmentTimelineNutritionProgramButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentTimeline_.this.onNutritionProgramClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fragmentTimelineWorkoutPacketsButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentTimeline_.this.onWorkoutClick();
                    }
                });
            }
        }
        if (headerItemSteps != null) {
            headerItemSteps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onClickHeaderSteps();
                }
            });
        }
        if (headerItemMeal != null) {
            headerItemMeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onClickHeaderMeal();
                }
            });
        }
        if (blurredLayout != null) {
            blurredLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onClickBlurred();
                }
            });
        }
        if (addActivityImage != null) {
            addActivityImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onAddActivityClick();
                }
            });
        }
        if (addNutritionImage != null) {
            addNutritionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentTimeline_.this.onAddNutritionClick();
                }
            });
        }
        // afterViews runs last, once every field and listener is in place.
        afterViews();
    }

    /**
     * Builder that accumulates arguments in the inherited args bundle. build always creates this
     * subclass, so the view binding above applies.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentTimeline_.FragmentBuilder_, FragmentTimeline>
    {


        @Override
        public FragmentTimeline build() {
            FragmentTimeline_ fragment_ = new FragmentTimeline_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
