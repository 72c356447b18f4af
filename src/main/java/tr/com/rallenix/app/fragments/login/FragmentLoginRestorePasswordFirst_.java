/*
 * Generated subclass that inflates the first password-reset layout, binds its three widgets into
 * the base fields and wires the accept button to submitReset. It uses the same notifier flow as
 * the other generated fragments: register in onCreate, inflate in onCreateView, notify in
 * onViewCreated, and bind in onViewChanged. A text watcher re-validates the address on every edit
 * and turns the button's clickability and colour on or off to match.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public final class FragmentLoginRestorePasswordFirst_ extends FragmentLoginRestorePasswordFirst implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    /**
     * Installing this fragment's notifier during the base onCreate routes registrations to it; the
     * previous notifier is restored so that other components are not affected.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Register this fragment for view injection while the base onCreate runs
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null whenever no view is cached, that is before inflation or after destruction.
     */
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * Falls back to inflating the restore-password layout, unattached, when the base class
     * provides no view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_login_restore_password_first, container, false);
        }

        return this.rootView;
    }

    public void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    /**
     * Notifying after the base callback binds the widgets against the finished view.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.subtitleView = (TextView) hasViews.internalFindViewById(R.id.mainHeaderSecondTextView);
        this.emailField = (EditText) hasViews.internalFindViewById(R.id.emailAddressEditText);
        this.acceptButton = (Button) hasViews.internalFindViewById(R.id.acceptButton);
        // The click goes straight to submitReset, which validates again, so the button never sends
        // an unchecked address.
        if(this.acceptButton != null) {
            this.acceptButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    FragmentLoginRestorePasswordFirst_.this.submitReset();
                }
            });
        }

        FontUtils.applyTextFont(this.getActivity(), subtitleView);
        FontUtils.applyTextFont(this.getActivity(), emailField);
        FontUtils.applyButtonFont(this.getActivity(), acceptButton);
        // The button starts out not clickable, and only the watcher below enables it, once the
        // text is a valid address.
        acceptButton.setClickable(false);

        emailField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // isEmailValid reads the field's current text, which already holds the edit at this
            // point. Typing "user@mail" leaves the plain background and a disabled button; adding
            // ".com" switches to the full background, enables the button and sets the active label
            // colour.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    if (s.length() > 0 && isEmailValid() && !s.equals(getString(R.string.fragment_login_by_email_email_field_placeholder))) {
                        emailValid = true;
                        emailField.setBackgroundResource(R.drawable.edit_text_shape_full);
                    } else {
                        emailValid = false;
                        emailField.setBackgroundResource(R.drawable.edit_text_shape);
                    }

                    if (emailValid) {
                        acceptButton.setClickable(true);
                        acceptButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
                    } else {
                        acceptButton.setClickable(false);
                        acceptButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }
}
