package module.nutrition.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import module.nutrition.model.Dairy;
import module.nutrition.model.NutritionHabitModel;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

@EFragment(R.layout.fragment_nutrition_program_premium_test_second)
public class FragmentNutritionProgramPremiumChooseHabit extends FragmentNutritionProgramPremiumTestBase {
	
	/**
	 * This is emptied just before setMilkList() on confirm.
	 */
	String milkString = "";
	
    /**
     * This must be set before selectMilk runs, because it is read without a null check.
     */
    NutritionHabitModel habit;
	
	/*
	 * 
	 * Milk Listener
	 */
	@Click(R.id.selectMilk)
	void selectMilk() {

		// The tracker is only updated when the fragment is attached and ActivityMain has a
		// tracker. The cast assumes the host activity is ActivityMain.
		if (getActivity() != null &&
				((ActivityMain) getActivity()).getTracker() != null) {
			((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Dairy");
			((ActivityMain) getActivity()).setTrackerValues();
		}

		final Dialog milkDialog = new Dialog(getActivity(), R.style.NutritionHabitCustomDialog);
		milkDialog.setContentView(R.layout.fragment_nutrition_program_premium_test_second_milk_dialog);
		// Back dismisses the dialog without writing anything to habit.
		milkDialog.setCancelable(true);

		final LinearLayout milkCancelTab = (LinearLayout) milkDialog.findViewById(R.id.milkLinearLayoutTab);
		final TextView milkCancel = (TextView) milkDialog.findViewById(R.id.dialogCategoryEsc);

		final TextView selectAllMilk = (TextView) milkDialog.findViewById(R.id.selectAllMilk);
		final LinearLayout milkSelectAllLayout = (LinearLayout) milkDialog.findViewById(R.id.milkSelectAllLayout);

		final LinearLayout cowLayout = (LinearLayout) milkDialog.findViewById(R.id.cowLayout);
		final LinearLayout goatLayout = (LinearLayout) milkDialog.findViewById(R.id.goatLayout);
		final LinearLayout buffaloLayout = (LinearLayout) milkDialog.findViewById(R.id.buffaloLayout);
		final LinearLayout soyLayout = (LinearLayout) milkDialog.findViewById(R.id.soyLayout);
		final RelativeLayout addMilkLayout = (RelativeLayout) milkDialog.findViewById(R.id.addMilkLayout);

		final CheckBox milkAllCheck = (CheckBox) milkDialog.findViewById(R.id.milkAllCheck);
		final CheckBox cowCheck = (CheckBox) milkDialog.findViewById(R.id.cowCheck);
		final CheckBox goatCheck = (CheckBox) milkDialog.findViewById(R.id.goatCheck);
		final CheckBox buffaloCheck = (CheckBox) milkDialog.findViewById(R.id.buffaloCheck);
		final CheckBox soyCheck = (CheckBox) milkDialog.findViewById(R.id.soyCheck);

		// The dialog starts from the stored Dairy, where a value of 1 means selected and any other
		// value means unselected. The dialog keeps its own copy of the state until confirm, so
		// toggling here does not change habit.
		if (habit.getDairy() != null) {
			Dairy dairy = habit.getDairy();
			// If all four are 1, the dialog opens in the "all" state with every row highlighted.
			if (dairy.getCowMilk() == 1 && dairy.getGoatMilk() == 1 && dairy.getBuffaloMilk() == 1 && dairy.getDairySoy() == 1) {
				selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				milkAllCheck.setChecked(true);
				cowCheck.setChecked(true);
				goatCheck.setChecked(true);
				buffaloCheck.setChecked(true);
				soyCheck.setChecked(true);

				selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				changeSelectedLayout(cowLayout);
				changeSelectedLayout(goatLayout);
				changeSelectedLayout(buffaloLayout);
				changeSelectedLayout(soyLayout);
			} else {
				unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				milkAllCheck.setChecked(false);

				if (dairy.getCowMilk() == 1) {
					changeSelectedLayout(cowLayout);
					cowCheck.setChecked(true);
				} else {
					changeUnselectedLayout(cowLayout);
					cowCheck.setChecked(false);
				}
				if (dairy.getGoatMilk() == 1) {
					changeSelectedLayout(goatLayout);
					goatCheck.setChecked(true);
				} else {
					changeUnselectedLayout(goatLayout);
					goatCheck.setChecked(false);
				}
				if (dairy.getBuffaloMilk() == 1) {
					changeSelectedLayout(buffaloLayout);
					buffaloCheck.setChecked(true);
				} else {
					changeUnselectedLayout(buffaloLayout);
					buffaloCheck.setChecked(false);
				}
				if (dairy.getDairySoy() == 1) {
					changeSelectedLayout(soyLayout);
					soyCheck.setChecked(true);
				} else {
					changeUnselectedLayout(soyLayout);
					soyCheck.setChecked(false);
				}
			}

		} else {
			milkAllCheck.setChecked(false);
			cowCheck.setChecked(false);
			goatCheck.setChecked(false);
			buffaloCheck.setChecked(false);
			soyCheck.setChecked(false);
			
			unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);

			changeUnselectedLayout(cowLayout);
			changeUnselectedLayout(goatLayout);
			changeUnselectedLayout(buffaloLayout);
			changeUnselectedLayout(soyLayout);
		}

		addMilkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only this confirm tap writes back to habit. The Dairy is created on the first
				// confirm if none exists, and each flag is taken from its checkbox at this moment.
				Dairy dairy = habit.getDairy();
				if (dairy == null) {
					habit.setDairy(new Dairy());
					dairy = habit.getDairy();
				}

				dairy.setCowMilk(values(cowCheck.isChecked()));
				dairy.setGoatMilk(values(goatCheck.isChecked()));
				dairy.setBuffaloMilk(values(buffaloCheck.isChecked()));
				dairy.setDairySoy(values(soyCheck.isChecked()));
				// This is reset so setMilkList() starts from an empty milkString.
				milkString = "";
				setMilkList();
				milkDialog.dismiss();
			}
		});

		// Tapping the select-all row flips every checkbox and row highlight together, based on the
		// current state of milkAllCheck.
		milkSelectAllLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!milkAllCheck.isChecked()) {
					milkAllCheck.setChecked(true);
					cowCheck.setChecked(true);
					goatCheck.setChecked(true);
					buffaloCheck.setChecked(true);
					soyCheck.setChecked(true);

					selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					changeSelectedLayout(cowLayout);
					changeSelectedLayout(goatLayout);
					changeSelectedLayout(buffaloLayout);
					changeSelectedLayout(soyLayout);
				} else {
					milkAllCheck.setChecked(false);
					cowCheck.setChecked(false);
					goatCheck.setChecked(false);
					buffaloCheck.setChecked(false);
					soyCheck.setChecked(false);

					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					changeUnselectedLayout(cowLayout);
					changeUnselectedLayout(goatLayout);
					changeUnselectedLayout(buffaloLayout);
					changeUnselectedLayout(soyLayout);
				}
			}
		});
		
		// A CheckBox toggles itself before its click listener runs, so isChecked() here is already
		// the new state. The select-all row listener above has to flip the state itself instead.
		milkAllCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (milkAllCheck.isChecked()) {
					cowCheck.setChecked(true);
					goatCheck.setChecked(true);
					buffaloCheck.setChecked(true);
					soyCheck.setChecked(true);

					selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					changeSelectedLayout(cowLayout);
					changeSelectedLayout(goatLayout);
					changeSelectedLayout(buffaloLayout);
					changeSelectedLayout(soyLayout);
				} else {
					cowCheck.setChecked(false);
					goatCheck.setChecked(false);
					buffaloCheck.setChecked(false);
					soyCheck.setChecked(false);

					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					changeUnselectedLayout(cowLayout);
					changeUnselectedLayout(goatLayout);
					changeUnselectedLayout(buffaloLayout);
					changeUnselectedLayout(soyLayout);
				}
			}
		});
		
		// This rule is shared by all four types: "all" is checked only while cow, goat, buffalo
		// and soy are all checked, and unchecking any one of them clears it.
		cowCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cowCheck.isChecked()) {
					changeSelectedLayout(cowLayout);
					if (soyCheck.isChecked() && buffaloCheck.isChecked() && goatCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					changeUnselectedLayout(cowLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});

		// A row tap does what the checkbox tap does. The row is not a CheckBox, so it must flip
		// cowCheck itself before the "all" state is worked out again.
		cowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cowCheck.isChecked()) {
					cowCheck.setChecked(true);
					changeSelectedLayout(cowLayout);
					if (soyCheck.isChecked() && buffaloCheck.isChecked() && goatCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					cowCheck.setChecked(false);
					changeUnselectedLayout(cowLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});

		// This follows the same "all" rule as cow, checking the other three types.
		goatCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (goatCheck.isChecked()) {
					changeSelectedLayout(goatLayout);
					if (soyCheck.isChecked() && buffaloCheck.isChecked() && cowCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					changeUnselectedLayout(goatLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});
		goatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!goatCheck.isChecked()) {
					goatCheck.setChecked(true);
					changeSelectedLayout(goatLayout);
					if (soyCheck.isChecked() && buffaloCheck.isChecked() && cowCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					goatCheck.setChecked(false);
					changeUnselectedLayout(goatLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});
		
		// This follows the same "all" rule as cow, checking the other three types.
		buffaloCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (buffaloCheck.isChecked()) {
					changeSelectedLayout(buffaloLayout);
					if (soyCheck.isChecked() && goatCheck.isChecked() && cowCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					changeUnselectedLayout(buffaloLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});
		
		buffaloLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!buffaloCheck.isChecked()) {
					buffaloCheck.setChecked(true);
					changeSelectedLayout(buffaloLayout);
					if (soyCheck.isChecked() && goatCheck.isChecked() && cowCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					buffaloCheck.setChecked(false);
					changeUnselectedLayout(buffaloLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});

		// This follows the same "all" rule as cow, checking the other three types.
		soyCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (soyCheck.isChecked()) {
					changeSelectedLayout(soyLayout);
					if (buffaloCheck.isChecked() && goatCheck.isChecked() && cowCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					changeUnselectedLayout(soyLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});
		soyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!soyCheck.isChecked()) {
					soyCheck.setChecked(true);
					changeSelectedLayout(soyLayout);
					if (buffaloCheck.isChecked() && goatCheck.isChecked() && cowCheck.isChecked()) {
						milkAllCheck.setChecked(true);
						selectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					} else {
						milkAllCheck.setChecked(false);
						unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
					}
				} else {
					soyCheck.setChecked(false);
					changeUnselectedLayout(soyLayout);
					milkAllCheck.setChecked(false);
					unselectAllTextLayout(selectAllMilk, milkSelectAllLayout);
				}
			}
		});
		// Both cancel views close the dialog and discard the in-dialog selection. The stored Dairy
		// stays as it was.
		milkCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				milkDialog.dismiss();
			}
		});
		milkCancelTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				milkDialog.dismiss();
			}
		});
		// Shown only after every listener is attached, so no tap can reach a view without a
		// handler.
		milkDialog.show();
	}
	
}
