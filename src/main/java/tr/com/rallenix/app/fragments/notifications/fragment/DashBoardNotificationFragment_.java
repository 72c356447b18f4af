/*
 * Adds view wiring to DashBoardNotificationFragment. It inflates the notification list layout,
 * looks up the list view and the test button once the view exists, wires the button to
 * refreshActivity, and then calls loadNotifications. A private OnViewChangedNotifier links the
 * registration in onCreate to the callback in onViewCreated. Each new view, including one rebuilt
 * after onDestroyView, therefore triggers a fresh lookup and load.
 */
package tr.com.rallenix.app.fragments.notifications.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class DashBoardNotificationFragment_
        extends DashBoardNotificationFragment
        implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only while super.onCreate runs, so listeners registered in
        // that window attach to it. The previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // leave the fields null.
        return (this.contentView == null) ? null : this.contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the fixed list layout when the superclass supplies no view.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.fragment_timeline_notification_list, container, false);
        }
        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        this.contentView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.notificationListView = (ListView) hasViews.internalFindViewById(R.id.notificationListView);
        this.hopiTest = ((Button) hasViews.internalFindViewById(R.id.hopiTest));
        // The button is optional in the layout; without it, no listener is set.
        if (this.hopiTest != null) {
            this.hopiTest.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DashBoardNotificationFragment_.this.refreshActivity();
                }
            });
        }
        loadNotifications();
    }
}
