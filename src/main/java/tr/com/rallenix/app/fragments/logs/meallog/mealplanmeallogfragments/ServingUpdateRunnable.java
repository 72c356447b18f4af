/*
 * Recomputes every figure on the detail screen from the fragment's selectedServing and
 * portionAmount and writes it into the fragment's views and value fields. On entry, portionAmount
 * must hold an amount in the serving's units, as the amount dialog and PortionSelectRunnable leave
 * it. The run divides it into a multiplier and keeps that, so it must run exactly once per change.
 * It touches views directly, so it must run on the UI thread with the fragment's context and
 * mainActivity set.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.txusballesteros.widgets.FitChartValue;

import java.util.ArrayList;
import java.util.Collection;

import tr.com.rallenix.app.R;

/**
 * Holds the fragment it redraws; the dialog's Save button and PortionSelectRunnable each create a
 * new one for every change.
 */
final class ServingUpdateRunnable implements Runnable {
    final MealEditDetailFragment fragment;

    ServingUpdateRunnable(MealEditDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        // Fat counts 9 kcal per gram and carbohydrate and protein 4; e.g. 10, 20 and 5 g give 190
        // kcal and 47.37, 42.11 and 10.53 percent. These come from one serving and ignore the
        // amount. A serving with no macros gives a zero total and NaN percentages.
        double totalCalories = (fragment.selectedServing.getFat() * 9) + (fragment.selectedServing.getCarbohydrate() * 4) + (fragment.selectedServing.getProtein() * 4);

        fragment.fatPercent = MealEditDetailFragment.percentOf((fragment.selectedServing.getFat() * 9), totalCalories);
        fragment.carbsPercent = MealEditDetailFragment.percentOf((fragment.selectedServing.getCarbohydrate() * 4), totalCalories);
        fragment.proteinPercent = MealEditDetailFragment.percentOf((fragment.selectedServing.getProtein() * 4), totalCalories);

        Collection<FitChartValue> values = new ArrayList<>();
        values.add(new FitChartValue(fragment.fatPercent, ContextCompat.getColor(fragment.context, R.color.meal_fat)));
        values.add(new FitChartValue(fragment.carbsPercent, ContextCompat.getColor(fragment.context, R.color.meal_carbs)));
        values.add(new FitChartValue(fragment.proteinPercent, ContextCompat.getColor(fragment.context, R.color.meal_prot)));

        fragment.macroChart.setValues(values);

        // The event records the amount as entered, before the division below.
        fragment.mainActivity.trackEvent("Log", "selectAmnt", ""+ fragment.portionAmount);
        fragment.mainActivity.trackEventName("LL_9");
        // the entered amount becomes a multiplier of the serving's own unit count
        fragment.portionAmount = (fragment.portionAmount / fragment.selectedServing.getNumberOfUnits());

        // Worked example: a serving of 100 units with 10 g fat and 250 kcal, entered as 150, gives
        // a multiplier of 1.5, so fat shows 15 g and 135 kcal and calories show 375. From the
        // picker the multiplier is 1, showing exactly one serving.
        String calFat = MealEditDetailFragment.formatAmount((fragment.portionAmount * fragment.selectedServing.getFat() * 9));
        String calCarb = MealEditDetailFragment.formatAmount((fragment.portionAmount * fragment.selectedServing.getCarbohydrate() * 4));
        String calProt = MealEditDetailFragment.formatAmount((fragment.portionAmount * fragment.selectedServing.getProtein() * 4));

        // Grams go through floorTwoDecimals and energy through formatAmount; each line reads
        // grams, gram unit, " | ", energy and calorie unit.
        String fat = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getFat()) + fragment.gramUnit + " | " + calFat + " " + fragment.calorieUnit;
        String carbs = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getCarbohydrate()) + fragment.gramUnit + " | " + calCarb + " " + fragment.calorieUnit;
        String prot = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getProtein()) + fragment.gramUnit + " | " + calProt + " " + fragment.calorieUnit;

        fragment.fatText.setText(fat);
        fragment.carbsText.setText(carbs);
        fragment.proteinText.setText(prot);

        // Truncated to a whole number, e.g. 374.9 shows 374.
        double approxCals = fragment.portionAmount * fragment.selectedServing.getCalories();
        fragment.caloriesText.setText("" + (int)(approxCals));

        // For each optional nutrient the serving has, the value is scaled by the multiplier, given
        // a gram, milligram or percent unit and its row shown. For each it lacks, the text becomes
        // " - " and the row is hidden. This repeats the block in foodDetailCallback, so the two
        // must change together.
        if(fragment.selectedServing.getSaturatedFat() != null) {
            fragment.saturatedFatValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getSaturatedFat()) + fragment.gramUnit;
            fragment.saturatedFatRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.saturatedFatValue = " - ";
            fragment.saturatedFatRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getPolyunsaturatedFat() != null) {
            fragment.polyFatValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getPolyunsaturatedFat()) + fragment.gramUnit;
            fragment.polyFatRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.polyFatValue = " - ";
            fragment.polyFatRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getMonounsaturatedFat() != null) {
            fragment.monoFatValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getMonounsaturatedFat()) + fragment.gramUnit;
            fragment.monoFatRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.monoFatValue = " - ";
            fragment.monoFatRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getTransFat() != null) {
            fragment.transFatValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getTransFat()) + fragment.gramUnit;
            fragment.transFatRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.transFatValue = " - ";
            fragment.transFatRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getCholesterol() != null) {
            fragment.cholesterolValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getCholesterol()) + fragment.milligramUnit;
            fragment.cholesterolRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.cholesterolValue = " - ";
            fragment.cholesterolRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getSodium() != null) {
            fragment.saltValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getSodium()) + fragment.milligramUnit;
            fragment.saltRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.saltValue = " - ";
            fragment.saltRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getPotassium() != null) {
            fragment.potassiumValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getPotassium()) + fragment.milligramUnit;
            fragment.potassiumRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.potassiumValue = " - ";
            fragment.potassiumRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getFiber() != null) {
            fragment.fiberValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getFiber()) + fragment.gramUnit;
            fragment.fiberRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.fiberValue = " - ";
            fragment.fiberRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getSugar() != null) {
            fragment.sugarValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getSugar()) + fragment.gramUnit;
            fragment.sugarRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.sugarValue = " - ";
            fragment.sugarRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getVitaminA() != null) {
            fragment.vitaminAValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getVitaminA()) + fragment.percentUnit;
            fragment.vitaminARow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.vitaminAValue = " - ";
            fragment.vitaminARow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getVitaminC() != null) {
            fragment.ironValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getVitaminC()) + fragment.percentUnit;
            fragment.ironRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.ironValue = " - ";
            fragment.ironRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getCalcium() != null) {
            fragment.calciumValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getCalcium()) + fragment.percentUnit;
            fragment.calciumRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.calciumValue = " - ";
            fragment.calciumRow.setVisibility(View.GONE);
        }

        if(fragment.selectedServing.getIron() != null) {
            fragment.starchValue = MealEditDetailFragment.floorTwoDecimals(fragment.portionAmount * fragment.selectedServing.getIron()) + fragment.percentUnit;
            fragment.starchRow.setVisibility(View.VISIBLE);
        }
        else {
            fragment.starchValue = " - ";
            fragment.starchRow.setVisibility(View.GONE);
        }

        // The texts are written only after every value is set, so each row shows the figures of
        // this run.
        fragment.sugarText.setText(fragment.sugarValue);
        fragment.fiberText.setText(fragment.fiberValue);
        fragment.starchText.setText(fragment.starchValue);
        fragment.saturatedFatText.setText(fragment.saturatedFatValue);
        fragment.cholesterolText.setText(fragment.cholesterolValue);
        fragment.potassiumText.setText(fragment.potassiumValue);
        fragment.calciumText.setText(fragment.calciumValue);
        fragment.ironText.setText(fragment.ironValue);
        fragment.vitaminAText.setText(fragment.vitaminAValue);
        fragment.monoFatText.setText(fragment.monoFatValue);
        fragment.polyFatText.setText(fragment.polyFatValue);
        fragment.transFatText.setText(fragment.transFatValue);
        fragment.saltText.setText(fragment.saltValue);
    }
}
