/*
 * Legal warning step of sign-up. Its accept button sends an analytics event and then asks the
 * hosting activity to show the assessment test, and fonts are applied once the injected views are
 * bound.
 */
package module.login.fragment;

import android.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.Fonts;

@EFragment(R.layout.fragment_legal_warning)
public class FragmentLoginSignUpLegalWarning extends Fragment {
	@ViewById(R.id.fragment_sign_up_legal_warning_buton)
	Button accept;

	@ViewById(R.id.fragment_legal_warning_textview)
	TextView fragment_legal_warning_textview;


	@AfterViews
	void afterViews() {
		Fonts.setBoldFont(getActivity(), accept);
		Fonts.setBookFont(getActivity(), fragment_legal_warning_textview);
	}

	@Click(R.id.fragment_sign_up_legal_warning_buton)
	void acceptLegalWarning() {
		// Tracking is skipped when the fragment is detached or the activity has no tracker, but
		// the screen change below still runs.
		if(getActivity() != null && ((ActivityMain)getActivity()).getTracker() != null) {
			// Set screen name.
			((ActivityMain)getActivity()).getTracker().setScreenName("Signup Legal Warning");

			// Send an event.
			((ActivityMain)getActivity()).getTracker().send(new HitBuilders.EventBuilder()
							.setCategory("Onboarding")
							.setAction("Screen Changer")
							.setLabel("Agree Button Click")
							.build()
			);
		}

		// The cast assumes the host is ActivityMain; the null check only guards against
		// detachment.
		if(getActivity() != null) {
			((ActivityMain)getActivity()).showAssesmentTest();
		}
	}
}
