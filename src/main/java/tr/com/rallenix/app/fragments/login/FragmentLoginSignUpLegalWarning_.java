/*
 * Generated subclass that inflates the legal warning layout, binds the agree button and text, and
 * routes the agree click to the host ActivityMain. It follows the register, inflate, notify and
 * bind order of the other generated fragments. The offer flag and purchase code are read from the
 * fragment arguments at the end of binding; the click handler reads these fields only when
 * clicked, so it sees those values. getArguments() must be non-null by then.
 */
package tr.com.rallenix.app.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public final class FragmentLoginSignUpLegalWarning_  extends FragmentLoginSignUpLegalWarning implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    /**
     * Registrations made during the base onCreate go to this fragment's notifier, and the previous
     * notifier is put back afterwards.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Register this fragment for view injection while the base onCreate runs
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views through the cached root and returns null once the view is gone; onViewChanged
     * binds through this method.
     */
    public View findViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * Inflates the legal warning layout, unattached, when the base class returns no view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_legal_warning, container, false);
        }

        return this.rootView;
    }

    public void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    /**
     * Runs the binding once the view has been fully created.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        agreeButton = (Button) hasViews.findViewById(R.id.fragment_sign_up_legal_warning_buton);
        legalTextView = (TextView) hasViews.findViewById(R.id.fragment_legal_warning_textview);
        if(this.agreeButton != null) {
            // Each click first sends an analytics event. With an offer and a non-empty purchase
            // code it starts the in-app purchase; otherwise, for example with no offer or an empty
            // or null code, it reports the warning as accepted.
            this.agreeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (getActivity() != null) {
                        ((ActivityMain) getActivity()).sendAnalyticsEvent("Onboarding", "Screen Changer", "Agree Button Click");
                    }

                    if(getActivity()!=null) {
                        if (hasOffer && purchaseTypeCode != null && purchaseTypeCode.compareToIgnoreCase("") != 0) {
                            ((ActivityMain) getActivity()).purchaseInAppItem(purchaseTypeCode, true);
                        }else if(getActivity()!=null){
                            ((ActivityMain) getActivity()).onLegalWarningAccepted();
                        }
                    }

                }
            });
        }
        FontUtils.applyButtonFont(getActivity(),agreeButton);
        FontUtils.applyTextFont(getActivity(),legalTextView);
        ((ActivityMain) getActivity()).sendScreenView("Signup Legal Warning");
        // A missing "offer" key reads as false and a missing code reads as null; the click handler
        // treats a null code as having no offer.
        hasOffer = getArguments().getBoolean("offer");
        purchaseTypeCode = getArguments().getString("purchaseTypeCode");
    }
}
