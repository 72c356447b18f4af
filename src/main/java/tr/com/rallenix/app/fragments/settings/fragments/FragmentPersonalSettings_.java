/*
 * Connects the personal-settings layout to FragmentPersonalSettings through the AndroidAnnotations
 * view-change mechanism. onCreateView inflates the layout when the superclass returns no view, and
 * onViewCreated fires the notifier. onViewChanged then binds the three text fields and the update
 * button, wires the button to submitUpdate and calls loadUserInfo. rootView lives only between
 * onCreateView and onDestroyView.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentPersonalSettings_
    extends FragmentPersonalSettings
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while super.onCreate runs, so this
        // listener registers on it. The previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is attached, before onCreateView or after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Used only when the superclass supplies no view of its own.
            rootView = inflater.inflate(R.layout.fragment_settings_personal, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so later lookups return null.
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
        // The fields are assigned first because the button listener and loadUserInfo both use
        // them.
        surnameEditText = ((EditText) hasViews.internalFindViewById(R.id.fragment_settings_personal_surname_et));
        emailEditText = ((EditText) hasViews.internalFindViewById(R.id.fragment_settings_personal_email_et));
        updateButton = ((Button) hasViews.internalFindViewById(R.id.fragment_settings_personal_update_button));
        nameEditText = ((EditText) hasViews.internalFindViewById(R.id.fragment_settings_personal_name_et));
        // If the button is missing from the layout, no listener is attached.
        if (updateButton!= null) {
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentPersonalSettings_.this.submitUpdate();
                }
            });
        }
        // Runs after binding so that the fields are filled and webService exists before the user
        // can press update.
        loadUserInfo();
    }

}
