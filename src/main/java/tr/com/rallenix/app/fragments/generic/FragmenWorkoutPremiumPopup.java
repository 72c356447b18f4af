/*
 * Shows a no-title premium-workout dialog over a dimmed backdrop, with a bold title and button and
 * a regular-weight subtitle. newInstance applies the style, onCreateView builds and styles the
 * views, and the continue button hands control to the host's purchase or campaign flow before
 * closing the dialog.
 */
package tr.com.rallenix.app.fragments.generic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmenWorkoutPremiumPopup extends DialogFragment {

	private TextView titleTextView;
	private TextView subtitleTextView;
	private Button ContinueButton;

	/**
	 * Public no-argument constructor lets the framework re-create the dialog after a configuration
	 * change.
	 */
	public FragmenWorkoutPremiumPopup() {
		super();

	}

	/**
	 * Build through this factory so the dialog gets the no-title style. A theme of 0 keeps the
	 * default theme for that style.
	 */
	public static FragmenWorkoutPremiumPopup newInstance() {
		FragmenWorkoutPremiumPopup popup = new FragmenWorkoutPremiumPopup();
		popup.setStyle(STYLE_NO_TITLE, 0);
		return popup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_workout_premium_popup, container);
		// Alpha 70 of 255 makes the black about 27 percent opaque, so the screen behind stays
		// visible but dimmed.
		Drawable backgroud = new ColorDrawable(Color.BLACK);
		backgroud.setAlpha(70);
		// Because getDialog() is used here, the fragment must be shown as a dialog rather than
		// embedded in a layout.
		getDialog().getWindow().setBackgroundDrawable(backgroud);
		titleTextView = (TextView) view.findViewById(R.id.WorkoutPremiumPopupTitleTextView);
		subtitleTextView = (TextView) view.findViewById(R.id.WorkoutPremiumPopupSubtitleTextView);
		ContinueButton = (Button) view.findViewById(R.id.premiumWorkoutContinueButton);
		FontUtils.applyBoldFont(getActivity(), titleTextView);
		FontUtils.applyBoldFont(getActivity(), ContinueButton);
		FontUtils.applyRegularFont(getActivity(), subtitleTextView);
		ContinueButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((ActivityMain) getActivity()).openPurchaseOrCampaign();
				// Runs after the purchase flow starts, so the popup does not stay on top of it.
				getDialog().dismiss();

			}
		});

		return view;
	}

}
