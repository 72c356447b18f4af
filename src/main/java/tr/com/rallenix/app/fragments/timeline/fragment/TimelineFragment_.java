/*
 * The fragment's lifecycle drives view binding through viewNotifier. During onCreate it installs
 * viewNotifier, registers itself on it, and then restores the previous notifier. onCreateView
 * keeps the parent's view or inflates one into rootView, and onViewCreated then fires
 * onViewChanged. onViewChanged finds views through internalFindViewById, which reads rootView.
 * onDestroyView clears rootView, so lookups made after it return null.
 */
package tr.com.rallenix.app.fragments.timeline.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

/**
 * Subclass of TimelineFragment that inflates fragment_timeline, binds its view fields and the add
 * menu's click handlers, then runs setupTimeline.
 */
public final class TimelineFragment_
  extends TimelineFragment
  implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // viewNotifier is current only while super.onCreate runs, so the registration below lands
        // on this fragment's notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView, rootView is null, so lookups return null
        // instead of throwing.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it returns one. fragment_timeline is inflated only as a
        // fallback, with attachToRoot false.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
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
        // Fields and click handlers are bound here, after the parent's onViewCreated has finished.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        swipeRefresh = hasViews.internalFindViewById(R.id.swipeRefresh);
        fabMenu = hasViews.internalFindViewById(R.id.fabMenu);
        click(hasViews, R.id.fabWaterLogItem, v -> openWaterLog());
        click(hasViews, R.id.fabMealLogItem, v -> openMealLog());
        click(hasViews, R.id.fabActivityLogItem, v -> openActivityLog());
        click(hasViews, R.id.fabWeightLogItem, v -> openWeightLog());
        // setupTimeline runs last, after all four fields and click handlers have been bound.
        setupTimeline();
    }

    private static void click(HasViews hasViews, int id, View.OnClickListener listener) {
        View view = hasViews.internalFindViewById(id);
        // An id missing from the layout is skipped without error, and that button gets no handler.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
