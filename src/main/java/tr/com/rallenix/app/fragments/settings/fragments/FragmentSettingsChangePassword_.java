/*
 * Binds the password-change fragment to its layout and wires up its controls. onCreate installs
 * this instance's notifier and registers the fragment as its listener only for the duration of
 * super.onCreate, then restores the previous notifier. onCreateView inflates the layout when the
 * parent returns no view. onViewCreated then triggers onViewChanged, which looks up every view
 * field by id, attaches the update button's click handler and finally calls setupViews.
 */
package tr.com.rallenix.app.fragments.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentSettingsChangePassword_ extends FragmentSettingsChangePassword implements HasViews, OnViewChangedListener {

	private View rootView;
	private final OnViewChangedNotifier annotationHelper;

	public FragmentSettingsChangePassword_() {
		annotationHelper = new OnViewChangedNotifier();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		// Swapping the notifier around super.onCreate limits the registration to this fragment and
		// leaves the previously active notifier in place afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public final <T extends View> T internalFindViewById(int i) {
		// Returns null between onDestroyView and the next onCreateView, because rootView is
		// cleared there.
		return rootView == null ? null : rootView.findViewById(i);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
		if (rootView == null) {
			// The layout is inflated without attaching it to the container, because the fragment
			// system adds the returned view itself.
			rootView = layoutinflater.inflate(R.layout.fragment_settings_change_password, viewgroup, false);
		}
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		annotationHelper.notifyViewChanged(this);
	}

	@Override
	public final void onViewChanged(HasViews hasviews) {
		newPasswordAgainImageView = (ImageView) hasviews.internalFindViewById(R.id.passwordSettingsNewPasswordAgainImageView);
		newPasswordAgainTextView = (TextView)hasviews.internalFindViewById(R.id.passwordSettingsNewPasswordAgainTextView);
		newPasswordImageView = (ImageView) hasviews.internalFindViewById(R.id.passwordSettingsNewPasswordImageView);
		hourExplanationTextView = (TextView)hasviews.internalFindViewById(R.id.fragmentSettingsNotificationsHourExplanation);
		updateButton = (Button)hasviews.internalFindViewById(R.id.fragment_settings_personal_update_button);
		currentPasswordImageView = (ImageView) hasviews.internalFindViewById(R.id.passwordSettingsCurrentPasswordImageView);
		newPasswordTextView = (TextView)hasviews.internalFindViewById(R.id.passwordSettingsNewPasswordTextView);
		newPasswordAgainEditText = (EditText) hasviews.internalFindViewById(R.id.passwordSettingsNewPasswordAgainEditText);
		currentPasswordTextView = (TextView)hasviews.internalFindViewById(R.id.passwordSettingsCurrentPasswordTextView);
		newPasswordEditText = (EditText) hasviews.internalFindViewById(R.id.passwordSettingsNewPasswordEditText);
		currentPasswordEditText = (EditText) hasviews.internalFindViewById(R.id.passwordSettingsCurrentPasswordEditText);
		// The click listener is attached only when the button exists in the layout; clicks call
		// changePassword.
		if (updateButton != null) {
			updateButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					changePassword();
				}
			});
		}
		// Called last, after all fields are assigned, because setupViews dereferences them.
		setupViews();
	}
}
