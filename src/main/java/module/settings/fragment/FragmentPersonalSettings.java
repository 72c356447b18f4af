/*
 * Lets the user edit the first, middle and last name and the email of the locally saved user and
 * send them to the web service. afterViews loads the saved user into the three fields and gets the
 * web service client, so it must run before the save click can work. The save click validates
 * every field, splits the name field into first and middle name, writes the values into the shared
 * user object and posts them with a bearer header. updateCallback then stores the user locally and
 * refreshes the main activity on success, or only hides the progress hud on failure.
 */
package module.settings.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.newrelic.agent.android.background.ApplicationStateMonitor;

import data.IWebServiceQueries;
import data.WebServiceHelper;

import model.Bearer;
import model.User;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;
import utils.Utils;

@EFragment(R.layout.fragment_settings_personal)
public class FragmentPersonalSettings extends Fragment {
    @ViewById(R.id.fragment_settings_personal_name_et)
    EditText nameEditText;

    @ViewById(R.id.fragment_settings_personal_surname_et)
    EditText surnameEditText;

    @ViewById(R.id.fragment_settings_personal_email_et)
    EditText emailEditText;

    @ViewById(R.id.fragment_settings_personal_update_button)
    Button saveButton;

    private IWebServiceQueries webService;
    /**
     * Loaded once in afterViews and changed in place by the save click; the success callback saves
     * this same instance, so what gets stored is whatever the click wrote into it.
     */
    private User user;
    private String requestHeader;

    /**
     * Both branches do nothing if the fragment is no longer attached (getActivity() is null). On
     * failure the in-memory user already holds the edited values, but they are not written to
     * storage.
     */
    Callback<Object> updateCallback = new Callback<Object>() {
        @Override
        public void success(Object o, Response response) {
            if (getActivity()!=null){
                user.saveUser(getActivity());
                // The activity calls and the dialog are posted to the UI thread; saveUser above
                // runs on the callback's own thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ActivityMain) getActivity()).updateUserInfoView();
                        ((ActivityMain) getActivity()).hideHud();
                        FitwellPopupDialogManager.ShowPopup(getFragmentManager(), getString(R.string.fragment_change_information_ok_message_title), getString(R.string.fragment_change_information_ok_message_subtitle), getString(R.string.dialogs_okay_button));
                    }
                });
            }
        }

        // Only hides the hud that the click showed; no message is shown.
        @Override
        public void failure(RetrofitError retrofitError) {
            if (getActivity()!=null){
                ((ActivityMain) getActivity()).hideHud();
            }
        }
    };

    @Click(R.id.fragment_settings_personal_update_button)
    void updateBtnClick(){
        // With no connection nothing is validated or changed, and only the no-internet popup
        // appears.
        if (Utils.isInternetConnection(getActivity())){
            // All three checks run before they are combined, so every invalid field gets its
            // empty-field background. A short-circuiting && would skip marking the later fields
            // once one failed.
            boolean isNameCorrect = isNameCorrect();
            boolean isLastNameCorrect = isLastNameCorrect();
            boolean isEmailCorrect = isEmailCorrect();
            if (isNameCorrect && isEmailCorrect && isLastNameCorrect){
                // First word is the first name, any remaining words the middle name
                String[] firstNameArray = nameEditText.getText().toString().trim().replaceAll("\\s+", " ").split(" ", 2);
                // For example, "Ana Maria Lu" gives "Ana" as the first name and "Maria Lu" as the
                // middle name.
                user.setFirstName(firstNameArray[0]);
                // Because the split limit is 2, the length is 1 or 2. A single word such as "Ana"
                // gives length 1, so any earlier middle name is cleared to "".
                if (firstNameArray.length > 1){
                    user.setMiddleName(firstNameArray[1]);
                } else {
                    user.setMiddleName("");
                }
                // Surname and email are sent as typed, without the trimming applied to the name
                // field.
                user.setLastName(surnameEditText.getText().toString());
                user.setEmail(emailEditText.getText().toString());

                // Rebuilt on each click from the current token held by the Bearer singleton.
                requestHeader = "Bearer " + Bearer.getInstance().getBearer();
                webService.setPersonalInfo(requestHeader, user.getFirstName(), user.getMiddleName(), user.getLastName(), user.getEmail(), updateCallback);
                ((ActivityMain) getActivity()).showHud();
            } else {
                // One generic popup covers any mix of invalid fields; the highlighted backgrounds
                // show which ones failed.
                FitwellPopupDialogManager.ShowPopup(getFragmentManager(), getString(R.string.dialogs_login_email_title), getString(R.string.fragment_change_information_null_message_subtitle), getString(R.string.dialogs_okay_button));
            }
        } else {
            FitwellPopupDialogManager.showPopupNoInternet(getActivity());
        }
    }

    @AfterViews
    public void afterViews(){
        webService = WebServiceHelper.getWebService(getActivity());
        user = User.getSavedUser(getActivity());
        // First and middle name are joined with a space, so an empty middle name leaves a trailing
        // space ("Ana" + " " + "" gives "Ana "). The trim on save removes it again.
        nameEditText.setText(user.getFirstName() + " "+ user.getMiddleName());
        surnameEditText.setText(user.getLastName());
        emailEditText.setText(user.getEmail());
        Fonts.setBookFont(getActivity(), nameEditText);
        Fonts.setBookFont(getActivity(), surnameEditText);
        Fonts.setBookFont(getActivity(), emailEditText);
        Fonts.setBoldFont(getActivity(), saveButton);

        // Hides the activity's logout and notification icons while this screen is shown.
        getActivity().findViewById(R.id.logoutImageView).setVisibility(View.GONE);
        if (getActivity() != null){
            ((ActivityMain)getActivity()).hideNotificationImageView();
        }

    }

    private boolean isEmailCorrect(){
        String email = emailEditText.getText().toString();
        if (email.contains("@") && email.contains(".")){
            emailEditText.setError(null);
            emailEditText.setBackgroundResource(R.drawable.edit_text_shape);
            return true;
        } else {
            emailEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
            return false;
        }
    }

    private boolean isNameCorrect(){
        // Any text with at least one non-space character passes.
        if (nameEditText.getText().toString().trim().length() > 0 ){
            nameEditText.setError(null);
            nameEditText.setBackgroundResource(R.drawable.edit_text_shape);
            return true;
        } else {
            nameEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
            return false;
        }
    }

    /**
     * Uses the raw length, so a surname of only spaces passes, unlike the trimmed name check.
     */
    private boolean isLastNameCorrect(){
        if (surnameEditText.getText().toString().length() > 0 ){
            surnameEditText.setError(null);
            surnameEditText.setBackgroundResource(R.drawable.edit_text_shape);
            return true;
        } else {
            surnameEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
            return false;
        }
    }

    /**
     * Reports start and stop to the New Relic ApplicationStateMonitor as activity lifecycle
     * events, always in pairs.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
