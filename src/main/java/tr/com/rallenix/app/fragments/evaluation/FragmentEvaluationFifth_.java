/*
 * Wires FragmentEvaluationFifth to its layout through the AndroidAnnotations view-binding
 * contract. onCreate registers this fragment on its own notifier and onCreateView inflates
 * fragment_evaluation_fifth. onViewCreated then triggers onViewChanged. That method looks up the
 * spinners and labels, attaches submitGoals to the accept button, and finally calls populateViews.
 * Every lookup goes through rootView.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.DefaultListSpinner;

public final class FragmentEvaluationFifth_ extends FragmentEvaluationFifth implements HasViews, OnViewChangedListener
{
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so the listener registration
        // lands on this fragment's helper. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousContext = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContext);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null once onDestroyView has cleared rootView, so lookups after teardown find
        // nothing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Neither superclass overrides onCreateView, so Fragment's default null comes back and the
        // layout below is always inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_evaluation_fifth, container, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, so the lookups in onViewChanged can find the
        // views.
        annotationHelper.notifyViewChanged((HasViews)this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // These fields must be assigned before populateViews at the end, which dereferences them.
        goSleepHourSpinner = ((DefaultListSpinner) finder.internalFindViewById(R.id.goSleepHourSpinner));
        mainHeaderTextView = ((TextView) finder.internalFindViewById(R.id.mainHeaderTextView));
        goSleepHourLabel = ((TextView) finder.internalFindViewById(R.id.goSleepHourLabel));
        wakeUpHourSpinner = ((DefaultListSpinner) finder.internalFindViewById(R.id.wakeUpHourSpinner));
        wakeUpHourLabel = ((TextView) finder.internalFindViewById(R.id.wakeUpHourLabel));
        View view_acceptButton = finder.internalFindViewById(R.id.acceptButton);

        // The listener is attached only when the layout contains the accept button.
        if (view_acceptButton != null) {
            view_acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitGoals();
                }
            });
        }

        populateViews();
    }
}
