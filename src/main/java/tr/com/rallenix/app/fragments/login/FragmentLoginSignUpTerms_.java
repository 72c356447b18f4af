/*
 * Generated subclass that inflates the sign-up terms layout and binds the terms and privacy policy
 * text views into the base fields. Its onCreate registers the fragment with its own notifier,
 * onCreateView supplies the view and caches it, and onViewCreated fires the notifier.
 * onViewChanged then looks up both views in the cached root and applies the app text font.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public final class FragmentLoginSignUpTerms_ extends FragmentLoginSignUpTerms
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private View rootView;

    /**
     * Registrations made while the base onCreate runs go to this fragment's notifier; restoring
     * the previous notifier keeps other registrations away from it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Register this fragment for view injection while the base onCreate runs
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Inflates the terms layout, unattached, when the base class supplies no view, and caches the
     * result for lookups.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login_sign_up_terms, container, false);
        }
        return rootView;
    }

    /**
     * Clearing the cache makes lookups return null after the view is destroyed.
     */
    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    /**
     * Both lookups read from the cached root, so this only binds real views when it runs from
     * onViewCreated.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        privacyPolicyTextView = (TextView) hasViews.internalFindViewById(R.id.fragmentLoginSignUpPrivacyPolicyTextView);
        termsTextView = (TextView) hasViews.internalFindViewById(R.id.fragmentLoginSignUpTermsTextView);
        FontUtils.applyTextFont(getActivity(), termsTextView);
        FontUtils.applyTextFont(getActivity(), privacyPolicyTextView);

    }
}
