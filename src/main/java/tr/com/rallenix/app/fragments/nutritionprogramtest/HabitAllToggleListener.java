/*
 * Four-item select-all handler that never writes the master box. It reads the state toggle has
 * when the handler runs, which for a CheckBox clicked directly is its already-flipped state. It
 * then copies that state onto the four items, their row layouts and the fragment-drawn action
 * label.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HabitAllToggleListener implements View.OnClickListener {

    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox toggle;
    final CheckBox item1;
    final CheckBox item2;
    final CheckBox item3;
    final CheckBox item4;
    final TextView actionText;
    final LinearLayout actionLayout;
    final LinearLayout sectionLayout1;
    final LinearLayout sectionLayout2;
    final LinearLayout sectionLayout3;
    final LinearLayout sectionLayout4;

    HabitAllToggleListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox toggle, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, TextView actionText, LinearLayout actionLayout, LinearLayout sectionLayout1, LinearLayout sectionLayout2, LinearLayout sectionLayout3, LinearLayout sectionLayout4) {
        this.habit = habit;
        this.toggle = toggle;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.actionText = actionText;
        this.actionLayout = actionLayout;
        this.sectionLayout1 = sectionLayout1;
        this.sectionLayout2 = sectionLayout2;
        this.sectionLayout3 = sectionLayout3;
        this.sectionLayout4 = sectionLayout4;
    }

    @Override
    public final void onClick(View v) {
        // Checked here means the master was just turned on, so all four items follow it and the
        // label switches to the deselect-all offer.
        if (toggle.isChecked()) {
            item1.setChecked(true);
            item2.setChecked(true);
            item3.setChecked(true);
            item4.setChecked(true);
            habit.showDeselectAll(actionText, actionLayout);
            habit.setLayoutChosen(sectionLayout1);
            habit.setLayoutChosen(sectionLayout2);
            habit.setLayoutChosen(sectionLayout3);
            habit.setLayoutChosen(sectionLayout4);
        } else {
            // Turning the master off clears all four items regardless of how they were set
            // individually. For example, items 1 and 3 on become all off, with the select-all
            // label shown.
            item1.setChecked(false);
            item2.setChecked(false);
            item3.setChecked(false);
            item4.setChecked(false);
            habit.showSelectAll(actionText, actionLayout);
            habit.setLayoutUnchosen(sectionLayout1);
            habit.setLayoutUnchosen(sectionLayout2);
            habit.setLayoutUnchosen(sectionLayout3);
            habit.setLayoutUnchosen(sectionLayout4);
        }
    }
}
