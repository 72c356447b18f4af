/*
 * Generated subclass that supplies the onboarding screen's view, binds its widgets into the
 * base-class fields and wires its three text buttons to navigation on the host login activity. The
 * flow is: onCreate registers this fragment with its own notifier; onCreateView inflates the
 * layout; onViewCreated fires the notifier; onViewChanged then looks up each widget and attaches
 * click listeners. The cached root view is what every lookup searches, so lookups return null
 * before the view exists and after it is destroyed. The host activity must be ActivityLogin,
 * because every click handler casts to it.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.LoginCirclePageIndicator;

public final class FragmentLoginOnBoarding_ extends FragmentLoginOnBoarding
        implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; only this fragment is registered on it, so notifying it re-binds just
     * this fragment.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private View rootView;

    /**
     * While this notifier is installed as the current one, the registration here and any made
     * during the base onCreate land on it. Putting the previous notifier back afterwards keeps
     * later registrations elsewhere from reaching this fragment.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Register this fragment for view injection while the base onCreate runs
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    /**
     * Lookups go through the cached root, so they return null before onCreateView and after
     * onDestroyView; the listener wiring below null-checks for that reason.
     */
    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Uses a view from the base class if it returns one, otherwise inflates the onboarding layout
     * without attaching it, since the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login_onboarding, container, false);
        }
        return rootView;
    }

    /**
     * Dropping the root first makes later lookups return null rather than reach a view that is
     * being torn down.
     */
    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    /**
     * The base callback runs first, then notifying triggers onViewChanged, so the fields are bound
     * only once the view is complete.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    /**
     * Each widget is bound by its layout id; the field name and the id do not always match, for
     * example loginText is the join button and signupText is the sign-in button.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleText = (TextView) hasViews.internalFindViewById(R.id.fragmentLoginWelcomeChangeLanguage);
        loginText = (TextView) hasViews.internalFindViewById(R.id.joinButton);
        headerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.rallenixLayout);
        separatorBottomLayout = (LinearLayout) hasViews.internalFindViewById(R.id.separator2);
        signupText = (TextView) hasViews.internalFindViewById(R.id.signinButton);
        loggedOutLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.onBoardingMainL);
        logoImage = (ImageView) hasViews.internalFindViewById(R.id.rallenixImage);
        introText = (TextView) hasViews.internalFindViewById(R.id.discoverMoreText);
        loggedInLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.onBoardingSplashL);
        actionBarLayout = (LinearLayout) hasViews.internalFindViewById(R.id.buttonsLayout);
        viewPager = (CustomViewPager) hasViews.internalFindViewById(R.id.onBoardingViewPager);
        pageIndicator = (LoginCirclePageIndicator) hasViews.internalFindViewById(R.id.onBoardingViewPagerIndicator);
        separatorTopLayout = (LinearLayout) hasViews.internalFindViewById(R.id.separator1);

        // The title text replaces the current fragment with the language chooser, passing an empty
        // title.
        if (titleText != null) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityLogin) getActivity()).replaceFragment(new FragmentLoginChooseLanguage_(), "");
                }
            });
        }

        // Join pushes the sign-up screen on top, so back returns here, with the join toolbar
        // title.
        if (loginText != null) {
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityLogin) getActivity()).pushFragment(new FragmentLoginSignUp_(), getString(R.string.fragment_login_join_toolbar));
                }
            });
        }

        // Sign-in pushes the email login screen with the sign-in toolbar title.
        if (signupText != null) {
            signupText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityLogin) getActivity()).pushFragment(new FragmentLoginByEmail_(), getString(R.string.fragment_login_sign_in_toolbar));
                }
            });

        }
        // Called last so that it runs with every field above already bound.
        setupScreen();

    }
}
