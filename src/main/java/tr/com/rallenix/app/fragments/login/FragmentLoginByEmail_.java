/*
 * Builds the email login screen: it inflates the layout, binds every widget into the inherited
 * fields and wires the email, Facebook and Google sign-in actions. Binding is deferred: onCreate
 * registers this object with its own OnViewChangedNotifier, onCreateView stores the root view, and
 * onViewCreated fires the notifier, which calls onViewChanged with this fragment as the view
 * finder. onViewChanged therefore runs only once the root view exists, and all widget lookups go
 * through rootView. The shared state is the rootView reference plus the inherited widget fields
 * that the base class's handlers read.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class FragmentLoginByEmail_ extends FragmentLoginByEmail
        implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier that delivers the view-ready event to onViewChanged once the layout
     * exists.
     */
    private final OnViewChangedNotifier androidAnnotationsState;
    /**
     * Root of the inflated layout; it is non-null only between onCreateView and onDestroyView, and
     * every widget lookup goes through it.
     */
    private View rootView;

    public FragmentLoginByEmail_() {
        super();
        this.androidAnnotationsState = new OnViewChangedNotifier();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The notifier is swapped in around super.onCreate so that listeners registered during
        // creation attach to this fragment's notifier, and the previous one is restored afterwards
        // so other fragments keep theirs.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.androidAnnotationsState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        // Returns null instead of throwing when called before the view is created or after it is
        // destroyed.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass may supply its own view; only when it returns null is the default
        // email-login layout inflated here, without attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_login_by_email, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the root first makes later lookups return null rather than reach into a
        // detached view hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set in onCreateView, so onViewChanged can find every widget
        // through internalFindViewById.
        this.androidAnnotationsState.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Each field gets the view with the matching layout id, or null if the layout lacks that
        // id.
        this.footerText = (TextView) finder.internalFindViewById(R.id.fragmentLoginWelcomeLoginFacebookTextView);
        this.googleSignInButton = (SignInButton) finder.internalFindViewById(R.id.btn_sign_in);
        this.emailLabel = (TextView) finder.internalFindViewById(R.id.fragmentLoginByEmailForgotPasswordTextView);
        this.emailInput = (EditText) finder.internalFindViewById(R.id.emailAddressEditText);
        this.titleText = (TextView) finder.internalFindViewById(R.id.signWithEmail);
        this.emailWarningIcon = (ImageView) finder.internalFindViewById(R.id.fragmentSignUpImageViewMail);
        this.facebookLoginButton = (LoginButton) finder.internalFindViewById(R.id.login_button);
        this.subtitleText = (TextView) finder.internalFindViewById(R.id.signEmailOr);
        this.passwordWarningIcon = (ImageView) finder.internalFindViewById(R.id.fragmentSignUpImageViewPassword);
        this.emailErrorText = (TextView) finder.internalFindViewById(R.id.fragmentSignUpTextViewMail);
        this.loginButton = (Button) finder.internalFindViewById(R.id.fragmentLoginByEmailAcceptButton);
        this.passwordInput = (EditText) finder.internalFindViewById(R.id.fragmentLoginByEmailPasswordEditText);
        this.passwordErrorText = (TextView) finder.internalFindViewById(R.id.fragmentSignUpTextViewLastPassword);
        this.loginContainer = (LinearLayout) finder.internalFindViewById(R.id.facebookButtonLinearLayout);
        // Click handlers are attached only to views that were found, so a layout without one of
        // these ids still binds.
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    FragmentLoginByEmail_.this.attemptLogin();
                }
            });

        }
        if (this.emailLabel != null) {
            this.emailLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    FragmentLoginByEmail fragment = FragmentLoginByEmail_.this;
                    ((ActivityLogin) fragment.getActivity()).pushFragment(new FragmentLoginRestorePasswordFirst_(),
                            fragment.getString(R.string.fragment_login_restore_password_action_bar));
                }
            });
        }
        if (this.loginContainer != null) {
            this.loginContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    FragmentLoginByEmail fragment = FragmentLoginByEmail_.this;
                    // Records Facebook as the login type before the Facebook flow starts, whether
                    // or not the analytics tracker is available.
                    AppPreferences.getInstance().setLoginType(fragment.getActivity(), "Facebook");
                    if (fragment.getActivity() != null && ((ActivityLogin) fragment.getActivity()).getAnalyticsTracker() != null) {
                        ((ActivityLogin) fragment.getActivity()).getAnalyticsTracker()
                                .send(new HitBuilders.EventBuilder().setCategory("Onboarding")
                                        .setAction("Login / Signup").setLabel("Facebook Login").build());
                        AppPreferences.getInstance().setLoginType(fragment.getActivity(), "Facebook");
                    }
                    // The container acts as a proxy for the Facebook LoginButton: it forwards the
                    // tap, then makes both views unclickable so repeated taps cannot start a
                    // second login.
                    fragment.facebookLoginButton.performClick();
                    fragment.loginContainer.setClickable(false);
                    fragment.facebookLoginButton.setClickable(false);
                }
            });
        }
        if (this.googleSignInButton != null) {
            this.googleSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    FragmentLoginByEmail fragment = FragmentLoginByEmail_.this;
                    ((ActivityLogin) fragment.getActivity()).startGoogleSignIn();
                    // The analytics event is sent only when both the activity and its tracker are
                    // present; sign-in itself starts regardless.
                    if (fragment.getActivity() != null && ((ActivityLogin) fragment.getActivity()).getAnalyticsTracker() != null) {
                        ((ActivityLogin) fragment.getActivity()).getAnalyticsTracker()
                                .send(new HitBuilders.EventBuilder().setCategory("Onboarding")
                                        .setAction("Login / Signup").setLabel("Google Plus Login").build());
                    }
                    // Hands the inherited setSignInEnabled method false as soon as Google sign-in
                    // starts.
                    fragment.setSignInEnabled(false);
                }
            });
        }
        // Title-style font for headings, labels and the login button; body font for inputs and
        // error texts.
        FontUtils.applyTitleFont(getActivity(), this.titleText);
        FontUtils.applyTextFont(getActivity(), this.subtitleText);
        FontUtils.applyTitleFont(getActivity(), this.footerText);
        FontUtils.applyTitleFont(getActivity(), this.emailLabel);
        FontUtils.applyTextFont(getActivity(), this.emailInput);
        FontUtils.applyTextFont(getActivity(), this.passwordInput);
        FontUtils.applyTitleFont(getActivity(), this.loginButton);
        FontUtils.applyTextFont(getActivity(), this.emailErrorText);
        FontUtils.applyTextFont(getActivity(), this.passwordErrorText);
        // Tags this screen as "Login" in analytics, but only when a tracker is available.
        if (getActivity() != null && ((ActivityLogin) getActivity()).getAnalyticsTracker() != null) {
            ((ActivityLogin) getActivity()).getAnalyticsTracker().setScreenName("Login");
        }
        // The code from here dereferences these widgets without null checks, so the layout must
        // contain each of them. Validation icons and error texts start hidden until a watcher or
        // focus listener shows them.
        this.emailWarningIcon.setVisibility(View.GONE);
        this.emailErrorText.setVisibility(View.GONE);
        this.passwordErrorText.setVisibility(View.GONE);
        this.passwordWarningIcon.setVisibility(View.GONE);
        this.googleSignInButton.setSize(SignInButton.SIZE_WIDE);
        String googleLoginText = getString(R.string.fragment_login_google_login);
        SignInButton signInButton = this.googleSignInButton;
        // The Google button has no text setter, so the label goes on its inner TextView
        for (int index = 0; index < signInButton.getChildCount(); index++) {
            View child = signInButton.getChildAt(index);
            // Only the first TextView child gets the localized label; the loop stops there.
            if (child instanceof TextView) {
                ((TextView) child).setText(googleLoginText);
                break;
            }
        }
        // Asks Facebook for public profile, email and birthday access.
        this.facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        // Facebook results pass through the inherited callbackManager to a FacebookLoginCallback
        // that holds this fragment.
        this.facebookLoginButton.registerCallback(this.callbackManager, new FacebookLoginCallback(this));
        // The tracker is stored on the fragment so the base class can reach it later.
        this.accessTokenTracker = new AccessTokenChangeTracker(this);
        // Each watcher and listener gets this fragment so it can update the matching error text
        // and icon as the user types, focus moves or the keyboard action is pressed.
        this.emailInput.addTextChangedListener(new EmailTextWatcher(this));
        this.emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        this.passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        this.passwordInput.setOnEditorActionListener(new EditorActionListener(this));
    }
}
