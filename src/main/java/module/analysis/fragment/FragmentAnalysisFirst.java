/*
 * Shows the first analysis page, about daily habits, and carries a RallenixAnalysis from the
 * fragment arguments through it. afterViews reads the model and sets fonts and analytics. It then
 * either restores earlier answers through populateView and the set* helpers, or resets every
 * control to an unanswered state. On Next, checkInputs must pass before setAnalysisValues writes
 * the controls back into the same model, which is then handed to the second page under the same
 * bundle key. The set* helpers and setAnalysisValues share one mapping between stored numbers and
 * checkbox positions, so both sides must change together.
 */
package module.analysis.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.io.Serializable;

import module.analysis.model.RallenixAnalysis;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

import utils.FitwellPopupDialogManager;
import utils.Fonts;

import view.DefaultListAddSubView;
import view.DefaultListCheckbox;
import view.DefaultListCheckboxCallback;

/**
 * Holds the injected views plus one model between afterViews and onClickNext, and receives alcohol
 * choice changes through onListCheckboxStateChangeListener.
 */
@Instrumented
@EFragment(R.layout.fragment_analysis_first)
public class FragmentAnalysisFirst extends Fragment implements DefaultListCheckboxCallback, TraceFieldInterface{

	@ViewById(R.id.dailyWaterGlassesAddSubView)
	DefaultListAddSubView waterGlassesAddSubView;

	@ViewById(R.id.dailyTeaCoffeGlassesAddSubView)
	DefaultListAddSubView dailyTeaCoffeGlassesAddSubView;

	@ViewById(R.id.dailyMealsCheckBox)
	DefaultListCheckbox dailyMealsCheckBox;

	@ViewById(R.id.sleepHoursCheckBox)
	DefaultListCheckbox sleepHoursCheckBox;

	@ViewById(R.id.smokeCheckBox)
	DefaultListCheckbox smokeCheckBox;

	@ViewById(R.id.alcoholCheckBox)
	DefaultListCheckbox alcoholCheckbox;

	/**
	 * Shown only while the alcohol checkbox is at position 0; its checked button decides the
	 * stored amount of 1 to 5.
	 */
	@ViewById(R.id.alcoholRadioGroup)
	RadioGroup alcoholRadioGroup;

	@ViewById(R.id.alcoholRadioFirst)
	RadioButton alcoholRadioFirst;

	@ViewById(R.id.alcoholRadioSecond)
	RadioButton alcoholRadioSecond;

	@ViewById(R.id.alcoholRadioThird)
	RadioButton alcoholRadioThird;

	@ViewById(R.id.alcoholRadioFourth)
	RadioButton alcoholRadioFourth;

	@ViewById(R.id.alcoholRadioFifth)
	RadioButton alcoholRadioFifth;

	@ViewById(R.id.dailyWaterGlassesCopy)
	TextView dailyWaterGlassesCopy;

	@ViewById(R.id.dailyMealsCopy)
	TextView dailyMealCopy;

	@ViewById(R.id.sleepHoursCopy)
	TextView sleepHoursCopy;

	@ViewById(R.id.dailyTeaCoffeGlassesCopy)
	TextView dailyTeaCoffeGlassesCopy;

	@ViewById(R.id.smokeCopy)
	TextView smokeCopy;

	@ViewById(R.id.alcoholCopy)
	TextView alcoholCopy;

	/**
	 * Set only in afterViews from the arguments; every later method reads and writes this one
	 * instance, and it is also what the next page receives.
	 */
	private RallenixAnalysis mRallenixAnalysis;

