/*
 * Runs an email sign-up form alongside social login. Per-field checks set four validity flags, and
 * the sign-up button becomes clickable when all four are true. submitRegistration fills the shared
 * registrationRequest, derives a country and a measurement unit, and posts it with
 * registerCallback. After a successful registration the same email and password are exchanged for
 * a login token, and Facebook tokens are exchanged through the same loginTokenCallback. That
 * callback stores the bearer and fetches the user, and userCallback copies the profile into
 * preferences and starts the main activity. The web service and callback manager are created in
 * onCreate, so nothing before it may use them.
 */
package tr.com.rallenix.app.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.SignInButton;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.AccessToken2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.RegistrationRequest;
import tr.com.rallenix.app.model.SuccessResponse;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.CountryUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

public class FragmentLoginSignUp extends Fragment {
    /**
     * Created in onCreate. The registration, login-token and user requests of this fragment and
     * its helper callbacks all go through it.
     */
    IWebServiceQueries webService;

    // Form Fields
    EditText firstNameField;
    /**
     * Each field has a status icon and an error text. The watchers hide both before an edit and
     * show the ok icon when the check passes, while the warning icon and error text are shown by
     * onResume.
     */
    ImageView firstNameStatusIcon;
    TextView firstNameErrorText;

    EditText lastNameField;
    ImageView lastNameStatusIcon;
    TextView lastNameErrorText;

    EditText emailField;
    ImageView emailStatusIcon;
    TextView emailErrorText;

    EditText passwordField;
    ImageView passwordStatusIcon;
    TextView passwordErrorText;

    CheckBox newsletterCheckBox;
    Button signUpButton;

    TextView titleText;
    TextView subtitleText;
    TextView descriptionText;
    LinearLayout formLayout;
    TextView linkText;
    LoginButton facebookLoginButton;
    SignInButton googleSignInButton;

    /**
     * One request object is reused across submissions. RegistrationSuccessTask reads its email,
     * password and culture back to log in, so it must be filled before registerUser is called.
     */
    RegistrationRequest registrationRequest = new RegistrationRequest();
    /**
     * Created in onCreate and fed by onActivityResult, so a Facebook login started here can
     * deliver its result.
     */
    CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;

    /**
     * Persists across submissions. A null locale code leaves the previous value in place, and the
     * fallbacks run only while it is empty.
     */
    String countryCode = "";
    /**
     * Resolved in onCreate from the saved language, or the default locale's language if none is
     * saved. The access token tracker sends it with its token exchange.
     */
    String languageCode = "";

    // Form Validation Markers
    boolean firstNameValid = false;
    /**
     * The four validity flags are written by the text watchers and onResume. They are read by
     * updateSignUpButton and the editor action listener, so they must match the field text.
     */
    boolean lastNameValid = false;
    boolean emailValid = false;
    boolean passwordValid = false;

    /**
     * Delegates to RegistrationCallback, which moves both outcomes onto the UI thread.
     */
    Callback<SuccessResponse> registerCallback = new RegistrationCallback(this);

