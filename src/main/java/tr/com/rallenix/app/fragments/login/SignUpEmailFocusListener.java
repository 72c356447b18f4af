/*
 * Checks the sign-up e-mail field as focus leaves it and stores the result in the fragment's
 * emailValid flag, which the Done key listener also reads before submitting.
 */
package tr.com.rallenix.app.fragments.login;

import android.view.View;

import tr.com.rallenix.app.R;

/**
 * E-mail focus listener. The ok or warning state is shown only when focus leaves the field. The
 * button state is refreshed on both focus gain and focus loss.
 */
final class SignUpEmailFocusListener implements View.OnFocusChangeListener {
   final FragmentLoginSignUp fragment;

   SignUpEmailFocusListener(FragmentLoginSignUp fragment) {
      this.fragment = fragment;
   }
   
   public void onFocusChange(View v, boolean hasFocus) {
      try {
         if(!hasFocus) {
            // A blank field fails before isEmailValid is called, so leaving it empty shows the
            // warning rather than staying neutral.
            if(this.fragment.emailField.getText().length() > 0 && this.fragment.isEmailValid()) {
               this.fragment.emailValid = true;
               this.fragment.emailField.setBackgroundResource(R.drawable.edit_text_shape_full);
               // The icon is made visible in both branches; only its image differs.
               this.fragment.emailStatusIcon.setVisibility(0);
               this.fragment.emailStatusIcon.setImageResource(R.drawable.signup_ok);
               this.fragment.emailErrorText.setVisibility(8);
            } else {
               this.fragment.emailValid = false;
               this.fragment.emailField.setBackgroundResource(R.drawable.edit_text_empty_shape);
               this.fragment.emailErrorText.setVisibility(0);
               this.fragment.emailStatusIcon.setVisibility(0);
               this.fragment.emailStatusIcon.setImageResource(R.drawable.signup_warning);
            }
         }
   
         this.fragment.updateSignUpButton();
      } catch (Exception e) {
         e.printStackTrace();
      }
   
   }
}
