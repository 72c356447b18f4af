/*
 * First page of the health analysis, covering water, meals, sleep, tea or coffee, smoking and
 * alcohol. populateViews takes the HealthProfile passed in the fragment arguments. It fills the
 * widgets either from saved answers or from empty defaults. submitForm checks that every choice
 * list has an answer. It then turns list positions into stored amounts, writes them back into the
 * same profile, and passes it to FragmentAnalysisSecond_ under the same bundle key. The view
 * fields must be bound before either method runs. onItemClick shows the alcohol amount radios only
 * while the alcohol list's first option is chosen.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.Serializable;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.HealthProfile;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.view.DefaultListAddSubView;
import tr.com.rallenix.app.view.DefaultListCheckbox;
import tr.com.rallenix.app.view.ItemClickListener;

public class FragmentAnalysisFirst extends Fragment implements ItemClickListener {

	/**
	 * Labels that only get the app font in populateViews.
	 */
	TextView dailyWaterGlassesCopy, dailyMealsCopy, sleepHoursCopy, dailyTeaCoffeGlassesCopy, smokeCopy, alcoholCopy;

	DefaultListCheckbox alcoholCheckBox;

	RadioGroup alcoholRadioGroup;
	RadioButton alcoholRadioFirst, alcoholRadioSecond, alcoholRadioThird, alcoholRadioFourth, alcoholRadioFifth;

	DefaultListAddSubView dailyWaterGlassesAddSubView;

	DefaultListCheckbox dailyMealsCheckBox, sleepHoursCheckBox;

	DefaultListAddSubView dailyTeaCoffeGlassesAddSubView;

	DefaultListCheckbox smokeCheckBox;

	/**
	 * The profile from the arguments. submitForm fills it and forwards the same object to the next
	 * page.
	 */
	private HealthProfile analysisData;

	/**
	 * Set by populateViews: true when the page starts empty. submitForm uses it to choose which
	 * key the meal count is reported under to ActivityMain.
	 */
	private boolean isInitial = false;

	final void submitForm() {
		// A current value of -1 means no option was picked, which is how the empty branch of
		// populateViews starts each list. The water and tea counters are not checked because they
		// always hold a number.
		int notSelectedCount = 0;
		if (dailyMealsCheckBox.getCurrentValue() == -1) {
			dailyMealsCheckBox.resetBackgrounds();
			notSelectedCount++;
		}
		if (sleepHoursCheckBox.getCurrentValue() == -1) {
			sleepHoursCheckBox.resetBackgrounds();
			notSelectedCount++;
		}
		if (smokeCheckBox.getCurrentValue() == -1) {
			smokeCheckBox.resetBackgrounds();
			notSelectedCount++;
		}
		if (alcoholCheckBox.getCurrentValue() == -1) {
			alcoholCheckBox.resetBackgrounds();
			notSelectedCount++;
		}

		boolean canMoveNext = true;
		if (notSelectedCount > 0) {
			canMoveNext = false;
			// When any list is unanswered, only the popup appears: the profile is left unchanged
			// and the page does not advance.
			PopupDialogs.showGenericPopup((getActivity().getSupportFragmentManager()),
					getString(R.string.dialog_doing_wrong_analysis_title),
					getString(R.string.dialog_doing_wrong_analysis_subtitle),
					getString(R.string.dialogs_okay_button));
		}

		if (canMoveNext) {
			analysisData.setDailyWaterAmount(dailyWaterGlassesAddSubView.getCounter());

			// List positions become meal counts: 0→0, 1→2, 2→4, 3→6. populateViews reverses this
			// with thresholds.
			switch (dailyMealsCheckBox.getCurrentValue()) {
			case 0:
				analysisData.setDailyMealCount(0);
				break;
			case 1:
				analysisData.setDailyMealCount(2);
				break;
			case 2:
				analysisData.setDailyMealCount(4);
				break;
			case 3:
				analysisData.setDailyMealCount(6);
				break;
			default:
				break;
			}

			if (getActivity() != null) {
				if (isInitial) {
					((ActivityMain) getActivity()).setIntercomAttribute("Initial Daily Meal",
							analysisData.getDailyMealCount());
				} else {
					((ActivityMain) getActivity()).setIntercomAttribute("Current meal",
							analysisData.getDailyMealCount());
				}
			}

			// Sleep positions become hours: 0→0, 1→7, 2→8.
			switch (sleepHoursCheckBox.getCurrentValue()) {
			case 0:
				analysisData.setDailySleepHour(0);
				break;
			case 1:
				analysisData.setDailySleepHour(7);
				break;
			case 2:
				analysisData.setDailySleepHour(8);
				break;
			default:
				break;
			}

			analysisData.setDailyTeaCofeeAmount(dailyTeaCoffeGlassesAddSubView.getCounter());

			// Position 0 of the smoke list means smoker; any other position means non-smoker.
			analysisData.setIsSmoker(smokeCheckBox.getCurrentValue() == 0 ? true : false);

			// Position 1 of the alcohol list stores 0. Otherwise the checked radio maps to 1–5.
			// The first radio is checked by default in populateViews, so a radio is normally
			// selected.
			if (alcoholCheckBox.getCurrentValue() == 1) {
				analysisData.setDailyAlcoholAmount(0);
			} else {
				if (getActivity() != null) {
					((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Input", "Alcohol Intake Amount");
				}
				switch (alcoholRadioGroup.getCheckedRadioButtonId()) {
				case R.id.alcoholRadioFirst:
					analysisData.setDailyAlcoholAmount(1);
					break;
				case R.id.alcoholRadioSecond:
					analysisData.setDailyAlcoholAmount(2);
					break;
				case R.id.alcoholRadioThird:
					analysisData.setDailyAlcoholAmount(3);
					break;
				case R.id.alcoholRadioFourth:
					analysisData.setDailyAlcoholAmount(4);
					break;
				case R.id.alcoholRadioFifth:
					analysisData.setDailyAlcoholAmount(5);
					break;

				default:
					break;
				}
			}

			if (getActivity() != null) {
				((ActivityMain) getActivity()).trackEvent("Onboarding", "Form Submit", "Continue");
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("rallenixAnalysisBundle", analysisData);

			// The updated profile goes to the next page in a new bundle under the same key that
			// populateViews reads.
			FragmentAnalysisSecond_ secondPage = new FragmentAnalysisSecond_();
			// Show related fragment
			((ActivityMain) getActivity()).showFragmentWithTitleRes(secondPage, bundle,
					R.string.fragment_analysis_third_action_bar_label);
		}
	}

	final void populateViews() {
		// With no arguments, or no HealthProfile under the key, the page goes back and returns
		// before touching any view.
		Bundle bundle = getArguments();
		Serializable serVal = null;
		if (null != bundle) {
			serVal = bundle.getSerializable("rallenixAnalysisBundle");

			if (null != serVal && serVal instanceof HealthProfile) {
				analysisData = (HealthProfile) serVal;
			} else if (getActivity() != null) {
				((ActivityMain) getActivity()).onBackPressed();
				return;
			}
		} else if (getActivity() != null) {
			((ActivityMain) getActivity()).onBackPressed();
			return;
		}
		if (getActivity() != null) {

			((ActivityMain) getActivity()).trackScreen("Analysis 1 - Habits");
		}

		FontUtils.applyFont(getActivity(), dailyWaterGlassesCopy);
		FontUtils.applyFont(getActivity(), dailyMealsCopy);
		FontUtils.applyFont(getActivity(), sleepHoursCopy);
		FontUtils.applyFont(getActivity(), dailyTeaCoffeGlassesCopy);
		FontUtils.applyFont(getActivity(), smokeCopy);
		FontUtils.applyFont(getActivity(), alcoholCopy);

		if (getActivity() != null) {
			((ActivityMain) getActivity()).hideNotification();
		}

		// This fragment receives alcohol list clicks through onItemClick, which toggles the radio
		// group.
		alcoholCheckBox.setObserver(this);

		// Default radio choice, so an amount exists if the user says they drink. The prefill
		// branch may override it.
		alcoholRadioFirst.setChecked(true);

		analysisData.updateMaximum(1);

		// Existing answers are shown once the analysis was completed or has gone past this page
		if (null != analysisData && null != analysisData.getIsAnalysisComplete()
				&& (analysisData.getIsAnalysisComplete() || analysisData.getMaximum() > 1)) {

			isInitial = false;
			dailyWaterGlassesAddSubView.setType("WATERANALYSIS");
			dailyWaterGlassesAddSubView.setCounter(analysisData.getDailyWaterAmount());
			dailyWaterGlassesAddSubView.setMinValue(0);

			dailyTeaCoffeGlassesAddSubView.setType("CUP");
			dailyTeaCoffeGlassesAddSubView.setCounter(analysisData.getDailyTeaCofeeAmount());
			dailyTeaCoffeGlassesAddSubView.setMinValue(0);

			dailyMealsCheckBox.setType("MealCount");
			sleepHoursCheckBox.setType("SleepHours");
			smokeCheckBox.setType("SMOKE");
			alcoholCheckBox.setType("ALCOHOL");

			// Stored counts are bucketed back to positions with thresholds. For example, 5 meals
			// gives position 2, which submitForm would save again as 4.
			Integer mealCount = analysisData.getDailyMealCount();
			if (mealCount >= 6) {
				dailyMealsCheckBox.setCurrentPosition(3);
			} else if (mealCount >= 4) {
				dailyMealsCheckBox.setCurrentPosition(2);
			} else if (mealCount >= 2) {
				dailyMealsCheckBox.setCurrentPosition(1);
			} else {
				dailyMealsCheckBox.setCurrentPosition(0);
			}

			// Likewise, 7 hours gives position 1, and 6 hours or fewer gives position 0.
			Integer sleepHours = analysisData.getDailySleepHour();
			if (sleepHours >= 8) {
				sleepHoursCheckBox.setCurrentPosition(2);
			} else if (sleepHours >= 7) {
				sleepHoursCheckBox.setCurrentPosition(1);
			} else {
				sleepHoursCheckBox.setCurrentPosition(0);
			}

			if (analysisData.getIsSmoker()) {
				smokeCheckBox.setCurrentPosition(0);
			} else {
				smokeCheckBox.setCurrentPosition(1);
			}

			Integer alcoholAmount = analysisData.getDailyAlcoholAmount();
			// Zero alcohol selects the "no" position 1. An amount outside 1–5 leaves the default
			// first radio checked.
			if (alcoholAmount == 0) {
				alcoholCheckBox.setCurrentPosition(1);
			} else {
				alcoholCheckBox.setCurrentPosition(0);
				switch (alcoholAmount) {
				case 1:
					alcoholRadioFirst.setChecked(true);
					break;
				case 2:
					alcoholRadioSecond.setChecked(true);
					break;
				case 3:
					alcoholRadioThird.setChecked(true);
					break;
				case 4:
					alcoholRadioFourth.setChecked(true);
					break;
				case 5:
					alcoholRadioFifth.setChecked(true);
					break;

				default:
					break;
				}
			}

		} else {

			// Counters start at 0 and every choice list starts at -1, so submitForm refuses to
			// continue until each list is answered.
			isInitial = true;

			dailyWaterGlassesAddSubView.setType("WATERANALYSIS");
			dailyWaterGlassesAddSubView.setProperties(
					getResources().getString(R.string.fragment_timeline_water_activity_singular_subtitle));
			dailyWaterGlassesAddSubView.setMinValue(0);
			dailyWaterGlassesAddSubView.setCounter(0.0);

			dailyTeaCoffeGlassesAddSubView.setType("CUP");
			dailyTeaCoffeGlassesAddSubView.setProperties(
					getResources().getString(R.string.fragment_evaluation_forth_target_tea_coffee_glass));
			dailyTeaCoffeGlassesAddSubView.setMinValue(0);
			dailyTeaCoffeGlassesAddSubView.setCounter(0.0);

			dailyMealsCheckBox.setType("MealCount");
			sleepHoursCheckBox.setType("SleepHours");
			smokeCheckBox.setType("SMOKE");
			alcoholCheckBox.setType("ALCOHOL");

			dailyMealsCheckBox.setCurrentPosition(-1);
			sleepHoursCheckBox.setCurrentPosition(-1);
			smokeCheckBox.setCurrentPosition(-1);
			alcoholCheckBox.setCurrentPosition(-1);
		}
	}

	@Override
	public void onItemClick(View v, int position) {
		// Only clicks from the alcohol list matter. Position 0 shows the amount radios, and any
		// other position hides them.
		if (v == alcoholCheckBox) {

			if (position == 0) {
				alcoholRadioGroup.setVisibility(RadioGroup.VISIBLE);
			} else {
				alcoholRadioGroup.setVisibility(RadioGroup.GONE);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
