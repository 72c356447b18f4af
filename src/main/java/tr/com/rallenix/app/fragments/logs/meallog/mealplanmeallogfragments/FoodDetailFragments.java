/*
 * Shows one food's nutrition for a chosen meal and lets the user change its serving, mark it as a
 * favourite, or add it to the meal being logged. loadArguments reads the fragment arguments and
 * sends a food-detail request and a favourites request. Their callbacks fill the views and the
 * shared state: foodDetail, portions, selectedPortion, amount and the favourite flags. The portion
 * dialogs and the list adapter change selectedPortion and amount, and updateUnitTexts then redraws
 * the chart and nutrient rows from them. addToMealLog, and toggleFavorite when adding, read the
 * same state, so they do nothing until the detail callback has set foodDetail and selectedPortion.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.txusballesteros.widgets.FitChart;
import com.txusballesteros.widgets.FitChartValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodDetails;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodItem;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.ServingSize;
import tr.com.rallenix.app.model.StringTriple;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * State lives in fields shared by the network callbacks, dialog listeners and the adapter. Each
 * callback refreshes context and mainActivity from getActivity() before use and posts its view
 * changes with runOnUiThread.
 */
public class FoodDetailFragments extends Fragment {
    /**
     * Read from the "LogMealsMealType" argument. It picks the meal icon, toolbar and bar colours,
     * the tracking label and the code of a new meal log. It stays null if the argument is missing,
     * so addToMealLog needs it set when it creates a new log or opens the meal list.
     */
    private LogMealFragments.MealType mealType;
    /**
     * Set by searchDetailCallback and null until that request succeeds; the add and favourite
     * actions check it before building their payloads.
     */
    FoodDetails foodDetail;

    /**
     * loadArguments, the callbacks and updateUnitTexts write these view fields without null
     * checks, so the views must be bound before loadArguments runs.
     */
    RelativeLayout headerLayout;
    ImageView mealIcon;
    TextView foodNameText;
    TextView brandText;
    TextView amountText;
    TextView portionText;
    FitChart macroChart;

    TextView calorieText;
    TextView servingText;
    TextView servingUnitText;


    TextView totalFatText;
    TextView totalCarbText;
    TextView fatGramsText;
    TextView carbGramsText;
    TextView proteinGramsText;

    LinearLayout guestLayout;
    TextView mealBarView;
    TextView portionHintText;
    LinearLayout memberLayout;
    TextView favoriteTipText;
    TextView portionSizeText;

    LinearLayout favoriteLayout;


    /**
     * From the "UserType" argument. True shows favoriteLayout and hides memberLayout; false does
     * the reverse.
     */
    private boolean userType = false;
    /**
     * isFavorite decides whether toggleFavorite deletes or adds. It only changes in the
     * favourites, add and delete callbacks, after the server answers.
     */
    boolean isFavorite = false;
    /**
     * The server id of the matching favourite, which the delete request sends. It keeps its last
     * value after a delete and stays "" until a favourite matches or an add response carries an
     * id.
     */
    String favoriteId = "";

    /**
     * Both are reassigned from getActivity() in onCreate, loadArguments and every callback, so
     * they follow the current activity.
     */
    Context context;
    ActivityMain mainActivity;
    /**
     * Parses the saved meal-log JSON in addToMealLog.
     */
    private Gson gson = new Gson();

    /**
     * Caches the activity here; argument reading and requests happen later in loadArguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            context = getActivity();
            mainActivity = (ActivityMain) getActivity();

        }

    }

    /**
     * webService and authHeader are set in loadArguments. toggleFavorite uses them without checks,
     * so it must run after loadArguments.
     */
    private IWebServiceQueries webService;
    private String authHeader;
    /**
     * The food passed in "LogMealsFood". Its food id drives the detail request and the favourite
     * match, and its portion id and amount pick the starting serving and multiplier.
     */
    FoodNutrition logFood;

    /**
     * Multiplier of selectedPortion: every nutrient shown or saved is amount times the serving's
     * value. For example, a 100-unit serving shown as 150 gives 1.5.
     */
    double amount = 1;
    /**
     * The count shown in the amount field, equal to amount times the serving's unit count; it
     * pre-fills the portion-size dialog.
     */
    double portionAmount = 1;
    /**
     * From "LogMealPage". addToMealLog navigates back on 0, opens the meal list for mealType on 1,
     * and stays on this screen for any other value.
     */
    private int logPage = 0;


