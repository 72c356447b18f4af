/*
 * Handles the keyboard Done action on the login form, and starts a login only when both fields are
 * already marked valid.
 */
package tr.com.rallenix.app.fragments.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final FragmentLoginByEmail fragment;

    EditorActionListener(FragmentLoginByEmail email) {
        fragment = email;
    }

    @Override public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean res = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if ((fragment.emailValid && fragment.passwordValid)) {
                fragment.attemptLogin();
            }
            // Done returns true even when the form is invalid, so the event counts as handled
            // either way; other actions return false.
            res = true;
        }
        return res;
    }
}
