/*
 * Fills a nutrition summary, either for the whole day (setProgress) or for one meal slot
 * (setMealProgress). It shows a calorie goal, the logged total, the calories left or over, and
 * logged versus goal grams of fat, carbohydrate and protein. initLabels must run first: it sets
 * fonts and loads the localized labels both methods splice into their text, which are empty
 * strings until then. Each method resets the shared accumulator fields, sums goals and logged
 * values, and writes the texts. It then sets three calorie bars sharing one maximum and three
 * per-macro bars clamped to their goals.
 */
package tr.com.rallenix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.model.DailySummary;
import tr.com.rallenix.app.model.IndexedDoubleValues;
import tr.com.rallenix.app.model.IndexedIntValues;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.utils.FontUtils;

public class MealProgressView
  extends LinearLayout
{
  /**
   * These view fields are not assigned in this class. initLabels and both progress methods
   * dereference them without null checks, so they must be bound first.
   */
  TextView calorieStatusText;
  TextView calorieSummaryText;
  TextView calorieTotalText;
  TextView carbsGoalText;
  TextView carbsLabel;
  TextView carbsText;
  ProgressBar carbsProgressBar;
  TextView fatGoalText;
  TextView fatLabel;
  TextView fatText;
  ProgressBar fatProgressBar;
  ProgressBar proteinProgressBar;
  TextView proteinGoalText;
  TextView proteinLabel;
  TextView proteinText;
  /**
   * The three calorie bars share one maximum and take cumulative progress: fatBar shows fat,
   * fatCarbsBar fat plus carbs, and totalBar all three macros.
   */
  ProgressBar fatBar;
  ProgressBar totalBar;
  ProgressBar fatCarbsBar;
  private String calorieUnitLabel = "";
  /**
   * Holds the calorie goal summed from suggested meals, not logged intake. It is replaced by
   * macro-derived calories when the logged total exceeds it.
   */
  private int consumedCalories = 0;
  private Context context;
  private String goalLabel = "";
  private String typeGoalLabel = "";
  /**
   * Goal and logged grams per macro. The logged values are clamped to the goals after their text
   * is written and before the per-macro bars are set.
   */
  private double carbsGoal = 0.0D;
  private double carbsGrams = 0.0D;
  private double fatGoal = 0.0D;
  private String noCaloriesMessage = "";
  private double proteinGrams = 0.0D;
  private double proteinGoal = 0.0D;
  private double fatGrams = 0.0D;
  /**
   * Logged calories summed from the summary; compared with consumedCalories to choose between the
   * left and over messages.
   */
  private int loggedCalories = 0;
  private String totalLabel = "";
  private String leftCaloriesLabel = "";
  private String overCaloriesMessage = "";
  private String gramUnitLabel = "";
  
  public MealProgressView(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public MealProgressView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }
  
  public MealProgressView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }
  
  /**
   * Without a context nothing is styled or loaded, and every label stays empty, so the texts show
   * only numbers and spaces.
   */
  final void initLabels()
  {
    if (context != null)
    {
      FontUtils.applyValueFont(context, calorieSummaryText);
      FontUtils.applyValueFont(context, calorieStatusText);
      FontUtils.applyValueFont(context, calorieTotalText);
      FontUtils.applyLabelFont(context, fatLabel);
      FontUtils.applyLabelFont(context, fatGoalText);
      FontUtils.applyValueFont(context, fatText);
      FontUtils.applyLabelFont(context, carbsLabel);
      FontUtils.applyLabelFont(context, carbsGoalText);
      FontUtils.applyValueFont(context, carbsText);
      FontUtils.applyLabelFont(context, proteinLabel);
      FontUtils.applyLabelFont(context, proteinGoalText);
      FontUtils.applyValueFont(context, proteinText);
      goalLabel = context.getString(R.string.my_meal_plan_goal_label);
      typeGoalLabel = context.getString(R.string.my_meal_plan_type_goal_label);
      calorieUnitLabel = context.getString(R.string.my_meal_plan_cal);
      noCaloriesMessage = context.getString(R.string.my_meal_plan_no_calorie);
      totalLabel = context.getString(R.string.my_meal_plan_total);
      leftCaloriesLabel = context.getString(R.string.my_meal_plan_left_cal);
      gramUnitLabel = context.getString(R.string.my_meal_plan_gr);
      overCaloriesMessage = context.getString(R.string.my_meal_plan_over);
    }
  }
  
  /**
   * Does nothing when dailySummary or the context is null. The fields are zeroed first, so each
   * call reflects only the summary passed in.
   */
  public void setProgress(DailySummary dailySummary)
  {
    if ((dailySummary != null) && (context != null))
    {
      consumedCalories = 0;
      fatGoal = 0.0D;
      carbsGoal = 0.0D;
      proteinGoal = 0.0D;
      loggedCalories = 0;
      fatGrams = 0.0D;
      carbsGrams = 0.0D;
      proteinGrams = 0.0D;
      // Each meal's target calories is cast to int before adding, so fractions are dropped per
      // meal: 500.7 and 600.9 give 1100. A null or empty list leaves every goal at 0.
      if ((dailySummary.getSuggestedMeals() != null) && (dailySummary.getSuggestedMeals().size() > 0)) {
        for (SuggestedMeal suggestedMeal : dailySummary.getSuggestedMeals())
        {
          consumedCalories += (int)suggestedMeal.getTargetCalorie();
          fatGoal += suggestedMeal.getTargetFat();
          carbsGoal += suggestedMeal.getTargetCarbohydrate();
          proteinGoal += suggestedMeal.getTargetProtein();
        }
      }
      String goalText = goalLabel + " " + consumedCalories + " " + calorieUnitLabel;
      calorieSummaryText.setText(goalText);
      if (dailySummary.getConsumedCalories() != null)
      {
        IndexedIntValues calories = dailySummary.getConsumedCalories();
        // Sums all six indexed slots of the logged calories, positions 0 to 5.
        loggedCalories += calories.getValue0();
        loggedCalories += calories.getValue1();
        loggedCalories += calories.getValue2();
        loggedCalories += calories.getValue3();
        loggedCalories += calories.getValue4();
        loggedCalories += calories.getValue5();
        // With nothing logged, the no-calorie message replaces the total. If getConsumedCalories
        // is null, neither branch runs and both texts keep their earlier content.
        if (loggedCalories == 0)
        {
          calorieStatusText.setText(noCaloriesMessage);
          calorieTotalText.setVisibility(8);
        }
        else
        {
          calorieTotalText.setVisibility(VISIBLE);
          String totalText = totalLabel + " " + loggedCalories + " " + calorieUnitLabel;
          calorieTotalText.setText(totalText);
          // Goal minus logged: with a 2000 goal and 1800 logged, remaining is 200 and the text
          // reads 200 followed by the calorie and left labels. With 2150 logged, remaining is -150
          // and 150 replaces [calorie] in the over message. Exactly 0 also takes the over branch.
          int remaining = consumedCalories - loggedCalories;
          String statusText;
          if (remaining <= 0)
          {
            statusText = overCaloriesMessage.replace("[calorie]", String.valueOf(remaining * -1));
          }
          else
          {
            statusText = remaining + " " + calorieUnitLabel + " " + leftCaloriesLabel;
          }
          calorieStatusText.setText(statusText);
        }
      }
      if (dailySummary.getConsumedFat() != null)
      {
        IndexedDoubleValues fat = dailySummary.getConsumedFat();
        fatGrams += fat.getValue0();
        fatGrams += fat.getValue1();
        fatGrams += fat.getValue2();
        fatGrams += fat.getValue3();
        fatGrams += fat.getValue4();
        fatGrams += fat.getValue5();
        // Fractions are dropped, not rounded: 45.8 grams shows as 45 plus the gram label, and the
        // goal follows in parentheses after a tilde.
        fatText.setText((int)fatGrams + gramUnitLabel);
        String fatGoalString = "( ~ " + (int)fatGoal + gramUnitLabel + ")";
        fatGoalText.setText(fatGoalString);
      }
      if (dailySummary.getConsumedCarb() != null)
      {
        IndexedDoubleValues carbs = dailySummary.getConsumedCarb();
        carbsGrams += carbs.getValue0();
        carbsGrams += carbs.getValue1();
        carbsGrams += carbs.getValue2();
        carbsGrams += carbs.getValue3();
        carbsGrams += carbs.getValue4();
        carbsGrams += carbs.getValue5();
        carbsText.setText((int)carbsGrams + gramUnitLabel);
        String carbsGoalString = "( ~ " + (int)carbsGoal + gramUnitLabel + ")";
        carbsGoalText.setText(carbsGoalString);
      }
      if (dailySummary.getConsumedProtein() != null)
      {
        IndexedDoubleValues protein = dailySummary.getConsumedProtein();
        proteinGrams += protein.getValue0();
        proteinGrams += protein.getValue1();
        proteinGrams += protein.getValue2();
        proteinGrams += protein.getValue3();
        proteinGrams += protein.getValue4();
        proteinGrams += protein.getValue5();
        proteinText.setText((int)proteinGrams + gramUnitLabel);
        String proteinGoalString = "( ~ " + (int)proteinGoal + gramUnitLabel + ")";
        proteinGoalText.setText(proteinGoalString);
      }
      // Calories from fat (9 kcal/g), carbs and protein (4 kcal/g)
      int fatCalories = (int)(fatGrams * 9.0D);
      int carbsCalories = (int)(carbsGrams * 4.0D);
      int proteinCalories = (int)(proteinGrams * 4.0D);
      // When more was logged than the goal, the bar maximum becomes the macro-derived calories.
      // For example, goal 1500, logged 1700, fat 50 g (450), carbs 200 g (800) and protein 100 g
      // (400) give a maximum of 1650 and a full totalBar.
      if (consumedCalories < loggedCalories) {
        consumedCalories = (fatCalories + carbsCalories + proteinCalories);
      }
      totalBar.setMax(consumedCalories);
      fatCarbsBar.setMax(consumedCalories);
      fatBar.setMax(consumedCalories);
      // With the numbers above, totalBar gets 1650, fatCarbsBar 1250 and fatBar 450.
      totalBar.setProgress(proteinCalories + (fatCalories + carbsCalories));
      fatCarbsBar.setProgress(carbsCalories + fatCalories);
      fatBar.setProgress(fatCalories);
      // The macro bars never go past their goal
      if (fatGrams > fatGoal) {
        fatGrams = fatGoal;
      }
      if (carbsGrams > carbsGoal) {
        carbsGrams = carbsGoal;
      }
      if (proteinGrams > proteinGoal) {
        proteinGrams = proteinGoal;
      }
      // Goals and clamped grams are truncated to whole numbers before reaching the bars.
      fatProgressBar.setMax((int)fatGoal);
      fatProgressBar.setProgress((int)fatGrams);
      carbsProgressBar.setMax((int)carbsGoal);
      carbsProgressBar.setProgress((int)carbsGrams);
      proteinProgressBar.setMax((int)proteinGoal);
      proteinProgressBar.setProgress((int)proteinGrams);
    }
  }
  
  /**
   * Same flow as setProgress, limited to one meal slot. mealIndex selects the suggested meal, the
   * meal type title for the goal label, and the logged slot read through getValueAt. The goal uses
   * the meal's calorie, fat, carbohydrate and protein values rather than the target values used
   * for the whole day.
   */
  public final void setMealProgress(DailySummary dailySummary, int mealIndex)
  {
    if ((dailySummary != null) && (context != null))
    {
      consumedCalories = 0;
      fatGoal = 0.0D;
      carbsGoal = 0.0D;
      proteinGoal = 0.0D;
      loggedCalories = 0;
      fatGrams = 0.0D;
      carbsGrams = 0.0D;
      proteinGrams = 0.0D;
      // The meal type's title replaces [mealtype] in the type goal label, giving a per-meal
      // heading ahead of the calorie number.
      LogMealFragments.MealType mealType = LogMealFragments.MealType.fromCode(mealIndex);
      String mealGoalLabel = typeGoalLabel.replace("[mealtype]", mealType.getTitle(context));
      if ((dailySummary.getSuggestedMeals() != null) && (dailySummary.getSuggestedMeals().size() > 0)) {
        // An index beyond the list throws inside the try. The exception is printed and all four
        // goals stay 0, so the rest of the method runs with a zero goal.
        try
        {
          if (dailySummary.getSuggestedMeals().get(mealIndex) != null)
          {
            SuggestedMeal suggestedMeal = dailySummary.getSuggestedMeals().get(mealIndex);
            consumedCalories += suggestedMeal.getCalorie();
            fatGoal += suggestedMeal.getFat();
            carbsGoal += suggestedMeal.getCarbohydrate();
            proteinGoal += suggestedMeal.getProtein();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      String goalText = mealGoalLabel + " " + consumedCalories + " " + calorieUnitLabel;
      calorieSummaryText.setText(goalText);
      if (dailySummary.getConsumedCalories() != null)
      {
        IndexedIntValues calories = dailySummary.getConsumedCalories();
        // Reads only this meal's slot instead of summing all six, so the totals, texts and bars
        // describe a single meal.
        loggedCalories += calories.getValueAt(mealIndex);
        if (loggedCalories == 0)
        {
          calorieStatusText.setText(noCaloriesMessage);
          calorieTotalText.setVisibility(8);
        }
        else
        {
          calorieTotalText.setVisibility(VISIBLE);
          String totalText = totalLabel + " " + loggedCalories + " " + calorieUnitLabel;
          calorieTotalText.setText(totalText);
          int remaining = consumedCalories - loggedCalories;
          String statusText;
          if (remaining <= 0)
          {
            statusText = overCaloriesMessage.replace("[calorie]", String.valueOf(remaining * -1));
          }
          else
          {
            statusText = remaining + " " + calorieUnitLabel + " " + leftCaloriesLabel;
          }
          calorieStatusText.setText(statusText);
        }
      }
      if (dailySummary.getConsumedFat() != null)
      {
        IndexedDoubleValues fat = dailySummary.getConsumedFat();
        fatGrams += fat.getValueAt(mealIndex);
        fatText.setText((int)fatGrams + gramUnitLabel);
        String fatGoalString = "( ~ " + (int)fatGoal + gramUnitLabel + ")";
        fatGoalText.setText(fatGoalString);
      }
      if (dailySummary.getConsumedCarb() != null)
      {
        IndexedDoubleValues carbs = dailySummary.getConsumedCarb();
        carbsGrams += carbs.getValueAt(mealIndex);
        carbsText.setText((int)carbsGrams + gramUnitLabel);
        String carbsGoalString = "( ~ " + (int)carbsGoal + gramUnitLabel + ")";
        carbsGoalText.setText(carbsGoalString);
      }
      if (dailySummary.getConsumedProtein() != null)
      {
        IndexedDoubleValues protein = dailySummary.getConsumedProtein();
        proteinGrams += protein.getValueAt(mealIndex);
        proteinText.setText((int)proteinGrams + gramUnitLabel);
        String proteinGoalString = "( ~ " + (int)proteinGoal + gramUnitLabel + ")";
        proteinGoalText.setText(proteinGoalString);
      }
      // Calories from fat (9 kcal/g), carbs and protein (4 kcal/g)
      int fatCalories = (int)(fatGrams * 9.0D);
      int carbsCalories = (int)(carbsGrams * 4.0D);
      int proteinCalories = (int)(proteinGrams * 4.0D);
      // Same maximum rule as the daily view: if this meal's logged calories exceed its goal, the
      // bars scale to the meal's macro calories.
      if (consumedCalories < loggedCalories) {
        consumedCalories = (fatCalories + carbsCalories + proteinCalories);
      }
      totalBar.setMax(consumedCalories);
      fatCarbsBar.setMax(consumedCalories);
      fatBar.setMax(consumedCalories);
      totalBar.setProgress(proteinCalories + (fatCalories + carbsCalories));
      fatCarbsBar.setProgress(carbsCalories + fatCalories);
      fatBar.setProgress(fatCalories);
      // The macro bars never go past their goal
      if (fatGrams > fatGoal) {
        fatGrams = fatGoal;
      }
      if (carbsGrams > carbsGoal) {
        carbsGrams = carbsGoal;
      }
      if (proteinGrams > proteinGoal) {
        proteinGrams = proteinGoal;
      }
      fatProgressBar.setMax((int)fatGoal);
      fatProgressBar.setProgress((int)fatGrams);
      carbsProgressBar.setMax((int)carbsGoal);
      carbsProgressBar.setProgress((int)carbsGrams);
      proteinProgressBar.setMax((int)proteinGoal);
      proteinProgressBar.setProgress((int)proteinGrams);
    }
  }
}
