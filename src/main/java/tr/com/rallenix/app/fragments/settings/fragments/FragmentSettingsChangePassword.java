/*
 * Drives a settings screen where the user changes their password. It styles the form, validates
 * three password fields as the user types and again when each field loses focus, and submits the
 * change to a web service. setupViews must run after the view fields are bound, because every
 * listener it installs reads those fields; the subclass calls it from its view-binding step. The
 * three validity flags are shared by all six listeners, and each listener recomputes only its own
 * flag before deciding whether the update button is clickable. changePassword sends the request
 * with passwordCallback, which later reports success or failure through the hosting activity.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit.Callback;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.PasswordChangeRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.PopupDialogs;

public class FragmentSettingsChangePassword extends Fragment {

    /**
     * These view fields are not assigned anywhere in this class; the subclass fills them from the
     * layout before setupViews runs.
     */
    Button updateButton;
    EditText currentPasswordEditText, newPasswordEditText, newPasswordAgainEditText;
    TextView currentPasswordTextView, newPasswordTextView, newPasswordAgainTextView, hourExplanationTextView;
    ImageView currentPasswordImageView, newPasswordImageView, newPasswordAgainImageView;

    private IWebServiceQueries webServiceQueries;
    private UserProfile userAccount;

    /**
     * There is one flag per input, written by that input's text and focus listeners and read by
     * all six listeners. The update button is made clickable only while all three are true, and
     * all three start false, so no field counts as valid until its own listener has run.
     */
    boolean currentPasswordValid = false;
    boolean newPasswordValid = false;
    boolean newPasswordAgainValid = false;

    /**
     * Holds the header value built in changePassword as "Bearer " followed by the stored bearer
     * id; for example, an id of abc gives "Bearer abc".
     */
    private String authorization;

    /**
     * Created together with the fragment and bound to it, so the same callback instance handles
     * every request this fragment sends.
     */
    Callback<UserProfile> passwordCallback = new PasswordChangeCallback(this);

    /**
     * Loads the saved user and the web service client, applies fonts, hides the three status icons
     * and the activity's logout button, then installs a text watcher and a focus listener on each
     * of the three inputs.
     */
    public final void setupViews() {

        // loads local data
        userAccount = UserProfile.loadSavedUser(getActivity());

        // changePassword uses this client, so setupViews must have run before the first submit.
        webServiceQueries = WebServiceClient.createWebService(getActivity());

        FontUtils.applyFont(getActivity(), currentPasswordEditText);
        FontUtils.applyFont(getActivity(), currentPasswordTextView);
        FontUtils.applyFont(getActivity(), newPasswordEditText);
        FontUtils.applyFont(getActivity(), newPasswordTextView);
        FontUtils.applyFont(getActivity(), newPasswordAgainEditText);
        FontUtils.applyFont(getActivity(), newPasswordAgainTextView);
        FontUtils.applyButtonFont(getActivity(), updateButton);
        FontUtils.applyFont(getActivity(), hourExplanationTextView);

        // The status icons stay hidden until a listener judges the matching field valid or
        // invalid.
        currentPasswordImageView.setVisibility(View.GONE);
        newPasswordImageView.setVisibility(View.GONE);
        newPasswordAgainImageView.setVisibility(View.GONE);

        // hide logout button
        View logoutButton = getActivity().findViewById(R.id.logoutImageView);
        // Hides the activity-level logout button while this screen is shown; nothing in this class
        // shows it again.
        logoutButton.setVisibility(View.GONE);

        if (getActivity() != null)
            ((ActivityMain) getActivity()).hideNotification();

        // Before each edit, the watcher on the confirmation field resets the field to its neutral
        // look. After the edit it marks the field only if the text passes, so a failing entry
        // shows no warning until focus leaves the field.
        newPasswordAgainEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {

                    newPasswordAgainTextView.setVisibility(View.GONE);
                    newPasswordAgainImageView.setVisibility(View.GONE);
                    newPasswordAgainEditText.setBackgroundResource(R.drawable.edit_text_shape);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // The text must have at least four characters, so length 3 fails and length 4
                    // passes; the second condition compares the text against a string resource.
                    newPasswordAgainValid = s.length() > 3 && !s.equals(getString(R.string.settings_change_password_new_password_again));

                    if (newPasswordAgainValid) {
                        newPasswordAgainEditText.setBackgroundResource(R.drawable.edit_text_shape_full);
                        newPasswordAgainImageView.setVisibility(View.VISIBLE);
                        newPasswordAgainImageView.setImageResource(R.drawable.signup_ok);
                        newPasswordAgainTextView.setVisibility(View.GONE);
                    }

                    // Every listener repeats this three-flag gate. When all three flags hold, the
                    // button is clickable and uses the active text colour; otherwise it is
                    // unclickable and uses the default colour.
                    if (currentPasswordValid && newPasswordValid && newPasswordAgainValid) {
                        updateButton.setClickable(true);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
                    } else {
                        updateButton.setClickable(false);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });

        // When the confirmation field loses focus, it is rechecked from its current text and shows
        // either the ok icon or the warning icon with its label. When it gains focus, only the
        // button gate is re-evaluated.
        newPasswordAgainEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {

                try {

                    if (!hasFocus) {

                        // The text needs four or more characters and must differ from the string
                        // resource text, so "abcd" passes while "abc" shows the warning. This
                        // check does not compare the field with the new password field; that match
                        // is checked only in changePassword.
                        newPasswordAgainValid = newPasswordAgainEditText.length() > 3
                                && !newPasswordAgainEditText.getText().toString().equals(getString(R.string.settings_change_password_new_password_again));

                        if (newPasswordAgainValid) {
                            newPasswordAgainEditText.setBackgroundResource(R.drawable.edit_text_shape_full);
                            newPasswordAgainTextView.setVisibility(View.GONE);
                            newPasswordAgainImageView.setVisibility(View.VISIBLE);
                            newPasswordAgainImageView.setImageResource(R.drawable.signup_ok);
                        } else {
                            newPasswordAgainEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
                            newPasswordAgainTextView.setVisibility(View.VISIBLE);
                            newPasswordAgainImageView.setVisibility(View.VISIBLE);
                            newPasswordAgainImageView.setImageResource(R.drawable.signup_warning);
                        }
                    }

                    if (newPasswordValid && newPasswordAgainValid && currentPasswordValid) {
                        updateButton.setClickable(true);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
                    } else {
                        updateButton.setClickable(false);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // The watcher on the new password field follows the same pattern as the confirmation
        // field, with the same four-character minimum and its own string resource.
        newPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

                try {

                    newPasswordTextView.setVisibility(View.GONE);
                    newPasswordImageView.setVisibility(View.GONE);
                    newPasswordEditText.setBackgroundResource(R.drawable.edit_text_shape);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    newPasswordValid = s.length() > 3 && !s.equals(getString(R.string.settings_change_password_new_password));

                    if (newPasswordValid) {
                        newPasswordEditText.setBackgroundResource(R.drawable.edit_text_shape_full);
                        newPasswordImageView.setVisibility(View.VISIBLE);
                        newPasswordImageView.setImageResource(R.drawable.signup_ok);
                        newPasswordTextView.setVisibility(View.GONE);
                    }

                    if (currentPasswordValid && newPasswordAgainValid && newPasswordValid) {
                        updateButton.setClickable(true);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
                    } else {
                        updateButton.setClickable(false);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });

        // The focus check on the new password field applies the same rules and visuals as the
        // confirmation field's focus listener.
        newPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {

                try {

                    if (!hasFocus) {

                        newPasswordValid = newPasswordEditText.length() > 3
                                && !newPasswordEditText.getText().toString().equals(getString(R.string.settings_change_password_new_password));

                        if (newPasswordValid) {
                            newPasswordEditText.setBackgroundResource(R.drawable.edit_text_shape_full);
                            newPasswordTextView.setVisibility(View.GONE);
                            newPasswordImageView.setVisibility(View.VISIBLE);
                            newPasswordImageView.setImageResource(R.drawable.signup_ok);
                        } else {
                            newPasswordEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
                            newPasswordTextView.setVisibility(View.VISIBLE);
                            newPasswordImageView.setVisibility(View.VISIBLE);
                            newPasswordImageView.setImageResource(R.drawable.signup_warning);
                        }
                    }

                    if (newPasswordValid && newPasswordAgainValid && currentPasswordValid) {
                        updateButton.setClickable(true);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
                    } else {
                        updateButton.setClickable(false);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The watcher on the current password field accepts any non-empty text. Unlike the other
        // two fields, it never shows the ok icon, only the filled background.
        currentPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

                try {
                    currentPasswordTextView.setVisibility(View.GONE);
                    currentPasswordImageView.setVisibility(View.GONE);
                    currentPasswordEditText.setBackgroundResource(R.drawable.edit_text_shape);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // The length only has to be above zero, so a single character already counts
                    // as valid.
                    currentPasswordValid =  s.length() > 0 && !s.equals(getString(R.string.settings_change_password_current));

                    if (currentPasswordValid) {
                        currentPasswordEditText.setBackgroundResource(R.drawable.edit_text_shape_full);
                        currentPasswordTextView.setVisibility(View.GONE);
                    }

                    if (newPasswordValid && newPasswordAgainValid && currentPasswordValid) {
                        updateButton.setClickable(true);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
                    } else {
                        updateButton.setClickable(false);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });

        currentPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {

                try {

                    if (!hasFocus) {

                        // The same non-empty rule applies when focus leaves; a failing entry gets
                        // the empty background, the label and the warning icon.
                        currentPasswordValid = currentPasswordEditText.length() > 0 && !currentPasswordEditText.getText().toString().equals(getString(R.string.settings_change_password_current));

                        if (currentPasswordValid) {
                            currentPasswordEditText.setBackgroundResource(R.drawable.edit_text_shape_full);
                            currentPasswordTextView.setVisibility(View.GONE);
                        } else {
                            currentPasswordEditText.setBackgroundResource(R.drawable.edit_text_empty_shape);
                            currentPasswordTextView.setVisibility(View.VISIBLE);
                            currentPasswordImageView.setVisibility(View.VISIBLE);
                            currentPasswordImageView.setImageResource(R.drawable.signup_warning);
                        }
                    }

                    if (newPasswordValid && newPasswordAgainValid && currentPasswordValid) {
                        updateButton.setClickable(true);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
                    } else {
                        updateButton.setClickable(false);
                        updateButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Runs when the update button is clicked. It checks connectivity first, then requires the two
     * new password fields to match exactly, and only then sends the request; if either check
     * fails, it shows a message and sends nothing.
     */
    final void changePassword(){

        if (GeneralUtils.isInternetAvailable((Context) getActivity())) {

            // This is the only place the two new password entries are compared with each other,
            // since the validity flags accept them independently. The comparison uses
            // String.equals, so it is case sensitive: "Abcd" and "abcd" do not match.
            if (newPasswordEditText.getText().toString().equals(newPasswordAgainEditText.getText().toString())) {

                final String currentPassword = currentPasswordEditText.getText().toString();
                final String newPassword = newPasswordEditText.getText().toString();

                // The new values are stored on the locally loaded profile object as well as in the
                // request; this method neither sends nor saves that profile.
                userAccount.setOldPassword(currentPassword);
                userAccount.setNewPassword(newPassword);

                // The bearer id is read from the shared store at submit time, so the header
                // carries whatever token is held when the button is pressed.
                authorization = "Bearer " + BearerStore.getInstance().getBearerId();

                PasswordChangeRequest passwordChangeRequest = new PasswordChangeRequest();
                passwordChangeRequest.setOldPassword(currentPassword);
                passwordChangeRequest.setNewPassword(newPassword);

                // The call returns without waiting for the result. passwordCallback later hides
                // the progress indicator shown next, on both success and failure.
                webServiceQueries.setPassword(authorization, passwordChangeRequest, passwordCallback);

                ((ActivityMain) getActivity()).showProgress();

            } else {

                // Mismatched entries only open a popup with an okay button; the fields and flags
                // are left as they are.
                String title = getString(R.string.fragment_new_password_alert_unmatching_password_fields_title);
                String subtitle = getString(R.string.fragment_new_password_alert_unmatching_password_fields_message);

                String buttonText = getString(R.string.dialogs_okay_button);
                PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(), title, subtitle, buttonText);

            }

        } else {
            ((ActivityMain) getActivity()).showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
        }

    }

}