	@AfterViews
	void afterViews(){
		// Without arguments or a RallenixAnalysis under "rallenixAnalysisBundle" the page backs out
		// and none of the views below get set up.
		Bundle bundle = getArguments();
		if(bundle != null){
			Serializable bundleData = bundle.getSerializable("rallenixAnalysisBundle");
			if(bundleData != null && bundleData instanceof RallenixAnalysis){
				mRallenixAnalysis = (RallenixAnalysis)bundleData;
				// The tracker is reached by casting the host to ActivityMain, so this page expects
				// to live inside that activity.
				if (getActivity() != null && ((ActivityMain)getActivity()).getTracker() != null){
					((ActivityMain)getActivity()).getTracker().setScreenName("Analysis 1 - Habits");
					((ActivityMain)getActivity()).setTrackerValues();
				}

				Fonts.setBookFont(getActivity(), dailyWaterGlassesCopy);
				Fonts.setBookFont(getActivity(), dailyMealCopy);
				Fonts.setBookFont(getActivity(), sleepHoursCopy);
				Fonts.setBookFont(getActivity(), dailyTeaCoffeGlassesCopy);
				Fonts.setBookFont(getActivity(), smokeCopy);
				Fonts.setBookFont(getActivity(), alcoholCopy);
				if (getActivity() != null){
					((ActivityMain)getActivity()).hideNotificationImageView();
				}
				alcoholCheckbox.setObserver(this);
				// Default choice, so a user who answers that they drink without touching the group
				// gets an amount of 1 from setAnalysisValues; setAlcoholAmount may override it
				// when restoring.
				alcoholRadioFirst.setChecked(true);

				mRallenixAnalysis.setLastStoredPage(1);

				// A null completion flag always takes the fresh-form branch, even if the model
				// holds other answers.
				if(mRallenixAnalysis != null && mRallenixAnalysis.getIsAnalysisComplete() != null &&
						(mRallenixAnalysis.getIsAnalysisComplete() || mRallenixAnalysis.getLastStoredPage() > 1)){
					populateView();
				}else{
					waterGlassesAddSubView.setType("WATERANALYSIS");
					waterGlassesAddSubView.setProperties(getResources().getString(R.string.fragment_evaluation_forth_target_water_glass),1.0);
					waterGlassesAddSubView.setMinValue(0);
					waterGlassesAddSubView.setCounter(0.0);

					dailyTeaCoffeGlassesAddSubView.setType("CUP");
					dailyTeaCoffeGlassesAddSubView.setProperties(getResources().getString(R.string.fragment_evaluation_forth_target_tea_coffee_glass),1.0);
					dailyTeaCoffeGlassesAddSubView.setMinValue(0);
					dailyTeaCoffeGlassesAddSubView.setCounter(0.0);

					dailyMealsCheckBox.setType("MealCount");
					sleepHoursCheckBox.setType("SleepHours");
					smokeCheckBox.setType("SMOKE");
					alcoholCheckbox.setType("ALCOHOL");

					// -1 means no choice; checkInputs treats it as missing and blocks Next until
					// the user picks one.
					dailyMealsCheckBox.setCurrentPosition(-1);
					sleepHoursCheckBox.setCurrentPosition(-1);
					smokeCheckBox.setCurrentPosition(-1);
					alcoholCheckbox.setCurrentPosition(-1);
				}
			}else{
				getActivity().onBackPressed();
			}

		}else{
			getActivity().onBackPressed();
		}
	}

	@Click(R.id.analysisNext)
	void onClickNext(){
		// Validation runs first, so an incomplete form never writes into the model or leaves the
		// page.
		boolean inputValidate = checkInputs();


		if(inputValidate){
			setAnalysisValues();

			if (getActivity() != null){
				((ActivityMain) getActivity()).setEvent("Analysis 1 - Habits", "Onboarding", "Form Submit", "Continue");
			}

			Bundle bundle = new Bundle();
			// The same model object, now updated, travels on under the same key that afterViews
			// reads on this page.
			bundle.putSerializable("rallenixAnalysisBundle", mRallenixAnalysis);

			Fragment analysisFragment = new FragmentAnalysisSecond_();
			((ActivityMain) getActivity()).switchContent(analysisFragment, bundle, true, R.string.fragment_analysis_second_action_bar_label);
		}
	}

