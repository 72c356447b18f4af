/*
 * Confirmation screen shown after a password restore request. Its accept button pops back past two
 * back-stack entries and then restores the login action bar title.
 */
package module.login.fragment;

import android.app.Fragment;
import android.widget.TextView;

import module.login.ActivityLogin;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.R;

import utils.Fonts;

@EFragment(R.layout.fragment_login_restore_password_second)
public class FragmentLoginRestorePasswordSecond extends Fragment {
	@ViewById(R.id.mainHeaderFirstTextView)
	TextView      firstTextView;
	@ViewById(R.id.mainHeaderSecondTextView)
	TextView      secondTextView;

	@Click(R.id.acceptButton)
	void onClickAcceptButton() {
		// The two pops remove this screen and the one before it, provided both were added to the
		// back stack.
		getFragmentManager().popBackStack();
		getFragmentManager().popBackStack();

		((ActivityLogin)getActivity()).configActionBar(R.string.fragment_login_restore_password_action_bar);
	}

	@AfterViews
	void afterViews() {
		Fonts.setBoldFont(getActivity(), firstTextView);
		Fonts.setBookFont(getActivity(), secondTextView);
	}
}
