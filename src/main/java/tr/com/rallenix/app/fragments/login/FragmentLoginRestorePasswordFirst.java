/*
 * Base fragment for the first password-reset step: it checks the typed e-mail address and, if it
 * is well formed, sends a reset request and reports the outcome in a popup. onCreate must run
 * before submitReset, because it builds the web service client that submitReset uses. The widget
 * fields are filled in by the generated subclass, so submitReset and isEmailValid only work once
 * the view has been bound.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.EmailRequest;
import tr.com.rallenix.app.utils.PopupDialogs;

public class FragmentLoginRestorePasswordFirst extends Fragment {
    TextView subtitleView;
    EditText emailField;
    Button acceptButton;

    /**
     * Written by the generated subclass's text watcher on each edit; the reset request itself
     * re-checks the address through isEmailValid.
     */
    boolean emailValid = false;
    private IWebServiceQueries webService;
    /**
     * The response can arrive after the fragment has left its activity, so both branches do
     * nothing when there is no activity. Otherwise they hide the progress HUD that submitReset
     * showed, then open a success or failure popup.
     */
    private Callback<Object> resetCallback = new Callback<Object>() {
        @Override
        public void success(Object o, Response response) {
            if (getActivity() != null) {
                ((ActivityLogin) getActivity()).hideHud();
                PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(), getString(R.string.fragment_password_reset_success_title), getString(R.string.fragment_password_reset_success_message), getString(R.string.dialogs_okay_button));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                ((ActivityLogin) getActivity()).hideHud();
                PopupDialogs.showGenericPopupWithIcon(getActivity().getSupportFragmentManager(), getString(R.string.fragment_password_reset_failed_title), getString(R.string.fragment_password_reset_failed_message), getString(R.string.dialogs_close_button), R.drawable.dialog_profile_picture_err);
            }
        }
    };

    /**
     * A valid address shows the HUD and starts the asynchronous reset request, and resetCallback
     * ends it. An invalid one opens a hint popup and marks the field with the empty-field
     * background. The host must be ActivityLogin.
     */
    void submitReset() {
        if (isEmailValid()) {
            ((ActivityLogin) getActivity()).showHud();
            EmailRequest emailRequest = new EmailRequest();
            emailRequest.setEmail(emailField.getText().toString());
            webService.resetPassword(emailRequest, resetCallback);
        } else {
            PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(), getString(R.string.dialogs_reset_password_email_title), getString(R.string.dialogs_reset_password_email_subtitle), getString(R.string.dialogs_okay_button));
            emailField.setBackgroundResource(R.drawable.edit_text_empty_shape);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webService = WebServiceClient.createWebService(getActivity());
    }

    boolean isEmailValid() {
        String email = emailField.getText().toString();
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }
}
