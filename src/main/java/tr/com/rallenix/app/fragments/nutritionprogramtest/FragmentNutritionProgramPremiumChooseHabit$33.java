package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import tr.com.rallenix.app.model.MeatServings;

/**
 * Confirms the meat dialog. It copies all eleven box states into the request's MeatServings, then
 * redraws the habits and closes.
 */
final class FragmentNutritionProgramPremiumChooseHabit$33 implements View.OnClickListener {
    final CheckBox chickenBox;
    final Dialog d;
    final CheckBox fishBox;
    final CheckBox gameBox;
    final CheckBox goatBox;
    final FragmentNutritionProgramPremiumChooseHabit habit;
    final CheckBox lambBox;
    final CheckBox porkBox;
    final CheckBox redMeatBox;
    final CheckBox seafoodBox;
    final CheckBox turkeyBox;
    final CheckBox vealBox;
    final CheckBox whiteMeatBox;

    FragmentNutritionProgramPremiumChooseHabit$33(FragmentNutritionProgramPremiumChooseHabit this$0, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, CheckBox checkBox10, CheckBox checkBox11, Dialog dialog) {
        this.habit = this$0;
        this.fishBox = checkBox;
        this.seafoodBox = checkBox2;
        this.chickenBox = checkBox3;
        this.turkeyBox = checkBox4;
        this.vealBox = checkBox5;
        this.lambBox = checkBox6;
        this.goatBox = checkBox7;
        this.porkBox = checkBox8;
        this.gameBox = checkBox9;
        this.redMeatBox = checkBox10;
        this.whiteMeatBox = checkBox11;
        this.d = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        // A request without MeatServings gets a new one. It is read back so the edits below land
        // on the instance the request holds.
        MeatServings servings = this.habit.programRequest.getMeatServings();
        if (servings == null) {
            this.habit.programRequest.setMeatServings(new MeatServings());
            servings = this.habit.programRequest.getMeatServings();
        }
        // Every field is written, so an unchecked box overwrites any earlier value with
        // toHabitValue(false).
        servings.setFish(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.fishBox.isChecked()));
        servings.setSeafood(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.seafoodBox.isChecked()));
        servings.setChicken(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.chickenBox.isChecked()));
        servings.setTurkey(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.turkeyBox.isChecked()));
        servings.setVeal(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.vealBox.isChecked()));
        servings.setLamb(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.lambBox.isChecked()));
        servings.setGoat(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.goatBox.isChecked()));
        servings.setPork(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.porkBox.isChecked()));
        servings.setGame(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.gameBox.isChecked()));
        servings.setRedMeat(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.redMeatBox.isChecked()));
        servings.setWhiteMeat(FragmentNutritionProgramPremiumChooseHabit.toHabitValue(this.whiteMeatBox.isChecked()));
        // habitText is cleared before refreshHabits runs. The dialog closes only after the request
        // has been updated.
        this.habit.habitText = "";
        this.habit.refreshHabits();
        this.d.dismiss();
    }
}
