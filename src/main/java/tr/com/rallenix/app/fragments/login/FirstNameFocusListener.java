/*
 * Validates the first-name field of the sign-up fragment on focus changes. It writes the
 * fragment's firstNameValid flag and the field's background, icon and error text, then lets the
 * fragment recompute the sign-up button.
 */
package tr.com.rallenix.app.fragments.login;

import android.view.View;

import tr.com.rallenix.app.R;

/**
 * First-name focus listener. The ok or warning state is shown only when focus leaves the field.
 * The button state is refreshed on both focus gain and focus loss.
 */
final class FirstNameFocusListener implements View.OnFocusChangeListener {
   final FragmentLoginSignUp fragment;

   FirstNameFocusListener(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void onFocusChange(View v, boolean hasFocus) {
      try {
         if(!hasFocus) {
            // An empty field fails before isFirstNameValid is called, so the validator only ever
            // sees text.
            if(this.fragment.firstNameField.getText().length() > 0 && this.fragment.isFirstNameValid()) {
               this.fragment.firstNameValid = true;
               this.fragment.firstNameField.setBackgroundResource(R.drawable.edit_text_shape_full);
               // The icon is made visible with the tick image, and the error text is set to gone.
               this.fragment.firstNameStatusIcon.setVisibility(0);
               this.fragment.firstNameStatusIcon.setImageResource(R.drawable.signup_ok);
               this.fragment.firstNameErrorText.setVisibility(8);
            } else {
               this.fragment.firstNameValid = false;
               // The empty-shape background, error text and warning icon together mark a failed
               // first name.
               this.fragment.firstNameField.setBackgroundResource(R.drawable.edit_text_empty_shape);
               this.fragment.firstNameErrorText.setVisibility(0);
               this.fragment.firstNameStatusIcon.setVisibility(0);
               this.fragment.firstNameStatusIcon.setImageResource(R.drawable.signup_warning);
            }
         }
   
         this.fragment.updateSignUpButton();
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
}
