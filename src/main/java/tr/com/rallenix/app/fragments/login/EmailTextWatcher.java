/*
 * Checks the email field again on every edit. Before a change it clears any error styling; after
 * the change it sets the shared email flag and refreshes the login button, so the button follows
 * the text as the user types. Exceptions from the view calls are printed and swallowed.
 */
package tr.com.rallenix.app.fragments.login;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import tr.com.rallenix.app.R;

final class EmailTextWatcher implements TextWatcher {
    final FragmentLoginByEmail fragment;

    EmailTextWatcher(FragmentLoginByEmail loginFragment) {
        fragment = loginFragment;
    }

    @Override public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        try {
            // Runs before every edit, including edits that will leave the address invalid, so the
            // error display set on focus loss disappears as soon as typing resumes.
            fragment.emailErrorText.setVisibility(View.GONE);
            fragment.emailWarningIcon.setVisibility(View.GONE);
            fragment.emailInput.setBackgroundResource(R.drawable.edit_text_shape);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // isEmailValid reads the field itself rather than charSequence. An invalid result only
            // clears the flag and keeps the neutral look from beforeTextChanged; the error shows
            // again when the field loses focus.
            if (charSequence.length() > 0 && fragment.isEmailValid()) {
                fragment.emailValid = true;
                fragment.emailInput.setBackgroundResource(R.drawable.edit_text_shape_full);
                fragment.emailErrorText.setVisibility(View.GONE);
            } else {
                fragment.emailValid = false;
            }

            if (fragment.emailValid && fragment.passwordValid) {
                fragment.loginButton.setClickable(true);
                if (fragment.getActivity() != null) {
                    fragment.loginButton.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.activity_login_action_bar_label_text));
                }
            } else {
                fragment.loginButton.setClickable(false);
                if (fragment.getActivity() != null) {
                    fragment.loginButton.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.activity_login_default_button_on_text_color));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public final void afterTextChanged(Editable editable) {
    }
}
