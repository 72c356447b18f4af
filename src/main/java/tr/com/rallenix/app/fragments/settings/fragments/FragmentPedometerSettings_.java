/*
 * Connects the pedometer-choice layout to FragmentPedometerSettings through the AndroidAnnotations
 * view-change mechanism. onCreateView inflates the layout when the superclass returns no view,
 * onViewCreated fires the notifier, and onViewChanged looks up the views, attaches the click
 * handlers and then calls setupViews. rootView is kept only between onCreateView and
 * onDestroyView, so view lookups return null outside that span.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentPedometerSettings_
    extends FragmentPedometerSettings
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while super.onCreate runs, so the listener
        // registration lands on it. The previous notifier is then restored, leaving other
        // components' notifiers unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, which the null checks in
        // onViewChanged allow for.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings_choose_pedometer, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so lookups stop reaching the old view tree.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned before anything else because the listeners and setupViews read
        // them.
        offPedometerTextView = ((TextView) hasViews.internalFindViewById(R.id.offPedometer));
        phonePedometerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.phonePedometerChooseL));
        gFitTextView = ((TextView) hasViews.internalFindViewById(R.id.gFitChoose));
        phonePedometerTextView = ((TextView) hasViews.internalFindViewById(R.id.phonePedometerChoose));
        // A view missing from the layout is left without a listener instead of failing.
        if (gFitTextView!= null) {
            gFitTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentPedometerSettings_.this.onGFitClicked();
                }
            });
        }
        if (offPedometerTextView!= null) {
            offPedometerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentPedometerSettings_.this.onOffClicked();
                }
            });
        }
        if (phonePedometerTextView!= null) {
            phonePedometerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentPedometerSettings_.this.onPhoneClicked();
                }
            });
        }
        // Called last, so every view field is set and every listener is attached before setupViews
        // marks the current choice.
        setupViews();
    }

}
