/*
 * Runs the email login screen and acts as the hub for the login helpers in this package: they read
 * its views, write its emailValid and passwordValid flags, and call its checks and attemptLogin.
 * Email, Facebook-result and token-change logins all end in loginCallback, which stores the bearer
 * token and requests the user profile. userCallback then saves the profile and preferences, picks
 * the app language and starts the main activity with any pending referral, campaign or deep-link
 * extras. onCreate must run before any login, because it builds the web service and reads the
 * language.
 */
package tr.com.rallenix.app.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.SignInButton;

import java.util.Locale;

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
import tr.com.rallenix.app.model.CultureRequest;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.PopupDialogs;

public class FragmentLoginByEmail extends Fragment {
    TextView footerText;
    TextView titleText;
    TextView subtitleText;



    TextView emailLabel;
    EditText emailInput;
    TextView emailErrorText;
    ImageView emailWarningIcon;

    TextView passwordErrorText;
    ImageView passwordWarningIcon;
    EditText passwordInput;

    LoginButton facebookLoginButton;

    Button loginButton;
    SignInButton googleSignInButton;

    LinearLayout loginContainer;

    CallbackManager callbackManager;

    /**
     * Language code sent with Facebook token-change logins; onCreate fills it from the activity's
     * saved language or, failing that, the device default.
     */
    String language = "";

    /**
     * Validity flags written by the text watchers and focus listeners; the login button and the
     * Done key act only when both are true.
     */
    boolean emailValid = false;
    boolean passwordValid = false;

    IWebServiceQueries webService;


    AccessTokenTracker accessTokenTracker;

    /**
     * Each call sends an Onboarding analytics event when the activity has a tracker. It then
     * matches the raw, untrimmed field text against the platform email pattern, so a trailing
     * space makes the check fail.
     */
    final boolean isEmailValid() {
        if(getActivity() != null && ((ActivityLogin)getActivity()).getAnalyticsTracker() != null){
            ((ActivityLogin)getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Onboarding")
                    .setAction("Form Submit")
                    .setLabel("Email")
                    .build());
        }

        String email = emailInput.getText().toString();
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends the same kind of analytics event, then accepts any text of at least 4 characters; a
     * missing field or missing text gives false. For example "abc" fails and "abcd" passes.
     */
    final boolean isPasswordValid() {
        if(getActivity() != null && ((ActivityLogin)getActivity()).getAnalyticsTracker() != null){
            ((ActivityLogin)getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Onboarding")
                    .setAction("Form Submit")
                    .setLabel("Password")
                    .build());
        }
        return passwordInput != null && passwordInput.getText() != null ? passwordInput.getText().toString().length() >= 4 : false;
    }

    public final void setSignInEnabled(boolean enabled) {
        googleSignInButton.setClickable(enabled);
    }

    /**
     * Checks both fields again instead of trusting the flags, then sends the trimmed email, the
     * untrimmed password and the saved language, with the result going to loginCallback. If a
     * check fails it shows a generic popup. It assumes an attached ActivityLogin.
     */
    final void attemptLogin() {
        if(isEmailValid() && isPasswordValid()){
            String email = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            String devicePushToken = ((ActivityLogin) getActivity()).getSavedLanguage();
            webService.getLoginToken("password", email, password, devicePushToken, loginCallback);
            ((ActivityLogin) getActivity()).showHud();
            // The login type is recorded as email once the request is sent, whatever its outcome.
            AppPreferences.getInstance().setLoginType(getActivity(), "E-mail");
        }else{
            PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(),
                    getString(R.string.fragment_register_alert_valid_mail_address_title),
                    getString(R.string.dialog_doing_wrong_subtitle_two),
                    getString(R.string.dialogs_okay_button));
        }
    }

