/*
 * Checks the password again on every edit. Before a change it clears the error styling; after it,
 * the shared password flag and the login button are refreshed, so the button follows the typed
 * text. Exceptions from the view calls are printed and swallowed.
 */
package tr.com.rallenix.app.fragments.login;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import tr.com.rallenix.app.R;

final class PasswordTextWatcher implements TextWatcher {
    final FragmentLoginByEmail fragment;

    PasswordTextWatcher(FragmentLoginByEmail loginFragment) {
        fragment = loginFragment;
    }

    @Override public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        try {
            // Clears the error look before every edit, so a warning set on focus loss disappears
            // as soon as typing resumes.
            fragment.passwordErrorText.setVisibility(View.GONE);
            fragment.passwordWarningIcon.setVisibility(View.GONE);
            fragment.passwordInput.setBackgroundResource(R.drawable.edit_text_shape);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // isPasswordValid reads the field rather than charSequence. A failing check only
            // clears the flag without showing an error; showing the error is left to the focus
            // listener.
            if (fragment.isPasswordValid()) {
                fragment.passwordValid = true;
                fragment.passwordInput.setBackgroundResource(R.drawable.edit_text_shape_full);
                fragment.passwordErrorText.setVisibility(View.GONE);
            } else {
                fragment.passwordValid = false;
            }

            // Recomputed after each edit, so deleting the fourth character of a four-character
            // password disables the button at once.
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