	@Override
	public void onListCheckboxStateChangeListener(View view, int currentPosition) {
		// Only the alcohol checkbox registers this fragment as observer in afterViews, and its
		// position 0 is the answer that needs an amount.
		if(view == alcoholCheckbox){
			if(currentPosition == 0){
				alcoholRadioGroup.setVisibility(View.VISIBLE);
			}else{
				alcoholRadioGroup.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Fills the same controls as the fresh-form branch but from the model, turning stored numbers
	 * back into positions through the set* helpers.
	 */
	private void populateView(){
		waterGlassesAddSubView.setType("WATERANALYSIS");
		waterGlassesAddSubView.setCounter(mRallenixAnalysis.getDailyWaterAmount());
		waterGlassesAddSubView.setMinValue(0);

		dailyTeaCoffeGlassesAddSubView.setType("CUP");
		dailyTeaCoffeGlassesAddSubView.setCounter(mRallenixAnalysis.getDailyTeaCofeeAmount());
		dailyTeaCoffeGlassesAddSubView.setMinValue(0);

		dailyMealsCheckBox.setType("MealCount");
		sleepHoursCheckBox.setType("SleepHours");
		smokeCheckBox.setType("SMOKE");
		alcoholCheckbox.setType("ALCOHOL");

		setDailyMealCount();
		setSleepHours();
		setIsSmoker();
		setAlcoholAmount();
	}

	/**
	 * Buckets the count by lower bounds: 6 or more gives 3, 4 to 5 gives 2, 2 to 3 gives 1,
	 * anything lower gives 0. For example, 5 gives position 2, which setAnalysisValues later
	 * stores back as 4.
	 */
	private void setDailyMealCount(){
		Integer dailyMealCount = mRallenixAnalysis.getDailyMealCount();
		if(dailyMealCount >= 6){
			dailyMealsCheckBox.setCurrentPosition(3);
		}else if(dailyMealCount >= 4){
			dailyMealsCheckBox.setCurrentPosition(2);
		}else if(dailyMealCount>= 2){
			dailyMealsCheckBox.setCurrentPosition(1);
		}else{
			dailyMealsCheckBox.setCurrentPosition(0);
		}
	}

	/**
	 * 8 or more hours gives position 2, exactly 7 gives 1, and fewer gives 0; for example, 6 hours
	 * shows position 0 and is saved back as 0.
	 */
	private void setSleepHours(){
		Integer sleepHours = mRallenixAnalysis.getDailySleepHour();
		if(sleepHours >= 8){
			sleepHoursCheckBox.setCurrentPosition(2);
		}else if(sleepHours >= 7){
			sleepHoursCheckBox.setCurrentPosition(1);
		}else{
			sleepHoursCheckBox.setCurrentPosition(0);
		}
	}

	/**
	 * Position 0 stands for smoker, which matches setAnalysisValues storing true only for position
	 * 0.
	 */
	private void setIsSmoker(){
		if(mRallenixAnalysis.isSmoker()){
			smokeCheckBox.setCurrentPosition(0);
		}else{
			smokeCheckBox.setCurrentPosition(1);
		}
	}

	/**
	 * An amount of 0 selects position 1 (none). Any other amount selects position 0 and checks the
	 * matching radio button; for a value outside 1 to 5, the first button checked in afterViews
	 * stays selected, so saving would store 1.
	 */
	private void setAlcoholAmount(){
		Integer alcoholAmount = mRallenixAnalysis.getDailyAlcoholAmount();
		if(alcoholAmount == 0){
			alcoholCheckbox.setCurrentPosition(1);
		}else{
			alcoholCheckbox.setCurrentPosition(0);
			switch (alcoholAmount){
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
			}
		}
	}

	/**
	 * Inverse of the set* helpers: positions become representative numbers (meals 0, 2, 4 or 6;
	 * sleep 0, 7 or 8). A position with no case leaves the model's earlier value, and checkInputs
	 * has already ruled out -1.
	 */
	private void setAnalysisValues(){

		mRallenixAnalysis.setDailyWaterAmount(waterGlassesAddSubView.getCounter());
		int mealsCheckBoxValue = dailyMealsCheckBox.getCurrentValue();
		switch (mealsCheckBoxValue) {
			case 0:
				mRallenixAnalysis.setDailyMealCount(0);
				break;
			case 1:
				mRallenixAnalysis.setDailyMealCount(2);
				break;
			case 2:
				mRallenixAnalysis.setDailyMealCount(4);
				break;
			case 3:
				mRallenixAnalysis.setDailyMealCount(6);
				break;
		}
		int sleepHoursCheckBoxValue = sleepHoursCheckBox.getCurrentValue();
		switch (sleepHoursCheckBoxValue) {
			case 0:
				mRallenixAnalysis.setDailySleepHour(0);
				break;
			case 1:
				mRallenixAnalysis.setDailySleepHour(7);
				break;
			case 2:
				mRallenixAnalysis.setDailySleepHour(8);
				break;
		}

		mRallenixAnalysis.setDailyTeaCofeeAmount(dailyTeaCoffeGlassesAddSubView.getCounter());

		// Position 0 means smoker; any other answered position means not.
		mRallenixAnalysis.setIsSmoker(smokeCheckBox.getCurrentValue() == 0);

		if(alcoholCheckbox.getCurrentValue() == 1){
			mRallenixAnalysis.setDailyAlcoholAmount(0);
		}else{
			// The alcohol-amount event is sent only when the user answered that they drink.
			if (getActivity() != null){
				((ActivityMain) getActivity()).setEvent("Analysis 1 - Habits", "Onboarding", "Form Input", "Alcohol Intake Amount");
			}

			// The checked button's id picks the amount; with no button checked, no case matches
			// and the earlier amount stays.
			switch (alcoholRadioGroup.getCheckedRadioButtonId()) {
				case R.id.alcoholRadioFirst:
					mRallenixAnalysis.setDailyAlcoholAmount(1);
					break;
				case R.id.alcoholRadioSecond:
					mRallenixAnalysis.setDailyAlcoholAmount(2);
					break;
				case R.id.alcoholRadioThird:
					mRallenixAnalysis.setDailyAlcoholAmount(3);
					break;
				case R.id.alcoholRadioFourth:
					mRallenixAnalysis.setDailyAlcoholAmount(4);
					break;
				case R.id.alcoholRadioFifth:
					mRallenixAnalysis.setDailyAlcoholAmount(5);
					break;
			}
		}
	}

	/**
	 * Checks all four choice lists without stopping at the first gap, so every unanswered one gets
	 * an error background, then shows a single popup. The counters are not checked, since they
	 * start at 0 with a minimum of 0.
	 */
	private boolean checkInputs(){
		boolean validation = true;

		int dailyMealsCurrentValue = dailyMealsCheckBox.getCurrentValue();
		if(dailyMealsCurrentValue == -1){
			dailyMealsCheckBox.setErrorBackground();
			validation = false;
		}

		int sleepHoursCheckBox = this.sleepHoursCheckBox.getCurrentValue();
		if(sleepHoursCheckBox == -1){
			this.sleepHoursCheckBox.setErrorBackground();
			validation = false;
		}

		int smokeCheckbox = smokeCheckBox.getCurrentValue();
		if(smokeCheckbox == -1){
			smokeCheckBox.setErrorBackground();
			validation = false;
		}

		int alcoholCheckboxVal = alcoholCheckbox.getCurrentValue();
		if(alcoholCheckboxVal == -1){
			alcoholCheckbox.setErrorBackground();
			validation = false;
		}

		if(!validation){
			FitwellPopupDialogManager.ShowPopup(getFragmentManager(), getString(R.string.dialog_doing_wrong_analysis_title), getString(R.string.dialog_doing_wrong_analysis_subtitle), getString(R.string.dialogs_okay_button));
		}

		return validation;
	}

	@Override
	public void _nr_setTrace(Trace trace) {
	}

	/**
	 * Reports the stop to ApplicationStateMonitor before the superclass runs, mirroring onStart,
	 * which reports after it.
	 */
	@Override
	public void onStop() {
		ApplicationStateMonitor.getInstance().activityStopped();
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}
}
