package module.generic;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.rallenix.app.R;

import utils.Fonts;

public class FragmentExitPopup extends DialogFragment {

	private TextView subtitleTextView;
	private Button yesButton;
	private Button noButton;
	private ImageView exitworkoutButton;

	public FragmentExitPopup() {
		super();
	}

	/**
	 * firstButton labels the confirming button that closes the activity. secondButton labels the
	 * button that only dismisses the dialog.
	 */
	public static FragmentExitPopup Instance(String subtitle, String firstButton, String secondButton,
			int imageResourceId) {
		FragmentExitPopup fragmentExitPopup = new FragmentExitPopup();
		fragmentExitPopup.setStyle(STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Subtitle", subtitle);
		bundle.putString("ButtonNameYes", firstButton);
		bundle.putString("ButtonNameNo", secondButton);
		// This must be a drawable resource id. A value of 0 leaves the image view without a
		// drawable.
		bundle.putInt("ImageResourceId", imageResourceId);
		fragmentExitPopup.setArguments(bundle);
		return fragmentExitPopup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_workout_popup, container);
		subtitleTextView = (TextView) view.findViewById(R.id.subtitleTextView);
		yesButton = (Button) view.findViewById(R.id.fragment_workout_yes_button);
		noButton = (Button) view.findViewById(R.id.fragment_workout_no_button);
		exitworkoutButton = (ImageView) view.findViewById(R.id.exitWorkoutImageView);

		Fonts.setBoldFont(getActivity(), subtitleTextView);
		Fonts.setBoldFont(getActivity(), noButton);
		Fonts.setBoldFont(getActivity(), yesButton);
		Fonts.setBookFont(getActivity(), subtitleTextView);
		exitworkoutButton.setVisibility(View.VISIBLE);

		Drawable backgroud = new ColorDrawable(Color.BLACK);
		backgroud.setAlpha(300);
		getDialog().getWindow().setBackgroundDrawable(backgroud);

		// These keys must stay identical to the ones written in Instance.
		String subtitle = getArguments().getString("Subtitle");
		String buttonNameYes = getArguments().getString("ButtonNameYes");
		String buttonNameNo = getArguments().getString("ButtonNameNo");
		int imageResourwId = getArguments().getInt("ImageResourceId");

		subtitleTextView.setText(subtitle);
		yesButton.setText(buttonNameYes);
		noButton.setText(buttonNameNo);
		exitworkoutButton.setImageResource(imageResourwId);
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the user on the current screen by closing only the dialog.
				getDialog().dismiss();
			}
		});
		
		
		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports a cancelled result to whoever started this activity, then closes it.
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});

		return view;
	}

}
