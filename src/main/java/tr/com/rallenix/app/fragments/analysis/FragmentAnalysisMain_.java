/*
 * Supplies the layout and view binding for the analysis start screen. It inflates
 * fragment_analysis_main, and onViewChanged binds the three text views and wires the start button
 * to openFirstStep. It then calls loadAnalysis, so the analysis request is sent again each time
 * the view is created.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentAnalysisMain_ extends FragmentAnalysisMain
    implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only while super.onCreate runs, so the
        // registration lands on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used because the base class returns no view of its own; attachToRoot is false since
            // the fragment manager attaches the view.
            rootView = inflater.inflate(R.layout.fragment_analysis_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that lookups return null once the view is gone.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_;
        headerTextView = (TextView) hasViews.internalFindViewById(R.id.headerCopy);
        secondTextView = (TextView) hasViews.internalFindViewById(R.id.secondCopy);
        mainTextView = (TextView) hasViews.internalFindViewById(R.id.mainCopy);
        // The start button is only wired if the layout contains it.
        view_ = hasViews.internalFindViewById(R.id.startButton);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openFirstStep();
                }

            });
        }
        // Called after the text views are bound, because loadAnalysis applies fonts to them.
        loadAnalysis();
    }

}