    /**
     * On success this stores the bearer token and chains on to the profile request. On failure it
     * clears both stored social tokens and shows a login-failed popup.
     */
    public Callback<AccessToken2> loginCallback = new Callback<AccessToken2>() {
        @Override
        public void success(AccessToken2 accessToken, Response response) {
            BearerStore.getInstance().saveBearerId(accessToken.getAccessToken());
            // Callbacks come on the request's thread; views change on the main thread only.
            loginContainer.post(() -> loginContainer.setClickable(true));
            // The header is rebuilt from BearerStore, so getUser sends the token just saved,
            // prefixed with "Bearer ".
            String bearer = "Bearer " + BearerStore.getInstance().getBearerId();
            webService.getUser(bearer, userCallback);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if(getActivity() != null){
                ((ActivityLogin) getActivity()).hideHud();
                // Clearing both tokens drops the social login saved before the request, so a
                // failed Facebook exchange leaves no token stored.
                AppPreferences.getInstance().setGoogleLoginToken(getActivity(), null);
                AppPreferences.getInstance().setFacebookLoginToken(getActivity(), null);
                // The popup is queued with runOnUiThread for the same reason the success path
                // posts to loginContainer.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(),
                                getString(R.string.fragment_login_signup_alert_email_login_failed_title),
                                getString(R.string.fragment_login_signup_alert_email_login_failed_message),
                                getString(R.string.dialogs_close_button));
                    }
                });
            }
        }
    };

    /**
     * Finishes a successful login. It ignores the result if the fragment is detached or the
     * profile is null; otherwise it saves session state and replaces the login activity with the
     * main one.
     */
    public Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile loggedUser, Response response) {
            if (getActivity() != null && loggedUser != null) {
                ActivityLogin activityLogin = ((ActivityLogin) getActivity());
                activityLogin.hideHud();
                activityLogin.notifyWearNodes(true);
                activityLogin.sendWearLoginData(true);

                // Marks the session as logged in and copies each tutorial-completed flag from the
                // server profile, so tutorials already completed for this account are not shown
                // again.
                AppPreferences.getInstance().setLogin(activityLogin, true);
                AppPreferences.getInstance().setIsGfitDialogSeenIfAlreadySeen(activityLogin, true);

                AppPreferences.getInstance().setIsTutorialTimelineSeen(activityLogin, loggedUser.getAppTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialLogSeen(activityLogin, loggedUser.getLogTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialSearchFoodSeen(activityLogin, loggedUser.getFoodSearchTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialAddFoodSeen(activityLogin, loggedUser.getAddFoodTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialProfileSeen(activityLogin, loggedUser.getProfileTutorialCompleted());
                AppPreferences.getInstance().setIsTutorialPremiumSeen(activityLogin, loggedUser.getPremiumTutorialCompleted());

                // These three are set to true every time, unlike the tutorial flags above.
                AppPreferences.getInstance().setIsTimelineSeen(activityLogin, true);
                AppPreferences.getInstance().setCount(activityLogin, true);
                AppPreferences.getInstance().setIsGfitDialogSeen(activityLogin, true);

                loggedUser.saveUser(activityLogin);

                // The main activity receives a set-device flag plus each pending value the login
                // activity holds. Each string extra is added only when it is present and
                // non-empty, and the offer only when it is non-null.
                Intent intent = new Intent(activityLogin, ActivityMain.class);
                intent.putExtra("ActivityMainSetDevice", true);
                if (activityLogin.hasFacebookReferral()) {
                    String referral = activityLogin.getFacebookReferral();
                    if (referral != null && !referral.equals("")) {
                        intent.putExtra("facebookReferral", referral);
                    }
                }

                if (activityLogin.hasCampaignToken()) {
                    String token = activityLogin.getCampaignToken();
                    if (token != null && !token.equals("")) {
                        intent.putExtra("campaignToken", token);
                    }
                }

                if (activityLogin.hasRallenixScheme()) {
                    String scheme = activityLogin.getRallenixScheme();
                    if (scheme != null && !scheme.equals("")) {
                        intent.putExtra("rallenixSchme", scheme);
                    }
                }

                if (activityLogin.hasDeepLink()) {
                    String deeplink = activityLogin.getDeepLink();
                    if (deeplink != null && !deeplink.equals("")) {
                        intent.putExtra("rallenixSchmeDeepLink", deeplink);
                    }
                }

                if (activityLogin.hasSpecialOffer()) {
                    final PromoCampaign item = activityLogin.getSpecialOffer();
                    if (item != null) {
                        intent.putExtra("specialOfferItem", item);
                    }
                }

                // set language
                if (loggedUser.getCulture().compareToIgnoreCase("tr-TR") == 0) {
                    // user is turkish, get app's language.
                    String res = AppPreferences.getInstance().getLanguage2(activityLogin);
                    // Only Turkish and English are handled. A tr-TR profile keeps Turkish only
                    // when the app language is "tr" and otherwise switches to English; any other
                    // culture keeps English only when the app language is "en". For example,
                    // culture tr-TR with app language "de" applies English and reports "en" to the
                    // server.
                    if (res.compareToIgnoreCase("tr") == 0) {
                        // app is turkish too. keep turkish
                        Locale locale = new Locale("tr");
                        Configuration config = new Configuration();
                        activityLogin.applyLocale(locale);
                    } else {
                        // app is not turkish. use english
                        Locale locale = new Locale("en");
                        Configuration config = new Configuration();
                        activityLogin.applyLocale(locale);
                        // send the new language to server
                        String bearer = "Bearer " + BearerStore.getInstance().getBearerId();
                        // The server is told of a language only when the applied language differs
                        // from the profile culture; its reply goes to languageCallback, which
                        // saves the returned profile.
                        CultureRequest culture = new CultureRequest();
                        culture.setCulture("en");
                        webService.setUserLanduage(bearer, culture, languageCallback);
                    }
                } else {
                    // user is not turkish, get app's language.
                    String res = AppPreferences.getInstance().getLanguage2(activityLogin);
                    if (res.compareToIgnoreCase("en") == 0) {
                        // app is english too. keep english
                        Locale locale = new Locale("en");
                        Configuration config = new Configuration();
                        activityLogin.applyLocale(locale);
                    } else {
                        // app is not english. use turkish
                        Locale locale = new Locale("tr");
                        Configuration config = new Configuration();
                        activityLogin.applyLocale(locale);
                        // send the new language to server
                        String bearer = "Bearer " + BearerStore.getInstance().getBearerId();
                        CultureRequest culture = new CultureRequest();
                        culture.setCulture("tr");
                        webService.setUserLanduage(bearer, culture, languageCallback);
                    }
                }

                // The main activity starts, and this one finishes, right after the language
                // request is sent, without waiting for its reply.
                startActivity(intent);
                activityLogin.finish();
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // A profile failure only hides the HUD: the bearer token saved in loginCallback stays
            // and no popup is shown.
            if (getActivity() != null){
                ((ActivityLogin) getActivity()).hideHud();
            }
        }
    };

    /**
     * Saves the profile the server returns after a language change; failures are ignored.
     */
    Callback<UserProfile> languageCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile userProfile, Response response) {
            if(getActivity() != null){
                userProfile.saveUser(getActivity());
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Prepares the web service, the Facebook callback manager and the language before any listener
     * can start a login. A null saved language falls back to the device default, for example "tr".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webService = WebServiceClient.createWebService(getActivity());
        callbackManager = CallbackManager.Factory.create();
        language = ((ActivityLogin)getActivity()).getSavedLanguage();
        if(language == null) {
            language = Locale.getDefault().getLanguage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard for both fields when the screen stops; the activity and both
        // fields must still be set.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results on to the Facebook callback manager so a Facebook login started
        // from this screen can deliver its result.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

}
