/*
 * Supplies the layout and view binding for the analysis summary screen. onCreateView inflates
 * fragment_analysis_fourth unless the superclass returns a view. onViewCreated fires this
 * instance's notifier, which calls onViewChanged. That method looks up every view field by id,
 * wires the finish button, and finally calls populateViews. internalFindViewById works only while
 * rootView is set, which is between onCreateView and onDestroyView.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.utils.pageindicator.DefaultPageIndicator;

public final class FragmentAnalysisFourth_ extends FragmentAnalysisFourth
    implements HasViews, OnViewChangedListener
{

    private View rootView;

    /**
     * Owned by this instance; onViewCreated fires it with this fragment as the source of views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this instance's notifier and returns the one it replaced.
        // Registering here attaches this fragment as listener while super.onCreate runs, and the
        // last line restores the previous global notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the view's lifetime every lookup returns null, so a binding pass then would
        // leave the fields null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment.onCreateView returns null, so the layout is inflated here.
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_analysis_fourth, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that lookups after the view is destroyed return null instead of
        // views from the old hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, so the whole view tree is available to the
        // lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_;
        this.titleTextView = ((TextView) hasViews.internalFindViewById(R.id.titleTextView));
        this.headerCopyTextView = ((TextView) hasViews.internalFindViewById(R.id.headerCopy));
        this.scoreCopyTextView = ((TextView) hasViews.internalFindViewById(R.id.scoreCopyTextView));
        this.pageIndicator = ((DefaultPageIndicator) hasViews.internalFindViewById(R.id.pageIndicator));
        this.scale0Label = ((TextView) hasViews.internalFindViewById(R.id.value0));
        this.recommendationsTextView = ((TextView) hasViews.internalFindViewById(R.id.recommendationsTextViewCopy));
        this.scale80Label = ((TextView) hasViews.internalFindViewById(R.id.value80));
        this.selectorRightFrame = ((FrameLayout) hasViews.internalFindViewById(R.id.selectorRightFrameLayout));
        this.subtitleTextView = ((TextView) hasViews.internalFindViewById(R.id.subtitleTextView));
        this.scale100Label = ((TextView) hasViews.internalFindViewById(R.id.value100));
        this.selectorLeftFrame = ((FrameLayout) hasViews.internalFindViewById(R.id.selectorLeftFrameLayout));
        this.scoreTextView = ((TextView) hasViews.internalFindViewById(R.id.scoreTextView));
        this.commentsViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.commentsViewPager));
        this.scale40Label = ((TextView) hasViews.internalFindViewById(R.id.value40));
        this.scale60Label = ((TextView) hasViews.internalFindViewById(R.id.value60));
        // The finish button is only wired if the layout contains it.
        view_ = hasViews.internalFindViewById(R.id.finishButton);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentAnalysisFourth fourth = FragmentAnalysisFourth_.this;
                    if (fourth.getActivity() != null) {
                        ((ActivityMain) fourth.getActivity()).trackEvent("Onboarding", "Screen Changer", "Close");
                        ((ActivityMain) fourth.getActivity()).trackEventName("analysis_completion_btnOk");
                    }

                    // Tracking is logged only while attached; after that the screen is left for
                    // the dashboard with no extra arguments.
                    MenuItem2 item = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);
                    ((ActivityMain) fourth.getActivity()).navigateTo(item, null);
                }

            });
        }
        // Called last so every field above is bound before populateViews reads them.
        populateViews();
    }

}
