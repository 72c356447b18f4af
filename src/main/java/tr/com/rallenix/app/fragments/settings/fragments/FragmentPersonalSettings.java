/*
 * Lets the user edit their name, surname and email. loadUserInfo fills the fields from the saved
 * profile and creates the web service client. submitUpdate validates the fields, splits the name
 * and sends a ProfileRequest with a Bearer header. On success the returned profile is saved
 * locally, and the activity refreshes its user info and shows a confirmation; on failure only the
 * progress indicator is hidden. loadUserInfo must run before submitUpdate because it sets
 * webService.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.ProfileRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

public class FragmentPersonalSettings extends Fragment {

    EditText nameEditText;

    EditText surnameEditText;

    EditText emailEditText;

    private IWebServiceQueries webService;

    Button updateButton;

    private String authHeader;

    private UserProfile userProfile;

    /**
     * Each field is checked on its own, so every invalid field gets the empty-field background in
     * one pass rather than only the first one.
     */
    final void submitUpdate() {
        if (GeneralUtils.isInternetAvailable(getActivity())) {
            boolean valid = true;

            String email = "";

            boolean nameValid = false;
            // The name is trimmed first, so input made only of spaces fails.
            if (nameEditText.getText().toString().trim().length() > 0) {
                nameValid = true;
                nameEditText.setError(null);
                nameEditText.setBackgroundResource(R.drawable.edit_text_shape);
            } else {
                nameEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
            }

            boolean surnameValid = false;
            if (surnameEditText.getText().toString().length() > 0) {
                surnameEditText.setError(null);
                surnameEditText.setBackgroundResource(R.drawable.edit_text_shape);
                surnameValid = true;
            } else {
                surnameEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
            }

            boolean emailValid = false;
            String emailInput = emailEditText.getText().toString();
            if (!emailInput.contains("@") || !emailInput.contains(".")) {
                emailEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
            } else {
                emailEditText.setError(null);
                emailEditText.setBackgroundResource(R.drawable.edit_text_shape);
                emailValid = true;
            }

            String firstName = "";
            String middleName = "";
            String lastName = "";
            ProfileRequest profile = new ProfileRequest();

            if (nameValid && emailValid && surnameValid) {
                // The trimmed name is split on single spaces. "Ali Veli" gives first name "Ali"
                // and middle name "Veli"; "Ali" gives first name "Ali" and a middle name of one
                // space.
                String[] split_name = nameEditText.getText().toString().trim().split(" ");
                firstName = split_name[0];
                if (split_name.length > 1) {
                    middleName = split_name[1];
                } else {
                    middleName = " ";
                }
                lastName = surnameEditText.getText().toString();
                email = emailEditText.getText().toString();
            } else {
                valid = false;
            }

            // Any invalid field leads to the same valid-mail-address message in the snackbar.
            if (valid) {

                profile.setFirstName(firstName);
                profile.setMiddleName(middleName);
                profile.setLastName(lastName);
                profile.setEmail(email);

                BearerStore.getInstance();
                authHeader = "Bearer " + BearerStore.getBearerId();

                // The request starts before the progress indicator is shown; userCallback answers
                // later and hides it.
                webService.setUser(authHeader, profile, userCallback);

                ((ActivityMain) getActivity()).showProgress();

            } else {
                ((ActivityMain) getActivity()).showSnackbar(getString(R.string.fragment_register_alert_valid_mail_address_title), null);
            }
        } else {
            ((ActivityMain) getActivity()).showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
        }
    }

    Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile u, Response response) {

            if (getActivity() != null) {

                // The profile is saved before the UI update is posted. The activity is captured in
                // temp so the Runnable does not call getActivity again.
                u.saveUser(getActivity());

                final ActivityMain temp = ((ActivityMain) getActivity());

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        temp.refreshUserInfo();

                        temp.hideProgress();

                        temp.showSnackbar(getString(R.string.fragment_change_information_ok_message_title), null);
                    }
                });
            }

        }

        @Override
        public void failure(RetrofitError retrofitError) {

            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };

    public final void loadUserInfo() {


        webService = WebServiceClient.createWebService(getActivity());

        userProfile = UserProfile.loadSavedUser(getActivity());

        // The field shows first name + " " + middle name. A saved middle name of one space gives
        // "Ali  ", which trims back to "Ali" on submit, so a single name survives the round trip.
        nameEditText.setText(userProfile.getFirstName() + " " + userProfile.getMiddleName());
        surnameEditText.setText(userProfile.getLastName());
        emailEditText.setText(userProfile.getEmail());

        FontUtils.applyFont(getActivity(), nameEditText);
        FontUtils.applyFont(getActivity(), surnameEditText);
        FontUtils.applyFont(getActivity(), emailEditText);

        FontUtils.applyButtonFont(getActivity(), updateButton);

        // Hides the activity's logout icon while this screen is shown.
        getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotification();
        }
    }
}
