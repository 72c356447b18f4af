/*
 * Checks the email field when it loses focus and shows or hides the error text and warning icon.
 * It then works out whether the login button is clickable from the email and password flags the
 * fragment shares with the other listeners. Any exception from the view updates is printed and
 * swallowed.
 */
package tr.com.rallenix.app.fragments.login;

import android.support.v4.content.ContextCompat;
import android.view.View;

import tr.com.rallenix.app.R;

final class EmailFocusListener implements View.OnFocusChangeListener {
    final FragmentLoginByEmail fragment;

    EmailFocusListener(FragmentLoginByEmail email) {
        fragment = email;
    }

    @Override public final void onFocusChange(View view, boolean b) {
        try {
            // Validation runs only on focus loss; on focus gain the flags stay as they are and
            // only the button state below is refreshed.
            if (!b) {
                if (fragment.emailInput.getText().length() <= 0 || !fragment.isEmailValid()) {
                    fragment.emailValid = false;
                    fragment.emailInput.setBackgroundResource(R.drawable.edit_text_empty_shape);
                    fragment.emailErrorText.setVisibility(View.VISIBLE);
                    fragment.emailWarningIcon.setVisibility(View.VISIBLE);
                    fragment.emailWarningIcon.setImageResource(R.drawable.signup_warning);
                } else {
                    fragment.emailValid = true;
                    fragment.emailInput.setBackgroundResource(R.drawable.edit_text_shape_full);
                    fragment.emailErrorText.setVisibility(View.GONE);
                }
            }

            // The button depends on both flags, so it is recomputed on every focus change,
            // whichever way focus moved; its color changes only while an activity is attached.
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
}
