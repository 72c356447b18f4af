/*
 * Binds the activity-log screen into ActivityLogFragment's fields and connects its tap targets to
 * the parent's pickers and submit action. onCreate registers this fragment with its own
 * OnViewChangedNotifier, onCreateView keeps the root view, and onViewCreated then triggers
 * onViewChanged. There, taps on the activity-type layout, duration layout, date container and time
 * text open the matching chooser, and the add button calls submitLog. initViews runs last, after
 * every field is bound.
 */
package tr.com.rallenix.app.fragments.logs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FragmentDatePicker;

public final class ActivityLogFragment_
        extends ActivityLogFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during super.onCreate, so the listener
        // registration is recorded on it; the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // With no root view, before creation or after destruction, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sign-up of the layout falls back to log_activity only when the parent returns no
        // view; the fragment manager attaches it, hence attachToRoot false.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.log_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Cleared first so lookups after teardown return null instead of reaching detached views.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, so bindings see the complete hierarchy.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews source) {
        // A missing id leaves its field null; every listener set-up below checks for null before
        // attaching.
        containerLayout = (LinearLayout) source.internalFindViewById(R.id.logActivityDateAndTime);
        timeText = (TextView) source.internalFindViewById(R.id.logActivityTime);
        dateText = (TextView) source.internalFindViewById(R.id.logActivityDate);
        dateCaption = (TextView) source.internalFindViewById(R.id.activityLogText);
        minutesText = (TextView) source.internalFindViewById(R.id.logActivityMinute);
        durationCaption = (TextView) source.internalFindViewById(R.id.logActivityMinuteText);
        hoursCaption = (TextView) source.internalFindViewById(R.id.logActivityHoursText);
        activityText = (TextView) source.internalFindViewById(R.id.activityLogTypeText);
        submitButton = (TextView) source.internalFindViewById(R.id.logActivityAdd);
        minutesCaption = (TextView) source.internalFindViewById(R.id.logActivitySeperator);
        typeCaption = (TextView) source.internalFindViewById(R.id.activityLogtimeText);
        hoursText = (TextView) source.internalFindViewById(R.id.logActivityHour);

        // The type and duration layouts are needed only for click handling, so they stay in locals
        // rather than fields.
        View view_activityTypeLayout = source.internalFindViewById(R.id.activityTypeLayout);
        if(view_activityTypeLayout!= null) {
            view_activityTypeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    showActivityListDialog();
                }
            });
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    submitLog();
                }

            });
        }

        if (containerLayout != null) {
            containerLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    ActivityLogFragment fragment = ActivityLogFragment_.this;
                    Bundle bundle = new Bundle();
                    // The flag tells FragmentDatePicker it was opened for a log entry. The picked
                    // date comes back to this fragment through setDateSetListener.
                    bundle.putBoolean("FragmentDatePickerIsLog", true);
                    // A new picker is built on each tap, so the arguments and listener set here
                    // apply to that instance only.
                    DialogFragment datePicker = new FragmentDatePicker();
                    datePicker.setArguments(bundle);
                    ((FragmentDatePicker) datePicker).setDateSetListener(fragment);
                    // Shown with the tag datePicker through the activity's support fragment
                    // manager, which needs the fragment to be attached to an activity.
                    datePicker.show(fragment.getActivity().getSupportFragmentManager(), "datePicker");
                }

            });
        }

        View view_activityTimeLayout = source.internalFindViewById(R.id.activityTimeLayout);
        if(view_activityTimeLayout!=null) {
            view_activityTimeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    showDurationPicker();
                }

            });
        }


        if (timeText != null) {
            timeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    showTimePicker();
                }

            });
        }
        // Runs after all bindings and listeners, so initViews works with fully set fields.
        initViews();
    }
}
