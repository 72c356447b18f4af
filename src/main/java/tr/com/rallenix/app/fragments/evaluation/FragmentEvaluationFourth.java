/*
 * Runs the goal-setting screen: it fetches the user profile from the web service, fills the
 * goal-type and step-goal spinners, the water counter, and the target weight and date labels, and
 * lets the user change the weight and date through dialogs. The profile field inherited from the
 * base class is shared state: the fetch callback, onProfileLoaded, the weight picker and
 * bindGoalData each replace it, and submit writes the user's choices into it. Fonts, unit and
 * fetch start in loadUserData, which needs the view fields already bound. Results come back in
 * UserListener and are bound on the UI thread. submit saves the profile and moves to the next
 * fragment, passing isProfile along.
 */
package tr.com.rallenix.app.fragments.evaluation;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.FitnessGoal;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.NumberPickerFormatter;
import tr.com.rallenix.app.view.DefaultListAddSubView;
import tr.com.rallenix.app.view.DefaultListSpinner;
import tr.com.rallenix.app.view.SpinnerItem;

public class FragmentEvaluationFourth extends FragmentEvaluationBaseService
		implements FragmentDatePicker.DateSetCallback {
	/**
	 * Read from the "isProfile" argument in onCreate and handed unchanged to the next fragment in
	 * submit.
	 */
	private boolean isProfile = true;
	DefaultListSpinner targetSpinner;
	TextView targetLabelTextView;
	TextView targetWeightLabelTextView;
	TextView targetWeightValueTextView;
	TextView targetWeightSubLabelTextView;
	TextView targetTimeLabelTextView;
	TextView targetWeightTimeTextView;
	TextView targetTimeSubLabelTextView;
	TextView dailyStepGoalLabelTextView;
	DefaultListSpinner dailyStepGoalSpinner;
	TextView targetStepGoalSubLabelTextView;
	TextView dailyWaterGoalLabelTextView;
	TextView dailyWaterGoalSubLabelTextView;
	DefaultListAddSubView waterGoalAddSubView;
	private String authToken;
	private IWebServiceQueries webService;
	/**
	 * Whole part chosen in the weight dialog; pickedWeightDecimal is the second picker's index,
	 * not a displayed value.
	 */
	private double pickedWeight;
	private int pickedWeightDecimal;
	/**
	 * Value written to the profile on submit; set by bindGoalData and again by the weight dialog's
	 * OK button.
	 */
	private double targetWeight;
	TextView headerTextView;
	/**
	 * Label suffix for weights; a "st." preference is shown as "lbs" because stone values also
	 * carry a pound part.
	 */
	private String unit = "kg";
	/**
	 * True when the saved profile had no daily water goal; it decides which analytics calls submit
	 * and the weight dialog make.
	 */
	private boolean isWaterGoalNew = false;

	/**
	 * On success the user is saved first, then profile is replaced and rebound on the UI thread.
	 * Nothing happens if the fragment is detached. Failures are ignored, so the screen keeps
	 * whatever was bound before.
	 */
	Callback<UserProfile> UserListener = new Callback<UserProfile>() {

		@Override
		public void success(UserProfile user, Response response) {

			if (getActivity() != null) {
				user.saveUser(getActivity());
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						profile = user;
						bindGoalData();
						waterGoalAddSubView.setType("WaterGoal");
					}
				});

			}

		}

		@Override
		public void failure(RetrofitError error) {
		}
	};

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		selectCurrentGoalType();
	}

	/**
	 * Called after the view fields are bound; applies fonts, resolves the display unit and starts
	 * the asynchronous profile fetch.
	 */
	final void loadUserData() {
		FontUtils.applyFont(getActivity(), headerTextView);
		FontUtils.applyFont(getActivity(), targetLabelTextView);
		FontUtils.applyFont(getActivity(), targetWeightLabelTextView);
		FontUtils.applyFont(getActivity(), targetWeightSubLabelTextView);
		FontUtils.applyFont(getActivity(), targetTimeLabelTextView);
		FontUtils.applyFont(getActivity(), targetTimeSubLabelTextView);
		FontUtils.applyFont(getActivity(), dailyStepGoalLabelTextView);
		FontUtils.applyFont(getActivity(), dailyWaterGoalLabelTextView);
		FontUtils.applyFont(getActivity(), targetStepGoalSubLabelTextView);
		FontUtils.applyFont(getActivity(), dailyWaterGoalSubLabelTextView);
		FontUtils.applyFont(getActivity(), targetWeightTimeTextView);
		FontUtils.applyFont(getActivity(), targetWeightValueTextView);

		String unitCheck = AppPreferences
				.getInstance().getUnitWeight(getActivity());
		if (unitCheck.compareToIgnoreCase("st.") == 0) {
			unit = "lbs";
		} else {
			unit = unitCheck;
		}
		dailyStepGoalSpinner.setType("StepGoal");
		// Token is rebuilt here as well as in onCreate, from the current bearer id.
		authToken = "Bearer "
				+ BearerStore.getInstance()
						.getBearerId();
		webService = WebServiceClient.createWebService(getActivity());
		// Returns at once; the result is handled later in UserListener.
		webService.getUser(authToken, UserListener);
		if (getActivity() != null) {
			((ActivityMain) getActivity()).hideNotification();
			((ActivityMain) getActivity()).trackScreen("Set Goals 1");
			((ActivityMain) getActivity()).trackEventName("Goal Set Start");
		}

	}

	/**
	 * The spinner position is taken as the index in FitnessGoal.values(). This only holds while
	 * bindGoalData adds its items in the same order as the enum. The stored goal may carry a
	 * "Rallenix.BL.Entity." prefix, which is stripped before a case-insensitive match. With no
	 * match the selection is left unchanged.
	 */
	private void selectCurrentGoalType() {
		if (profile != null && profile.getSelectedGoal() != null) {
			String currentType = profile.getSelectedGoal().replace(
					"Rallenix.BL.Entity.", "");
			int index = 0;
			for (FitnessGoal goal : FitnessGoal.values()) {
				if (goal.getCode().compareToIgnoreCase(currentType) == 0) {
					targetSpinner.setSelection(index);
					break;
				}
				index++;
			}
		}
	}

	/**
	 * Falls back to the saved user when the in-memory profile lacks either step bound; without
	 * both bounds the spinner is left untouched.
	 */
	private void populateStepGoals() {
		if (profile == null || profile.getMaximumStepGoal() == null
				|| profile.getMinimumStepGoal() == null) {
			if (getActivity() != null) {
				profile = UserProfile.loadSavedUser(getActivity());
			}
		}
		if (profile != null && profile.getMaximumStepGoal() != null
				&& profile.getMinimumStepGoal() != null) {
			int minimumStep = profile.getMinimumStepGoal();
			int maximumStep = profile.getMaximumStepGoal();
			List<SpinnerItem> steps = new ArrayList<SpinnerItem>();
			int selectedItem = 0;

			// One item per 1000 steps, both ends included: min 4000 and max 12000 give 9 items,
			// 4000 to 12000. A max below min gives an empty list.
			for (int i = minimumStep; i <= maximumStep; i += 1000) {
				SpinnerItem itemToAdd = new SpinnerItem(String.valueOf(i));
				itemToAdd.setTag(Integer.valueOf(i));
				steps.add(itemToAdd);
			}
			// Index of the current goal by integer division: goal 8000 with min 4000 gives 4; goal
			// 8500 also gives 4, the 8000 item.
			selectedItem = (profile.getDailyStepGoal() - minimumStep) / 1000;
			dailyStepGoalSpinner.setItems(steps);
			dailyStepGoalSpinner.setSelection(selectedItem);
		}
	}

	/**
	 * Copies the on-screen choices into the profile and saves it, then navigates on whether or not
	 * a profile exists.
	 */
	final void submit() {
		// Fallback order: 8000, then the minimum step goal if set, then the tag of the selected
		// spinner item.
		int selectedDailyStepGoal = 8000;
		if (profile != null) {
			if (this.targetWeightTimeTextView != null
					&& this.targetWeightTimeTextView.getText() != null
					&& this.targetWeightTimeTextView.getText().length() > 0) {
				String timeTxt = this.targetWeightTimeTextView.getText()
						.toString();
				// The label holds a localized display date; it is turned back into the stored form
				// before being set.
				timeTxt = DateUtils.parseLocalizedDate(getResources(), timeTxt);
				profile.setWeightGoalDate(timeTxt);
				Log.e("getTextUps", profile.getWeightGoalDate());
			}
			if (profile.getMinimumStepGoal() != null) {
				selectedDailyStepGoal = profile.getMinimumStepGoal();
			}
			SpinnerItem selectedDailyStepGoalItem = this.dailyStepGoalSpinner
					.getSelectedItem();
			if (selectedDailyStepGoalItem != null
					&& selectedDailyStepGoalItem.getTag() != null)
				selectedDailyStepGoal = (Integer) selectedDailyStepGoalItem
						.getTag();

			// Step and water update events are logged only when an earlier water goal existed.
			if (isWaterGoalNew == false && getActivity() != null) {
				((ActivityMain) getActivity())
						.logIntercomEvent("updated steps goal");
				((ActivityMain) getActivity())
						.logIntercomEvent("updated water goal");
			}

			// Used when the spinner has no selection or the item has no tag.
			String selectedTargetType = FitnessGoal.BECOME_FLEXIBLE_AND_FIT_GOAL
					.getCode();
			SpinnerItem selectedTypeItem = this.targetSpinner
					.getSelectedItem();
			if (selectedTypeItem != null && selectedTypeItem.getTag() != null)
				selectedTargetType = (String) selectedTypeItem.getTag();

			// For a first-time water goal the counter value is recorded as an attribute instead of
			// the update events.
			if (isWaterGoalNew && getActivity() != null) {
				((ActivityMain) getActivity()).setIntercomAttribute(
						"Initial water", waterGoalAddSubView.getCounter());
			}

			// targetWeight is whatever bindGoalData or the last OK in the weight dialog left.
			profile.setWeightGoal(targetWeight);
			profile.setDailyStepGoal(selectedDailyStepGoal);
			profile.setDailyWaterGoal(waterGoalAddSubView.getCounter());
			profile.setSelectedGoal(selectedTargetType);
			if (getActivity() != null) {
				profile.saveUser(getActivity());
			}
		}
		if (getActivity() != null) {
			((ActivityMain) getActivity()).trackEvent("Onboarding",
					"Form Submit", "Continue");

		}
		FragmentEvaluationFifth_ fragment = new FragmentEvaluationFifth_();
		Bundle args = new Bundle();
		args.putBoolean("isProfile", isProfile);
		((ActivityMain) getActivity()).showFragmentWithTitleRes(fragment, args,
				R.string.fragment_evaluation_fourth_action_bar);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments isProfile keeps its default of true.
		if (getArguments() != null) {
			isProfile = getArguments().getBoolean("isProfile");
		}

		webService = WebServiceClient.createWebService(getActivity());

		authToken = "Bearer "
				+ BearerStore.getInstance()
				.getBearerId();
	}

	@Override
	public final void onDateSet2(int year, int month, int day) {
		// The incoming month is treated as zero-based: 0 becomes 1, is formatted "01" and picks
		// monthNames[0].
		month = month + 1;
		String sDay = String.format("%02d", day);
		String sMonth = String.format("%02d", month);

		String monthWord = "";
		String[] monthNames = { getResources().getString(R.string.jan),
				getResources().getString(R.string.feb),
				getResources().getString(R.string.mar),
				getResources().getString(R.string.apr),
				getResources().getString(R.string.may),
				getResources().getString(R.string.jun),
				getResources().getString(R.string.jul),
				getResources().getString(R.string.aug),
				getResources().getString(R.string.sep),
				getResources().getString(R.string.oct),
				getResources().getString(R.string.nov),
				getResources().getString(R.string.dec) };
		String sYear = "" + year;
		monthWord = monthNames[month - 1];
		// Day 5 with month 2 gives "05/03/" plus the year for storage; the display text instead
		// uses the localized month name, such as "05" then the March label then the year.
		String wholeDate = sDay + "/" + sMonth + "/" + sYear;
		String displayDate = sDay + " " + monthWord + " " + sYear;
		targetWeightTimeTextView.setText(displayDate);
		// The label is updated even without a profile; only the stored date needs one.
		if (this.profile != null) {
			this.profile.setWeightGoalDate(DateUtils
					.reorderDmyToIso(wholeDate));
		}

	}

	/**
	 * Hook for when the base class has loaded the profile; rebinding is skipped while none exists.
	 */
	@Override
	protected final void onProfileLoaded() {

		if (profile != null) {
			bindGoalData();
		}
	}

	/**
	 * Builds the five goal items in a fixed order, each tagged with its goal code. It then fills
	 * the steps, selects the current goal, and binds the weight, water and date fields from the
	 * saved user.
	 */
	final void bindGoalData() {
		SpinnerItem spinnerItem = new SpinnerItem(
				FitnessGoal.LOSE_WEIGHT_GOAL.getLabel(getResources()));
		spinnerItem.setTag(FitnessGoal.LOSE_WEIGHT_GOAL.getCode());
		SpinnerItem spinnerItemGmainStrength = new SpinnerItem(
				FitnessGoal.BECOME_FLEXIBLE_AND_FIT_GOAL
						.getLabel(getResources()));
		spinnerItemGmainStrength
				.setTag(FitnessGoal.BECOME_FLEXIBLE_AND_FIT_GOAL.getCode());
		SpinnerItem spinnerItemBecome = new SpinnerItem(
				FitnessGoal.GAIN_STRENGTH_GOAL.getLabel(getResources()));
		spinnerItemBecome.setTag(FitnessGoal.GAIN_STRENGTH_GOAL.getCode());
		SpinnerItem spinnerItemTakeForm = new SpinnerItem(
				FitnessGoal.TAKE_FORM_GOAL.getLabel(getResources()));
		spinnerItemTakeForm.setTag(FitnessGoal.TAKE_FORM_GOAL.getCode());
		SpinnerItem spinnerItemBeActive = new SpinnerItem(
				FitnessGoal.BE_ACTIVE.getLabel(getResources()));
		spinnerItemBeActive.setTag(FitnessGoal.BE_ACTIVE.getCode());
		List<SpinnerItem> sel_gender = new ArrayList<SpinnerItem>();
		sel_gender.add(spinnerItem);
		sel_gender.add(spinnerItemGmainStrength);
		sel_gender.add(spinnerItemBecome);
		sel_gender.add(spinnerItemTakeForm);
		sel_gender.add(spinnerItemBeActive);
		if (targetSpinner != null) {
			targetSpinner.setItems(sel_gender);
		}
		// These two run on the in-memory profile, before it is replaced by the saved copy just
		// below.
		this.populateStepGoals();
		this.selectCurrentGoalType();
		if (getActivity() != null) {
			// After a successful fetch this is the copy UserListener just saved, so both hold the
			// same data.
			profile = UserProfile.loadSavedUser(getActivity());
			if (profile != null) {
				String template = getString(R.string.fragment_evaluation_fourth_daily_step_goal_subtitle);
				// The template's "[0]" marker is replaced with the minimum step goal.
				String stepsCount = template.replace("[0]", ""
						+ profile.getMinimumStepGoal());
				this.targetStepGoalSubLabelTextView.setText(stepsCount);

				String idealWeight = "" + profile.getMinimumIdealWeight() + "-"
						+ profile.getMaximumIdealWeight();
				targetWeight = profile.getWeightGoalDisplay();
				if (AppPreferences.getInstance().getUnitWeight(getActivity())
						.compareToIgnoreCase("st.") == 0) {
					// In stone mode the decimal point becomes " st ": 11.5 shows as "11 st 5 lbs".
					// targetWeight is then reset to the raw goal rather than the display value.
					String targetWeghtStr = ("" + targetWeight).replace(".",
							" st ");
					targetWeightValueTextView.setText(targetWeghtStr + " "
							+ unit);
					targetWeight = profile.getWeightGoal();
				} else {
					targetWeightValueTextView
							.setText(targetWeight + " " + unit);
				}

				waterGoalAddSubView.setType("WaterGoal");
				// Water counter bounded to 4 through 30.
				waterGoalAddSubView.setMaxValue(30);
				waterGoalAddSubView.setMinValue(4);
				// A null water goal marks the goal as new; the counter keeps its current value.
				if (profile.getDailyWaterGoal() != null) {
					isWaterGoalNew = false;
					waterGoalAddSubView.setCounter(profile.getDailyWaterGoal());
				} else {
					isWaterGoalNew = true;
				}

				String unitWeight = AppPreferences.getInstance().getUnitWeight(
						getActivity());
				// The ideal range is rendered in blue through Html.fromHtml, followed by the
				// preference's unit name.
				targetWeightSubLabelTextView.setText(Html.fromHtml(getResources()
						.getString(
								R.string.fragment_evaluation_fourth_ideal_weight_info)
						+ " <font color=\"#0000ff\">"
						+ idealWeight
						+ "</font> " + unitWeight));

				String timeStr = profile.getWeightGoalDate();

				if (timeStr != null) {
					// Formatting and re-parsing the stored date puts the profile value in the same
					// form that submit produces from the label.
					String dataLocal = DateUtils.formatLocalizedDate(
							getResources(), timeStr);
					targetWeightTimeTextView.setText(dataLocal);
					profile.setWeightGoalDate(DateUtils.parseLocalizedDate(
							getResources(), dataLocal));
					Log.e("getTextPopg", targetWeightTimeTextView.getText().toString());
					Log.e("getTextPops", profile.getWeightGoalDate());
				}
			}
		}
	}

	/**
	 * Opens the date dialog; the chosen date comes back through onDateSet2 because this fragment
	 * is registered as its listener.
	 */
	final void targetWeightTimeTextView() {
		if (getActivity() != null) {
			((ActivityMain) getActivity()).trackEvent("Onboarding",
					"Form Input", "Goal Time");

		}
		DialogFragment dateFragment = new FragmentDatePicker();
		FragmentDatePicker datePopup = (FragmentDatePicker) dateFragment;
		datePopup.setDateSetListener(this);
		dateFragment.show(getActivity().getSupportFragmentManager(),
				"datePicker");
	}

	/**
	 * Shows a two-wheel weight dialog seeded from the saved profile. OK updates the label and
	 * targetWeight only; nothing is saved until submit.
	 */
	final void showWeightPicker() {
		if (getActivity() != null) {
			final Dialog dialog = new Dialog(getActivity(),
					R.style.NumberPickerCustomDialog);
			dialog.setContentView(R.layout.fragment_add_activity_number_picker);
			dialog.setCancelable(true);

			// The profile field is replaced by the saved copy before the first wheel is seeded.
			this.profile = UserProfile.loadSavedUser(getActivity());

			final String unitName = AppPreferences.getInstance()
					.getUnitWeight(getActivity());

			final NumberPicker picker = (NumberPicker) dialog
					.findViewById(R.id.firstNumberPickers);
			final NumberPicker picker2 = (NumberPicker) dialog
					.findViewById(R.id.secondNumberPickers);

			final TextView firstSign = (TextView) dialog
					.findViewById(R.id.numberPickerHourTextView);
			final TextView secondSign = (TextView) dialog
					.findViewById(R.id.numberPickerMinuteTextView);
			if (unitName.compareToIgnoreCase("st.") == 0) {
				firstSign.setText("st");
				secondSign.setText("lbs");
			} else {
				firstSign.setText(".");
				secondSign.setText(unitName);
			}

			final TextView cancel = (TextView) dialog
					.findViewById(R.id.numberPickerCancelTextView);
			final TextView okay = (TextView) dialog
					.findViewById(R.id.numberPickerOkayTextView);

			FontUtils.applyFont(getActivity(), okay);
			FontUtils.applyFont(getActivity(), cancel);

			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			// First-wheel ranges: 30 to 200 for kg, 4 to 31 for stone, 60 to 450 for any other
			// unit.
			if (unitName.compareToIgnoreCase("kg") == 0) {
				picker.setMinValue(30);
				picker.setMaxValue(200);

			} else if (unitName.compareToIgnoreCase("st.") == 0) {
				picker.setMinValue(4);
				picker.setMaxValue(31);
			} else {
				picker.setMinValue(60);
				picker.setMaxValue(450);
			}

			// Stone mode uses the second wheel for pounds 0 to 13. Otherwise it is a tenth index 0
			// to 9, shown as 0, 100 … 900.
			if (unitName.compareToIgnoreCase("st.") == 0) {
				picker2.setMinValue(0);
				picker2.setMaxValue(13);
				picker2.setDisplayedValues(new String[] { "0", "1", "2", "3",
						"4", "5", "6", "7", "8", "9", "10", "11", "12", "13" });

			} else {
				picker2.setMinValue(0);
				picker2.setMaxValue(9);
				picker2.setDisplayedValues(new String[] { "0", "100", "200",
						"300", "400", "500", "600", "700", "800", "900" });

			}
			picker.setWrapSelectorWheel(false);
			picker2.setWrapSelectorWheel(false);
			if (this.profile != null) {
				// Only the whole part of the display goal seeds the first wheel; the second wheel
				// keeps its minimum.
				int minutes = (int) this.profile.getWeightGoalDisplay();
				picker.setValue(minutes);
			}
			NumberPickerFormatter formatter = new NumberPickerFormatter();
			picker.setFormatter(formatter);
			picker2.setFormatter(formatter);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					dialog.dismiss();
				}
			});
			okay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Stone: 11 and 7 give "11 st 7 lbs" and 11.5. Other units: 70 and index 5
					// give "70.5 kg" and 70.5.
					pickedWeight = picker.getValue();
					pickedWeightDecimal = picker2.getValue();
					if (unitName.compareToIgnoreCase("st.") == 0) {
						targetWeightValueTextView.setText((int) (pickedWeight)
								+ " st " + pickedWeightDecimal + " " + unit);
						// one stone is 14 pounds
						targetWeight = pickedWeight + pickedWeightDecimal
								/ 14.0f;

					} else {
						targetWeightValueTextView.setText((int) (pickedWeight)
								+ "." + pickedWeightDecimal + " " + unit);
						targetWeight = pickedWeight + 0.1 * pickedWeightDecimal;
					}
					// Logged only when an earlier water goal existed, the same test submit uses.
					if (isWaterGoalNew == false && getActivity() != null) {
						((ActivityMain) getActivity())
								.logIntercomEvent("updated weight goal");

					}
					dialog.dismiss();

				}
			});
			dialog.show();
		}
	}

}
