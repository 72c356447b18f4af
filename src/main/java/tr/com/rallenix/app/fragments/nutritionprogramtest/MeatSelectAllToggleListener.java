/*
 * Handles a click on the meat group's all row, which either clears or fills all eleven meat types
 * at once. The all box's state before the click picks the direction. That box is then flipped, and
 * each type's box, its row styling and, for nine of the types, a chosen flag on the fragment are
 * set to match. The title label switches between the fragment's select-all and deselect-all styles
 * through showSelectAll and showDeselectAll. Nothing is written to the habit record here; only the
 * fragment's flags and the views change.
 */
package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MeatSelectAllToggleListener implements View.OnClickListener {
    /**
     * The all box: its state decides the branch in onClick, and onClick flips it.
     */
    final CheckBox allBox;
    final CheckBox chickenBox;
    final LinearLayout chickenLayout;
    final CheckBox fishBox;
    final LinearLayout fishLayout;
    final CheckBox gameBox;
    final LinearLayout gameLayout;
    final CheckBox goatBox;
    final LinearLayout goatLayout;
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox lambBox;
    final LinearLayout lambLayout;
    final CheckBox porkBox;
    final LinearLayout porkLayout;
    final CheckBox redMeatBox;
    final LinearLayout redMeatLayout;
    final CheckBox seafoodBox;
    final LinearLayout seafoodLayout;
    final LinearLayout titleLayout;
    final TextView titleText;
    final CheckBox turkeyBox;
    final LinearLayout turkeyLayout;
    final CheckBox vealBox;
    final LinearLayout vealLayout;
    final CheckBox whiteMeatBox;
    final LinearLayout whiteMeatLayout;

    /**
     * Arguments are positional: the fragment, the all box, then the eleven type boxes in the order
     * fish, seafood, chicken, turkey, veal, lamb, goat, pork, game, red meat, white meat. Next
     * come the title label and its layout, then the eleven row layouts in that same order.
     * Swapping two arguments of the same type still compiles but ties a box to the wrong row.
     */
    MeatSelectAllToggleListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, CheckBox checkBox10, CheckBox checkBox11, CheckBox checkBox12, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12) {
        this.habit = fragment;
        this.allBox = checkBox;
        this.fishBox = checkBox2;
        this.seafoodBox = checkBox3;
        this.chickenBox = checkBox4;
        this.turkeyBox = checkBox5;
        this.vealBox = checkBox6;
        this.lambBox = checkBox7;
        this.goatBox = checkBox8;
        this.porkBox = checkBox9;
        this.gameBox = checkBox10;
        this.redMeatBox = checkBox11;
        this.whiteMeatBox = checkBox12;
        this.titleText = textView;
        this.titleLayout = linearLayout;
        this.fishLayout = linearLayout2;
        this.seafoodLayout = linearLayout3;
        this.chickenLayout = linearLayout4;
        this.turkeyLayout = linearLayout5;
        this.vealLayout = linearLayout6;
        this.lambLayout = linearLayout7;
        this.goatLayout = linearLayout8;
        this.porkLayout = linearLayout9;
        this.gameLayout = linearLayout10;
        this.redMeatLayout = linearLayout11;
        this.whiteMeatLayout = linearLayout12;
    }

    @Override
    public final void onClick(View arg0) {
        // Clicking the "all" row toggles every meat type at once
        if (this.allBox.isChecked()) {
            this.allBox.setChecked(false);
            // There are only nine flags for the eleven types, so red meat and white meat change
            // only in their boxes and row layouts.
            this.habit.fishChosen = false;
            this.habit.seafoodChosen = false;
            this.habit.chickenChosen = false;
            this.habit.turkeyChosen = false;
            this.habit.vealChosen = false;
            this.habit.lambChosen = false;
            this.habit.goatChosen = false;
            this.habit.porkChosen = false;
            this.habit.gameChosen = false;
            this.fishBox.setChecked(false);
            this.seafoodBox.setChecked(false);
            this.chickenBox.setChecked(false);
            this.turkeyBox.setChecked(false);
            this.vealBox.setChecked(false);
            this.lambBox.setChecked(false);
            this.goatBox.setChecked(false);
            this.porkBox.setChecked(false);
            this.gameBox.setChecked(false);
            this.redMeatBox.setChecked(false);
            this.whiteMeatBox.setChecked(false);
            // With nothing chosen, the title offers select all again.
            this.habit.showSelectAll(this.titleText, this.titleLayout);
            // Each row layout is restyled after its box so the look matches the new state; for
            // example, a click while all is checked leaves eleven unchecked boxes on eleven
            // unchosen rows.
            this.habit.setLayoutUnchosen(this.fishLayout);
            this.habit.setLayoutUnchosen(this.seafoodLayout);
            this.habit.setLayoutUnchosen(this.chickenLayout);
            this.habit.setLayoutUnchosen(this.turkeyLayout);
            this.habit.setLayoutUnchosen(this.vealLayout);
            this.habit.setLayoutUnchosen(this.lambLayout);
            this.habit.setLayoutUnchosen(this.goatLayout);
            this.habit.setLayoutUnchosen(this.porkLayout);
            this.habit.setLayoutUnchosen(this.gameLayout);
            this.habit.setLayoutUnchosen(this.redMeatLayout);
            this.habit.setLayoutUnchosen(this.whiteMeatLayout);
            return;
        }
        // This is reached whenever the all box was unchecked, even if some types were already
        // chosen, so the click fills in the rest rather than clearing the chosen ones.
        this.allBox.setChecked(true);
        this.habit.fishChosen = true;
        this.habit.seafoodChosen = true;
        this.habit.chickenChosen = true;
        this.habit.turkeyChosen = true;
        this.habit.vealChosen = true;
        this.habit.lambChosen = true;
        this.habit.goatChosen = true;
        this.habit.porkChosen = true;
        this.habit.gameChosen = true;
        this.fishBox.setChecked(true);
        this.seafoodBox.setChecked(true);
        this.chickenBox.setChecked(true);
        this.turkeyBox.setChecked(true);
        this.vealBox.setChecked(true);
        this.lambBox.setChecked(true);
        this.goatBox.setChecked(true);
        this.porkBox.setChecked(true);
        this.gameBox.setChecked(true);
        this.redMeatBox.setChecked(true);
        this.whiteMeatBox.setChecked(true);
        // Every type is now chosen, so the title offers deselect all.
        this.habit.showDeselectAll(this.titleText, this.titleLayout);
        this.habit.setLayoutChosen(this.fishLayout);
        this.habit.setLayoutChosen(this.seafoodLayout);
        this.habit.setLayoutChosen(this.chickenLayout);
        this.habit.setLayoutChosen(this.turkeyLayout);
        this.habit.setLayoutChosen(this.vealLayout);
        this.habit.setLayoutChosen(this.lambLayout);
        this.habit.setLayoutChosen(this.goatLayout);
        this.habit.setLayoutChosen(this.porkLayout);
        this.habit.setLayoutChosen(this.gameLayout);
        this.habit.setLayoutChosen(this.redMeatLayout);
        this.habit.setLayoutChosen(this.whiteMeatLayout);
    }
}
