/*
 * Checks the sign-up password field as focus leaves it and stores the result in the fragment's
 * passwordValid flag, one of the four flags the Done key needs before it submits.
 */
package tr.com.rallenix.app.fragments.login;

import android.view.View;

import tr.com.rallenix.app.R;

/**
 * Password focus listener. The ok or warning state is shown only when focus leaves the field. The
 * button state is refreshed on both focus gain and focus loss.
 */
final class SignUpPasswordFocusListener implements View.OnFocusChangeListener {
   final FragmentLoginSignUp fragment;

   SignUpPasswordFocusListener(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void onFocusChange(View v, boolean hasFocus) {
      try {
         if(!hasFocus) {
            // Length is tested first, so an empty password gets the warning on blur without
            // isPasswordValid being called.
            if(this.fragment.passwordField.getText().length() > 0 && this.fragment.isPasswordValid()) {
               this.fragment.passwordValid = true;
               this.fragment.passwordField.setBackgroundResource(R.drawable.edit_text_shape_full);
               this.fragment.passwordStatusIcon.setVisibility(0);
               this.fragment.passwordStatusIcon.setImageResource(R.drawable.signup_ok);
               this.fragment.passwordErrorText.setVisibility(8);
            } else {
               // Clearing the flag also blocks submission through Done until a later edit or blur
               // passes again.
               this.fragment.passwordValid = false;
               this.fragment.passwordField.setBackgroundResource(R.drawable.edit_text_empty_shape);
               this.fragment.passwordErrorText.setVisibility(0);
               this.fragment.passwordStatusIcon.setVisibility(0);
               this.fragment.passwordStatusIcon.setImageResource(R.drawable.signup_warning);
            }
         }
   
         // Runs after any flag change above, so the button reflects the newest result.
         this.fragment.updateSignUpButton();
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
}
