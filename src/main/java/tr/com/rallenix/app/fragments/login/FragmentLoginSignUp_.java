/*
 * Binds the email sign-up screen: it inflates the layout, stores each view in the parent
 * FragmentLoginSignUp's fields and wires their listeners. onCreate makes this fragment's
 * OnViewChangedNotifier current so the fragment registers with it. onCreateView keeps the root
 * view in contentView_, and onViewCreated then fires the notifier, which calls onViewChanged to
 * look up each view by id through internalFindViewById. onViewChanged attaches the email sign-up,
 * Google, Facebook and terms handlers, applies fonts, hides all error feedback, and sets up the
 * Facebook callback and token tracker. Last, it adds per-field validation feedback that reacts to
 * typing, focus changes and the keyboard's done action.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.SignInButton;

import java.util.Arrays;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

public final class FragmentLoginSignUp_
        extends FragmentLoginSignUp
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this fragment: onCreate makes it the current notifier so the registration lands on
     * it, and onViewCreated fires it once the view hierarchy exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * lookups through internalFindViewById then return null.
     */
    private View contentView_;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the length of super.onCreate, so the listener
        // registration below is recorded on it rather than on whatever notifier was current
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so this fragment's notifier stays current only during its
        // own creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Before the view is created or after it is destroyed this yields null instead of
        // throwing, so callers receive null views.
        return ((contentView_ == null) ?null:contentView_.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class may build its own view; the sign-up layout is inflated only when it
        // returns null, and attachToRoot is false because the fragment manager adds the view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_sign_up, container, false);
        }
        return contentView_;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the parent tears down the view, so later lookups return null instead of
        // reaching detached views.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so onViewChanged binds views only once the
        // hierarchy is complete.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews source) {
        // A missing id leaves its field null; the null-checked click set-ups below tolerate that,
        // but the watcher, font and visibility steps call these views directly and need every id
        // to be present in the layout.
        this.emailField = ((EditText) source.internalFindViewById(R.id.fragmentLoginSignUpEmailEditText));
        this.lastNameErrorText = ((TextView) source.internalFindViewById(R.id.fragmentSignUpTextViewLastName));
        this.signUpButton = ((Button) source.internalFindViewById(R.id.fragmentLoginSignUpButton));
        this.lastNameStatusIcon = ((ImageView) source.internalFindViewById(R.id.fragmentSignUpImageViewLastName));
        this.firstNameErrorText = ((TextView) source.internalFindViewById(R.id.fragmentSignUpTextViewName));
        this.formLayout = ((LinearLayout) source.internalFindViewById(R.id.facebookButtonLinearLayout));
        this.lastNameField = ((EditText) source.internalFindViewById(R.id.fragmentLoginSignUpLastNameEditText));
        this.descriptionText = ((TextView) source.internalFindViewById(R.id.signUpOr));
        this.firstNameStatusIcon = ((ImageView) source.internalFindViewById(R.id.fragmentSignUpImageViewName));
        this.facebookLoginButton = ((LoginButton) source.internalFindViewById(R.id.login_button));
        this.passwordErrorText = ((TextView) source.internalFindViewById(R.id.fragmentSignUpTextViewPassword));
        this.emailStatusIcon = ((ImageView) source.internalFindViewById(R.id.fragmentSignUpImageViewMail));
        this.firstNameField = ((EditText) source.internalFindViewById(R.id.fragmentLoginSignUpFirstNameEditText));
        this.passwordStatusIcon = ((ImageView) source.internalFindViewById(R.id.fragmentSignUpImageViewPassword));
        this.emailErrorText = ((TextView) source.internalFindViewById(R.id.fragmentSignUpTextViewMail));
        this.passwordField = ((EditText) source.internalFindViewById(R.id.fragmentLoginSignUpPasswordEditText));
        this.subtitleText = ((TextView) source.internalFindViewById(R.id.signWithEmail));
        this.googleSignInButton = ((SignInButton) source.internalFindViewById(R.id.btn_sign_in));
        this.newsletterCheckBox = ((CheckBox) source.internalFindViewById(R.id.fragmentLoginSignUpEmailNewsCheckBox));
        this.titleText = ((TextView) source.internalFindViewById(R.id.fragmentLoginSignUpTermsTv));
        this.linkText = ((TextView) source.internalFindViewById(R.id.fragmentLoginWelcomeLoginFacebookTextView));
        // These watchers keep the fields' valid flags, which decide whether sign-up can be tapped.
        firstNameField.addTextChangedListener(new FirstNameTextWatcher(this));
        lastNameField.addTextChangedListener(new LastNameTextWatcher(this));
        emailField.addTextChangedListener(new SignUpEmailTextWatcher(this));
        passwordField.addTextChangedListener(new SignUpPasswordTextWatcher(this));
        // Email sign-up goes through submitRegistration in the parent class; the password field's
        // done key below reaches the same call.
        if (this.signUpButton != null) {
            this.signUpButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    FragmentLoginSignUp_.this.submitRegistration();
                }

            }
            );
        }
        if (this.googleSignInButton != null) {
            this.googleSignInButton.setOnClickListener(new View.OnClickListener() {


                // Starts the host activity's Google sign-in, which requires the activity to be an
                // ActivityLogin, logs an Onboarding event when a tracker exists, then makes the
                // button unclickable so further taps do nothing.
                public final void onClick(View clickedView) {

                    ((ActivityLogin) FragmentLoginSignUp_.this.getActivity()).startGoogleSignIn();
                    if ((getActivity()) != null) {
                        if (((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
                            ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                                    .setCategory("Onboarding")
                                    .setAction("Login / Signup")
                                    .setLabel("Google Plus Login").build());
                        }
                    }
                    googleSignInButton.setClickable(false);
                }


            }
            );
        }
        if (this.formLayout != null) {
            this.formLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    // Records Facebook as the login type before the tracker check, so it is stored
                    // even when no analytics tracker is available.
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    appPreferences.setLoginType(getActivity() , "Facebook");
                    if ((getActivity()) != null) {

                        if (((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
                            ((ActivityLogin) getActivity()).getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                                    .setCategory("Onboarding")
                                    .setAction("Login / Signup")
                                    .setLabel("Facebook Login").build());
                            AppPreferences appPreferences1 = AppPreferences.getInstance();
                            appPreferences1.setLoginType(getActivity() , "Facebook");
                        }


                    }
                    // This layout acts as the visible face of the Facebook LoginButton:
                    // performClick starts that button's login flow, and both views stay
                    // unclickable until onCancel or onError makes them clickable again.
                    facebookLoginButton.performClick();
                    formLayout.setClickable(false);
                    facebookLoginButton.setClickable(false);

                }


            }
            );
        }

        if (this.titleText != null) {
            // The terms text opens FragmentLoginSignUpTerms_ through the host activity's
            // pushFragment, using a string resource as its action bar title.
            this.titleText.setOnClickListener(new View.OnClickListener() {


                @Override
                public final void onClick(View view) {
                    ((ActivityLogin) getActivity()).pushFragment(new FragmentLoginSignUpTerms_(), getString(R.string.fragment_login_sign_up_terms_action_bar));
                }

            }
            );
        }

        // Fonts come from FontUtils with the activity as context; inputs, error labels and the
        // checkbox get the primary font, while subtitle, link and sign-up button get the secondary
        // one.
        FontUtils.applyPrimaryFont(getActivity(), firstNameField);
        FontUtils.applyPrimaryFont(getActivity(), lastNameField);
        FontUtils.applyPrimaryFont(getActivity(), emailField);
        FontUtils.applyPrimaryFont(getActivity(), passwordField);
        FontUtils.applyPrimaryFont(getActivity(), titleText);
        FontUtils.applySecondaryFont(getActivity(), subtitleText);
        FontUtils.applyPrimaryFont(getActivity(), descriptionText);
        FontUtils.applySecondaryFont(getActivity(), linkText);
        FontUtils.applyPrimaryFont(getActivity(), firstNameErrorText);
        FontUtils.applyPrimaryFont(getActivity(), newsletterCheckBox);
        FontUtils.applyPrimaryFont(getActivity(), lastNameErrorText);
        FontUtils.applyPrimaryFont(getActivity(), emailErrorText);
        FontUtils.applyPrimaryFont(getActivity(), passwordErrorText);
        FontUtils.applySecondaryFont(getActivity(), signUpButton);

        // Names this screen Signup in analytics, but only when an activity and a tracker are
        // present.
        if ((getActivity()) != null) {
            if (((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
                ((ActivityLogin) getActivity()).getAnalyticsTracker().setScreenName("Signup");
            }
        }
        // Every error label and status icon starts hidden; the focus, text and editor listeners
        // below are what reveal them for invalid input.
        firstNameErrorText.setVisibility(View.GONE);
        firstNameStatusIcon.setVisibility(View.GONE);
        lastNameErrorText.setVisibility(View.GONE);
        lastNameStatusIcon.setVisibility(View.GONE);
        emailErrorText.setVisibility(View.GONE);
        emailStatusIcon.setVisibility(View.GONE);
        passwordErrorText.setVisibility(View.GONE);
        passwordStatusIcon.setVisibility(View.GONE);
        // Uses the wide Google button size, which has room for the custom label set below.
        googleSignInButton.setSize(SignInButton.SIZE_WIDE);
        String buttonText = getString(R.string.fragment_login_sign_up_google);
        // SignInButton has no text setter; the label is set on its first TextView child
        for (int i = 0; i < googleSignInButton.getChildCount(); i++) {
            View child = googleSignInButton.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(buttonText);
                // Stops at the first TextView so only that one child gets the label.
                break;
            }
        }
        // Read permissions for public profile, email and birthday are requested when the Facebook
        // login starts via formLayout.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        // Facebook results are delivered through callbackManager, a field of the parent class;
        // onSuccess does nothing here.
        facebookLoginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {


                    @Override
                    public void onSuccess(LoginResult loginResult) {

                    }


                    @Override
                    public void onCancel() {

                        // A cancelled login shows a toast and makes both Facebook views clickable
                        // again, undoing the lock set when the flow started.
                        Toast.makeText(getActivity(), "Login Cancel", Toast.LENGTH_LONG).show();
                        formLayout.setClickable(true);
                        facebookLoginButton.setClickable(true);

                    }


                    @Override
                    public void onError(FacebookException exception) {

                        // An authorization error while a token is still current logs out of
                        // Facebook, which clears that token before the next attempt; any error
                        // then shows its message and re-enables both views.
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                        formLayout.setClickable(true);
                        facebookLoginButton.setClickable(true);

                    }

                }
        );

        // Created after the callback is registered and handed this fragment, so it can reach the
        // fragment's state.
        accessTokenTracker = new SignUpAccessTokenChangeTracker(this);

        // Second watcher on the first-name field, next to FirstNameTextWatcher: each change shows
        // the red label and close icon while isFirstNameValid is false. This watcher only shows
        // them; in this method they are hidden again only when the field gains focus.
        firstNameField.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

            }


            @Override
            public void beforeTextChanged(CharSequence string, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!isFirstNameValid()) {
                    firstNameErrorText.setVisibility(View.VISIBLE);
                    firstNameStatusIcon.setVisibility(View.VISIBLE);
                    firstNameErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                    firstNameStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                }
            }

        });
        // Gaining focus hides the first-name feedback so the user edits without it; losing focus
        // shows it again if isFirstNameValid still fails.
        firstNameField.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {


            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    firstNameErrorText.setVisibility(View.GONE);
                    firstNameStatusIcon.setVisibility(View.GONE);

                } else {
                    if (!isFirstNameValid()) {
                        firstNameErrorText.setVisibility(View.VISIBLE);
                        firstNameStatusIcon.setVisibility(View.VISIBLE);
                        firstNameErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                        firstNameStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                    }
                }
            }

        });
        // Same show-on-invalid pattern as the first-name watcher, driven by isLastNameValid.
        lastNameField.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

            }


            @Override
            public void beforeTextChanged(CharSequence string, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!isLastNameValid()) {
                    lastNameErrorText.setVisibility(View.VISIBLE);
                    lastNameStatusIcon.setVisibility(View.VISIBLE);
                    lastNameErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                    lastNameStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                }
            }

        });
        // Hides last-name feedback on focus gain and shows it on focus loss when isLastNameValid
        // fails.
        lastNameField.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {


            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastNameErrorText.setVisibility(View.GONE);
                    lastNameStatusIcon.setVisibility(View.GONE);

                } else {
                    if (!isLastNameValid()) {
                        lastNameErrorText.setVisibility(View.VISIBLE);
                        lastNameStatusIcon.setVisibility(View.VISIBLE);
                        lastNameErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                        lastNameStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                    }
                }
            }

        });
        // Shows the email error and icon on any change that leaves isEmailValid false.
        emailField.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

            }


            @Override
            public void beforeTextChanged(CharSequence string, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!isEmailValid()) {
                    emailErrorText.setVisibility(View.VISIBLE);
                    emailStatusIcon.setVisibility(View.VISIBLE);
                    emailErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                    emailStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                }
            }

        });
        // Hides email feedback on focus gain and shows it again on focus loss when the address is
        // still invalid.
        emailField.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {


            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    emailErrorText.setVisibility(View.GONE);
                    emailStatusIcon.setVisibility(View.GONE);

                } else {
                    if (!isEmailValid()) {
                        emailErrorText.setVisibility(View.VISIBLE);
                        emailStatusIcon.setVisibility(View.VISIBLE);
                        emailErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                        emailStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                    }
                }
            }

        });
        // Password feedback is not shown while typing; it appears only on focus loss or on the
        // keyboard action below.
        passwordField.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {

            }


            @Override
            public void beforeTextChanged(CharSequence string, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
        // Hides password feedback on focus gain; on focus loss it shows it when isPasswordValid
        // fails.
        passwordField.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {


            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordErrorText.setVisibility(View.GONE);
                    passwordStatusIcon.setVisibility(View.GONE);

                } else {
                    if (!isPasswordValid()) {
                        passwordErrorText.setVisibility(View.VISIBLE);
                        passwordStatusIcon.setVisibility(View.VISIBLE);
                        passwordErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                        passwordStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                    }
                }
            }

        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or an Enter key-down from a
                // hardware keyboard; the event is null for plain IME actions, so it is checked
                // before being read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // An invalid password shows its error and blocks submission; a valid one
                    // submits directly, with no separate check of the other fields here.
                    if (!isPasswordValid()) {
                        passwordErrorText.setVisibility(View.VISIBLE);
                        passwordStatusIcon.setVisibility(View.VISIBLE);
                        passwordErrorText.setTextColor(getActivity().getResources().getColor(R.color.warning_red));
                        passwordStatusIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_error_close));
                    } else {
                        submitRegistration();
                    }
                    // Returning true consumes the handled action; other actions return false so
                    // the default editor handling still runs.
                    return true;
                }
                return false;
            }

        });
    }
}
