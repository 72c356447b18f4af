/*
 * Keeps the first-name field's styling and validity flag in step with typing in the sign-up
 * fragment. Before each edit it resets the field to its neutral look. After the edit it sets the
 * flag and shows the ok marker when the text is non-empty and the fragment's check passes. It then
 * has the fragment recompute the sign-up button.
 */
package tr.com.rallenix.app.fragments.login;

import android.text.Editable;
import android.text.TextWatcher;

import tr.com.rallenix.app.R;

final class FirstNameTextWatcher implements TextWatcher {
   final FragmentLoginSignUp fragment;

   FirstNameTextWatcher(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void afterTextChanged(Editable s) {
   }
   
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      try {
         // 8 is View.GONE, so the error text and icon disappear before the edit lands. The warning
         // look is not set by this watcher; onResume sets it.
         this.fragment.firstNameErrorText.setVisibility(8);
         this.fragment.firstNameStatusIcon.setVisibility(8);
         this.fragment.firstNameField.setBackgroundResource(R.drawable.edit_text_shape);
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
   
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      try {
         // The length test short-circuits, so an empty field skips isFirstNameValid and its
         // analytics event. Any other keystroke sends one event.
         if(s.length() > 0 && this.fragment.isFirstNameValid()) {
            this.fragment.firstNameValid = true;
            this.fragment.firstNameField.setBackgroundResource(R.drawable.edit_text_shape_full);
            this.fragment.firstNameStatusIcon.setVisibility(0);
            this.fragment.firstNameStatusIcon.setImageResource(R.drawable.signup_ok);
            this.fragment.firstNameErrorText.setVisibility(8);
         } else {
            this.fragment.firstNameValid = false;
         }
   
         this.fragment.updateSignUpButton();
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
}
