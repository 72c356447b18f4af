/*
 * Select-all handler for a section with one master checkbox and four item checkboxes. Each click
 * flips the master box itself and forces all four items and their row layouts to match. The
 * fragment supplies the visuals: showDeselectAll and showSelectAll for the action label,
 * setLayoutChosen and setLayoutUnchosen for the rows. As a result, the label always offers the
 * opposite of the state just applied.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HabitAllSelectListener implements View.OnClickListener {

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

    HabitAllSelectListener(FragmentNutritionProgramPremiumChooseHabit habit, CheckBox toggle, CheckBox item1, CheckBox item2, CheckBox item3, CheckBox item4, TextView actionText, LinearLayout actionLayout, LinearLayout sectionLayout1, LinearLayout sectionLayout2, LinearLayout sectionLayout3, LinearLayout sectionLayout4) {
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
        // The master state is read before this handler changes it, and unchecked means the click
        // turns everything on. For example, master off with items 2 and 4 on ends with the master
        // and all four items on, and the deselect-all label showing.
        if (!toggle.isChecked()) {
            toggle.setChecked(true);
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
            // Master already on: clear it and every item, including ones the user checked one by
            // one. Then restore the select-all label and the unchosen row look.
            toggle.setChecked(false);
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
