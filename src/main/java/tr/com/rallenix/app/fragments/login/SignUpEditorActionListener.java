/*
 * Lets the keyboard's done action submit the form when all four validity flags are set. The action
 * is reported as handled even when the form is invalid, so the default done behaviour does not
 * run.
 */
package tr.com.rallenix.app.fragments.login;

import android.view.KeyEvent;
import android.widget.TextView;

final class SignUpEditorActionListener implements TextView.OnEditorActionListener {
   final FragmentLoginSignUp fragment;

   SignUpEditorActionListener(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
      boolean handled = false;
      // 6 is the "done" IME action
      if(actionId == 6) {
         handled = true;
         if(this.fragment.firstNameValid && this.fragment.lastNameValid && this.fragment.emailValid && this.fragment.passwordValid) {
            this.fragment.submitRegistration();
         }
      }
   
      return handled;
   }
}
