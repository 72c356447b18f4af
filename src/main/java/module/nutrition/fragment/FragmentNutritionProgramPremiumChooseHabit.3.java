package module.nutrition.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import module.nutrition.model.Legume;
import module.nutrition.model.NutritionHabitModel;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;

/**
 * Second step of the premium diet assessment. It edits the grain and legume part of the habit
 * through a dialog.
 */
@EFragment(R.layout.fragment_nutrition_program_premium_test_second)
public class FragmentNutritionProgramPremiumChooseHabit extends FragmentNutritionProgramPremiumTestBase {

    String legumeGrainString = "";

    /**
     * Must be set before the grain button is clicked, because selectGrain and the save handler
     * dereference it without a null check.
     */
    NutritionHabitModel habit;
    /**
     * Tracks only the item legumes box, not the other three. It is updated on each toggle inside
     * the dialog, not on save.
     */
    boolean legumeBool = false;

    /**
     * Opens the grain and legume selection dialog, syncing its checkboxes and
     * layouts with the saved habit.
     */
    @Click(R.id.select_grain)
    void selectGrain() {
        // getActivity() is null once the fragment is detached, so tracking is skipped then. The
        // cast requires the host to be ActivityMain.
        if (getActivity() != null && ((ActivityMain) getActivity()).getTracker() != null) {
            ((ActivityMain) getActivity()).getTracker().setScreenName("Diet Assessment 2 - Legume");
            ((ActivityMain) getActivity()).setTrackerValues();
        }
        // A new dialog and a new set of listeners are built on every click. The views are captured
        // as finals by the listeners below.
        final Dialog grainDialog = new Dialog(getActivity(), R.style.NutritionHabitCustomDialog);
        grainDialog.setContentView(R.layout.fragment_nutrition_program_premium_test_second_legume_dialog);
        // Cancelable, so the back key closes the dialog without saving, the same as the cancel
        // controls.
        grainDialog.setCancelable(true);
        LinearLayout grainCancelTab = (LinearLayout) grainDialog.findViewById(R.id.legumeLayoutTab);
        TextView grainCancel = (TextView) grainDialog.findViewById(R.id.dialogCategoryEsc);
        final TextView selectall = (TextView) grainDialog.findViewById(R.id.selectAll);
        final LinearLayout grainTitleSelect = (LinearLayout) grainDialog.findViewById(R.id.grainTitleSelect);
        final LinearLayout itemLegumeLayout = (LinearLayout) grainDialog.findViewById(R.id.itemLegumeLayout);
        final LinearLayout grainsLegumeLayout = (LinearLayout) grainDialog.findViewById(R.id.grainsLegumeLayout);
        final LinearLayout glutenFreeGrainsLegumeLayout = (LinearLayout) grainDialog.findViewById(R.id.glutenFreeGrainsLegumeLayout);
        RelativeLayout addGrainLayout = (RelativeLayout) grainDialog.findViewById(R.id.addGrainLayout);
        final LinearLayout soyLayout = (LinearLayout) grainDialog.findViewById(R.id.soyLayout);
        final CheckBox grainLegumesCheck = (CheckBox) grainDialog.findViewById(R.id.grainLegumesCheck);
        final CheckBox itemLegumesCheck = (CheckBox) grainDialog.findViewById(R.id.itemLegumesCheck);
        final CheckBox grainsCheck = (CheckBox) grainDialog.findViewById(R.id.grainsCheck);
        final CheckBox glutenFreeGrainsCheck = (CheckBox) grainDialog.findViewById(R.id.glutenFreeGrainsCheck);
        final CheckBox soyCheck = (CheckBox) grainDialog.findViewById(R.id.soyCheck);

        // The dialog state is rebuilt from the saved habit each time it opens, so unsaved toggles
        // from a closed dialog never carry over. A null Legume shows everything unselected.
        if (habit.getLegume() != null) {
            Legume legume = habit.getLegume();
            // A field counts as selected only when it equals 1; any other value shows as
            // unselected. The select-all header is on only when all four fields are 1.
            if (legume.getLegumes() == 1 && legume.getGrain() == 1 && legume.getGlutenFreeGrains() == 1 && legume.getLegumeSoy() == 1) {
                selectAllTextLayout(selectall, grainTitleSelect);
                grainLegumesCheck.setChecked(true);
                itemLegumesCheck.setChecked(true);
                grainsCheck.setChecked(true);
                glutenFreeGrainsCheck.setChecked(true);
                soyCheck.setChecked(true);
                selectAllTextLayout(selectall, grainTitleSelect);
                changeSelectedLayout(itemLegumeLayout);
                changeSelectedLayout(grainsLegumeLayout);
                changeSelectedLayout(glutenFreeGrainsLegumeLayout);
                changeSelectedLayout(soyLayout);
                legumeBool = true;
            } else {
                // The master box is cleared because at least one of the four fields is not 1.
                unselectAllTextLayout(selectall, grainTitleSelect);
                grainLegumesCheck.setChecked(false);
                if (legume.getLegumes() == 1) {
                    changeSelectedLayout(itemLegumeLayout);
                    itemLegumesCheck.setChecked(true);
                    legumeBool = true;
                } else {
                    itemLegumesCheck.setChecked(false);
                    changeUnselectedLayout(itemLegumeLayout);
                    legumeBool = false;
                }
                if (legume.getGrain() == 1) {
                    changeSelectedLayout(grainsLegumeLayout);
                    grainsCheck.setChecked(true);
                } else {
                    grainsCheck.setChecked(false);
                    changeUnselectedLayout(grainsLegumeLayout);
                }
                if (legume.getGlutenFreeGrains() == 1) {
                    changeSelectedLayout(glutenFreeGrainsLegumeLayout);
                    glutenFreeGrainsCheck.setChecked(true);
                } else {
                    glutenFreeGrainsCheck.setChecked(false);
                    changeUnselectedLayout(glutenFreeGrainsLegumeLayout);
                }
                if (legume.getLegumeSoy() == 1) {
                    changeSelectedLayout(soyLayout);
                    soyCheck.setChecked(true);
                } else {
                    soyCheck.setChecked(false);
                    changeUnselectedLayout(soyLayout);
                }
            }
        } else {
            unselectAllTextLayout(selectall, grainTitleSelect);
            grainLegumesCheck.setChecked(false);
            itemLegumesCheck.setChecked(false);
            grainsCheck.setChecked(false);
            glutenFreeGrainsCheck.setChecked(false);
            soyCheck.setChecked(false);
            changeUnselectedLayout(itemLegumeLayout);
            changeUnselectedLayout(grainsLegumeLayout);
            changeUnselectedLayout(glutenFreeGrainsLegumeLayout);
            changeUnselectedLayout(soyLayout);
            legumeBool = false;
        }

        addGrainLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Only this save button writes to the habit; closing by cancel, the tab or the
                // back key leaves the stored Legume as it was.
                Legume legume = habit.getLegume();
                // The Legume is created lazily on the first save, so a habit that was never saved
                // keeps a null Legume.
                if (legume == null) {
                    habit.setLegume(new Legume());
                    legume = habit.getLegume();
                }
                // Each box is converted with values() and all four are written on every save, so
                // unchecked items overwrite earlier selections.
                legume.setLegumes(values(itemLegumesCheck.isChecked()));
                legume.setGrain(values(grainsCheck.isChecked()));
                legume.setGlutenFreeGrains(values(glutenFreeGrainsCheck.isChecked()));
                legume.setLegumeSoy(values(soyCheck.isChecked()));
                // Cleared before setGrainList runs, so that call never sees a value left from an
                // earlier save.
                legumeGrainString = "";
                setGrainList();
                grainDialog.dismiss();
            }
        });
        soyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soyCheck.isChecked()) {
                    changeSelectedLayout(soyLayout);
                    // A CheckBox toggles itself before its OnClickListener runs, so the checkbox
                    // handlers read the new state, while the row handlers flip the box themselves
                    // first.
                    if (glutenFreeGrainsCheck.isChecked() && grainsCheck.isChecked() && itemLegumesCheck.isChecked()) {
                        // The master box is re-derived from the other three boxes on every toggle,
                        // so it is checked exactly when all four items are checked.
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(soyLayout);
                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                }
            }
        });

        soyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row outside the box toggles the item by hand, mirroring the soyCheck
                // handler so both targets leave the same state.
                if (!soyCheck.isChecked()) {
                    soyCheck.setChecked(true);
                    changeSelectedLayout(soyLayout);
                    if (glutenFreeGrainsCheck.isChecked() && grainsCheck.isChecked() && itemLegumesCheck.isChecked()) {
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    soyCheck.setChecked(false);
                    changeUnselectedLayout(soyLayout);
                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                }
            }
        });


        glutenFreeGrainsLegumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!glutenFreeGrainsCheck.isChecked()) {
                    glutenFreeGrainsCheck.setChecked(true);
                    changeSelectedLayout(glutenFreeGrainsLegumeLayout);
                    if (soyCheck.isChecked() && grainsCheck.isChecked() && itemLegumesCheck.isChecked()) {
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    glutenFreeGrainsCheck.setChecked(false);
                    changeUnselectedLayout(glutenFreeGrainsLegumeLayout);
                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                }
            }
        });

        // Calling setChecked in code never fires an OnClickListener, so these handlers can set
        // each other's boxes without triggering one another.
        glutenFreeGrainsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (glutenFreeGrainsCheck.isChecked()) {
                    changeSelectedLayout(glutenFreeGrainsLegumeLayout);
                    if (soyCheck.isChecked() && grainsCheck.isChecked() && itemLegumesCheck.isChecked()) {
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(glutenFreeGrainsLegumeLayout);
                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                }
            }
        });

        grainsLegumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!grainsCheck.isChecked()) {
                    grainsCheck.setChecked(true);
                    changeSelectedLayout(grainsLegumeLayout);
                    if (soyCheck.isChecked() && glutenFreeGrainsCheck.isChecked() && itemLegumesCheck.isChecked()) {
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    grainsCheck.setChecked(false);
                    changeUnselectedLayout(grainsLegumeLayout);

                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);

                }
            }
        });


        grainsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grainsCheck.isChecked()) {
                    changeSelectedLayout(grainsLegumeLayout);
                    if (soyCheck.isChecked() && glutenFreeGrainsCheck.isChecked() && itemLegumesCheck.isChecked()) {
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    changeUnselectedLayout(grainsLegumeLayout);
                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                }
            }
        });

        itemLegumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!itemLegumesCheck.isChecked()) {
                    itemLegumesCheck.setChecked(true);
                    changeSelectedLayout(itemLegumeLayout);
                    // Set together with the item legumes box so legumeBool keeps matching it.
                    legumeBool = true;
                    if (soyCheck.isChecked() && glutenFreeGrainsCheck.isChecked() && grainsCheck.isChecked()) {
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    legumeBool = false;
                    itemLegumesCheck.setChecked(false);
                    changeUnselectedLayout(itemLegumeLayout);
                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                }

            }
        });

        itemLegumesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLegumesCheck.isChecked()) {
                    changeSelectedLayout(itemLegumeLayout);
                    legumeBool = true;
                    if (soyCheck.isChecked() && glutenFreeGrainsCheck.isChecked() && grainsCheck.isChecked()) {
                        grainLegumesCheck.setChecked(true);
                        selectAllTextLayout(selectall, grainTitleSelect);
                    } else {
                        grainLegumesCheck.setChecked(false);
                        unselectAllTextLayout(selectall, grainTitleSelect);
                    }
                } else {
                    legumeBool = false;
                    changeUnselectedLayout(itemLegumeLayout);
                    grainLegumesCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                }
            }
        });

        // Tapping the header does the same as the master checkbox. It toggles all four items
        // together with their row styles and legumeBool.
        grainTitleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header checks its own box state because it is a plain layout that does not
                // toggle anything itself.
                if (!grainLegumesCheck.isChecked()) {

                    grainLegumesCheck.setChecked(true);
                    legumeBool = true;
                    itemLegumesCheck.setChecked(true);
                    grainsCheck.setChecked(true);
                    glutenFreeGrainsCheck.setChecked(true);
                    soyCheck.setChecked(true);
                    selectAllTextLayout(selectall, grainTitleSelect);
                    changeSelectedLayout(itemLegumeLayout);
                    changeSelectedLayout(grainsLegumeLayout);
                    changeSelectedLayout(glutenFreeGrainsLegumeLayout);
                    changeSelectedLayout(soyLayout);
                } else {

                    grainLegumesCheck.setChecked(false);
                    legumeBool = false;
                    itemLegumesCheck.setChecked(false);
                    grainsCheck.setChecked(false);
                    glutenFreeGrainsCheck.setChecked(false);
                    soyCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                    changeUnselectedLayout(itemLegumeLayout);
                    changeUnselectedLayout(grainsLegumeLayout);
                    changeUnselectedLayout(glutenFreeGrainsLegumeLayout);
                    changeUnselectedLayout(soyLayout);
                }

            }
        });

        // By the time this runs the master box already holds its new value, so checked means
        // select all.
        grainLegumesCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grainLegumesCheck.isChecked()) {
                    legumeBool = true;
                    itemLegumesCheck.setChecked(true);
                    grainsCheck.setChecked(true);
                    glutenFreeGrainsCheck.setChecked(true);
                    soyCheck.setChecked(true);
                    selectAllTextLayout(selectall, grainTitleSelect);
                    changeSelectedLayout(itemLegumeLayout);
                    changeSelectedLayout(grainsLegumeLayout);
                    changeSelectedLayout(glutenFreeGrainsLegumeLayout);
                    changeSelectedLayout(soyLayout);
                } else {
                    // Unchecking the master box clears legumeGrainString here. Unchecking from the
                    // header, or from any single item, leaves it unchanged.
                    legumeGrainString = "";
                    legumeBool = false;
                    itemLegumesCheck.setChecked(false);
                    grainsCheck.setChecked(false);
                    glutenFreeGrainsCheck.setChecked(false);
                    soyCheck.setChecked(false);
                    unselectAllTextLayout(selectall, grainTitleSelect);
                    changeUnselectedLayout(itemLegumeLayout);
                    changeUnselectedLayout(grainsLegumeLayout);
                    changeUnselectedLayout(glutenFreeGrainsLegumeLayout);
                    changeUnselectedLayout(soyLayout);
                }


            }
        });
        grainCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grainDialog.dismiss();
            }
        });
        grainCancelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grainDialog.dismiss();
            }
        });
        // Shown only after all listeners are attached, so no tap can reach a control before its
        // handler exists.
        grainDialog.show();
    }

}
