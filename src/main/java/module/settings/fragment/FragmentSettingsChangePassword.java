/*
 * Lets the user change their password. Three text watchers keep the update button clickable only
 * while all three fields hold text. A click then checks connectivity, the length of the new
 * password and that both new entries match, in that order. Only then does it send an authorised
 * request through the web service. Both outcomes of `updateCallback` hide the progress HUD and
 * show a popup. A successful change also persists the user.
 */
package module.settings.fragment;

import android.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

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

@Instrumented
@EFragment(R.layout.fragment_settings_change_password)
public class FragmentSettingsChangePassword extends Fragment implements TraceFieldInterface {

	/**
	 * These fields are filled by view injection once the layout exists, so they are null until
	 * `afterViews` runs.
	 */
	@ViewById
	EditText passwordSettingsCurrentPasswordEditText,
			passwordSettingsNewPasswordEditText, passwordSettingsNewPasswordAgainEditText;
	@ViewById
	TextView fragmentSettingsNotificationsHourExplanation;
	@ViewById
	Button fragment_settings_personal_update_button;

	/**
	 * Loaded in `afterViews`. It carries the old and new passwords for the request and is saved
	 * again only when the request succeeds.
	 */
	private User user;
	private IWebServiceQueries webService;

	/**
	 * Rebuilt on every accepted click from the current bearer token, so a token refreshed in the
	 * meantime is picked up.
	 */
	private String requestHeader;
	/**
	 * One flag per field, each written only by that field's watcher. Each watcher updates its own
	 * flag and then re-evaluates all three, so the button state always reflects the latest edit in
	 * any field.
	 */
	boolean curPas = false;
	boolean newPas = false;
	boolean newPasA = false;

