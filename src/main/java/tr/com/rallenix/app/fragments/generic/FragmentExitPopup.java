/*
 * Builds a two-button confirmation dialog whose subtitle, times and progress come from arguments
 * that newInstance stores and onCreateView reads back. One button only dismisses the dialog. The
 * other sets the host activity's result to RESULT_CANCELED and finishes that activity. It extends
 * the support library DialogFragment, so it must be shown through a support FragmentManager.
 */
package tr.com.rallenix.app.fragments.generic;

import android.app.Activity;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * Leave-workout dialog over VideoPlayerActivity, showing the elapsed and total time and the
 * progress of the session.
 */
public class FragmentExitPopup extends DialogFragment {

	private TextView subtitleTextView;
	private TextView elapsedTextView;
	private TextView totalTextView;
	private ProgressBar progressBar;
	private Button yesButton;
	private Button noButton;

	public FragmentExitPopup() {
		super();
	}

	/**
	 * secondButton labels the button that only dismisses the dialog. thirdButton labels the
	 * confirming button that leaves the workout. progress is a percentage from 0 to 100.
	 */
	public static FragmentExitPopup newInstance(String subtitle, String secondButton, String thirdButton,
			String elapsedTime, String totalTime, int progress) {
		// setStyle is called here, before the dialog exists, so the title bar is removed. The keys
		// written below are the only channel to onCreateView.
		FragmentExitPopup fragmentExitPopup = new FragmentExitPopup();
		fragmentExitPopup.setStyle(STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Subtitle", subtitle);
		// The labels cross over on storage: thirdButton becomes the yes label and secondButton the
		// no label.
		bundle.putString("ButtonNameYes", thirdButton);
		bundle.putString("ButtonNameNo", secondButton);
		bundle.putString("ElapsedTime", elapsedTime);
		bundle.putString("TotalTime", totalTime);
		// Passed unchanged to setProgress. With the default ProgressBar maximum of 100, a value of
		// 45 fills 45 percent of the bar.
		bundle.putInt("Progress", progress);
		fragmentExitPopup.setArguments(bundle);
		return fragmentExitPopup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_workout_popup, container);
		subtitleTextView = (TextView) view.findViewById(R.id.subtitleTextView);
		elapsedTextView = (TextView) view.findViewById(R.id.exitPopupElapsedTextView);
		totalTextView = (TextView) view.findViewById(R.id.exitPopupTotalTextView);
		progressBar = (ProgressBar) view.findViewById(R.id.exitPopupProgressBar);
		yesButton = (Button) view.findViewById(R.id.fragment_workout_yes_button);
		noButton = (Button) view.findViewById(R.id.fragment_workout_no_button);

		FontUtils.applyBoldFont(getActivity(), noButton);
		FontUtils.applyBoldFont(getActivity(), yesButton);
		FontUtils.applyRegularFont(getActivity(), subtitleTextView, elapsedTextView, totalTextView);

		// Alpha 70 out of 255 gives a translucent black window background, about 27 percent
		// opaque.
		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		colorDrawable.setAlpha(70);
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);

		// These keys must stay identical to the ones written in newInstance.
		String subtitle = getArguments().getString("Subtitle");
		String buttonNameYes = getArguments().getString("ButtonNameYes");
		String buttonNameNo = getArguments().getString("ButtonNameNo");

		subtitleTextView.setText(subtitle);
		// The times are shown exactly as the caller formatted them; nothing is parsed here.
		elapsedTextView.setText(getArguments().getString("ElapsedTime"));
		totalTextView.setText(getArguments().getString("TotalTime"));
		progressBar.setProgress(getArguments().getInt("Progress"));
		yesButton.setText(buttonNameYes);
		noButton.setText(buttonNameNo);
		// Dismissing only hides the dialog and leaves the host activity untouched.
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});


		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set before finish so the activity that started the host receives a
				// cancel result. A result set after finish would not be delivered.
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});

		return view;
	}

}
