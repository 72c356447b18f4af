package module.nutrition.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import module.nutrition.model.NutritionHabitModel;
import module.nutrition.model.Nuts;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

/**
 * Fragment for the second habit step. The nuts dialog reads its starting state from habit.getNut()
 * and writes the choices back through the Nuts setters.
 */
@EFragment(R.layout.fragment_nutrition_program_premium_test_second)
public class FragmentNutritionProgramPremiumChooseHabit extends FragmentNutritionProgramPremiumTestBase {

    /**
     * Must be set before selectNuts runs. The dialog reads it on open and writes to it on save
     * without a null check.
     */
    NutritionHabitModel habit;
    /**
     * Reset to an empty string before each save, and when every item is unticked through the
     * header checkbox.
     */
    String nutsString = "";

	/**
	 * Opens the nuts and seeds selection dialog, restores the saved choices and keeps the
	 * checkboxes, layouts and "select all" header in step.
	 */
	@Click(R.id.selectNuts)
	void selectNuts() {

        // Screen tracking is skipped when the fragment has no activity or the tracker is not
        // ready. The cast assumes the host is ActivityMain.
        if (getActivity() != null) {
            if (((ActivityMain) getActivity()).getTracker() != null) {
                ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Nuts");
                ((ActivityMain) getActivity()).setTrackerValues();
            }
        }

        final Dialog nutsDialog = new Dialog(getActivity(), R.style.NutritionHabitCustomDialog);

        nutsDialog.setContentView(R.layout.fragment_nutrition_program_premium_test_second_nuts_dialog);
        // Back dismisses the dialog without saving. Only the addNutsLayout listener writes the
        // choices into habit.
        nutsDialog.setCancelable(true);

        LinearLayout nutsCancelTab = (LinearLayout) nutsDialog.findViewById(R.id.nutsLayoutTab);
        TextView nutsCancel = (TextView) nutsDialog.findViewById(R.id.dialogCategoryEsc);

        final TextView selectAll = (TextView) nutsDialog.findViewById(R.id.selectAll);
        final LinearLayout nutsTitleSelect = (LinearLayout) nutsDialog.findViewById(R.id.nutsTitleSelect);

        final LinearLayout nutLayout = (LinearLayout) nutsDialog.findViewById(R.id.nutLayout);
        final LinearLayout seedItemLayout = (LinearLayout) nutsDialog.findViewById(R.id.seedItemLayout);

        final LinearLayout glutenFreeSeedLayout = (LinearLayout) nutsDialog.findViewById(R.id.glutenFreeSeedLayout);
        final LinearLayout sesameLayout = (LinearLayout) nutsDialog.findViewById(R.id.sesameLayout);
        final LinearLayout mustardLayout = (LinearLayout) nutsDialog.findViewById(R.id.mustardLayout);

        RelativeLayout addNutsLayout = (RelativeLayout) nutsDialog.findViewById(R.id.addNutsLayout);

        // nutsCheck is the "select all" box. It is never stored; its state is always derived from
        // the five item boxes.
        final CheckBox nutsCheck = (CheckBox) nutsDialog.findViewById(R.id.nutsCheck);
        final CheckBox nutItemCheck = (CheckBox) nutsDialog.findViewById(R.id.nutItemCheck);
        final CheckBox seedItemCheck = (CheckBox) nutsDialog.findViewById(R.id.seedItemCheck);
        final CheckBox glutenFreeSeedCheck = (CheckBox) nutsDialog.findViewById(R.id.glutenFreeSeedCheck);
        final CheckBox sesameCheck = (CheckBox) nutsDialog.findViewById(R.id.sesameCheck);
        final CheckBox mustardCheck = (CheckBox) nutsDialog.findViewById(R.id.mustardCheck);

        // A null Nuts means nothing has been saved yet, so every box starts unticked.
        if (habit.getNut() != null) {

            Nuts nut = habit.getNut();

            // Only a stored value of exactly 1 counts as selected; any other value shows the item
            // unticked. The header starts ticked only when all five values are 1.
            if (nut.getNuts() == 1 &&
                    nut.getSeeds() == 1 &&
                    nut.getGlutenFreeSeeds() == 1 &&
                    nut.getMustard() == 1 &&
                    nut.getSesame() == 1) {
                selectAllTextLayout(selectAll, nutsTitleSelect);

                nutsCheck.setChecked(true);
                nutItemCheck.setChecked(true);
                seedItemCheck.setChecked(true);
                glutenFreeSeedCheck.setChecked(true);
                sesameCheck.setChecked(true);
                mustardCheck.setChecked(true);

                selectAllTextLayout(selectAll, nutsTitleSelect);

                changeSelectedLayout(nutLayout);
                changeSelectedLayout(seedItemLayout);
                changeSelectedLayout(glutenFreeSeedLayout);
                changeSelectedLayout(sesameLayout);
                changeSelectedLayout(mustardLayout);

            } else {
                // Mixed selection: the header is unticked and each item is restored on its own.
                unselectAllTextLayout(selectAll, nutsTitleSelect);
                nutsCheck.setChecked(false);

                if (nut.getNuts() == 1) {
                    changeSelectedLayout(nutLayout);
                    nutItemCheck.setChecked(true);
                } else {
                    changeUnselectedLayout(nutLayout);
                    nutItemCheck.setChecked(false);
                }

                if (nut.getSeeds() == 1) {
                    changeSelectedLayout(seedItemLayout);
                    seedItemCheck.setChecked(true);
                } else {
                    changeUnselectedLayout(seedItemLayout);
                    seedItemCheck.setChecked(false);
                }

                if (nut.getGlutenFreeSeeds() == 1) {
                    changeSelectedLayout(glutenFreeSeedLayout);
                    glutenFreeSeedCheck.setChecked(true);
                } else {
                    changeUnselectedLayout(glutenFreeSeedLayout);
                    glutenFreeSeedCheck.setChecked(false);
                }

                if (nut.getSesame() == 1) {
                    changeSelectedLayout(sesameLayout);
                    sesameCheck.setChecked(true);
                } else {
                    changeUnselectedLayout(sesameLayout);
                    sesameCheck.setChecked(false);
                }

                if (nut.getMustard() == 1) {
                    changeSelectedLayout(mustardLayout);
                    mustardCheck.setChecked(true);
                } else {
                    changeUnselectedLayout(mustardLayout);
                    mustardCheck.setChecked(false);
                }

            }

        } else {
            unselectAllTextLayout(selectAll, nutsTitleSelect);
            nutsCheck.setChecked(false);
            nutItemCheck.setChecked(false);
            seedItemCheck.setChecked(false);
            glutenFreeSeedCheck.setChecked(false);
            sesameCheck.setChecked(false);
            mustardCheck.setChecked(false);

            changeUnselectedLayout(nutLayout);
            changeUnselectedLayout(seedItemLayout);
            changeUnselectedLayout(glutenFreeSeedLayout);
            changeUnselectedLayout(sesameLayout);
            changeUnselectedLayout(mustardLayout);

        }

        // The only place the selection is saved. A Nuts entry is created on the first save. All
        // five fields are overwritten from the item boxes, so the header box adds nothing of its
        // own.
        addNutsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nuts nut = habit.getNut();

                if (nut == null) {
                    habit.setNut(new Nuts());
                    nut = habit.getNut();
                }

                nut.setNuts(values(nutItemCheck.isChecked()));
                nut.setSeeds(values(seedItemCheck.isChecked()));
                nut.setGlutenFreeSeeds(values(glutenFreeSeedCheck.isChecked()));
                nut.setSesame(values(sesameCheck.isChecked()));
                nut.setMustard(values(mustardCheck.isChecked()));

                nutsString = "";
                setNutsList();

                nutsDialog.dismiss();
            }
        });

        // Tapping the header row. The box has not toggled at this point, so the branch reads the
        // old state and flips it by hand. For example, an unticked header ticks all five items.
        nutsTitleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nutsCheck.isChecked()) {
                    nutsCheck.setChecked(true);

                    nutItemCheck.setChecked(true);
                    seedItemCheck.setChecked(true);
                    glutenFreeSeedCheck.setChecked(true);
                    sesameCheck.setChecked(true);
                    mustardCheck.setChecked(true);

                    selectAllTextLayout(selectAll, nutsTitleSelect);

                    changeSelectedLayout(nutLayout);
                    changeSelectedLayout(seedItemLayout);
                    changeSelectedLayout(glutenFreeSeedLayout);
                    changeSelectedLayout(sesameLayout);
                    changeSelectedLayout(mustardLayout);

                } else {
                    nutsCheck.setChecked(false);

                    nutItemCheck.setChecked(false);
                    seedItemCheck.setChecked(false);
                    glutenFreeSeedCheck.setChecked(false);
                    sesameCheck.setChecked(false);
                    mustardCheck.setChecked(false);

                    unselectAllTextLayout(selectAll, nutsTitleSelect);

                    changeUnselectedLayout(nutLayout);
                    changeUnselectedLayout(seedItemLayout);
                    changeUnselectedLayout(glutenFreeSeedLayout);
                    changeUnselectedLayout(sesameLayout);
                    changeUnselectedLayout(mustardLayout);
                }
            }
        });

        // A CheckBox has already toggled itself when its OnClickListener runs, so isChecked() here
        // is the new state. The row listeners are the opposite: they read the old state and toggle
        // by hand. Either way, all five items are forced to match the header. setChecked from code
        // fires no OnClickListener, so none of the cascades in this dialog re-enter another
        // handler.
        nutsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nutsCheck.isChecked()) {
                    nutItemCheck.setChecked(true);
                    seedItemCheck.setChecked(true);
                    glutenFreeSeedCheck.setChecked(true);
                    sesameCheck.setChecked(true);
                    mustardCheck.setChecked(true);

                    selectAllTextLayout(selectAll, nutsTitleSelect);

                    changeSelectedLayout(nutLayout);
                    changeSelectedLayout(seedItemLayout);
                    changeSelectedLayout(glutenFreeSeedLayout);
                    changeSelectedLayout(sesameLayout);
                    changeSelectedLayout(mustardLayout);

                } else {
                    nutsString = "";

                    nutItemCheck.setChecked(false);
                    seedItemCheck.setChecked(false);
                    glutenFreeSeedCheck.setChecked(false);
                    sesameCheck.setChecked(false);
                    mustardCheck.setChecked(false);

                    unselectAllTextLayout(selectAll, nutsTitleSelect);

                    changeUnselectedLayout(nutLayout);
                    changeUnselectedLayout(seedItemLayout);
                    changeUnselectedLayout(glutenFreeSeedLayout);
                    changeUnselectedLayout(sesameLayout);
                    changeUnselectedLayout(mustardLayout);

                }
            }
        });

        // Rules for every item box, repeated below for each item. Ticking an item ticks the header
        // only if the other four are already ticked. Unticking any item always unticks the header.
        // For example, with nuts, seeds, gluten-free seeds and sesame ticked, ticking mustard also
        // ticks the header.
        nutItemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nutItemCheck.isChecked()) {
                    changeSelectedLayout(nutLayout);

                    // Names the other four items only. This box has just been ticked, so it is
                    // left out of the condition.
                    if (mustardCheck.isChecked() && sesameCheck.isChecked() && glutenFreeSeedCheck.isChecked() && seedItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(nutLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        // Row tap for the same item. It reads the state before changing it, so the condition is
        // inverted compared with the box listener above, and the box is set by hand.
        nutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nutItemCheck.isChecked()) {
                    nutItemCheck.setChecked(true);
                    changeSelectedLayout(nutLayout);

                    if (mustardCheck.isChecked() && sesameCheck.isChecked() && glutenFreeSeedCheck.isChecked() && seedItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    nutItemCheck.setChecked(false);
                    changeUnselectedLayout(nutLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        // Seeds, gluten-free seeds, sesame and mustard follow the same box-and-row pair as nuts. A
        // new item needs both listeners. It must also be added to every other item's all-ticked
        // condition, to the header handlers, to the restore block and to the save block.
        seedItemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seedItemCheck.isChecked()) {
                    changeSelectedLayout(seedItemLayout);

                    if (mustardCheck.isChecked() && sesameCheck.isChecked() && glutenFreeSeedCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(seedItemLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        seedItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!seedItemCheck.isChecked()) {
                    changeSelectedLayout(seedItemLayout);
                    seedItemCheck.setChecked(true);

                    if (mustardCheck.isChecked() && sesameCheck.isChecked() && glutenFreeSeedCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    seedItemCheck.setChecked(false);
                    changeUnselectedLayout(seedItemLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        glutenFreeSeedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (glutenFreeSeedCheck.isChecked()) {
                    changeSelectedLayout(glutenFreeSeedLayout);

                    if (mustardCheck.isChecked() && sesameCheck.isChecked() && seedItemCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(glutenFreeSeedLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        glutenFreeSeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!glutenFreeSeedCheck.isChecked()) {
                    glutenFreeSeedCheck.setChecked(true);
                    changeSelectedLayout(glutenFreeSeedLayout);

                    if (mustardCheck.isChecked() && sesameCheck.isChecked() && seedItemCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    glutenFreeSeedCheck.setChecked(false);
                    changeUnselectedLayout(glutenFreeSeedLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        sesameCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sesameCheck.isChecked()) {
                    changeSelectedLayout(sesameLayout);

                    if (mustardCheck.isChecked() && glutenFreeSeedCheck.isChecked() && seedItemCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(sesameLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        sesameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sesameCheck.isChecked()) {
                    changeSelectedLayout(sesameLayout);
                    sesameCheck.setChecked(true);

                    if (mustardCheck.isChecked() && glutenFreeSeedCheck.isChecked() && seedItemCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    sesameCheck.setChecked(false);
                    changeUnselectedLayout(sesameLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        mustardCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mustardCheck.isChecked()) {
                    changeSelectedLayout(mustardLayout);

                    if (sesameCheck.isChecked() && glutenFreeSeedCheck.isChecked() && seedItemCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(mustardLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        mustardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mustardCheck.isChecked()) {
                    changeSelectedLayout(mustardLayout);
                    mustardCheck.setChecked(true);

                    if (sesameCheck.isChecked() && glutenFreeSeedCheck.isChecked() && seedItemCheck.isChecked() && nutItemCheck.isChecked()) {
                        nutsCheck.setChecked(true);
                        selectAllTextLayout(selectAll, nutsTitleSelect);

                    } else {
                        nutsCheck.setChecked(false);
                        unselectAllTextLayout(selectAll, nutsTitleSelect);
                    }
                } else {
                    mustardCheck.setChecked(false);
                    changeUnselectedLayout(mustardLayout);
                    nutsCheck.setChecked(false);
                    unselectAllTextLayout(selectAll, nutsTitleSelect);
                }
            }
        });

        // Both cancel controls dismiss without writing anything. The next open rebuilds every box
        // from habit, so unsaved ticks are lost.
        nutsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nutsDialog.dismiss();
            }
        });

        nutsCancelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nutsDialog.dismiss();
            }
        });

        // Shown only after every listener is attached, so no tap can reach an item before its
        // handler is in place.
        nutsDialog.show();
    }
}
