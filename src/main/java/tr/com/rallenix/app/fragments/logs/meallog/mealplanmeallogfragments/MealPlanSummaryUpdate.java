/*
 * Draws a fetched daily summary into the MealTypeDetail views on the UI thread, for the fragment's
 * meal type only. The summary first goes to the progress view. Then the meal log at the meal
 * type's code is chosen. If that log has foods, the screen shows the list with a calorie total and
 * a new MealEditAdapter, and for the user type it also fills the nutrient totals. A missing
 * summary, missing logs, no log for this meal or an empty food list each show the empty layout and
 * make the add-meal area clickable again. Progress is hidden after whichever branch ran.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.view.View;

import java.util.List;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.model.DailySummary;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.MealLog;

final class MealPlanSummaryUpdate implements Runnable {

    private final MealPlanSummaryCallback painter;
    private final DailySummary dailySummary;

    MealPlanSummaryUpdate(MealPlanSummaryCallback painter,
                          final DailySummary result) {
        this.painter = painter;
        dailySummary = result;
    }

    @Override
    public final void run() {
        // Runs before any null check, so the progress view receives the summary even when it is
        // null.
        painter.fragment.mealProgressView.setMealProgress(
                dailySummary, painter.fragment.mealType.getCode());

        if (dailySummary != null && dailySummary.getMealLogs() != null) {
            if (dailySummary.getMealLogs().getMealByIndex(
                    painter.fragment.mealType.getCode()) != null) {
                MealLog log = dailySummary.getMealLogs()
                        .getMealByIndex(painter.fragment.mealType.getCode());

                // A null or empty food list is treated the same as a missing log and falls to the
                // empty state below.
                if (log.getFoods() != null && log.getFoods().size() > 0) {
                    List<FoodEntry> foodEntries = log.getFoods();

                    // Each entry's calories are added into an int; for example, entries of 120 and
                    // 85 give 205, which replaces the "[calorie]" placeholder in the localized
                    // label.
                    int totalCalories = 0;
                    // Without a context the label and adapter keep their previous content, yet the
                    // list layout below is still made visible.
                    if (foodEntries != null && foodEntries.size() > 0
                            && painter.fragment.context != null) {
                        String caloriesLogged = painter.fragment.context.getString(R.string.my_meal_plan_calories_logged);
                        for (FoodEntry foodEntry : foodEntries) {
                            totalCalories += foodEntry.getCalories();
                        }
                        caloriesLogged = caloriesLogged.replace("[calorie]", String.valueOf(totalCalories));
                        painter.fragment.caloriesLoggedText.setText(caloriesLogged);
                        // A fresh adapter replaces any earlier one on each summary, built with
                        // this meal's code, its food entries, the user type and the fragment's
                        // dateString.
                        painter.fragment.mealEditAdapter = new MealEditAdapter(painter.fragment.context,
                                painter.fragment.mealType.getCode(), foodEntries,
                                painter.fragment.isUserType, painter.fragment.dateString);
                        painter.fragment.mealRecyclerView.setAdapter(painter.fragment.mealEditAdapter);
                        painter.fragment.mealEditAdapter.notifyDataSetChanged();
                    }

                    painter.fragment.mealListLayout.setVisibility(View.VISIBLE);
                    painter.fragment.emptyLayout.setVisibility(View.GONE);
                    // With foods logged, the add-meal area stops taking clicks; each empty branch
                    // turns it back on.
                    painter.fragment.addMealLayout.setClickable(false);

                    // Only the user type sees the nutrient summary; others see the suggestion
                    // layout, and their nutrient texts are left untouched.
                    if (painter.fragment.isUserType) {
                        foodEntries = log.getFoods();
                        if (foodEntries != null && foodEntries.size() > 0) {
                            // Each total is a double summed over every entry and shown through
                            // roundToTwoDecimals plus a unit: grams for the fats, fiber and sugar,
                            // milligrams for cholesterol, sodium and potassium, and the percent
                            // sign for vitamins A and C, calcium and iron.
                            double tSaturated = 0, tPoly = 0, tMono = 0, tTrans = 0, tCholesterol = 0;
                            double tSodium = 0, tPotassium = 0, tFiber = 0, tSugar = 0, tVitaminA = 0;
                            double tVitaminC = 0, tCalcium = 0, tIron = 0;
                            for (FoodEntry foodEntry : foodEntries) {
                                tSaturated += foodEntry.getSaturatedFat();
                                tPoly += foodEntry.getPolyunsaturatedFat();
                                tMono += foodEntry.getMonounsaturatedFat();
                                tTrans += foodEntry.getTransFat();
                                tCholesterol += foodEntry.getCholesterol();
                                tSodium += foodEntry.getSodium();
                                tPotassium += foodEntry.getPotassium();
                                tFiber += foodEntry.getFiber();
                                tSugar += foodEntry.getSugar();
                                tVitaminA += foodEntry.getVitaminA();
                                tVitaminC += foodEntry.getVitaminC();
                                tCalcium += foodEntry.getCalcium();
                                tIron += foodEntry.getIron();
                            }
                            painter.fragment.saturatedFatText.setText(MealTypeDetail.roundToTwoDecimals(tSaturated) +
                                    painter.fragment.gramUnit);
                            painter.fragment.polyunsaturatedFatText.setText(MealTypeDetail.roundToTwoDecimals(tPoly) +
                                    painter.fragment.gramUnit);
                            painter.fragment.monounsaturatedFatText.setText(MealTypeDetail.roundToTwoDecimals(tMono) +
                                    painter.fragment.gramUnit);
                            painter.fragment.transFatText.setText(MealTypeDetail.roundToTwoDecimals(tTrans) +
                                    painter.fragment.gramUnit);
                            painter.fragment.cholesterolText.setText(MealTypeDetail.roundToTwoDecimals(tCholesterol)
                                    + painter.fragment.milligramUnit);
                            painter.fragment.summarySodiumText.setText(MealTypeDetail.roundToTwoDecimals(tSodium)
                                    + painter.fragment.milligramUnit);
                            painter.fragment.potassiumText.setText(MealTypeDetail.roundToTwoDecimals(tPotassium)
                                    + painter.fragment.milligramUnit);
                            painter.fragment.fiberText.setText(MealTypeDetail.roundToTwoDecimals(tFiber)
                                    + painter.fragment.gramUnit);
                            painter.fragment.sugarText.setText(MealTypeDetail.roundToTwoDecimals(tSugar)
                                    + painter.fragment.gramUnit);
                            painter.fragment.vitaminAText.setText(MealTypeDetail.roundToTwoDecimals(tVitaminA)
                                    + painter.fragment.percentUnit);
                            painter.fragment.vitaminCText.setText(MealTypeDetail.roundToTwoDecimals(tVitaminC)
                                    + painter.fragment.percentUnit);
                            painter.fragment.calciumText.setText(MealTypeDetail.roundToTwoDecimals(tCalcium)
                                    + painter.fragment.percentUnit);
                            painter.fragment.ironText.setText(MealTypeDetail.roundToTwoDecimals(tIron)
                                    + painter.fragment.percentUnit);
                        }

                        painter.fragment.suggestionLayout.setVisibility(View.GONE);
                        painter.fragment.summaryLayout.setVisibility(View.VISIBLE);
                    } else {
                        painter.fragment.suggestionLayout.setVisibility(View.VISIBLE);
                        painter.fragment.summaryLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The log exists but holds no foods.
                    painter.fragment.mealListLayout.setVisibility(View.GONE);
                    painter.fragment.emptyLayout.setVisibility(View.VISIBLE);
                    painter.fragment.addMealLayout.setClickable(true);
                }
            } else {
                // The summary has logs, but none at this meal's code.
                painter.fragment.mealListLayout.setVisibility(View.GONE);
                painter.fragment.emptyLayout.setVisibility(View.VISIBLE);
                painter.fragment.addMealLayout.setClickable(true);
            }
        } else {
            // No summary arrived, or it carries no meal logs.
            painter.fragment.mealListLayout.setVisibility(View.GONE);
            painter.fragment.emptyLayout.setVisibility(View.VISIBLE);
            painter.fragment.addMealLayout.setClickable(true);
        }

        // Reached after every branch, so the progress shown before the request is hidden in each
        // of the cases above.
        painter.fragment.activity.hideProgress();
    }
}
