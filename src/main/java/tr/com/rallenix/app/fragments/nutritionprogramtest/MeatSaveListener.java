package tr.com.rallenix.app.fragments.nutritionprogramtest;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import tr.com.rallenix.app.model.MeatServings;

/**
 * Confirms the meat dialog. It copies all eleven box states into the habit record's MeatServings, then
 * redraws the habits and closes.
 */
final class MeatSaveListener implements View.OnClickListener {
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

    MeatSaveListener(FragmentNutritionProgramPremiumChooseHabit fragment, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9, CheckBox checkBox10, CheckBox checkBox11, Dialog dialog) {
        this.habit = fragment;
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
        // A record without MeatServings gets a new one. It is read back so the edits below land
        // on the instance the record holds.
        MeatServings servings = this.habit.habits.getMeat();
        if (servings == null) {
            this.habit.habits.setMeat(new MeatServings());
            servings = this.habit.habits.getMeat();
        }
        // Every field is written, so an unchecked box overwrites any earlier value with
        // toInt(false).
        servings.setFish(FragmentNutritionProgramPremiumChooseHabit.toInt(this.fishBox.isChecked()));
        servings.setSeafood(FragmentNutritionProgramPremiumChooseHabit.toInt(this.seafoodBox.isChecked()));
        servings.setChicken(FragmentNutritionProgramPremiumChooseHabit.toInt(this.chickenBox.isChecked()));
        servings.setTurkey(FragmentNutritionProgramPremiumChooseHabit.toInt(this.turkeyBox.isChecked()));
        servings.setVeal(FragmentNutritionProgramPremiumChooseHabit.toInt(this.vealBox.isChecked()));
        servings.setLamb(FragmentNutritionProgramPremiumChooseHabit.toInt(this.lambBox.isChecked()));
        servings.setGoat(FragmentNutritionProgramPremiumChooseHabit.toInt(this.goatBox.isChecked()));
        servings.setPork(FragmentNutritionProgramPremiumChooseHabit.toInt(this.porkBox.isChecked()));
        servings.setGame(FragmentNutritionProgramPremiumChooseHabit.toInt(this.gameBox.isChecked()));
        servings.setRedMeat(FragmentNutritionProgramPremiumChooseHabit.toInt(this.redMeatBox.isChecked()));
        servings.setWhiteMeat(FragmentNutritionProgramPremiumChooseHabit.toInt(this.whiteMeatBox.isChecked()));
        // meatText is cleared before refreshMeat runs. The dialog closes only after the record
        // has been updated.
        this.habit.meatText = "";
        this.habit.refreshMeat();
        this.d.dismiss();
    }
}
