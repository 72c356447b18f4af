/*
 * Supplies the layout and widget binding for the language-choice screen and saves the user's
 * confirmation. Binding follows the same handshake as the other login fragments: the notifier is
 * installed in onCreate, the root view is kept from onCreateView, and onViewCreated triggers
 * onViewChanged. onViewChanged assigns the inherited fields, wires the continue button and only
 * then runs setUpViewPager, which needs those fields. The continue button records that a language
 * was chosen and replaces this screen with onboarding.
 */
package tr.com.rallenix.app.fragments.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.LoginCirclePageIndicator;
import tr.com.rallenix.app.view.DefaultButton;

public final class FragmentLoginChooseLanguage_ extends FragmentLoginChooseLanguage
        implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier that fires onViewChanged once the layout has been created.
     */
    private final OnViewChangedNotifier androidAnnotationsState;
    private View rootView;

    public FragmentLoginChooseLanguage_() {
        super();
        this.androidAnnotationsState = new OnViewChangedNotifier();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The global notifier is swapped for this fragment's during super.onCreate and restored
        // afterwards, so listener registration is scoped to this instance.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.androidAnnotationsState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass hides the action bar and shows the splash, then returns its inherited
        // view; when that view is null the language layout is inflated here.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_login_language, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the superclass tears down, so later lookups return null instead of
        // reaching into a detached view hierarchy.
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Fires after rootView is stored, so onViewChanged can resolve every widget id.
        super.onViewCreated(view, savedInstanceState);
        this.androidAnnotationsState.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Fields stay null when an id is absent; only the continue button is null-checked before
        // use.
        this.pageIndicator = (LoginCirclePageIndicator) finder.internalFindViewById(R.id.chooseLanguageViewPagerIndicator);
        this.viewPager = (CustomViewPager) finder.internalFindViewById(R.id.chooseLanguageViewPager);
        this.explanationText = (TextView) finder.internalFindViewById(R.id.fragmentLoginLanguageChooseExplanationTextView);
        this.continueButton = (DefaultButton) finder.internalFindViewById(R.id.fragmentLoginChooseLanguageButton);
        this.signUpText = (TextView) finder.internalFindViewById(R.id.fragmentLoginLanguageChooseTextView);
        // The button only acts while the fragment is attached, since both the preferences and the
        // fragment switch need the activity.
        if (this.continueButton != null) {
            this.continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    FragmentLoginChooseLanguage fragment = FragmentLoginChooseLanguage_.this;
                    if (fragment.getActivity() != null) {
                        AppPreferences.getInstance();
                        Context activity = fragment.getActivity();
                        // Stores LANGUAGE_SELECTED in the private "tr.rallenix.app" preferences
                        // file. commit writes synchronously, so the flag is on disk before
                        // onboarding replaces this screen.
                        SharedPreferences.Editor editor = activity.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("LANGUAGE_SELECTED", true);
                        editor.commit();
                        ((ActivityLogin) fragment.getActivity()).replaceFragment(new FragmentLoginOnBoarding_(), "");
                    }
                }
            });
        }
        // Called last, because setUpViewPager depends on every field assigned above.
        this.setUpViewPager();
    }
}
