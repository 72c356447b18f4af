/*
 * Checks the password field when it loses focus: at least 4 characters marks it valid, and
 * anything shorter shows the error text and warning icon. It then works out the login button state
 * from both shared validity flags. Exceptions from the view calls are printed and swallowed.
 */
package tr.com.rallenix.app.fragments.login;

import android.support.v4.content.ContextCompat;
import android.view.View;

import tr.com.rallenix.app.R;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final FragmentLoginByEmail fragment;

    PasswordFocusListener(FragmentLoginByEmail email) {
        fragment = email;
    }

    @Override public final void onFocusChange(View view, boolean b) {
        try {
            // On focus gain nothing is checked again; only the button state below is refreshed
            // from the existing flags.
            if (!b) {
                // No separate empty test is needed because isPasswordValid already rejects short
                // text: length 0 or 3 fails, length 4 passes.
                if (fragment.isPasswordValid()) {
                    fragment.passwordValid = true;
                    fragment.passwordInput.setBackgroundResource(R.drawable.edit_text_shape_full);
                    fragment.passwordErrorText.setVisibility(View.GONE);
                } else {
                    fragment.passwordValid = false;
                    fragment.passwordInput.setBackgroundResource(R.drawable.edit_text_empty_shape);
                    fragment.passwordErrorText.setVisibility(View.VISIBLE);
                    fragment.passwordWarningIcon.setVisibility(View.VISIBLE);
                    fragment.passwordWarningIcon.setImageResource(R.drawable.signup_warning);
                }
            }

            // Both flags must be true for the button to become clickable; the text color changes
            // only while an activity is attached.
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
