/*
 * Tracks the password field during typing. Each edit first returns the field to its neutral look.
 * Once the text is non-empty and reaches four characters, the password flag is set and the ok icon
 * shown. Otherwise the flag is cleared, and then the sign-up button is updated.
 */
package tr.com.rallenix.app.fragments.login;

import android.text.Editable;
import android.text.TextWatcher;

import tr.com.rallenix.app.R;

final class SignUpPasswordTextWatcher implements TextWatcher {
   final FragmentLoginSignUp fragment;

   SignUpPasswordTextWatcher(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void afterTextChanged(Editable s) {
   }
   
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      try {
         // 8 is View.GONE. The warning icon is set in onResume, not here.
         this.fragment.passwordErrorText.setVisibility(8);
         this.fragment.passwordStatusIcon.setVisibility(8);
         this.fragment.passwordField.setBackgroundResource(R.drawable.edit_text_shape);
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
   
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      try {
         // For example, typing the fourth character of "abcd" sets the flag, and deleting back to
         // "abc" clears it without showing a warning.
         if(s.length() > 0 && this.fragment.isPasswordValid()) {
            this.fragment.passwordValid = true;
            this.fragment.passwordField.setBackgroundResource(R.drawable.edit_text_shape_full);
            this.fragment.passwordStatusIcon.setVisibility(0);
            this.fragment.passwordStatusIcon.setImageResource(R.drawable.signup_ok);
            this.fragment.passwordErrorText.setVisibility(8);
         } else {
            this.fragment.passwordValid = false;
         }
   
         this.fragment.updateSignUpButton();
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
}