    /**
     * Does nothing without an activity. Otherwise it needs getArguments() non-null, and it reads
     * all argument keys before sending requests, so the callbacks find logFood already set.
     */
    final void loadArguments() {

        if (getActivity() != null) {

            context = getActivity();
            mainActivity = (ActivityMain) getActivity();

            mealType = (LogMealFragments.MealType) getArguments().getSerializable("LogMealsMealType");

            BearerStore.getInstance();
            String bearer = BearerStore.getBearerId();
            // Every request sent from this fragment carries this header: "Bearer " followed by the
            // stored id.
            authHeader = "Bearer " + bearer;

            webService = WebServiceClient.createWebService(getActivity());

            userType = getArguments().getBoolean("UserType");
            logPage = getArguments().getInt("LogMealPage");

            // Unit labels come from string resources and are appended to the values in the macro
            // and nutrient rows; they stay empty until this point.
            gramsUnit = context.getString(R.string.my_meal_plan_gr);
            milligramsUnit = context.getString(R.string.my_meal_plan_mg);

            caloriesUnit = context.getString(R.string.my_meal_plan_cal);


            boolean ukUser = false;

            // A missing profile or country code leaves ukUser false.
            UserProfile profile = UserProfile.loadSavedUser(context);

            if (profile != null && profile.getCountryCode() != null) {

                // compareToIgnoreCase already ignores case, so "GB", "gb", "Uk" and "uK" all match
                // and set ukUser.
                if (profile.getCountryCode().compareToIgnoreCase("GB") == 0 ||
                        profile.getCountryCode().compareToIgnoreCase("gb") == 0 ||
                        profile.getCountryCode().compareToIgnoreCase("UK") == 0 ||
                        profile.getCountryCode().compareToIgnoreCase("uk") == 0)
                    ukUser = true;

            }


            // The "tr" default is replaced by the stored language, since context was set above; a
            // UK profile then overrides both with "en-GB".
            String lang = "tr";
            if (context != null) {
                lang = AppPreferences.getInstance().getLanguage2(context);
            }


            if (ukUser) {
                lang = "en-GB";
            }


            // The progress indicator is hidden by the detail callback's success runnable or
            // failure, or by the empty-id exit below.
            mainActivity.showProgress();

            // Without a "LogMealsFood" argument, no detail request is sent and the detail views
            // are never filled.
            if (getArguments().getSerializable("LogMealsFood") != null) {
                logFood = (FoodNutrition) getArguments().getSerializable("LogMealsFood");

                assert logFood != null;
                // An empty food id cannot be looked up, so the screen closes. The return also
                // skips the favourites request and the layout and font setup below.
                if (logFood.getFatSecretFoodId().compareToIgnoreCase("") == 0) {

                    mainActivity.hideProgress();
                    mainActivity.handleBackNavigation();
                    return;

                }
                // Passing lang lets the server return names and serving descriptions in the user's
                // language.
                webService.getSearchFoodDetail(authHeader, lang, logFood.getFatSecretFoodId(), searchDetailCallback);
            }


            // Favourites are requested alongside the detail. The callback compares only food ids
            // with logFood, so it does not depend on which response arrives first.
            webService.getFavorite(authHeader, favoritesCallback);


            if (userType) {
                favoriteLayout.setVisibility(View.VISIBLE);
                memberLayout.setVisibility(View.GONE);
            } else {
                favoriteLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.VISIBLE);
            }

            if (mainActivity != null && mealType != null) {
                // Builds a label such as "Log - Meal - " + label + " -Food Detail"; it is skipped
                // when no meal type was passed.
                mainActivity.trackScreen("Log - Meal - " + mealType.getLabel() + " -Food Detail");
            }


            FontUtils.applyFont(context, foodNameText);
            FontUtils.applyFont(context, brandText);

            FontUtils.applyFont(context, calorieText);
            FontUtils.applyFont(context, servingText);
            FontUtils.applyFont(context, servingUnitText);
            FontUtils.applyFont(context, totalFatText);
            FontUtils.applyFont(context, totalCarbText);
            FontUtils.applyFont(context, fatGramsText);
            FontUtils.applyFont(context, carbGramsText);
            FontUtils.applyFont(context, proteinGramsText);


            FontUtils.applyFont(context, mealBarView);
            FontUtils.applyBoldFont(context, favoriteTipText);
            FontUtils.applyFont(context, portionSizeText);
            FontUtils.applyFont(context, portionHintText);


            FontUtils.applyFont(context, nutrientHeaderText);
            FontUtils.applyFont(context, sugarLabelText);
            FontUtils.applyFont(context, sugarValueText);
            FontUtils.applyFont(context, fiberLabelText);
            FontUtils.applyFont(context, fiberValueText);
            FontUtils.applyFont(context, saturatedFatLabelText);
            FontUtils.applyFont(context, saturatedFatValueText);


            FontUtils.applyFont(context, transFatLabelText);
            FontUtils.applyFont(context, transFatValueText);
            FontUtils.applyFont(context, cholesterolLabelText);
            FontUtils.applyFont(context, cholesterolValueText);
            FontUtils.applyFont(context, sodiumLabelText);
            FontUtils.applyFont(context, sodiumValueText);
            FontUtils.applyFont(context, potassiumLabelText);
            FontUtils.applyFont(context, potassiumValueText);
            FontUtils.applyFont(context, nutrientSubHeaderText);
            FontUtils.applyFont(context, calciumLabelText);
            FontUtils.applyFont(context, calciumValueText);
            FontUtils.applyFont(context, ironLabelText);
            FontUtils.applyFont(context, ironValueText);
            FontUtils.applyFont(context, vitaminALabelText);
            FontUtils.applyFont(context, vitaminAValueText);
            FontUtils.applyFont(context, vitaminCLabelText);
            FontUtils.applyFont(context, vitaminCValueText);
            FontUtils.applyFont(context, vitaminDLabelText);
            FontUtils.applyFont(context, vitaminDValueText);


            FontUtils.applyFont(context, nutrientLabelA);
            FontUtils.applyFont(context, vitaminText);

            FontUtils.applyBoldFont(context, extraTipText);

            // The 0–100 range fits percentOf's outputs; the three macro shares always add to 100
            // when any macro is non-zero.
            macroChart.setMinValue(0);
            macroChart.setMaxValue(100);


        }
    }

    /**
     * The servings from foodDetail, in server order. The chooser builds its rows in this same
     * order, so a row position equals an index here.
     */
    List<ServingSize> portions;

    /**
     * The serving all figures are scaled from. It is null until the detail arrives, which is why
     * the dialogs and add actions check it first.
     */
    ServingSize selectedPortion;
    /**
     * Kept as a field so a row click inside the adapter can dismiss the chooser.
     */
    Dialog portionDialog;
    /**
     * The triple of the row last tapped; its third part, the full description, is matched against
     * portions.
     */
    StringTriple pickedPortionItem;

    /**
     * Each value view is given the string field written in the matching block of the detail
     * callback or updateUnitTexts, whatever its name says.
     */
    TextView sugarValueText, fiberValueText, saturatedFatValueText, transFatValueText, cholesterolValueText,
            sodiumValueText, potassiumValueText, calciumValueText, ironValueText, vitaminAValueText, vitaminCValueText,
            vitaminDValueText;

    TextView nutrientHeaderText, sugarLabelText, fiberLabelText, saturatedFatLabelText, transFatLabelText,
            cholesterolLabelText, sodiumLabelText, potassiumLabelText, nutrientSubHeaderText, calciumLabelText,
            ironLabelText, vitaminALabelText, vitaminCLabelText, vitaminDLabelText;
    TextView nutrientLabelA, vitaminText, extraTipText;

    /**
     * A row is set to GONE whenever its nutrient is null on the selected serving.
     */
    LinearLayout sugarRow, fiberRow, saturatedFatRow, transFatRow, cholesterolRow, sodiumRow,
            potassiumRow, calciumRow, ironRow, vitaminARow, vitaminCRow, vitaminDRow, vitaminERow;

    String gramsUnit = "";
    String milligramsUnit = "";
    /**
     * Vitamin A, vitamin C, calcium and iron are shown with this percent sign; the others use
     * grams or milligrams.
     */
    String percentUnit = "%";

    String caloriesUnit = "";


    /**
     * Placeholder shown before any serving is applied and restored whenever the serving lacks that
     * nutrient.
     */
    String sugarText = " - ";
    String fiberText = " - ";
    String saturatedFatText = " - ";
    String transFatText = " - ";
    String cholesterolText = " - ";
    String sodiumText = " - ";
    String potassiumText = " - ";
    String calciumText = " - ";
    String ironText = " - ";
    String vitaminAText = " - ";
    String vitaminCText = " - ";
    String vitaminDText = " - ";
    String vitaminEText = " - ";

    /**
     * Receives the food's full detail, picks the serving matching logFood, restores its amount,
     * and fills the chart, macro lines, calories and nutrient rows.
     */
    private Callback<FoodDetails> searchDetailCallback = new Callback<FoodDetails>() {
        @Override
        public void success(final FoodDetails fd, retrofit.client.Response response) {

            // A response that arrives after the fragment detaches is dropped.
            if (getActivity() == null) {
                return;
            }

            context = getActivity();
            mainActivity = (ActivityMain) getActivity();

            foodDetail = fd;
            // foodDetail is stored before posting, and the runnable checks it again together with
            // context and mainActivity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (foodDetail == null || context == null || mainActivity == null) {

                        return;
                    }

                    mainActivity.trackEvent("Log", "selectMealItem", "" + foodDetail.getFoodName());
                    mainActivity.trackEventName("LL_8");

                    portions = foodDetail.getServingInfo();

                    // The serving whose id equals logFood's portion id, ignoring case, is
                    // selected; if none matches and none was selected before, the first serving is
                    // used.
                    for (ServingSize serving : portions) {

                        if (serving.getServingId().compareToIgnoreCase(logFood.getFatSecretPortionId()) == 0) {

                            selectedPortion = serving;
                            break;

                        }

                    }

                    if (selectedPortion == null) {
                        selectedPortion = foodDetail.getServingInfo().get(0);
                    }


                    // logFood's amount is already a multiplier, so the shown count is multiplied
                    // by the unit count. For example, amount 2 with 100 units per serving shows
                    // "200".
                    amount = logFood.getAmount();
                    portionAmount = logFood.getAmount() * logFood.getNumberOfUnits();


                    // "##.##" keeps at most two decimals. The comma replace turns "2,5" from
                    // locales with a comma separator into "2.5".
                    DecimalFormat decimalFormat = new DecimalFormat("##.##");


                    amountText.setText("" + decimalFormat.format(portionAmount).replace(",", "."));

                    portionText.setText(selectedPortion.getMeasurementDescription());

                    foodNameText.setText(foodDetail.getFoodName());

                    if (foodDetail.getBrandName() != null) {

                        brandText.setVisibility(View.VISIBLE);
                        brandText.setText("(" + foodDetail.getBrandName() + ")");
                    }


                    // Total energy is rebuilt from the macros at 9 per gram of fat and 4 per gram
                    // of carbohydrate or protein, not taken from the calorie field. For fat 10,
                    // carbs 20 and protein 5, that is 90+80+20=190, giving shares of 47.37, 42.11
                    // and 10.53. Shares depend on the serving only, not on amount.
                    double totalCalories = selectedPortion.getFat() * 9 + selectedPortion.getCarbohydrate() * 4 + selectedPortion.getProtein() * 4;
                    fatPercent = percentOf(selectedPortion.getFat() * 9, totalCalories);
                    carbPercent = percentOf(selectedPortion.getCarbohydrate() * 4, totalCalories);
                    proteinPercent = percentOf(selectedPortion.getProtein() * 4, totalCalories);

                    Collection<FitChartValue> values = new ArrayList<FitChartValue>();
                    values.add(new FitChartValue(fatPercent, ContextCompat.getColor(context, R.color.meal_fat)));
                    values.add(new FitChartValue(carbPercent, ContextCompat.getColor(context, R.color.meal_carbs)));
                    values.add(new FitChartValue(proteinPercent, ContextCompat.getColor(context, R.color.meal_prot)));

                    macroChart.setValues(values);


                    // Calories per macro scale with amount. For example, amount 1.5 with 10 g fat
                    // gives 135, formatted "135".
                    String fatCalories = formatValue(amount * selectedPortion.getFat() * 9);
                    String carbCalories = formatValue(amount * selectedPortion.getCarbohydrate() * 4);
                    String protCalories = formatValue(amount * selectedPortion.getProtein() * 4);


                    // Each line reads grams, a bar, then calories. Amount 1.5 and 10 g fat give
                    // "15.0" + gramsUnit + " | 135 " + caloriesUnit, because the floored double
                    // prints with its ".0".
                    String fatStr = (floorToCents(amount * selectedPortion.getFat())) + gramsUnit + " | " + fatCalories + " " + caloriesUnit;

                    String carbStr = (floorToCents(amount * selectedPortion.getCarbohydrate())) + gramsUnit + " | " + carbCalories + " " + caloriesUnit;

                    String protStr = (floorToCents(amount * selectedPortion.getProtein())) + gramsUnit + " | " + protCalories + " " + caloriesUnit;


                    fatGramsText.setText(fatStr);
                    carbGramsText.setText(carbStr);
                    proteinGramsText.setText(protStr);

                    // Uses the serving's own calorie field, truncated by the int cast: 1.5 × 133 =
                    // 199.5 shows 199.
                    calorieText.setText("" + ((int) (amount * selectedPortion.getCalories())));


                    // Each block below writes a text field and shows its row when the serving has
                    // the value, or writes " - " and hides the row. In order, saturated,
                    // polyunsaturated, monounsaturated and trans fat, fiber and sugar fill
                    // sugarText through ironText in grams; cholesterol, sodium and potassium use
                    // milligrams; vitamin A, vitamin C, calcium and iron fill the last four in
                    // percent.
                    if (selectedPortion.getSaturatedFat() != null) {
                        sugarText = (floorToCents(amount * selectedPortion.getSaturatedFat())) + gramsUnit;

                        sugarRow.setVisibility(View.VISIBLE);
                    } else {
                        sugarText = " - ";

                        sugarRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getPolyunsaturatedFat() != null) {
                        fiberText = (floorToCents(amount * selectedPortion.getPolyunsaturatedFat())) + gramsUnit;

                        fiberRow.setVisibility(View.VISIBLE);
                    } else {
                        fiberText = " - ";

                        fiberRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getMonounsaturatedFat() != null) {
                        saturatedFatText = (floorToCents(amount * selectedPortion.getMonounsaturatedFat())) + gramsUnit;

                        saturatedFatRow.setVisibility(View.VISIBLE);
                    } else {
                        saturatedFatText = " - ";

                        saturatedFatRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getTransFat() != null) {
                        transFatText = (floorToCents(amount * selectedPortion.getTransFat())) + gramsUnit;

                        transFatRow.setVisibility(View.VISIBLE);
                    } else {
                        transFatText = " - ";

                        transFatRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getCholesterol() != null) {
                        cholesterolText = (floorToCents(amount * selectedPortion.getCholesterol())) + milligramsUnit;

                        cholesterolRow.setVisibility(View.VISIBLE);
                    } else {
                        cholesterolText = " - ";

                        cholesterolRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getSodium() != null) {
                        sodiumText = (floorToCents(amount * selectedPortion.getSodium())) + milligramsUnit;

                        sodiumRow.setVisibility(View.VISIBLE);
                    } else {
                        sodiumText = " - ";

                        sodiumRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getPotassium() != null) {
                        potassiumText = (floorToCents(amount * selectedPortion.getPotassium())) + milligramsUnit;

                        potassiumRow.setVisibility(View.VISIBLE);
                    } else {
                        potassiumText = " - ";

                        potassiumRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getFiber() != null) {
                        calciumText = (floorToCents(amount * selectedPortion.getFiber())) + gramsUnit;

                        calciumRow.setVisibility(View.VISIBLE);
                    } else {
                        calciumText = " - ";

                        calciumRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getSugar() != null) {
                        ironText = (floorToCents(amount * selectedPortion.getSugar())) + gramsUnit;

                        ironRow.setVisibility(View.VISIBLE);
                    } else {
                        ironText = " - ";

                        ironRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getVitaminA() != null) {
                        vitaminAText = (floorToCents(amount * selectedPortion.getVitaminA())) + percentUnit;

                        vitaminARow.setVisibility(View.VISIBLE);
                    } else {
                        vitaminAText = " - ";

                        vitaminARow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getVitaminC() != null) {
                        vitaminCText = (floorToCents(amount * selectedPortion.getVitaminC())) + percentUnit;

                        vitaminCRow.setVisibility(View.VISIBLE);
                    } else {
                        vitaminCText = " - ";

                        vitaminCRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getCalcium() != null) {
                        vitaminDText = (floorToCents(amount * selectedPortion.getCalcium())) + percentUnit;

                        vitaminDRow.setVisibility(View.VISIBLE);
                    } else {
                        vitaminDText = " - ";

                        vitaminDRow.setVisibility(View.GONE);
                    }

                    if (selectedPortion.getIron() != null) {
                        vitaminEText = (floorToCents(amount * selectedPortion.getIron())) + percentUnit;

                        vitaminERow.setVisibility(View.VISIBLE);
                    } else {
                        vitaminEText = " - ";

                        vitaminERow.setVisibility(View.GONE);
                    }


                    // All thirteen text fields are pushed to their views after the blocks;
                    // vitaminText receives vitaminEText, which holds the iron value.
                    sugarValueText.setText(sugarText);
                    fiberValueText.setText(fiberText);
                    saturatedFatValueText.setText(saturatedFatText);
                    transFatValueText.setText(transFatText);
                    cholesterolValueText.setText(cholesterolText);
                    sodiumValueText.setText(sodiumText);
                    potassiumValueText.setText(potassiumText);
                    calciumValueText.setText(calciumText);
                    ironValueText.setText(ironText);
                    vitaminAValueText.setText(vitaminAText);
                    vitaminCValueText.setText(vitaminCText);
                    vitaminDValueText.setText(vitaminDText);
                    vitaminText.setText(vitaminEText);


                    // The progress indicator is hidden only after every view has been written.
                    mainActivity.hideProgress();


                }
            });


        }

        // On failure only the progress indicator is removed; the views keep their placeholders and
        // foodDetail stays null, so the add actions do nothing.
        @Override
        public void failure(RetrofitError error) {

            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }


    };


    /**
     * Returns a as a percentage of b. For 90 of 190 that is 47.37. With b zero, the double
     * division gives Infinity, or NaN when a is also zero, and the cast keeps that.
     */
    static float percentOf(double a, double b) {
        double a100 = a * 100;
        double r = a100 / b;
        return (float) r;

    }

    /**
     * The latest macro shares, rewritten by the detail callback and by updateUnitTexts.
     */
    float fatPercent = 0;
    float carbPercent = 0;
    float proteinPercent = 0;

    /**
     * Formats up to two decimals with a dot separator. For example, 135.0 gives "135" and 123.456
     * gives "123.46" under the default half-even rounding. If formatting throws, the empty string
     * is returned.
     */
    static String formatValue(double val) {

        DecimalFormat decimalFormat = new DecimalFormat("##.##");


        String amountStr = "";

        try {
            amountStr = decimalFormat.format(val).replace(",", ".");
        } catch (Exception e) {

        }

        return amountStr;
    }

    /**
     * Scans the user's favourites for logFood's food id, ignoring case. The first match sets the
     * favourite flag and id and redraws the icon; with no match, the flags keep their values.
     */
    private Callback<List<FoodItem>> favoritesCallback = new Callback<List<FoodItem>>() {
        @Override
        public void success(final List<FoodItem> food, Response response) {

            if (getActivity() == null) {
                return;
            }

            context = getActivity();
            mainActivity = (ActivityMain) getActivity();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    for (FoodItem item : food) {

                        // The logFood check matters when no "LogMealsFood" argument was given;
                        // then nothing can match.
                        if (logFood != null && item.getFatSecretFoodId().compareToIgnoreCase(logFood.getFatSecretFoodId()) == 0) {

                            isFavorite = true;
                            favoriteId = item.getId();
                            updateMealIcon();

                            break;

                        }

                    }

                }
            });

        }

        // A failed favourites request is ignored, so the icon and isFavorite keep their current
        // state.
        @Override
        public void failure(RetrofitError error) {

        }
    };

    /**
     * Deletes the stored favourite by favoriteId when isFavorite; otherwise, once the detail is
     * loaded, sends a new favourite. Each branch relies on loadArguments having set webService and
     * authHeader.
     */
    final void toggleFavorite() {

        if (isFavorite) {
            webService.deleteFavoriteFood(authHeader, favoriteId, deleteFavoriteCallback);
        } else {

            if (foodDetail == null || selectedPortion == null || mainActivity == null) {
                return;
            }

            mainActivity.trackEventName("LL_23");
            mainActivity.trackEvent("Log", "favourite", "logMealDetailFavourite");
            mainActivity.logIntercomEvent("logMealDetailFavourite");

            // The favourite stores the shown count and the scaled macros. Amount 1.5 on a 100-unit
            // serving gives amount 150 and 1.5 times each macro and the calories, unrounded.
            FoodItem item = new FoodItem();
            item.setFatSecretFoodId(foodDetail.getFatSecretFoodId());
            item.setFoodName(foodDetail.getFoodName());
            item.setFoodType(foodDetail.getFoodType());
            item.setBrandName(foodDetail.getBrandName());
            item.setAmount((amount * selectedPortion.getNumberOfUnits()));
            item.setPortionName(selectedPortion.getMeasurementDescription());
            item.setCalories((amount * selectedPortion.getCalories()));
            item.setCarbohydrate((amount * selectedPortion.getCarbohydrate()));
            item.setProtein((amount * selectedPortion.getProtein()));
            item.setFat((amount * selectedPortion.getFat()));


            webService.addFavorite(authHeader, item, addFavoriteCallback);

        }
    }

    /**
     * Rounds down to two decimals toward negative infinity, so 12.349 becomes 12.34 and -0.001
     * becomes -0.01. Rounding to eight places first keeps a value with no exact binary form,
     * such as 0.29, from losing a cent.
     */
    static double floorToCents(double i) {
        return GeneralUtils.floorToHundredths(i);
    }

    /**
     * Marks the food as favourite once the server accepts the add, and keeps the returned id for a
     * later delete.
     */
    private Callback<FoodItem> addFavoriteCallback = new Callback<FoodItem>() {
        @Override
        public void success(final FoodItem favorite, Response response) {

            if (getActivity() == null) {
                return;
            }

            context = getActivity();
            mainActivity = (ActivityMain) getActivity();

            // isFavorite is set before the runnable, so a toggle arriving in between already takes
            // the delete branch.
            isFavorite = true;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // If the response has no id, favoriteId keeps its previous value, which a
                    // later delete then sends.
                    if (favorite != null && favorite.getId() != null) {
                        favoriteId = favorite.getId();
                    }

                    updateMealIcon();
                }
            });

        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    /**
     * Clears the favourite flag after the server confirms the delete and shows the non-favourite
     * icon; favoriteId is left unchanged.
     */
    private Callback<Object> deleteFavoriteCallback = new Callback<Object>() {
        @Override
        public void success(Object t, Response response) {

            if (getActivity() == null) {
                return;
            }

            context = getActivity();
            mainActivity = (ActivityMain) getActivity();

            isFavorite = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_non_favorite));
                }
            });
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    // The meal icon doubles as the favourite marker; removing a favourite swaps it for circle_non_favorite.
    final void updateMealIcon() {
        // A null mealType leaves the icon unchanged, and the switch has no default, so a value
        // outside these six does too.
        if (mealType != null) {
            switch (mealType) {
                case BREAKFAST:
                    mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_breakfast));
                    break;
                case SNACK_AFTER_BREAKFAST:
                    mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_bsnack));
                    break;
                case LUNCH:
                    mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_lunch));
                    break;
                case SNACK_AFTER_LUNCH:
                    mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_lsnack));
                    break;
                case DINNER:
                    mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_dinner));
                    break;
                case SNACK_AFTER_DINNER:
                    mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_dsnack));
                    break;
            }
        }
    }

    /**
     * Builds a meal entry from the shown serving and amount, merges it into the meal log saved in
     * preferences, and then leaves the screen according to logPage.
     */
    final void addToMealLog() {

        if (mainActivity == null) {

            return;
        }

        // Tracking events are sent before the null checks, so a tap before the detail arrives is
        // still tracked but changes nothing.
        mainActivity.trackEventName("LL_26");
        mainActivity.trackEvent("Log", "list", "logMealDetailAdd");
        mainActivity.logIntercomEvent("logMealDetailAdd");


        if (foodDetail == null || selectedPortion == null) {

            return;

        }

        // amount is saved as the multiplier and numberOfUnits as the serving's unit count. Their
        // product rebuilds the shown count when the entry is opened again, as the detail callback
        // does. Nutrients are amount times the serving value floored to cents, calories are
        // truncated to int, and optional nutrients are set only when present.
        FoodEntry entry = new FoodEntry();
        entry.setFatSecretFoodId(foodDetail.getFatSecretFoodId());
        if (foodDetail.getBrandName() != null) {
            entry.setBrandName(foodDetail.getBrandName());
        }
        entry.setFatSecretPortionId(selectedPortion.getServingId());
        entry.setAmount(amount);
        entry.setNumberOfUnits(selectedPortion.getNumberOfUnits());
        entry.setCalories((int) (amount * selectedPortion.getCalories()));
        entry.setCarbohydrate(floorToCents(amount * selectedPortion.getCarbohydrate()));
        entry.setFat(floorToCents(amount * selectedPortion.getFat()));
        entry.setProtein(floorToCents(amount * selectedPortion.getProtein()));
        if (selectedPortion.getSaturatedFat() != null) {
            entry.setSaturatedFat(floorToCents(amount * selectedPortion.getSaturatedFat()));

        }
        if (selectedPortion.getPolyunsaturatedFat() != null) {
            entry.setPolyunsaturatedFat(floorToCents(amount * selectedPortion.getPolyunsaturatedFat()));

        }
        if (selectedPortion.getMonounsaturatedFat() != null) {
            entry.setMonounsaturatedFat(floorToCents(amount * selectedPortion.getMonounsaturatedFat()));

        }
        if (selectedPortion.getTransFat() != null) {
            entry.setTransFat(floorToCents(amount * selectedPortion.getTransFat()));

        }
        if (selectedPortion.getCholesterol() != null) {
            entry.setCholesterol(floorToCents(amount * selectedPortion.getCholesterol()));

        }
        if (selectedPortion.getSodium() != null) {
            entry.setSodium(floorToCents(amount * selectedPortion.getSodium()));

        }
        if (selectedPortion.getPotassium() != null) {
            entry.setPotassium(floorToCents(amount * selectedPortion.getPotassium()));

        }
        if (selectedPortion.getFiber() != null) {
            entry.setFiber(floorToCents(amount * selectedPortion.getFiber()));

        }
        if (selectedPortion.getSugar() != null) {
            entry.setSugar(floorToCents(amount * selectedPortion.getSugar()));

        }
        if (selectedPortion.getVitaminA() != null) {
            entry.setVitaminA(floorToCents(amount * selectedPortion.getVitaminA()));

        }
        if (selectedPortion.getVitaminC() != null) {
            entry.setVitaminC(floorToCents(amount * selectedPortion.getVitaminC()));

        }
        if (selectedPortion.getCalcium() != null) {
            entry.setCalcium(floorToCents(amount * selectedPortion.getCalcium()));

        }
        if (selectedPortion.getIron() != null) {
            entry.setIron(floorToCents(amount * selectedPortion.getIron()));

        }
        entry.setFoodName(foodDetail.getFoodName());
        entry.setPortionName(selectedPortion.getMeasurementDescription());

        // The single current-item slot is cleared and then refilled with this entry's toJson3
        // form.
        AppPreferences.getInstance().clearCurrentAddMealLogItem(mainActivity);
        AppPreferences.getInstance().setCurrentAddMealLogItem(mainActivity, entry.toJson3());

        // Without a saved log, a new MealLog is started with mealType's code, so mealType must be
        // non-null on that path.
        String currentMealJson = AppPreferences.getInstance().getCurrentAddMealLog(mainActivity);
        MealLog currentMeal;

        if (currentMealJson != null) {

            currentMeal = gson.fromJson(currentMealJson, MealLog.class);

        } else {

            currentMeal = new MealLog();
            currentMeal.setMealType(mealType.getCode());

        }
        // A saved log whose foods list is null gets an empty list, so the loop and add below can
        // run.
        if (currentMeal.getFoods() == null) {
            currentMeal.setFoods(new ArrayList<FoodEntry>());
        }

        List<FoodEntry> currentFoods = currentMeal.getFoods();

        // Replace an earlier entry of the same food instead of adding it twice
        for (FoodEntry fo : currentFoods) {

            // The break is needed: continuing a for-each loop after remove would make an iterator
            // such as ArrayList's throw ConcurrentModificationException. Only the first entry with
            // the same id, ignoring case, is removed.
            if (fo.getFatSecretFoodId().compareToIgnoreCase(entry.getFatSecretFoodId()) == 0) {
                currentFoods.remove(fo);
                break;
            }

        }

        // The new entry is appended, so a food added again moves to the end of the list.
        currentFoods.add(entry);

        currentMeal.setFoods(currentFoods);
        currentMealJson = currentMeal.toJson2();

        // The merged log replaces the saved one in its toJson2 form, for the next add or the meal
        // list to read.
        AppPreferences.getInstance().setCurrentAddMealLog(mainActivity, currentMealJson);


        // logPage 0 returns to the previous screen; logPage 1 records the current time and opens
        // the meal list for this meal type with its title.
        if (logPage == 0) {

            mainActivity.handleBackNavigation();

        } else if (logPage == 1) {
            AppPreferences.getInstance().setTimes(context, System.currentTimeMillis());

            Bundle extras = new Bundle();
            extras.putSerializable("LogMealsMealType", mealType);
            mainActivity.showFragmentWithTitle(new LogMealFragments_(), extras, mealType.getTitle(context));

        }


    }

    /**
     * Opens a dialog that edits the shown count of the selected serving. Saving turns the count
     * back into a multiplier and redraws the figures. It does nothing until the detail has set
     * selectedPortion.
     */
    final void showPortionSizeDialog() {

        if (selectedPortion == null || getActivity() == null) {
            return;
        }

        final Dialog portionSizeDialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);
        portionSizeDialog.setContentView(R.layout.meal_portion_size_popup);
        portionSizeDialog.setCancelable(true);

        final EditText inputText = (EditText) portionSizeDialog.findViewById(R.id.portionAmountEditText);
        TextView cancelTextView = (TextView) portionSizeDialog.findViewById(R.id.cancelTextView);
        TextView saveTextView = (TextView) portionSizeDialog.findViewById(R.id.saveTextView);
        TextView portionAmountText = (TextView) portionSizeDialog.findViewById(R.id.portionAmountText);
        TextView portionAmountTypeText = (TextView) portionSizeDialog.findViewById(R.id.portionAmountTypeEditText);
        LinearLayout backgroundLayout = (LinearLayout) portionSizeDialog.findViewById(R.id.backgroundPortion);

        FontUtils.applyBoldFont(getActivity(), portionAmountText);
        FontUtils.applyBoldFont(getActivity(), portionAmountTypeText);
        FontUtils.applyBoldFont(getActivity(), saveTextView);
        FontUtils.applyBoldFont(getActivity(), cancelTextView);

        String portionStr = selectedPortion.getMeasurementDescription();
        // Descriptions longer than 25 characters keep their first 23 and gain "...". A
        // 30-character description shows as 26 characters.
        if (portionStr.length() > 25) {

            portionStr = portionStr.substring(0, 23) + "...";
        }

        portionAmountTypeText.setText(portionStr);

        DecimalFormat decimalFormat = new DecimalFormat("##.##");

        // The field starts with the current count, such as "150" or "2.5", using a dot separator.
        String portionAmountStr = "" + decimalFormat.format(portionAmount).replace(",", ".");

        inputText.setText(portionAmountStr);
        // The filter is installed after setText, so the pre-filled amount is kept as is.
        inputText.setFilters(new InputFilter[]{new DecimalInputFilter()});

        // The cursor is placed at the end so typing extends the pre-filled value.
        int set = inputText.length();
        Selection.setSelection(inputText.getText(), set);


        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as soon as the dialog is built, before it is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                portionSizeDialog.dismiss();
            }

        });


        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String value = inputText.getText().toString();
                // The serving's unit count as the field shows it, e.g. "1" or "2.5".
                final String servingUnits = new DecimalFormat("##.##").format(selectedPortion.getNumberOfUnits()).replace(",", ".");

                // An empty or "0" entry falls back to the serving's unit count, so the amount is
                // exactly one serving.
                if (value.compareToIgnoreCase("") == 0 || value.compareToIgnoreCase("0") == 0) {

                    value = servingUnits;
                }

                double amountVal;
                try {
                    amountVal = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    // A lone "." passes the input filter but is not a number
                    value = servingUnits;
                    amountVal = selectedPortion.getNumberOfUnits();
                }
                if (amountVal <= 0) {

                    value = servingUnits;
                    amountVal = selectedPortion.getNumberOfUnits();
                }


                // The field shows the text as typed, such as "150", or the serving's unit count
                // after a fallback.
                amountText.setText(value);

                // Both briefly hold the typed count. The runnable then divides amount by the unit
                // count, so 150 on a 100-unit serving gives 1.5 while portionAmount stays 150.
                // Called from the click on the UI thread, runOnUiThread runs it at once, before
                // the dismiss.
                amount = amountVal;
                portionAmount = amountVal;

                if (getActivity() != null) {
                    context = getActivity();
                    mainActivity = (ActivityMain) getActivity();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mainActivity.trackEvent("Log", "selectAmnt", "" + amount);
                            mainActivity.trackEventName("LL_9");

                            amount = amount / selectedPortion.getNumberOfUnits();
                            updateUnitTexts();

                        }
                    });

                }
                // The dialog closes after every save, including the fallback cases.
                portionSizeDialog.dismiss();

            }
        });

        // Tapping outside the dialog content closes it without saving.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portionSizeDialog.dismiss();
            }
        });

        portionSizeDialog.show();

    }

    /**
     * Colours the toolbar and the meal bar for the current meal type each time the screen resumes.
     * Nothing changes without mainActivity, context or mealType.
     */
    @Override
    public void onResume() {

        if (mainActivity != null && mealType != null) {

            if (mainActivity != null && context != null) {
                switch (mealType) {
                    case BREAKFAST:
                        mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_breakfast);
                        mealBarView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_breakfast));

                        break;
                    case SNACK_AFTER_BREAKFAST:
                        mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_breakfast);
                        mealBarView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_breakfast_snack));

                        break;
                    case LUNCH:
                        mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_lunch);
                        mealBarView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_lunch));

                        break;
                    case SNACK_AFTER_LUNCH:
                        mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_lunch);
                        mealBarView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_lunch_snack));

                        break;
                    case DINNER:
                        mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_diner);
                        mealBarView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dinner));

                        break;
                    case SNACK_AFTER_DINNER:
                        mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_diner);
                        mealBarView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dinner_snack));

                        break;
                }
            }
        }

        super.onResume();

    }

    /**
     * Restores the default toolbar colour when the screen stops; onDestroy does the same, so the
     * meal colour does not carry over to the next screen.
     */
    @Override
    public void onStop() {

        if (mainActivity != null) {
            mainActivity.setToolbarColor(R.color.activity_login_action_bar_background);
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {

        if (mainActivity != null) {
            mainActivity.setToolbarColor(R.color.activity_login_action_bar_background);
        }

        super.onDestroy();
    }


    /**
     * Stores purchase type 16 and a tracking event before opening the purchase or campaign screen;
     * it does nothing without an activity.
     */
    final void showTutorial() {

        if (mainActivity != null) {
            AppPreferences.getInstance().setPurchaseType(mainActivity, 16);
            mainActivity.trackEventName("P16_1_1");
            mainActivity.openPurchaseOrCampaign();

        }
    }

    /**
     * Rows of the portion chooser. Each StringTriple holds the shown title, the metric detail and
     * the full description used to match a serving.
     */
    private final class PortionListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<StringTriple> items;
        private Context c;


        PortionListAdapter(Context context, List<StringTriple> results) {
            c = context;
            items = results;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing shown here reads item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final StringTriple item = items.get(position);
            PortionRowHolder holder;
            View v = convertView;

            // New rows get a holder stored as the view tag; recycled rows reuse it, so the font is
            // applied only once per view.
            if (v == null) {

                v = inflater.inflate(R.layout.portion_list_layout, parent, false);

                holder = new PortionRowHolder();
                holder.nameView = ((TextView) v.findViewById(R.id.text1));
                holder.valueView = ((TextView) v.findViewById(R.id.text2));


                FontUtils.applyFont(c, holder.nameView);
                FontUtils.applyBoldFont(c, holder.valueView);

                v.setTag(holder);

            } else {
                holder = (PortionRowHolder) v.getTag();
            }

            final PortionRowHolder clicked = holder;


            v.setClickable(true);
            holder.nameView.setText(item.getFirst());
            holder.valueView.setText(item.getSecond());

            // The row whose full description equals the selected serving's, ignoring case, gets
            // the highlight colour. Both branches set colours so a recycled row drops an old
            // highlight.
            if (selectedPortion.getMeasurementDescription().compareToIgnoreCase(item.getThird()) == 0) {
                holder.nameView.setTextColor(ContextCompat.getColor(c, R.color.activity_login_action_bar_background));
                holder.valueView.setTextColor(ContextCompat.getColor(c, R.color.activity_login_action_bar_background));
                holder.nameView.setAlpha(0.7f);
                holder.valueView.setAlpha(0.5f);

            } else {

                holder.nameView.setTextColor(ContextCompat.getColor(c, R.color.black));
                holder.valueView.setTextColor(ContextCompat.getColor(c, R.color.black));
                holder.nameView.setAlpha(0.7f);
                holder.valueView.setAlpha(0.5f);

            }


            // A tap colours the row, records the triple, closes the chooser, then selects the
            // matching serving and resets the amount to exactly one serving.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    clicked.nameView.setTextColor(ContextCompat.getColor(c, R.color.activity_login_action_bar_background));
                    clicked.valueView.setTextColor(ContextCompat.getColor(c, R.color.activity_login_action_bar_background));


                    pickedPortionItem = item;


                    if (portionDialog != null && portionDialog.isShowing()) {
                        portionDialog.dismiss();
                    }

                    // Needs the servings list loaded; the posted runnable runs at once when the
                    // click is on the UI thread.
                    if (pickedPortionItem != null && getActivity() != null &&
                            portions != null && portions.size() > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                for (ServingSize serving : portions) {

                                    // Servings are matched by description, ignoring case. With
                                    // duplicate descriptions, the first one wins.
                                    if (serving.getMeasurementDescription().compareToIgnoreCase(pickedPortionItem.getThird()) == 0) {
                                        selectedPortion = serving;
                                        // A new serving starts at its own unit count. For 100
                                        // units, the field shows "100" and amount becomes 100 /
                                        // 100 = 1 below.
                                        amount = selectedPortion.getNumberOfUnits();
                                        portionAmount = selectedPortion.getNumberOfUnits();


                                        portionText.setText(selectedPortion.getMeasurementDescription());

                                        DecimalFormat decimalFormat = new DecimalFormat("##.##");

                                        amountText.setText("" + decimalFormat.format(amount).replace(",", "."));
                                        if (getActivity() != null) {
                                            context = getActivity();
                                            mainActivity = (ActivityMain) getActivity();
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    mainActivity.trackEvent("Log", "selectAmnt", "" + amount);
                                                    mainActivity.trackEventName("LL_9");

                                                    amount = amount / selectedPortion.getNumberOfUnits();
                                                    updateUnitTexts();

                                                }
                                            });
                                        }

                                        break;
                                    }
                                }

                            }
                        });
                    }

                }
            });


            return v;
        }
    }

    // Redraws the macro chart and nutrient rows; amount is a multiplier of the selected portion here
    private void updateUnitTexts() {

        // Same computation as the detail callback, so both paths show identical figures. It needs
        // selectedPortion and context set; both callers reach it only after a serving is selected.
        double totalCalories = selectedPortion.getFat() * 9 + selectedPortion.getCarbohydrate() * 4 + selectedPortion.getProtein() * 4;
        fatPercent = percentOf(selectedPortion.getFat() * 9, totalCalories);
        carbPercent = percentOf(selectedPortion.getCarbohydrate() * 4, totalCalories);
        proteinPercent = percentOf(selectedPortion.getProtein() * 4, totalCalories);


        Collection<FitChartValue> values = new ArrayList<FitChartValue>();
        values.add(new FitChartValue(fatPercent, ContextCompat.getColor(context, R.color.meal_fat)));
        values.add(new FitChartValue(carbPercent, ContextCompat.getColor(context, R.color.meal_carbs)));
        values.add(new FitChartValue(proteinPercent, ContextCompat.getColor(context, R.color.meal_prot)));

        macroChart.setValues(values);

        String fatCalories = formatValue(amount * selectedPortion.getFat() * 9);
        String carbCalories = formatValue(amount * selectedPortion.getCarbohydrate() * 4);
        String protCalories = formatValue(amount * selectedPortion.getProtein() * 4);

        String fatStr = (floorToCents(amount * selectedPortion.getFat())) + gramsUnit + " | " + fatCalories + " " + caloriesUnit ;

        String carbStr = (floorToCents(amount * selectedPortion.getCarbohydrate())) + gramsUnit + " | " + carbCalories + " " + caloriesUnit;

        String protStr = (floorToCents(amount * selectedPortion.getProtein())) + gramsUnit + " | " + protCalories + " " + caloriesUnit;


        fatGramsText.setText(fatStr);
        carbGramsText.setText(carbStr);
        proteinGramsText.setText(protStr);


        // Calories are truncated, not rounded: 2 × 99.9 = 199.8 shows 199.
        calorieText.setText("" + ((int) (amount * selectedPortion.getCalories())));

        // The same nutrient-to-field mapping, units and hide rules as in the detail callback are
        // kept here; changing one requires changing both.
        if (selectedPortion.getSaturatedFat() != null) {
            sugarText = (floorToCents(amount * selectedPortion.getSaturatedFat())) + gramsUnit;
            sugarRow.setVisibility(View.VISIBLE);
        } else {
            sugarText = " - ";
            sugarRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getPolyunsaturatedFat() != null) {
            fiberText = (floorToCents(amount * selectedPortion.getPolyunsaturatedFat())) + gramsUnit;
            fiberRow.setVisibility(View.VISIBLE);
        } else {
            fiberText = " - ";
            fiberRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getMonounsaturatedFat() != null) {
            saturatedFatText = (floorToCents(amount * selectedPortion.getMonounsaturatedFat())) + gramsUnit;
            saturatedFatRow.setVisibility(View.VISIBLE);
        } else {
            saturatedFatText = " - ";
            saturatedFatRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getTransFat() != null) {
            transFatText = (floorToCents(amount * selectedPortion.getTransFat())) + gramsUnit;
            transFatRow.setVisibility(View.VISIBLE);
        } else {
            transFatText = " - ";
            transFatRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getCholesterol() != null) {
            cholesterolText = (floorToCents(amount * selectedPortion.getCholesterol())) + milligramsUnit;
            cholesterolRow.setVisibility(View.VISIBLE);
        } else {
            cholesterolText = " - ";
            cholesterolRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getSodium() != null) {
            sodiumText = (floorToCents(amount * selectedPortion.getSodium())) + milligramsUnit;
            sodiumRow.setVisibility(View.VISIBLE);
        } else {
            sodiumText = " - ";
            sodiumRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getPotassium() != null) {
            potassiumText = (floorToCents(amount * selectedPortion.getPotassium())) + milligramsUnit;
            potassiumRow.setVisibility(View.VISIBLE);
        } else {
            potassiumText = " - ";
            potassiumRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getFiber() != null) {
            calciumText = (floorToCents(amount * selectedPortion.getFiber())) + gramsUnit;
            calciumRow.setVisibility(View.VISIBLE);
        } else {
            calciumText = " - ";
            calciumRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getSugar() != null) {
            ironText = (floorToCents(amount * selectedPortion.getSugar())) + gramsUnit;
            ironRow.setVisibility(View.VISIBLE);
        } else {
            ironText = " - ";
            ironRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getVitaminA() != null) {
            vitaminAText = (floorToCents(amount * selectedPortion.getVitaminA())) + percentUnit;
            vitaminARow.setVisibility(View.VISIBLE);
        } else {
            vitaminAText = " - ";
            vitaminARow.setVisibility(View.GONE);
        }

        if (selectedPortion.getVitaminC() != null) {
            vitaminCText = (floorToCents(amount * selectedPortion.getVitaminC())) + percentUnit;
            vitaminCRow.setVisibility(View.VISIBLE);
        } else {
            vitaminCText = " - ";
            vitaminCRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getCalcium() != null) {
            vitaminDText = (floorToCents(amount * selectedPortion.getCalcium())) + percentUnit;
            vitaminDRow.setVisibility(View.VISIBLE);
        } else {
            vitaminDText = " - ";
            vitaminDRow.setVisibility(View.GONE);
        }

        if (selectedPortion.getIron() != null) {
            vitaminEText = (floorToCents(amount * selectedPortion.getIron())) + percentUnit;
            vitaminERow.setVisibility(View.VISIBLE);
        } else {
            vitaminEText = " - ";
            vitaminERow.setVisibility(View.GONE);
        }


        // Pushes all thirteen strings, with vitaminText again receiving vitaminEText.
        sugarValueText.setText(sugarText);
        fiberValueText.setText(fiberText);
        saturatedFatValueText.setText(saturatedFatText);
        transFatValueText.setText(transFatText);
        cholesterolValueText.setText(cholesterolText);
        sodiumValueText.setText(sodiumText);
        potassiumValueText.setText(potassiumText);
        calciumValueText.setText(calciumText);
        ironValueText.setText(ironText);
        vitaminAValueText.setText(vitaminAText);
        vitaminCValueText.setText(vitaminCText);
        vitaminDValueText.setText(vitaminDText);
        vitaminText.setText(vitaminEText);

    }

    /**
     * Caches a row's two text views so getView avoids repeated findViewById calls.
     */
    static final class PortionRowHolder {
        TextView nameView;
        TextView valueView;


    }

    /**
     * Lists every serving in a dialog and scrolls to the selected one. It does nothing until the
     * detail has loaded portions and a serving.
     */
    final void showPortionChooser() {

        if (portions != null && portions.size() > 0 && selectedPortion != null && getActivity() != null) {

            portionDialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);
            portionDialog.setContentView(R.layout.meal_portion_change_popup);
            portionDialog.setCancelable(true);


            TextView choosePortionTitle = (TextView) portionDialog.findViewById(R.id.choosePortion);
            TextView cancelTextView = (TextView) portionDialog.findViewById(R.id.cancelTextView);
            ListView portionsListView = (ListView) portionDialog.findViewById(R.id.portionListView);
            LinearLayout backgroundLayout = (LinearLayout) portionDialog.findViewById(R.id.backgroundPortion);

            FontUtils.applyBoldFont(getActivity(), choosePortionTitle);
            FontUtils.applyBoldFont(getActivity(), cancelTextView);


            List<StringTriple> choosables = new ArrayList<>();

            for (ServingSize serving : portions) {

                // The title is cut after 38 characters plus "..." when longer than 40. The
                // identifier keeps the full text so the match against the selected serving still
                // works. A null description leaves all three parts empty.
                String title = "";
                String detail = "";
                String identifier = "";
                StringTriple portionTriple = new StringTriple();

                if (serving.getMeasurementDescription() != null) {
                    title = serving.getMeasurementDescription();
                    identifier = title;

                    if (title.length() > 40) {
                        title = title.substring(0, 38) + "...";

                    }

                }

                // The metric detail shows the amount truncated to an int followed by the unit, so
                // 250.7 with "ml" shows "250ml". It stays empty without a unit or with a zero
                // amount.
                if (serving.getMetricServingUnit() != null && serving.getMetricServingAmount() != 0) {

                    detail = "" + (int) (serving.getMetricServingAmount()) + serving.getMetricServingUnit();

                }

                portionTriple.setFirst(title);
                portionTriple.setSecond(detail);
                portionTriple.setThird(identifier);
                choosables.add(portionTriple);
            }

            final PortionListAdapter itemsAdapter = new PortionListAdapter(getActivity(), choosables);


            portionsListView.setAdapter(itemsAdapter);


            // Limit the list to four and a half rows
            try {

                // With more than four rows, the list height is set to 4.5 times the first row's
                // measured height, e.g. 48 px rows give 216 px. An exception is printed, and the
                // list keeps its layout height.
                if (itemsAdapter.getCount() > 4) {
                    View listItem = itemsAdapter.getView(0, null, portionsListView);
                    listItem.measure(0, 0);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (listItem.getMeasuredHeight() * 4.5));

                    portionsListView.setLayoutParams(params);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Rows were built in portions order, so the index of the selected serving is also its
            // row position.
            for (int i = 0; i < portions.size(); i++) {

                if (portions.get(i).getMeasurementDescription().compareToIgnoreCase(selectedPortion.getMeasurementDescription()) == 0) {

                    portionsListView.smoothScrollToPosition(i);
                    break;

                }

            }


            // Cancel closes the chooser without changing the serving.
            cancelTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    portionDialog.dismiss();
                }

            });

            // Tapping the dialog background closes it as well.
            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    portionDialog.dismiss();
                }
            });

            portionDialog.show();

        }
    }


    // Rejects any further input once the current text no longer matches up to three digits and one decimal
    public final class DecimalInputFilter implements InputFilter {
        Pattern mPattern;

        public DecimalInputFilter() {
            // The regex accepts up to three digits with an optional one-digit decimal part, an
            // empty string, or a lone ".". It is matched against the text after the edit, so typing
            // 5 after "123.4" is refused.
            mPattern = Pattern.compile("[0-9]{0,3}+((\\.[0-9]{0,1})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            Matcher matcher = mPattern.matcher(result);
            if (!matcher.matches())
                return "";
            return null;

        }

    }

}
