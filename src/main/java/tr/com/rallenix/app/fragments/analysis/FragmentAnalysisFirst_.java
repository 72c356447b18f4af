/*
 * Subclass of FragmentAnalysisFirst that supplies its view binding through AndroidAnnotations. It
 * inflates fragment_analysis_first when the parent gives no view. After the view exists, it looks
 * up every widget field, wires the next button to submitForm and then calls populateViews. The
 * order matters: populateViews dereferences these fields, so it can only run after onViewChanged
 * has assigned them.
 */
package tr.com.rallenix.app.fragments.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.view.DefaultListAddSubView;
import tr.com.rallenix.app.view.DefaultListCheckbox;

	public final class FragmentAnalysisFirst_
		extends FragmentAnalysisFirst
		implements HasViews, OnViewChangedListener
	{


		private View rootView;

		private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			// During super.onCreate this fragment's viewHelper is the current notifier, and this
			// fragment is registered on it as a listener. The previous notifier is restored
			// afterwards, so listeners registered elsewhere do not land here.
			OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
			OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
			super.onCreate(savedInstanceState);
			OnViewChangedNotifier.replaceNotifier(previousViewHelper);
		}

		@Override
		public final <T extends View> T internalFindViewById(
				int id) {
			// Before onCreateView and after onDestroyView there is no root, so every lookup yields
			// null.
			if (rootView == null) {
				return null;
			}
			return rootView.findViewById(id);
		}

		@Override
		public final View onCreateView(
				LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The parent's view is used if it makes one; otherwise the layout is inflated without
			// attaching it to the container.
			rootView = super.onCreateView(inflater, container, savedInstanceState);
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.fragment_analysis_first, container, false);
			}
			return rootView;
		}

		@Override
		public final void onDestroyView() {
			// Cleared before super so internalFindViewById returns null once the view is gone.
			rootView = null;
			super.onDestroyView();
		}

		@Override
		public final void onViewCreated(
				View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Triggers onViewChanged through the registered listener, which binds the fields and
			// fills the page.
			viewHelper.notifyViewChanged(((HasViews) this));
		}

		@Override
		public final void onViewChanged(HasViews hasViews) {
			// Each field is replaced by the view with the matching id, or null if the layout lacks
			// that id.
			alcoholRadioFourth = ((RadioButton) hasViews.internalFindViewById(R.id.alcoholRadioFourth));
			smokeCheckBox = ((DefaultListCheckbox) hasViews.internalFindViewById(R.id.smokeCheckBox));
			dailyWaterGlassesCopy = ((TextView) hasViews.internalFindViewById(R.id.dailyWaterGlassesCopy));
			dailyTeaCoffeGlassesAddSubView = ((DefaultListAddSubView) hasViews.internalFindViewById(R.id.dailyTeaCoffeGlassesAddSubView));
			sleepHoursCopy = ((TextView) hasViews.internalFindViewById(R.id.sleepHoursCopy));
			sleepHoursCheckBox = ((DefaultListCheckbox) hasViews.internalFindViewById(R.id.sleepHoursCheckBox));
			alcoholCopy = ((TextView) hasViews.internalFindViewById(R.id.alcoholCopy));
			dailyTeaCoffeGlassesCopy = ((TextView) hasViews.internalFindViewById(R.id.dailyTeaCoffeGlassesCopy));
			dailyWaterGlassesAddSubView = ((DefaultListAddSubView) hasViews.internalFindViewById(R.id.dailyWaterGlassesAddSubView));
			alcoholRadioFirst = ((RadioButton) hasViews.internalFindViewById(R.id.alcoholRadioFirst));
			alcoholCheckBox = ((DefaultListCheckbox) hasViews.internalFindViewById(R.id.alcoholCheckBox));
			alcoholRadioFifth = ((RadioButton) hasViews.internalFindViewById(R.id.alcoholRadioFifth));
			alcoholRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.alcoholRadioGroup));
			alcoholRadioThird = ((RadioButton) hasViews.internalFindViewById(R.id.alcoholRadioThird));
			dailyMealsCopy = ((TextView) hasViews.internalFindViewById(R.id.dailyMealsCopy));
			dailyMealsCheckBox = ((DefaultListCheckbox) hasViews.internalFindViewById(R.id.dailyMealsCheckBox));
			smokeCopy = ((TextView) hasViews.internalFindViewById(R.id.smokeCopy));
			alcoholRadioSecond = ((RadioButton) hasViews.internalFindViewById(R.id.alcoholRadioSecond));
			{
				View view = hasViews.internalFindViewById(R.id.nextButton);
				if (view!= null) {
					view.setOnClickListener(new View.OnClickListener() {


						@Override
						public final void onClick(View view) {
							// A tap on the next button runs the form check and page change of the
							// parent class.
							FragmentAnalysisFirst_.this.submitForm();
						}

					}
					);
				}
			}
			// Runs last, after all fields are assigned, because populateViews uses them.
			populateViews();
		}

	}
