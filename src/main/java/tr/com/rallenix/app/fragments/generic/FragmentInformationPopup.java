/*
 * Shows a no-title two-button confirmation modal whose buttons either run click listeners supplied
 * by the caller or fall back to built-in behaviour. The factories that take listeners store them
 * in static fields and then delegate to the resource-id factory, which packs the texts and the
 * image id into the arguments. onCreateView reads the static fields when the view is created. The
 * listeners used are therefore whatever was last set or cleared before that moment, which need not
 * be the ones passed when this instance was made. Without a yes listener, the yes button picks one
 * of three screens based on the title.
 */
package tr.com.rallenix.app.fragments.generic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.analysis.FragmentAnalysisMain_;
import tr.com.rallenix.app.fragments.evaluation.FragmentEvaluationFirst_;
import tr.com.rallenix.app.fragments.evaluation.FragmentEvaluationFourth_;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentInformationPopup extends DialogFragment {

	// Shared by every popup instance until cleared
	private static View.OnClickListener yesListener = null, noListener = null;

	private TextView titleView;
	private TextView subtitleView;
	private TextView yesButton, noButton;
	private ImageView imageView;

	/**
	 * Uses the small warning drawable as the image.
	 */
	public static FragmentInformationPopup newInstance(String title,
			String subtitle, String buttonNameYes, String buttonNameNo, View.OnClickListener yesListener, View.OnClickListener noListener) {
		FragmentInformationPopup.yesListener = yesListener;
		FragmentInformationPopup.noListener  = noListener;
		return newInstance(title, subtitle, buttonNameYes, buttonNameNo, R.drawable.smallalertwarning);
	}

	public static FragmentInformationPopup newInstance(String title,
			String subtitle, String buttonNameYes, String buttonNameNo, View.OnClickListener yesListener, View.OnClickListener noListener, int imageResId) {
		FragmentInformationPopup.yesListener = yesListener;
		FragmentInformationPopup.noListener  = noListener;
		return newInstance(title, subtitle, buttonNameYes, buttonNameNo, imageResId);
	}
	
	/**
	 * Leaves the static listeners as they are, so a popup built here picks up listeners left by an
	 * earlier call unless clearListeners ran first.
	 */
	public static FragmentInformationPopup newInstance(String title,
			String subtitle, String buttonNameYes, String buttonNameNo, int imageResId) {
		FragmentInformationPopup exitPopup = new FragmentInformationPopup();

		exitPopup.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("Title", title);
		bundle.putString("Subtitle", subtitle);
		bundle.putString("ButtonNameYes", buttonNameYes);
		bundle.putString("ButtonNameNo", buttonNameNo);
		bundle.putInt("ImageResourceId", imageResId);
		exitPopup.setArguments(bundle);
		return exitPopup;
	}
	
	/**
	 * Resets both shared listeners so that later popups fall back to the built-in button
	 * behaviour.
	 */
	public static void clearListeners() {
		yesListener = null;
		noListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_generic_popup_overload, container);
		
		setCancelable(true);
		
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		subtitleView = (TextView) view.findViewById(R.id.subtitleTextView);
		noButton = (TextView) view.findViewById(R.id.fragment_analysis_no_button);
		yesButton = (TextView) view.findViewById(R.id.fragment_analysis_yes_button);
		imageView = (ImageView) view.findViewById(R.id.alertWarningImageView);

		FontUtils.applyBoldFont(getActivity(), titleView);
		FontUtils.applyBoldFont(getActivity(), noButton);
		FontUtils.applyBoldFont(getActivity(), yesButton);
		FontUtils.applyRegularFont(getActivity(), subtitleView);

		imageView.setVisibility(View.VISIBLE);

		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		colorDrawable.setAlpha(70);
		// An alpha of 70 out of 255 gives a black backdrop of about 27 percent opacity.
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);

		final String title = getArguments().getString("Title");
		String subtitle = getArguments().getString("Subtitle");
		String buttonNameYes = getArguments().getString("ButtonNameYes");
		String buttonNameNo = getArguments().getString("ButtonNameNo");
		int imageResId = getArguments().getInt("ImageResourceId");
		titleView.setText(title);
		subtitleView.setText(subtitle);
		yesButton.setText(buttonNameYes);
		noButton.setText(buttonNameNo);
		imageView.setImageResource(imageResId);
		
		// The default no action just dismisses the dialog. A supplied listener replaces it
		// entirely, so that listener decides whether the dialog closes.
		if(noListener == null) {
			noButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					FragmentInformationPopup.this.getDialog().dismiss();
				}
			});
		} else {
			noButton.setOnClickListener(noListener);
		}
		
		// The default yes action compares the title case-insensitively with three dialog title
		// resources. Each match dismisses the dialog and then shows the evaluation fourth,
		// analysis main or evaluation first screen with its action bar title. A null title, or one
		// matching none of the three, leaves the dialog open and does nothing.
		if(yesListener == null){
			yesButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					if(title != null){
						if(title.compareToIgnoreCase(getResources().getString(R.string.dialog_target_title)) == 0){
							FragmentInformationPopup.this.getDialog().dismiss();
							FragmentEvaluationFourth_ fragment = new FragmentEvaluationFourth_();
							 ((ActivityMain) getActivity()).showFragmentWithTitleRes(fragment, null,
							R.string.fragment_evaluation_fourth_action_bar);
						} else if(title.compareToIgnoreCase(getString(R.string.dialog_analysis_title)) == 0){
							FragmentInformationPopup.this.getDialog().dismiss();
							FragmentAnalysisMain_ fragment = new FragmentAnalysisMain_();
							((ActivityMain) getActivity()).showFragmentWithTitleRes(fragment, null,
									R.string.fragment_analysis_main_action_bar_label);
						} else if(title.compareToIgnoreCase(getString(R.string.dialog_body_title)) == 0){
							FragmentInformationPopup.this.getDialog().dismiss();
							FragmentEvaluationFirst_ fragment = new FragmentEvaluationFirst_();
							((ActivityMain) getActivity()).showFragmentWithTitleRes(fragment, null,
									R.string.fragment_evaluation_first_action_bar);
						}
					}
					
				}
			});
		} else yesButton.setOnClickListener(yesListener);
		
		return view;
	}

}
