/*
 * Checks the last-name field of the sign-up fragment on focus changes. It sets the fragment's
 * lastNameValid flag and the field visuals, then asks the fragment to recompute the sign-up button
 * from the flags.
 */
package tr.com.rallenix.app.fragments.login;

import android.view.View;

import tr.com.rallenix.app.R;

/**
 * Last-name focus listener. The ok or warning state is shown only when focus leaves the field. The
 * button state is refreshed on both focus gain and focus loss.
 */
final class LastNameFocusListener implements View.OnFocusChangeListener {
   final FragmentLoginSignUp fragment;

   LastNameFocusListener(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void onFocusChange(View v, boolean hasFocus) {
      try {
         if(!hasFocus) {
            // An empty field fails without calling isLastNameValid, so the validator is only asked
            // about text.
            if(this.fragment.lastNameField.getText().length() > 0 && this.fragment.isLastNameValid()) {
               this.fragment.lastNameValid = true;
               this.fragment.lastNameField.setBackgroundResource(R.drawable.edit_text_shape_full);
               this.fragment.lastNameStatusIcon.setVisibility(0);
               this.fragment.lastNameStatusIcon.setImageResource(R.drawable.signup_ok);
               this.fragment.lastNameErrorText.setVisibility(8);
            } else {
               this.fragment.lastNameValid = false;
               // A failed last name gets the empty-shape background with the error text and
               // warning icon visible.
               this.fragment.lastNameField.setBackgroundResource(R.drawable.edit_text_empty_shape);
               this.fragment.lastNameErrorText.setVisibility(0);
               this.fragment.lastNameStatusIcon.setVisibility(0);
               this.fragment.lastNameStatusIcon.setImageResource(R.drawable.signup_warning);
            }
         }
   
         // The button is refreshed after the flag is written, so it sees the value just set.
         this.fragment.updateSignUpButton();
      } catch (Exception e) {
         // Exceptions are printed and swallowed; one thrown earlier in the block skips the button
         // refresh.
         e.printStackTrace();
      }
   
   }
}