	/**
	 * Runs after the views are bound. The user and web service must be set here, because
	 * `updateBtnClick` and `updateCallback` use them without checks.
	 */
	@AfterViews
	public void afterViews() {

		user = User.getSavedUser(getActivity());
		webService = WebServiceHelper.getWebService(getActivity());

		Fonts.setBookFont(getActivity(),
				passwordSettingsCurrentPasswordEditText);
		Fonts.setBookFont(getActivity(), passwordSettingsNewPasswordEditText);
		Fonts.setBookFont(getActivity(),
				passwordSettingsNewPasswordAgainEditText);
		Fonts.setBoldFont(getActivity(), fragment_settings_personal_update_button);
		Fonts.setBookFont(getActivity(),
				fragmentSettingsNotificationsHourExplanation);

		// Hides the logout icon and, through the host activity, the notification icon. The cast
		// assumes the host is `ActivityMain`.
		getActivity().findViewById(R.id.logoutImageView).setVisibility(
				View.GONE);
		if(getActivity() !=null)
			((ActivityMain)getActivity()).hideNotificationImageView();

		passwordSettingsNewPasswordAgainEditText
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The flag becomes true only when the field has at least one character and
						// the `equals` test against the string resource is false. Clearing the
						// field sets it false.
						if (s.length() > 0
								&& !s.equals(getString(R.string.settings_change_password_new_password_again))) {
							newPasA = true;
						} else {
							newPasA = false;
						}
						
						// Disabling sets the button not clickable and changes its text colour, so
						// the colour doubles as the enabled indicator.
						if(curPas && newPas && newPasA){
							fragment_settings_personal_update_button.setClickable(true);
							fragment_settings_personal_update_button.setTextColor(getResources().getColor(R.color.activity_login_action_bar_label_text));
						}else{
							fragment_settings_personal_update_button.setClickable(false);
							fragment_settings_personal_update_button.setTextColor(getResources().getColor(R.color.activity_login_default_button_on_text_color));
						}

					}
				});

		passwordSettingsNewPasswordEditText
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (s.length() > 0
								&& !s.equals(getString(R.string.settings_change_password_new_password))) {
							newPas = true;
						} else {
							newPas = false;
						}
						
						if(curPas && newPasA && newPas){
							fragment_settings_personal_update_button.setClickable(true);
							fragment_settings_personal_update_button.setTextColor(getResources().getColor(R.color.activity_login_action_bar_label_text));
						}else{
							fragment_settings_personal_update_button.setClickable(false);
							fragment_settings_personal_update_button.setTextColor(getResources().getColor(R.color.activity_login_default_button_on_text_color));
						}
					}
				});

		passwordSettingsCurrentPasswordEditText
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (s.length() > 0
								&& !s.equals(getString(R.string.settings_change_password_current))) {
							curPas = true;
						} else {
							curPas = false;
						}
						
						if(newPas && newPasA && curPas){
							fragment_settings_personal_update_button.setClickable(true);
							fragment_settings_personal_update_button.setTextColor(getResources().getColor(R.color.activity_login_action_bar_label_text));
						}else{
							fragment_settings_personal_update_button.setClickable(false);
							fragment_settings_personal_update_button.setTextColor(getResources().getColor(R.color.activity_login_default_button_on_text_color));
						}
					}
				});

	}

	/**
	 * The checks are nested so that only the first failing one shows its popup. For example,
	 * "abc"/"abc" fails on length (3 < 4), while "abcd"/"abce" passes length but fails the match.
	 */
	@Click(R.id.fragment_settings_personal_update_button)
	void updateBtnClick() {
		
		if (Utils.isInternetConnection(getActivity())) {
			
			if(isPasswordLengthCorrect()){
				
				if(isSamePassword()){
		
					// The passwords are stored on `user` before the call, because the success path
					// saves this same object.
					user.setOldPassword(passwordSettingsCurrentPasswordEditText.getText().toString());
					user.setNewPassword(passwordSettingsNewPasswordEditText.getText().toString());
					requestHeader = "Bearer " + Bearer.getInstance().getBearer();
		
					// The request is asynchronous. The HUD shown after dispatch is hidden in both
					// branches of `updateCallback`.
					webService
							.setPassword(requestHeader, user.getOldPassword(),
									user.getNewPassword(), updateCallback);
					((ActivityMain) getActivity()).showHud();
				}
				else{
					FitwellPopupDialogManager
					.ShowPopup(
							getFragmentManager(),
							getString(R.string.dialogs_login_password_title),
							getString(R.string.dialogs_login_password_subtitle),
							getString(R.string.dialogs_okay_button));
				}
			}
			else {
				FitwellPopupDialogManager
						.ShowPopup(
								getFragmentManager(),
								getString(R.string.dialogs_login_password_lenght_title),
								getString(R.string.dialogs_login_password_length_subtitle),
								getString(R.string.dialogs_okay_button));
			}
		} else {
			FitwellPopupDialogManager.showPopupNoInternet(getActivity());
		}

	}
	
	/**
	 * Both new-password fields must have at least 4 characters. The current-password field is not
	 * length-checked here; it only needs to be non-empty to enable the button.
	 */
	private boolean isPasswordLengthCorrect(){
		String password = passwordSettingsNewPasswordEditText.getText().toString();
		String repeatedPassword = passwordSettingsNewPasswordAgainEditText.getText().toString();
		if(password.length() >= 4 && repeatedPassword.length() >= 4)
			return true;
		else
			return false;
	}
	
	/**
	 * Uses `String.equals`, so the match is exact and case-sensitive: "Pass1" and "pass1" differ.
	 */
	private boolean isSamePassword(){

		String password = passwordSettingsNewPasswordEditText.getText().toString();
		String repeatedPassword = passwordSettingsNewPasswordAgainEditText.getText().toString();
		
		if(password.equals(repeatedPassword))
			return true;
		else
			return false;
		
	}

	/**
	 * Retrofit delivers the outcome here. Each branch first checks `getActivity()`, so nothing is
	 * shown or saved once the fragment is detached.
	 */
	Callback<Object> updateCallback = new Callback<Object>() {

		@Override
		public void success(Object o, Response response) {

			if (getActivity() != null) {
				user.saveUser(getActivity());

				// Saving happens before the UI work is posted, so the stored user is updated even
				// if the popup never appears.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						(((ActivityMain) getActivity())).hideHud();
						FitwellPopupDialogManager
								.ShowPopup(
										getFragmentManager(),
										getString(R.string.fragment_change_password_ok_message_title),
										getString(R.string.fragment_change_password_ok_message_subtitle),
										getString(R.string.dialogs_okay_button));
					}
				});

			}

		}

		@Override
		public void failure(RetrofitError retrofitError) {
			// On failure the user object is not saved, although its old and new password fields
			// were already set by the click.
			if (getActivity() != null) {
				(((ActivityMain) getActivity())).hideHud();
				FitwellPopupDialogManager
						.ShowPopup(
								getFragmentManager(),
								getString(R.string.fragment_lchange_password_failed_message_title),
								getString(R.string.fragment_lchange_password_failed_message_subtitle),
								getString(R.string.dialogs_okay_button));
			}

		}
	};

	/**
	 * Required by `TraceFieldInterface`; no trace is kept.
	 */
	@Override
	public void _nr_setTrace(Trace trace) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Called after `super.onStart()` so the monitor is told only once the fragment has
		// started.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Mirrors `onStart`, reporting the stop after the superclass has stopped.
		ApplicationStateMonitor.getInstance().activityStopped();
	}
}
