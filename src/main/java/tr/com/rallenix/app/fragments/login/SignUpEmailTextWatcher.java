/*
 * Keeps the email field's look and validity flag in step with typing. Before an edit it hides the
 * error text and icon and restores the neutral background. After the edit it sets the email flag
 * and the ok marker when the text is non-empty and matches the email pattern, then refreshes the
 * sign-up button.
 */
package tr.com.rallenix.app.fragments.login;

import android.text.Editable;
import android.text.TextWatcher;

import tr.com.rallenix.app.R;

final class SignUpEmailTextWatcher implements TextWatcher {
   final FragmentLoginSignUp fragment;

   SignUpEmailTextWatcher(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void afterTextChanged(Editable s) {
   }
   
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      try {
         // 8 is View.GONE. The warning state is set in onResume, not here.
         this.fragment.emailErrorText.setVisibility(8);
         this.fragment.emailStatusIcon.setVisibility(8);
         this.fragment.emailField.setBackgroundResource(R.drawable.edit_text_shape);
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
   
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      try {
         // An invalid address only clears the flag. The icon and error stay hidden from the
         // earlier step while typing.
         if(s.length() > 0 && this.fragment.isEmailValid()) {
            this.fragment.emailValid = true;
            this.fragment.emailField.setBackgroundResource(R.drawable.edit_text_shape_full);
            this.fragment.emailStatusIcon.setVisibility(0);
            this.fragment.emailStatusIcon.setImageResource(R.drawable.signup_ok);
            this.fragment.emailErrorText.setVisibility(8);
         } else {
            this.fragment.emailValid = false;
         }
   
         this.fragment.updateSignUpButton();
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
}