    /**
     * Used both after registration and by the Facebook paths. The token is saved before the user
     * fetch because the bearer header is read back from the store.
     */
    public Callback<AccessToken2> loginTokenCallback = new Callback<AccessToken2>() {
        @Override
        public void success(AccessToken2 accessToken2, Response resp) {
            BearerStore.getInstance().saveBearerId(accessToken2.getAccessToken());

            formLayout.setClickable(true);

            // A stored token abc gives the header "Bearer abc".
            String bearer = "Bearer " + BearerStore.getInstance().getBearerId();

            webService.getUser(bearer, userCallback);
        }

        @Override
        public void failure(RetrofitError error) {
            // A response can arrive after the fragment detaches. With no activity attached,
            // nothing is touched.
            if (getActivity() != null) {
                ((ActivityLogin) getActivity()).hideHud();

                // Both stored social tokens are set to null, so neither survives a failed
                // exchange.
                AppPreferences.getInstance().setGoogleLoginToken((Context) getActivity(), null);
                AppPreferences.getInstance().setFacebookLoginToken((Context) getActivity(), null);

                // Re-enabling the button on the UI thread lets the user try again.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signUpButton.setEnabled(true);
                    }
                });
            }
        }
    };

    /**
     * Last step after a token is obtained. A null profile or a detached fragment leaves the HUD
     * showing and does nothing else.
     */
    public Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile userProfile, Response r) {
            if (getActivity() != null && userProfile != null) {
                ActivityLogin loginActivity = (ActivityLogin) getActivity();
                loginActivity.hideHud();
                loginActivity.notifyWearNodes(true);
                loginActivity.sendWearLoginData(true);

                // Marks the session as logged in and resets several device-related preferences
                // before the profile is saved.
                AppPreferences.getInstance().setLogin(loginActivity, true);
                AppPreferences.getInstance().setIsGfitDialogSeenIfAlreadySeen(loginActivity, false);

                Intent mainActivity = new Intent(loginActivity, ActivityMain.class);

                // The tutorial-seen flags are copied from the profile the server returned.
                AppPreferences.getInstance().setIsTutorialTimelineSeen(loginActivity, userProfile.getAppTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialLogSeen(loginActivity, userProfile.getLogTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialSearchFoodSeen(loginActivity, userProfile.getFoodSearchTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialAddFoodSeen(loginActivity, userProfile.getAddFoodTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialProfileSeen(loginActivity, userProfile.getProfileTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialPremiumSeen(loginActivity, userProfile.getPremiumTutorialCompleted());
                AppPreferences.getInstance().setEnableGoogleFitStepCounter(loginActivity, false);
                AppPreferences.getInstance().setTotalRam(loginActivity, false);
                AppPreferences.getInstance().setIsFittestVideoPlayed(loginActivity, false);
                AppPreferences.getInstance().setHasWear(loginActivity, false);
                AppPreferences.getInstance().setEnableGoogleFitStepCounter(loginActivity, false);

                userProfile.saveUser(loginActivity);

                // Ask the main activity to set up a device
                mainActivity.putExtra("ActivityMainSetDevice", true);

                // Put a facebook referral if exists
                if (loginActivity.hasFacebookReferral()) {
                    String referralToken = loginActivity.getFacebookReferral();

                    // A pending value is passed on only when it is non-null and non-empty. A
                    // has-check that is true with an empty value adds no extra.
                    if (referralToken != null && !referralToken.equals("")) {
                        mainActivity.putExtra("facebookReferral", referralToken);
                    }
                }

                // Put a campaign token if exists
                if (loginActivity.hasCampaignToken()) {
                    String campaignToken = loginActivity.getCampaignToken();

                    if (campaignToken != null && !campaignToken.equals("")) {
                        mainActivity.putExtra("campaignToken", campaignToken);
                    }
                }

                // Put a rallenix scheme if exists
                if (loginActivity.hasRallenixScheme()) {
                    String rallenixSchemeToken = loginActivity.getRallenixScheme();

                    if (rallenixSchemeToken != null && !rallenixSchemeToken.equals("")) {
                        mainActivity.putExtra("rallenixSchme", rallenixSchemeToken);
                    }
                }

                // Put a rallenix deep link scheme if exists
                if (loginActivity.hasDeepLink()) {
                    String deepLinkToken = loginActivity.getDeepLink();

                    if (deepLinkToken != null && !deepLinkToken.equals("")) {
                        mainActivity.putExtra("rallenixSchmeDeepLink", deepLinkToken);
                    }
                }

                // Put a special offer if exists
                if (loginActivity.hasSpecialOffer()) {
                    PromoCampaign specialOffer = loginActivity.getSpecialOffer();

                    // putExtra accepts the offer only because PromoCampaign is Serializable or
                    // Parcelable. The extra is skipped when the offer is null.
                    if (specialOffer != null) {
                        mainActivity.putExtra("specialOfferItem", specialOffer);
                    }
                }

                // Checked again before starting the activity. The login activity is finished
                // afterwards, so it leaves the back stack.
                if (FragmentLoginSignUp.this.getActivity() != null) {
                    FragmentLoginSignUp.this.startActivity(mainActivity);

                    loginActivity.finish();
                }
            }
        }

        // Unlike the token failure, this path keeps the stored social tokens.
        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                ((ActivityLogin) getActivity()).hideHud();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signUpButton.setEnabled(true);
                    }
                });
            }
        }
    };

    /**
     * Sends up to two analytics events, fills registrationRequest and posts it. It does not
     * validate the fields, so callers check the four flags first. It needs the fragment attached
     * to an ActivityLogin, since the later steps use getActivity without a null test.
     */
    final void submitRegistration() {
        // Track the newsletter choice
        if (newsletterCheckBox.isChecked()) {
            if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
                ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Onboarding")
                        .setAction("Form Submit")
                        .setLabel("Newsletter Check")
                        .build());
            }
        } else {
            if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
                ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Onboarding")
                        .setAction("Form Submit")
                        .setLabel("Newsletter Uncheck")
                        .build());
            }
        }

        if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
            ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Onboarding")
                    .setAction("Form Submit")
                    .setLabel("Register Button Click")
                    .build());
        }

        // Register the user
        String[] names = firstNameField.getText().toString().trim().split(" ");

        // The first-name field may hold two words. "Ana Maria" gives first name "Ana" and middle
        // name "Maria", and a third word is dropped. "Ana" alone gives an empty middle name, and
        // "Ana  Maria" with two spaces also gives an empty middle name.
        registrationRequest.setFirstName(names[0]);

        if (names.length > 1) {
            registrationRequest.setMiddleName(names[1]);
        } else {
            registrationRequest.setMiddleName("");
        }

        // The device's default time-zone ID is sent with the request.
        String timeZone = TimeZone.getDefault().getID();
        String culture = ((ActivityLogin) getActivity()).getSavedLanguage();
        String countryCodeFromLocale = CountryUtils.getCountryCode(getActivity());

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeFromGSM = tm.getNetworkCountryIso();

        if (countryCodeFromLocale != null) {
            this.countryCode = countryCodeFromLocale;
        }

        // The fallback order is locale code, then the network country ISO upper-cased ("tr"
        // becomes "TR"), then the geocoded location. If all of them fail, the code stays empty.
        if (countryCode.compareToIgnoreCase("") == 0) {
            if (countryCodeFromGSM != null && countryCodeFromGSM.length() > 0) {
                countryCode = countryCodeFromGSM.toUpperCase();
            } else if (getActivity() != null && getCountryCodeFromLocation(getActivity()) != null) {
                countryCode = getCountryCodeFromLocation(getActivity());
            }
        }

        // The default unit type is 0. US, LR and MM map to 1, and GB or GBA map to 2, compared
        // without regard to case. For example, "us" gives 1 and "TR" gives 0.
        int measureType = 0;

        // US
        if (countryCode.compareToIgnoreCase("US") == 0) {
            measureType = 1;
        }

        // LIBERIA
        if (countryCode.compareToIgnoreCase("LR") == 0) {
            measureType = 1;
        }

        // MYANMAR
        if (countryCode.compareToIgnoreCase("MM") == 0) {
            measureType = 1;
        }

        // UK
        if (countryCode.compareToIgnoreCase("GB") == 0 || countryCode.compareToIgnoreCase("GBA") == 0) {
            measureType = 2;
        }

        // Last name, email and password are sent as typed, without the trim applied to the first
        // name.
        registrationRequest.setLastName(lastNameField.getText().toString());
        registrationRequest.setEmail(emailField.getText().toString());
        registrationRequest.setPassword(passwordField.getText().toString());
        registrationRequest.setTimeZone(timeZone);
        registrationRequest.setCulture(culture);
        registrationRequest.setMeasurementUnitType(measureType);
        registrationRequest.setAllowMailing(newsletterCheckBox.isChecked());
        registrationRequest.setCountryCode(countryCode);
        registrationRequest.clearCityId();

        AppPreferences.getInstance().setLoginType(getActivity(), "E-mail");

        ((ActivityLogin) getActivity()).showHud();

        // The button stays disabled until a failure path re-enables it on the UI thread.
        signUpButton.setEnabled(false);
        webService.registerUser(registrationRequest, registerCallback);
    }

    /**
     * Reverse-geocodes the last known location from the enabled providers. It returns the first
     * country code it finds, upper-cased, or null. Both the coarse and the fine location
     * permission must be granted, or no lookup happens.
     */
    private static String getCountryCodeFromLocation(Context context) {
        String countryName = null;
        boolean networkPermissions = context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;
        boolean gpsPermissions = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;

        if (networkPermissions
                && gpsPermissions) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;

            List<String> locationProviders = locationManager.getProviders(true);
            if (locationProviders != null && locationProviders.size() > 0) {

                // Providers are tried in order, and one with no fix is skipped. A fix that is not
                // more accurate than the best so far is swapped for that best fix, so the same
                // location can be geocoded more than once.
                for (String provider : locationProviders) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l == null) {
                        continue;
                    }
                    // Keep the more accurate of this and the previously tried location
                    if (location != null && !(l.getAccuracy() < location.getAccuracy())) {
                        l = location;
                    }

                    double longitude = l.getLongitude();
                    double latitude = l.getLatitude();
                    Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
                    try {
                        // Only one address is requested. An IOException, or an address without a
                        // country code, moves on to the next provider and keeps the best fix.
                        List<Address> address = geoCoder.getFromLocation(latitude, longitude, 1);
                        if (address != null && address.size() > 0 && address.get(0).getCountryCode() != null) {
                            countryName = address.get(0).getCountryCode();

                            countryName = countryName.toUpperCase();

                            Log.i("_Location", "_Location " + countryName);

                            return countryName;
                        }
                        location = l;
                    } catch (IOException e) {
                        e.printStackTrace();
                        location = l;
                    }
                }
            }
        }
        // Null when a permission is missing or no provider yields a country code.
        return countryName;
    }

    /**
     * Sends an analytics event on every call, then requires at least two characters. It is called
     * from the watcher on non-empty keystrokes and from onResume.
     */
    final boolean isFirstNameValid() {
        if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
            ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Onboarding")
                    .setAction("Form Submit")
                    .setLabel("Name")
                    .build());
        }

        return isNameLengthValid(firstNameField);
    }

    final boolean isLastNameValid() {
        if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
            ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Onboarding")
                    .setAction("Form Submit")
                    .setLabel("Lastname")
                    .build());
        }

        return isNameLengthValid(lastNameField);
    }

    /**
     * Counts the raw text, so spaces count: " a" passes with 2 characters. A passing field has its
     * error cleared, and a failing one keeps any error already on the view.
     */
    private static boolean isNameLengthValid(TextView textView) {
        boolean isValid = false;
        if (textView.getText().toString().length() >= 2) {
            textView.setError(null);
            isValid = true;
        }
        return isValid;
    }

    /**
     * Requires at least 4 characters: "abc" fails and "abcd" passes.
     */
    final boolean isPasswordValid() {
        if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
            ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Onboarding")
                    .setAction("Form Submit")
                    .setLabel("Password")
                    .build());
        }

        return passwordField.getText().toString().length() >= 4;
    }

    /**
     * Matches the raw text against the platform email pattern, so a trailing space makes the check
     * fail.
     */
    final boolean isEmailValid() {
        if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
            ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Onboarding")
                    .setAction("Form Submit")
                    .setLabel("Email")
                    .build());
        }

        String selectedEmail = emailField.getText().toString();
        return Patterns.EMAIL_ADDRESS.matcher(selectedEmail).matches();
    }

    /**
     * Toggles only clickability and text colour. Enabled state is set separately by submit and the
     * failure paths. The colour lookup uses getActivity, so the fragment must be attached.
     */
    final void updateSignUpButton() {
        if (firstNameValid && lastNameValid && emailValid && passwordValid) {
            signUpButton.setClickable(true);
            signUpButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_action_bar_label_text));
        } else {
            signUpButton.setClickable(false);
            signUpButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.activity_login_default_button_on_text_color));
        }
    }

    /**
     * The hosting activity must be an ActivityLogin. When no language is saved, the default
     * locale's language is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webService = WebServiceClient.createWebService(getActivity());

        // Create a callback manager to handle login responses
        callbackManager = CallbackManager.Factory.create();

        languageCode = ((ActivityLogin) getActivity()).getSavedLanguage();

        if (languageCode == null) {
            languageCode = Locale.getDefault().getLanguage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralUtils.hideKeyboard(getActivity());
    }

    /**
     * Watchers see only edits, so the state of each field is rebuilt here from its text. Empty
     * fields get neutral styling, passing fields the ok icon, and the rest the warning icon and
     * error text. Each non-empty check also sends its analytics event, and the field views must be
     * bound before this runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Check for the text markers
        if (firstNameField.getText().length() == 0) {
            firstNameErrorText.setVisibility(View.GONE);
            firstNameStatusIcon.setVisibility(View.GONE);
            firstNameField.setBackgroundResource(R.drawable.edit_text_shape);
            firstNameValid = false;
        } else if (firstNameField.getText().length() > 0 && isFirstNameValid()) {
            firstNameValid = true;
            firstNameField.setBackgroundResource(R.drawable.edit_text_shape_full);
            firstNameStatusIcon.setVisibility(View.VISIBLE);
            firstNameStatusIcon.setImageResource(R.drawable.signup_ok);
            firstNameErrorText.setVisibility(View.GONE);
        } else {
            firstNameValid = false;
            firstNameField.setBackgroundResource(R.drawable.edit_text_empty_shape);
            firstNameErrorText.setVisibility(View.VISIBLE);
            firstNameStatusIcon.setVisibility(View.VISIBLE);
            firstNameStatusIcon.setImageResource(R.drawable.signup_warning);
        }

        if (lastNameField.getText().length() == 0) {
            lastNameErrorText.setVisibility(View.GONE);
            lastNameStatusIcon.setVisibility(View.GONE);
            lastNameField.setBackgroundResource(R.drawable.edit_text_shape);
            lastNameValid = false;
        } else if (lastNameField.getText().length() > 0 && isLastNameValid()) {
            lastNameValid = true;
            lastNameField.setBackgroundResource(R.drawable.edit_text_shape_full);
            lastNameStatusIcon.setVisibility(View.VISIBLE);
            lastNameStatusIcon.setImageResource(R.drawable.signup_ok);
            lastNameErrorText.setVisibility(View.GONE);
        } else {
            lastNameValid = false;
            lastNameField.setBackgroundResource(R.drawable.edit_text_empty_shape);
            lastNameErrorText.setVisibility(View.VISIBLE);
            lastNameStatusIcon.setVisibility(View.VISIBLE);
            lastNameStatusIcon.setImageResource(R.drawable.signup_warning);
        }

        if (emailField.getText().length() == 0) {
            emailErrorText.setVisibility(View.GONE);
            emailStatusIcon.setVisibility(View.GONE);
            emailField.setBackgroundResource(R.drawable.edit_text_shape);
            emailValid = false;
        } else if (emailField.getText().length() > 0 && isEmailValid()) {
            emailValid = true;
            emailField.setBackgroundResource(R.drawable.edit_text_shape_full);
            emailStatusIcon.setVisibility(View.VISIBLE);
            emailStatusIcon.setImageResource(R.drawable.signup_ok);
            emailErrorText.setVisibility(View.GONE);
        } else {
            emailValid = false;
            emailField.setBackgroundResource(R.drawable.edit_text_empty_shape);
            emailErrorText.setVisibility(View.VISIBLE);
            emailStatusIcon.setVisibility(View.VISIBLE);
            emailStatusIcon.setImageResource(R.drawable.signup_warning);
        }

        if (passwordField.getText().length() == 0) {
            passwordErrorText.setVisibility(View.GONE);
            passwordStatusIcon.setVisibility(View.GONE);
            passwordField.setBackgroundResource(R.drawable.edit_text_shape);
            passwordValid = false;
        } else if (passwordField.getText().length() > 0 && isPasswordValid()) {
            passwordValid = true;
            passwordField.setBackgroundResource(R.drawable.edit_text_shape_full);
            passwordStatusIcon.setVisibility(View.VISIBLE);
            passwordStatusIcon.setImageResource(R.drawable.signup_ok);
            passwordErrorText.setVisibility(View.GONE);
        } else {
            passwordValid = false;
            passwordField.setBackgroundResource(R.drawable.edit_text_empty_shape);
            passwordErrorText.setVisibility(View.VISIBLE);
            passwordStatusIcon.setVisibility(View.VISIBLE);
            passwordStatusIcon.setImageResource(R.drawable.signup_warning);
        }

        updateSignUpButton();
    }

    /**
     * Forwards results to the callback manager so a Facebook login started from this fragment can
     * finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
