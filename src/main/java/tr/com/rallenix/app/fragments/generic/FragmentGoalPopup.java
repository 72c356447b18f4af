/*
 * Shows a modal that explains the user's chosen goal, with a gender-specific illustration, a bold
 * goal name and a description. The factory stores the goal "ug" and sub-goal "sg" strings in the
 * arguments. onCreateView matches the sub-goal against five goal string resources to pick an index
 * and a description, then uses the index and the saved profile's gender to choose one of ten
 * drawables. The view is returned early and unfilled if the fragment has no activity, or if there
 * is no saved profile with a gender. The settings link only closes the dialog.
 */
package tr.com.rallenix.app.fragments.generic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.FontUtils;

public class FragmentGoalPopup extends DialogFragment {
	private ImageView goalImageView;
	private TextView goalTitleView;
	private TextView goalNameView;
	private TextView goalTypeView;
	private TextView goalAnnotationView;
	private TextView goSettingsView;

	private String userGoal = "";
	private String subGoal = "";

	private String goalNameText = "";
	/**
	 * Stays empty when the sub-goal matches none of the five resources, so the type text is then
	 * blank.
	 */
	private String goalDescription = "";

	private boolean isFemale = false;
	/**
	 * Defaults to 0, so an unmatched sub-goal still shows the get-lean image for the user's
	 * gender.
	 */
	private int goalIndex = 0;
	private UserProfile profile;

	public static FragmentGoalPopup newInstance(String ug, String sg) {

		FragmentGoalPopup exitPopup = new FragmentGoalPopup();

		exitPopup.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();

		bundle.putString("ug", ug);
		bundle.putString("sg", sg);
		exitPopup.setArguments(bundle);
		return exitPopup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_goal_settings_popup,
				container);
		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		// An alpha of 127 out of 255 gives a roughly half-opaque black backdrop, darker than the
		// 70 used by the other popups.
		colorDrawable.setAlpha(127);
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);

		this.setCancelable(true);

		goalImageView = (ImageView) view.findViewById(R.id.goalImageView);
		goalTitleView = (TextView) view.findViewById(R.id.goalTitle);
		goalNameView = (TextView) view.findViewById(R.id.goalName);
		goalTypeView = (TextView) view.findViewById(R.id.goalTypeMessage);
		goalAnnotationView = (TextView) view.findViewById(R.id.goalAnnotation);
		goSettingsView = (TextView) view.findViewById(R.id.goGoalSettings);

		// Returning here, before fonts and content are applied, avoids the calls below that need
		// the activity as a Context.
		if (getActivity() == null) {
			return view;
		}

		FontUtils.applyRegularFont(getActivity(), goalTitleView);
		FontUtils.applyBoldFont(getActivity(), goalNameView);
		FontUtils.applyRegularFont(getActivity(), goalTypeView);
		FontUtils.applyRegularFont(getActivity(), goalAnnotationView);
		FontUtils.applyRegularFont(getActivity(), goSettingsView);

		profile = UserProfile.loadSavedUser(getActivity());
		// Without a saved profile or a gender the image cannot be chosen, so the layout is shown
		// with its default contents.
		if (profile == null || profile.getGender() == null) {
			return view;
		}

		// Any gender value other than "1" selects the woman drawables. For example, "1" gives the
		// man image, while "0" or "2" gives the woman image.
		isFemale = !profile.getGender().equals("1");
		userGoal = getArguments().getString("ug");
		subGoal = getArguments().getString("sg");

		// These comparisons are exact and case-sensitive, unlike the title checks in the other
		// popups. The first match sets both the index used by the switch below and the description
		// text.
		if (subGoal.equals(getString(R.string.goal_get_lean))) {
			goalIndex = 0;
			goalDescription = getString(R.string.fragment_evaluation_modal_goal_get_lean);
		} else if (subGoal.equals(getString(R.string.goal_get_flexible))) {
			goalIndex = 1;
			goalDescription = getString(R.string.fragment_evaluation_modal_goal_get_flexible);
		} else if (subGoal.equals(getString(R.string.goal_get_strong))) {
			goalIndex = 2;
			goalDescription = getString(R.string.fragment_evaluation_modal_goal_get_strong);
		} else if (subGoal.equals(getString(R.string.goal_get_toned))) {
			goalIndex = 3;
			goalDescription = getString(R.string.fragment_evaluation_modal_goal_get_toned);
		} else if (subGoal.equals(getString(R.string.goal_be_active))) {
			goalIndex = 4;
			goalDescription = getString(R.string.fragment_evaluation_modal_goal_be_active);
		}

		// gözükecek olan resmi ayarlıycaık
		switch (goalIndex) {
		case 0:// get lean
			if (isFemale) {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.modal_getlean_woman));
			} else {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_getlean_man));
			}
			break;
		case 1:// get flexible
			if (isFemale) {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_flexible_woman));
			} else {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_flexible_man));
			}
			break;
		case 2:// get strong
			if (isFemale) {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_getstrong_woman));
			} else {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_getstrong_man));
			}
			break;
		case 3: // get toned
			if (isFemale) {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_gettoned_woman));
			} else {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_gettoned_man));
			}
			break;
		case 4: // be active
			if (isFemale) {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_beactive_woman));
			} else {
				goalImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.modal_beactive_man));
			}
			break;

		default:
			break;

		}
		
		// If the resource text contains [USERGOALNAME], replace swaps each occurrence for the goal
		// name wrapped in b tags, which Html.fromHtml then renders bold. Text without the
		// placeholder is shown unchanged.
		goalNameText = getString(R.string.fragment_evaluation_modal_goal_name); 

		try {
			goalNameText = (goalNameText.replace("[USERGOALNAME]", "<b>" + userGoal + "</b>"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		goalNameView.setText(Html.fromHtml(goalNameText));
		goalTypeView.setText(goalDescription);
		// The click only dismisses the dialog; no navigation happens from this popup.
		goSettingsView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentGoalPopup.this.dismiss();
			}
		});

		return view;
	}

}
