/*
 * Shows the nutrition detail of one food for a chosen meal. The user picks a serving and an
 * amount, then either appends the food to the in-progress meal log kept in preferences or adds it
 * to or removes it from the server-side favorites. initialize reads the food and meal type from
 * the arguments and requests the detail and the favorites list; the detail callback picks a
 * serving and fills the header, macro chart and nutrient rows. The amount dialog and the portion
 * list both recompute those views from the shared selectedPortion and portionAmount. addToMeal and
 * toggleFavorite read the same state when the user commits.
 */
package tr.com.rallenix.app.fragments.logs.meallog.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodDetails;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodItem;
import tr.com.rallenix.app.model.FoodSearchResult;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.ServingSize;
import tr.com.rallenix.app.model.StringTriple;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * The view fields are used by initialize, the callbacks, the dialogs and onResume without null
 * checks, so they must all be bound before initialize runs. Nutrient values are always derived
 * from selectedPortion times portionAmount, and each of the three refresh paths rewrites every
 * row, the chart, the macro lines and the calorie total.
 */
public class SearchFoodDetailFragment extends Fragment {

    TextView servingLabel,nutritionHeaderLabel;
    /**
     * These label and value pairs are written only by the three refresh paths. Until a detail
     * arrives they show whatever text the layout gives them.
     */
    TextView sugarValue,sugarLabel,fiberValue,fiberLabel,starchValue,starchLabel,saturatedFatValue,
            saturatedFatLabel,cholesterolValue,cholesterolLabel,sodiumValue,sodiumLabel,potassiumValue,
            potassiumLabel,fatSummary,transFatValue,transFatLabel,polyunsaturatedValue,polyunsaturatedLabel,
            vitaminAValue,vitaminALabel,vitaminCValue,vitaminCLabel,calciumValue;
    /**
     * Set by foodDetailCallback before its UI runnable runs. addToMeal and the add branch of
     * toggleFavorite do nothing until both this and selectedPortion are non-null.
     */
    FoodDetails foodDetail;
    /**
     * The servings of foodDetail. The portion dialog lists them in this order and maps a tapped
     * row back to one of them by measurement description, not by index.
     */
    List<ServingSize> portions;
    /**
     * The serving that all shown and stored values are scaled from. It is chosen first as the
     * serving flagged default, else the first serving, and is replaced whenever a row in the
     * portion dialog is tapped.
     */
    ServingSize selectedPortion;
    /**
     * Set only when the screen was opened from the favorites list. Its id seeds favoriteId, and
     * its food id is matched against the fetched favorites when searchFood is null.
     */
    FoodItem favoriteFood;
    /**
     * Kept as a field so a tapped row inside PortionAdapter can dismiss the dialog that holds the
     * list.
     */
    Dialog portionDialog;
    /**
     * Triple of the row last tapped in the portion dialog. Its third string, the full description,
     * is the key used to find the matching ServingSize.
     */
    StringTriple pendingPortion;
    TextView calciumLabel,ironValue,ironLabel;
    LinearLayout sugarRow,fiberRow,starchRow,saturatedFatRow,cholesterolRow,sodiumRow,potassiumRow,
            transFatRow,polyunsaturatedRow,vitaminARow,vitaminCRow,calciumRow,ironRow;

    /**
     * Both are refreshed from getActivity in onCreate, initialize and most callbacks before use.
     * The cast requires the host to be an ActivityMain.
     */
    Context context;
    ActivityMain activity;

    /**
     * Read from the LogMealsMealType argument. When it is null no detail request is made and the
     * toolbar, header colour and meal icon keep their defaults.
     */
    private LogMealFragments.MealType mealType;
    private IWebServiceQueries webService;
    /**
     * Bearer header built once in initialize and sent with every web service call in this class.
     */
    private String authHeader;
    /**
     * From the UserType argument. When true the favorite controls show and the add-to-meal
     * controls are hidden; when false it is the other way round.
     */
    private boolean userMode = false;
    /**
     * Set when the screen was opened from search results. While non-null, the favorites match uses
     * its food id and favoriteFood is ignored.
     */
    FoodSearchResult searchFood;
    RelativeLayout headerLayout;

    ImageView mealIcon;
    TextView titleText,brandText,amountText,portionText;
    FitChart macroChart;
    TextView caloriesText,macroFatLabel,macroCarbsLabel,macroProteinLabel,macroEnergyLabel,
            fatValue,carbsValue,proteinValue;
    LinearLayout guestLayout;
    TextView headerBackground,portionLabel;
    LinearLayout addToMealLayout;
    TextView titleLabel,amountLabel;
    LinearLayout favoriteLayout;

    /**
     * isFavorite decides whether toggleFavorite deletes or adds. favoriteId is the id sent to the
     * delete call; it comes from the favorite item passed in, from a matching fetched favorite or
     * from the add response.
     */
    boolean isFavorite = false;
    String favoriteId = "";
    /**
     * Holds two meanings in turn. After the user sets an amount it is briefly the unit count, for
     * example 150, and is then divided by the serving's units into a multiplier, for example 1.5.
     * addToMeal and toggleFavorite read it as a multiplier.
     */
    double portionAmount = 1.0;
    /**
     * The last unit count the user confirmed or a serving reset to. The amount dialog is
     * pre-filled from it, so reopening shows the previous entry.
     */
    double lastAmount = 1.0;

    /**
     * Macro shares of calories in percent, shared by the three refresh paths and overwritten on
     * each refresh. Only the chart reads them.
     */
    float fatPercent = 0,carbsPercent = 0,proteinPercent = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity()!=null) {
            // onCreate stores the host early so later checks on activity and context have a value
            // before initialize runs.
            context = getActivity();
            activity =(ActivityMain)getActivity();
        }
    }

    /**
     * Requires the arguments LogMealsMealType and UserType, plus one of SearchMealsFood or
     * FavoriteMealsFood, and requires the views to be bound already. Each call shows progress,
     * fires a new detail request and a new favorites request, sets the layout mode and applies
     * fonts. The detail callback later hides the progress.
     */
    final void initialize() {
        if (getActivity()!=null) {
            context = getActivity();
            activity =(ActivityMain)getActivity();

            mealType = (LogMealFragments.MealType) getArguments().getSerializable("LogMealsMealType");

            // Every request below sends this header; the bearer id is read once here, so later
            // calls keep this value.
            authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
            webService = WebServiceClient.createWebService(context);
            userMode = getArguments().getBoolean("UserType");

            // Unit suffixes are loaded here, so any row text built before initialize would carry
            // empty suffixes. Only percentSuffix has a fixed default.
            gramsSuffix = context.getString(R.string.my_meal_plan_gr);
            milligramsSuffix = context.getString(R.string.my_meal_plan_mg);
            caloriesSuffix = context.getString(R.string.my_meal_plan_cal);

            UserProfile user1 = null;
            user1 = UserProfile.loadSavedUser(context);
            // compareToIgnoreCase already ignores case, so any spelling of GB or UK, such as Gb or
            // uK, sets this flag. A saved user with no country code, or no saved user, leaves it
            // false.
            boolean ukCountry = false;
            if (user1!=null) {
                if (user1.getCountryCode()==null) {
                    ukCountry = false;
                }
                else {
                    String countryCode = user1.getCountryCode();
                    if ((countryCode.compareToIgnoreCase("GB") == 0) ||
                            (countryCode.compareToIgnoreCase("gb") == 0) ||
                            (countryCode.compareToIgnoreCase("UK") == 0) ||
                            (countryCode.compareToIgnoreCase("uk") == 0)) {
                        ukCountry = true;
                    }
                    else {
                        ukCountry = false;
                    }
                }
            }

            // Language starts as tr, is replaced by the saved preference, and is forced to en-GB
            // for a UK user. The country check therefore wins over the user's language setting.
            String language = "tr";
            if(context != null) {
                AppPreferences prefs_add = AppPreferences.getInstance();
                language = prefs_add.getLanguage2(context);
            }
            if(ukCountry == true) {
                language = "en-GB";
            }

            activity.showProgress();

            // Search results take priority. When both food arguments are present, only
            // SearchMealsFood is used and sourceType becomes 0, which later makes addToMeal go
            // back two screens.
            if ((getArguments().getSerializable("SearchMealsFood")!=null) &&
                    (mealType!=null)) {
                sourceType = 0;
                searchFood = (FoodSearchResult)getArguments().getSerializable("SearchMealsFood");
                assert searchFood !=null;
                // An empty food id asks the activity to navigate back. Execution continues after
                // that call, so the detail request below is still issued.
                if (searchFood.getFatSecretFoodId().compareToIgnoreCase("") == 0) {
                    activity.handleBackNavigation();
                }
                webService.getSearchFoodDetail(authHeader, language, searchFood.getFatSecretFoodId(), foodDetailCallback);
            } else {
                if ((getArguments().getSerializable("FavoriteMealsFood")!=null) &&
                        (mealType!=null)) {
                    // sourceType 1 makes addToMeal finish with a single handleBackNavigation
                    // instead of going back twice.
                    sourceType = 1;
                    favoriteFood = (FoodItem)getArguments().getSerializable("FavoriteMealsFood");
                    if (favoriteFood!=null) {
                        // Seeds the delete id from the favorite the user opened, so deleting works
                        // even before the favorites list arrives.
                        favoriteId = favoriteFood.getId();
                        if (favoriteFood.getFatSecretFoodId().compareToIgnoreCase("") == 0) {
                            activity.handleBackNavigation();
                        }
                        webService.getSearchFoodDetail(authHeader, language, favoriteFood.getFatSecretFoodId(), foodDetailCallback);
                    }
                }
            }

            // Requested on both paths and only after searchFood or favoriteFood has been set,
            // because favoritesCallback reads them to find the shown food in the list.
            webService.getFavorite(authHeader, favoritesCallback);

            if (userMode == true) {
                favoriteLayout.setVisibility(View.VISIBLE);
                addToMealLayout.setVisibility(View.GONE);
            }
            else {
                favoriteLayout.setVisibility(View.GONE);
                addToMealLayout.setVisibility(View.VISIBLE);
            }

            if (activity!=null) {
                if (mealType!=null) {
                    // The screen name embeds the meal type's label; with a null meal type nothing
                    // is tracked.
                    activity.trackScreen("Log - Meal - " + mealType.getLabel() +" -Food Detail");
                }
            }

            FontUtils.applyFont(context,titleText);
            FontUtils.applyFont(context, brandText);
            FontUtils.applyFont(context,caloriesText);
            FontUtils.applyFont(context,macroFatLabel);
            FontUtils.applyFont(context,macroCarbsLabel);
            FontUtils.applyFont(context,macroProteinLabel);
            FontUtils.applyFont(context,macroEnergyLabel);
            FontUtils.applyFont(context,fatValue);
            FontUtils.applyFont(context,carbsValue);
            FontUtils.applyFont(context,proteinValue);
            FontUtils.applyFont(context,headerBackground);
            FontUtils.applyAltFont(context,titleLabel);
            FontUtils.applyFont(context,amountLabel);
            FontUtils.applyFont(context,portionLabel);
            FontUtils.applyFont(context,servingLabel);
            FontUtils.applyFont(context,nutritionHeaderLabel);
            FontUtils.applyFont(context,sugarValue);
            FontUtils.applyFont(context,sugarLabel);
            FontUtils.applyFont(context,fiberValue);
            FontUtils.applyFont(context,fiberLabel);
            FontUtils.applyFont(context,starchValue);
            FontUtils.applyFont(context,starchLabel);
            FontUtils.applyFont(context,saturatedFatValue);
            FontUtils.applyFont(context,saturatedFatLabel);
            FontUtils.applyFont(context,cholesterolValue);
            FontUtils.applyFont(context,cholesterolLabel);
            FontUtils.applyFont(context,sodiumValue);
            FontUtils.applyFont(context,sodiumLabel);
            FontUtils.applyFont(context,potassiumValue);
            FontUtils.applyFont(context,potassiumLabel);
            FontUtils.applyFont(context,fatSummary);
            FontUtils.applyFont(context,transFatValue);
            FontUtils.applyFont(context,transFatLabel);
            FontUtils.applyFont(context,polyunsaturatedValue);
            FontUtils.applyFont(context,polyunsaturatedLabel);
            FontUtils.applyFont(context,vitaminAValue);
            FontUtils.applyFont(context,vitaminALabel);
            FontUtils.applyFont(context,vitaminCValue);
            FontUtils.applyFont(context,vitaminCLabel);
            FontUtils.applyFont(context,calciumValue);
            FontUtils.applyFont(context,calciumLabel);
            FontUtils.applyFont(context,ironValue);
            FontUtils.applyAltFont(context,ironLabel);

            // The range is 0 to 100 so the three macro percentages fill the chart. They sum to 100
            // whenever any macro is non-zero.
            macroChart.setMinValue(0f);
            macroChart.setMaxValue(100f);
        }
    }

    /**
     * Returns part as a percentage of whole. For example, 90 of 190 gives about 47.37. A zero
     * whole gives NaN, or an infinity when part is non-zero, as plain double division does before
     * the float cast.
     */
    static float percentOf(double part, double whole) {
        return (float)((100 * part) / whole);
    }

    /**
     * Rounds toward negative infinity at two decimals: 2.349 gives 2.34 and -1.231 gives -1.24.
     * Rounding to eight places first keeps a value with no exact binary form, such as 0.29,
     * from losing a hundredth.
     */
    static double floorToHundredths(double x) {
        // Every nutrient gram, milligram and percent value shown or stored by this class passes
        // through this helper. Calories are the one exception: they are truncated to int instead.
        return GeneralUtils.floorToHundredths(x);
    }

    /**
     * Formats with at most two decimals, no grouping and no trailing zeros, then swaps a comma
     * decimal separator for a dot. So 135.0 gives 135, and a locale that writes 12,5 still yields
     * 12.5. Any exception yields an empty string.
     */
    static String formatAmount(double amount) {
        String gramAmount = "";
        try {
            gramAmount = new DecimalFormat("##.##").format(amount).replace(",", ".");
        }
        catch (Exception e) {

        }
        return gramAmount;
    }

    /**
     * Deleting needs only favoriteId. Adding needs a loaded detail, a serving and the activity.
     * isFavorite and the icon change only in the response callbacks, so a failed request leaves
     * the favorite state as it was.
     */
    final void toggleFavorite() {
        if (isFavorite == true) {
            webService.deleteFavoriteFood(authHeader, favoriteId, deleteFavoriteCallback);
        }
        else {
            if ((foodDetail != null) && (selectedPortion != null) && (activity != null)) {
                activity.trackEventName("LL_23");
                activity.trackEvent("Log","favourite","logMealDetailFavourite");
                activity.logIntercomEvent("logMealDetailFavourite");

                FoodItem itemToAdd = new FoodItem();
                itemToAdd.setFatSecretFoodId(foodDetail.getFatSecretFoodId());
                itemToAdd.setFoodName(foodDetail.getFoodName());
                itemToAdd.setFoodType(foodDetail.getFoodType());
                itemToAdd.setBrandName(foodDetail.getBrandName());

                // portionAmount is a multiplier here, so multiplying by the serving's units turns
                // it back into the unit count the user entered: 1.5 × 100 gives 150. The four
                // nutrient totals are scaled by the same multiplier, unrounded.
                itemToAdd.setAmount(portionAmount * selectedPortion.getNumberOfUnits());
                itemToAdd.setPortionName(selectedPortion.getMeasurementDescription());
                itemToAdd.setCalories(portionAmount * selectedPortion.getCalories());
                itemToAdd.setCarbohydrate(portionAmount * selectedPortion.getCarbohydrate());
                itemToAdd.setProtein(portionAmount * selectedPortion.getProtein());
                itemToAdd.setFat(portionAmount * selectedPortion.getFat());

                webService.addFavorite(authHeader, itemToAdd, addFavoriteCallback);
            }
        }
    }

    /**
     * Opens the amount editor for selectedPortion, pre-filled with lastAmount. Saving parses the
     * text, stores it as both lastAmount and portionAmount, and redraws the chart, macro lines,
     * calorie total and nutrient rows. Cancel or a tap on the background closes the dialog without
     * changes. Does nothing before a serving is selected.
     */
    final void showAmountDialog() {
        if ((selectedPortion!=null) && (getActivity()!=null)) {
            final Dialog amountDialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);
            amountDialog.setContentView(R.layout.meal_portion_size_popup);
            amountDialog.setCancelable(true);
            final EditText amountText = amountDialog.findViewById(R.id.portionAmountEditText);
            TextView cancelText = amountDialog.findViewById(R.id.cancelTextView);
            TextView saveText = amountDialog.findViewById(R.id.saveTextView);
            TextView amountValue = amountDialog.findViewById(R.id.portionAmountText);
            TextView amountType = amountDialog.findViewById(R.id.portionAmountTypeEditText);
            LinearLayout backgroundLayout = amountDialog.findViewById(R.id.backgroundPortion);

            FontUtils.applyAltFont(getActivity(),amountValue);
            FontUtils.applyAltFont(getActivity(),amountType);
            FontUtils.applyAltFont(getActivity(),saveText);
            FontUtils.applyAltFont(getActivity(),cancelText);

            // A description longer than 25 characters keeps its first 23 and gains an ellipsis, so
            // a 30-character name shows as 26 characters.
            String portionText = selectedPortion.getMeasurementDescription();
            if (portionText.length() > 25) {
                portionText = portionText.substring(0,23) + "...";
            }
            amountType.setText(portionText);

            // The filter is installed after setText, so the pre-filled amount is kept as is and
            // only later edits pass through it.
            amountText.setText(""+new DecimalFormat("##.##").format(lastAmount).replace(",", "."));
            amountText.setFilters(new InputFilter[] {new AmountInputFilter()});
            // The cursor is placed after the pre-filled text, so typing appends to it rather than
            // inserting at the start.
            int position = amountText.length();

            Editable etext = amountText.getText();
            Selection.setSelection(etext, position);

            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open along with the dialog, so the user can type at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amountDialog.dismiss();
                }
            });

            saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strAmount = amountText.getText().toString();
                    double newAmount = 0;

                    // Empty input, a lone "." or a plain "0" falls back to the serving's full
                    // units, so 2.5 units becomes "2.5". Other zero spellings such as "0.0" pass
                    // this check and are caught further down instead.
                    if ((strAmount.compareToIgnoreCase("") == 0) || (strAmount.compareToIgnoreCase(".") == 0) || (strAmount.compareToIgnoreCase("0") == 0)) {
                        strAmount = new DecimalFormat("##.##").format(selectedPortion.getNumberOfUnits()).replace(",", ".");
                    }

                    // Typed text has passed AmountInputFilter, and the fallback is formatted with
                    // a dot, so both are plain decimal strings. Forms such as 12. and .5 parse to
                    // 12.0 and 0.5.
                    newAmount = Double.parseDouble(strAmount);

                    // This fallback also keeps the full unit count, e.g. 2.5.
                    if (newAmount <= 0) {
                        newAmount = selectedPortion.getNumberOfUnits();
                    }

                    // The screen shows the string as typed, or the fallback units, not the
                    // parsed number.
                    SearchFoodDetailFragment.this.amountText.setText(strAmount);

                    // Both hold the unit count at this point. portionAmount becomes a multiplier
                    // only inside the runnable below, and lastAmount stays a unit count for the
                    // next dialog.
                    portionAmount = newAmount;
                    lastAmount = newAmount;

                    if (getActivity()!=null) {
                        context = getActivity();
                        activity =(ActivityMain)getActivity();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The chart uses the serving's own macros, not scaled ones,
                                // because scaling all three by one factor leaves the shares
                                // unchanged. With 10 g fat, 20 g carbs and 5 g protein the
                                // calories are 90, 80 and 20 of 190, giving about 47.37, 42.11 and
                                // 10.53.
                                double carbsCalories = (4 * selectedPortion.getCarbohydrate());
                                double fatCalories = (9 * selectedPortion.getFat());
                                double proteinCalories = (4 * selectedPortion.getProtein());
                                double totalCalories = carbsCalories + fatCalories + proteinCalories;

                                fatPercent = percentOf ((9 * selectedPortion.getFat()),totalCalories);
                                carbsPercent = percentOf ((4 * selectedPortion.getCarbohydrate()), totalCalories);
                                proteinPercent = percentOf ((4 * selectedPortion.getProtein()), totalCalories);

                                Collection<FitChartValue> values2 = new ArrayList<FitChartValue>();
                                values2.add(new FitChartValue(fatPercent,ContextCompat.getColor(context,R.color.meal_fat)));
                                values2.add(new FitChartValue(carbsPercent,ContextCompat.getColor(context,R.color.meal_carbs)));
                                values2.add(new FitChartValue(proteinPercent,ContextCompat.getColor(context,R.color.meal_prot)));

                                macroChart.setValues(values2);

                                // The event carries the unit count, because the division into a
                                // multiplier happens only after this point.
                                activity.trackEvent("Log","selectAmnt",""+portionAmount);
                                activity.trackEventName("LL_9");

                                // Turns the unit count into a serving multiplier: 150 typed
                                // against a 100-unit serving gives 1.5. A serving with zero units
                                // gives an infinite or NaN multiplier.
                                portionAmount = portionAmount/selectedPortion.getNumberOfUnits();

                                // Macro calories use 9 per gram of fat and 4 per gram of
                                // carbohydrate and protein. With multiplier 1.5 and 10 g fat per
                                // serving this is 135, shown as 135.
                                String fatText = formatAmount((portionAmount * selectedPortion.getFat() * 9));
                                String carbText = formatAmount((portionAmount * selectedPortion.getCarbohydrate() * 4));
                                String protText = formatAmount((portionAmount * selectedPortion.getProtein() * 4));

                                double gramFat = floorToHundredths((portionAmount * selectedPortion.getFat()));
                                double gramCarb = floorToHundredths((portionAmount * selectedPortion.getCarbohydrate()));
                                double gramProtein = floorToHundredths((portionAmount * selectedPortion.getProtein()));

                                // Grams are printed with Double's own text, so 15 g reads 15.0,
                                // while the calorie part uses formatAmount. A line is therefore
                                // the grams, the gram suffix, a bar, the calories and the calorie
                                // suffix.
                                String fatLine = "" + gramFat + gramsSuffix + " | " + fatText + " " + caloriesSuffix;
                                String carbLine = "" + gramCarb + gramsSuffix + " | " + carbText + " " + caloriesSuffix;
                                String protLine = "" + gramProtein + gramsSuffix + " | " + protText + " " + caloriesSuffix;

                                fatValue.setText(fatLine);
                                carbsValue.setText(carbLine);
                                proteinValue.setText(protLine);

                                // Truncated toward zero, so 1.5 × 153 = 229.5 shows as 229.
                                double totalCal = (portionAmount*selectedPortion.getCalories());
                                caloriesText.setText("" + (int) totalCal);

                                // Each row field takes the value of the getter tested in its
                                // check: the sugar fields carry saturated fat, fiber carries
                                // polyunsaturated, starch monounsaturated, saturatedFat trans fat,
                                // transFat fiber, and polyunsaturated sugar. Fats, fiber and sugar
                                // use grams, cholesterol, sodium and potassium milligrams, and the
                                // vitamins and minerals percent. A null value hides its row.
                                if (selectedPortion.getSaturatedFat() != null) {
                                    sugarText = "" + floorToHundredths((portionAmount * selectedPortion.getSaturatedFat())) + gramsSuffix;
                                    sugarRow.setVisibility(View.VISIBLE);
                                } else {
                                    sugarText = " - ";
                                    sugarRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getPolyunsaturatedFat() != null) {
                                    fiberText = "" + floorToHundredths((portionAmount * selectedPortion.getPolyunsaturatedFat())) + gramsSuffix;
                                    fiberRow.setVisibility(View.VISIBLE);
                                } else {
                                    fiberText = " - ";
                                    fiberRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getMonounsaturatedFat() != null) {
                                    starchText = "" + floorToHundredths((portionAmount * selectedPortion.getMonounsaturatedFat())) + gramsSuffix;
                                    starchRow.setVisibility(View.VISIBLE);
                                } else {
                                    starchText = " - ";
                                    starchRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getTransFat() != null) {
                                    saturatedFatText = "" + floorToHundredths((portionAmount * selectedPortion.getTransFat())) + gramsSuffix;
                                    saturatedFatRow.setVisibility(View.VISIBLE);
                                } else {
                                    saturatedFatText = " - ";
                                    saturatedFatRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getCholesterol() != null) {
                                    cholesterolText = "" + floorToHundredths((portionAmount * selectedPortion.getCholesterol())) + milligramsSuffix;
                                    cholesterolRow.setVisibility(View.VISIBLE);
                                } else {
                                    cholesterolText = " - ";
                                    cholesterolRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getSodium() != null) {
                                    sodiumText = "" + floorToHundredths((portionAmount * selectedPortion.getSodium())) + milligramsSuffix;
                                    sodiumRow.setVisibility(View.VISIBLE);
                                } else {
                                    sodiumText = " - ";
                                    sodiumRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getPotassium() != null) {
                                    potassiumText = "" + floorToHundredths((portionAmount * selectedPortion.getPotassium())) + milligramsSuffix;
                                    potassiumRow.setVisibility(View.VISIBLE);
                                } else {
                                    potassiumText = " - ";
                                    potassiumRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getFiber() != null) {
                                    transFatText = "" + floorToHundredths((portionAmount * selectedPortion.getFiber())) + gramsSuffix;
                                    transFatRow.setVisibility(View.VISIBLE);
                                } else {
                                    transFatText = " - ";
                                    transFatRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getSugar() != null) {
                                    polyunsaturatedText = "" + floorToHundredths((portionAmount * selectedPortion.getSugar())) + gramsSuffix;
                                    polyunsaturatedRow.setVisibility(View.VISIBLE);
                                } else {
                                    polyunsaturatedText = " - ";
                                    polyunsaturatedRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getVitaminA() != null) {
                                    vitaminAText = "" + floorToHundredths((portionAmount * selectedPortion.getVitaminA())) + percentSuffix;
                                    vitaminARow.setVisibility(View.VISIBLE);
                                } else {
                                    vitaminAText = " - ";
                                    vitaminARow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getVitaminC() != null) {
                                    vitaminCText = "" + floorToHundredths((portionAmount * selectedPortion.getVitaminC())) + percentSuffix;
                                    vitaminCRow.setVisibility(View.VISIBLE);
                                } else {
                                    vitaminCText = " - ";
                                    vitaminCRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getCalcium() != null) {
                                    calciumText = "" + floorToHundredths((portionAmount * selectedPortion.getCalcium())) + percentSuffix;
                                    calciumRow.setVisibility(View.VISIBLE);
                                } else {
                                    calciumText = " - ";
                                    calciumRow.setVisibility(View.GONE);
                                }

                                if (selectedPortion.getIron() != null) {
                                    ironText = "" + floorToHundredths((portionAmount * selectedPortion.getIron())) + percentSuffix;
                                    ironRow.setVisibility(View.VISIBLE);
                                } else {
                                    ironText = " - ";
                                    ironRow.setVisibility(View.GONE);
                                }

                                // All values are written after every check, so a hidden row still
                                // receives its dash text and shows it if made visible again.
                                sugarValue.setText(sugarText);
                                fiberValue.setText(fiberText);
                                starchValue.setText(starchText);
                                saturatedFatValue.setText(saturatedFatText);
                                cholesterolValue.setText(cholesterolText);
                                sodiumValue.setText(sodiumText);
                                potassiumValue.setText(potassiumText);
                                transFatValue.setText(transFatText);
                                polyunsaturatedValue.setText(polyunsaturatedText);
                                vitaminAValue.setText(vitaminAText);
                                vitaminCValue.setText(vitaminCText);
                                calciumValue.setText(calciumText);
                                ironValue.setText(ironText);
                            }
                        });
                    }

                    // The dialog closes right after the refresh is posted to the UI thread, so the
                    // closed dialog never waits on the redraw.
                    amountDialog.dismiss();
                }
            });

            // A tap outside the content closes the dialog without saving, the same as cancel.
            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amountDialog.dismiss();
                }
            });

            amountDialog.show();
        }
    }

    /**
     * Lists every serving with its description and metric size, highlights the current one and
     * scrolls to it. A tapped row in PortionAdapter swaps selectedPortion, resets the amount to
     * that serving's units and refreshes the screen. Does nothing until the detail has loaded at
     * least one serving.
     */
    final void showPortionDialog() {
        if ((portions!=null) && (portions.size() > 0) && (selectedPortion!=null) && (getActivity()!=null)) {
            portionDialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);
            portionDialog.setContentView(R.layout.meal_portion_change_popup);
            portionDialog.setCancelable(true);
            TextView messageText = portionDialog.findViewById(R.id.choosePortion);
            TextView cancelText = portionDialog.findViewById(R.id.cancelTextView);
            ListView portionListView = portionDialog.findViewById(R.id.portionListView);
            LinearLayout backgroundLayout = portionDialog.findViewById(R.id.backgroundPortion);

            FontUtils.applyAltFont(getActivity(),messageText);
            FontUtils.applyAltFont(getActivity(),cancelText);

            List<StringTriple> pList =new ArrayList<>();

            // Each serving becomes a triple of shown name, metric size text and full description.
            // Blank strings stand in where a value is null.
            for (ServingSize portion : portions) {
                String firstString = "";
                String secondString = "";
                String thirdString = "";
                StringTriple triple = new StringTriple();

                if (portion.getMeasurementDescription() != null) {
                    firstString = portion.getMeasurementDescription();

                    // A description longer than 40 characters keeps its first 38 and gains an
                    // ellipsis, so a 45-character description shows as 41.
                    if (firstString.length() > 40) {
                        firstString = firstString.substring(0,38) + "...";
                    }

                    // The third string keeps the full description as the matching key.
                    // Highlighting and row selection both compare against it, never against the
                    // truncated first string.
                    thirdString = portion.getMeasurementDescription();
                }

                if (portion.getMetricServingUnit() != null) {
                    // The metric size shows only when it has a unit and a non-zero amount, and is
                    // truncated to a whole number: 250.7 with ml reads 250ml.
                    if (portion.getMetricServingAmount() != 0) {
                        secondString = "" + (int)portion.getMetricServingAmount() + portion.getMetricServingUnit();
                    }
                }

                triple.setFirst(firstString);
                triple.setSecond(secondString);
                triple.setThird(thirdString);
                pList.add(triple);
            }

            final PortionAdapter adapter = new PortionAdapter(getActivity(), pList);
            portionListView.setAdapter(adapter);
            try {
                // With more than four rows the list is sized to four and a half rows, measured
                // from the first row, so part of the fifth row shows. An exception while measuring
                // is only logged, and the list keeps its layout size.
                if (adapter.getCount()>4) {
                    View listItem = adapter.getView(0,null,portionListView);
                    listItem.measure(0,0);
                    portionListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int)(4.5 * listItem.getMeasuredHeight())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Scrolls to the first serving whose description equals the selected one, ignoring
            // case. When none matches, the list stays at the top.
            for (int i=0;i<portions.size();i++) {
                if (portions.get(i).getMeasurementDescription().compareToIgnoreCase(
                        selectedPortion.getMeasurementDescription()) == 0) {
                    portionListView.smoothScrollToPosition(i);
                    break;
                }
            }

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    portionDialog.dismiss();
                }
            });

            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    portionDialog.dismiss();
                }
            });

            portionDialog.show();
        }
    }

    /**
     * Builds a food entry from the loaded detail and the selected serving scaled by portionAmount,
     * appends it to the in-progress meal log stored as JSON in preferences, and navigates back.
     * The same entry is also stored on its own as the current item.
     */
    final void addToMeal() {
        if (activity != null) {
            AppPreferences prefs = AppPreferences.getInstance();
            // The return flag and the tracking events are set before the null checks below, so
            // they are recorded even when no detail has loaded and no entry is built.
            prefs.setReturnAdded(activity,true);

            activity.trackEventName("LL_26");
            activity.trackEvent("Log","list","logMealDetailAdd");
            activity.logIntercomEvent("logMealDetailAdd");

            if ((foodDetail != null) && (selectedPortion != null)) {
                FoodEntry fEntry = new FoodEntry();
                fEntry.setFatSecretFoodId(foodDetail.getFatSecretFoodId());

                if (foodDetail.getBrandName() != null) {
                    fEntry.setBrandName(foodDetail.getBrandName());
                }

                fEntry.setFatSecretPortionId(selectedPortion.getServingId());

                // Stores the multiplier, not the unit count. The serving's units are stored beside
                // it, so the pair can rebuild what was typed: 1.5 and 100 give 150.
                fEntry.setAmount(portionAmount);

                fEntry.setNumberOfUnits(selectedPortion.getNumberOfUnits());
                // Calories are truncated to an int while the other nutrients are floored to
                // hundredths. Each optional nutrient is set only when the serving has it, so
                // missing ones keep FoodEntry's defaults.
                fEntry.setCalories((int)(portionAmount*selectedPortion.getCalories()));
                fEntry.setCarbohydrate(floorToHundredths((portionAmount*selectedPortion.getCarbohydrate())));
                fEntry.setFat(floorToHundredths((portionAmount*selectedPortion.getFat())));
                fEntry.setProtein(floorToHundredths((portionAmount*selectedPortion.getProtein())));

                if (selectedPortion.getSaturatedFat() != null) {
                    fEntry.setSaturatedFat(floorToHundredths((portionAmount*selectedPortion.getSaturatedFat())));

                }

                if (selectedPortion.getPolyunsaturatedFat() != null) {
                    fEntry.setPolyunsaturatedFat(floorToHundredths((portionAmount*selectedPortion.getPolyunsaturatedFat())));
                }

                if (selectedPortion.getMonounsaturatedFat() != null) {
                    fEntry.setMonounsaturatedFat(floorToHundredths((portionAmount*selectedPortion.getMonounsaturatedFat())));
                }

                if (selectedPortion.getTransFat() != null) {
                    fEntry.setTransFat(floorToHundredths((portionAmount*selectedPortion.getTransFat())));
                }

                if (selectedPortion.getCholesterol() != null) {
                    fEntry.setCholesterol(floorToHundredths((portionAmount*selectedPortion.getCholesterol())));
                }

                if (selectedPortion.getSodium() != null) {
                    fEntry.setSodium(floorToHundredths((portionAmount*selectedPortion.getSodium())));
                }

                if (selectedPortion.getPotassium() != null) {
                    fEntry.setPotassium(floorToHundredths((portionAmount*selectedPortion.getPotassium())));
                }

                if (selectedPortion.getFiber() != null) {
                    fEntry.setFiber(floorToHundredths((portionAmount*selectedPortion.getFiber())));
                }

                if (selectedPortion.getSugar() != null) {
                    fEntry.setSugar(floorToHundredths((portionAmount*selectedPortion.getSugar())));
                }

                if (selectedPortion.getVitaminA() != null) {
                    fEntry.setVitaminA(floorToHundredths((portionAmount*selectedPortion.getVitaminA())));
                }

                if (selectedPortion.getVitaminC() != null) {
                    fEntry.setVitaminC(floorToHundredths((portionAmount*selectedPortion.getVitaminC())));
                }

                if (selectedPortion.getCalcium() != null) {
                    fEntry.setCalcium(floorToHundredths((portionAmount*selectedPortion.getCalcium())));
                }

                if (selectedPortion.getIron() != null) {
                    fEntry.setIron(floorToHundredths((portionAmount*selectedPortion.getIron())));
                }

                fEntry.setFoodName(foodDetail.getFoodName());
                fEntry.setPortionName(selectedPortion.getMeasurementDescription());

                AppPreferences prefs2 = AppPreferences.getInstance();
                // The current single-item slot is cleared first and then overwritten with this
                // entry's JSON.
                prefs2.clearCurrentAddMealLogItem(activity);

                AppPreferences prefs3 = AppPreferences.getInstance();
                prefs3.setCurrentAddMealLogItem(activity,fEntry.toJson3());

                AppPreferences prefs4 = AppPreferences.getInstance();
                // An existing in-progress log is extended. Otherwise a new one is tagged with the
                // meal type's code. Adding the same food twice appends it twice; nothing checks
                // for duplicates.
                String currentMeal = prefs4.getCurrentAddMealLog(activity);

                MealLog mealLog = null;
                if (currentMeal != null) {
                    mealLog = gson.fromJson(currentMeal, MealLog.class);
                } else {
                    mealLog = new MealLog();
                    mealLog.setMealType(mealType.getCode());
                }

                // A log read from JSON may carry no food list, so one is created before the entry
                // is appended.
                if (mealLog.getFoods() == null) {
                    List<FoodEntry> foodList = new ArrayList<FoodEntry>();
                    mealLog.setFoods(foodList);
                }

                List<FoodEntry> foodList = mealLog.getFoods();
                foodList.add(fEntry);
                mealLog.setFoods(foodList);

                String json2 = mealLog.toJson2();

                AppPreferences prefs5 = AppPreferences.getInstance();
                prefs5.setCurrentAddMealLog(activity, json2);

                // Back navigation depends on where the screen was opened from: twice for search
                // results, which sit one screen deeper, and once for favorites.
                if (sourceType == 0) {
                    activity.goBackTwice();
                } else {
                    activity.handleBackNavigation();
                }
            }
        }
    }

    /**
     * 0 when opened from search results, 1 when opened from favorites. Set in initialize and read
     * only by addToMeal.
     */
    private int sourceType = 0;

    /**
     * Used only to read the stored in-progress meal log back into a MealLog.
     */
    private Gson gson  = new Gson();

    /**
     * Row texts shared by the three refresh paths, each overwritten with a value or a dash before
     * being written to its view.
     */
    String sugarText = " - ";
    String fiberText = " - ";
    String starchText = " - ";
    String saturatedFatText = " - ";
    String cholesterolText = " - ";
    String sodiumText = " - ";
    String potassiumText = " - ";
    String transFatText = " - ";
    String polyunsaturatedText = " - ";
    String vitaminAText = " - ";
    String vitaminCText = " - ";
    String calciumText = " - ";
    String ironText = " - ";

    /**
     * Loaded from string resources in initialize. percentSuffix alone has a fixed value.
     */
    String gramsSuffix = "";
    String milligramsSuffix = "";
    String percentSuffix = "%";
    String caloriesSuffix = "";

    /**
     * Shows the meal-type circle, which the favorites and add-favorite callbacks use as the
     * favorited look; deleteFavoriteCallback swaps in the non-favorite circle instead. With no
     * meal type the icon is left unchanged.
     */
    final void updateMealIcon() {
        if (mealType!=null){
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
     * Stores purchase type 16 in preferences, tracks an event, then asks the activity to open its
     * purchase or campaign flow. Nothing happens without an activity.
     */
    final void showHelp() {
        if (activity!=null) {
            AppPreferences appPrefs = AppPreferences.getInstance();
            appPrefs.setPurchaseType(activity, 16);
            activity.trackEventName("P16_1_1");

            activity.openPurchaseOrCampaign();
        }
    }

    /**
     * Callbacks
     */
    private Callback<FoodDetails> foodDetailCallback = new Callback<FoodDetails>() {
        // Stores the detail, then selects a serving on the UI thread and fills every view. The
        // same sequence runs again with a new amount in showAmountDialog and with a new serving in
        // PortionAdapter. When the fragment is detached the response is dropped and progress stays
        // shown.
        @Override
        public void success(final FoodDetails details, Response response) {
            if (getActivity()!=null) {
                context = getActivity();
                activity =(ActivityMain)getActivity();
                foodDetail = details;

                getActivity().runOnUiThread (new Runnable() {
                    @Override
                    public void run() {
                        if ((foodDetail!=null) && (context!=null) && (activity!=null)) {
                            activity.trackEvent("Log", "selectMealItem", "" + foodDetail.getFoodName());
                            activity.trackEventName("LL_8");

                            // Expects a non-empty serving list. A serving flagged default wins;
                            // otherwise the first serving is used.
                            portions = foodDetail.getServingInfo();
                            for (ServingSize portion : portions) {
                                if (portion.isDefault() == true) {
                                    selectedPortion = portion;
                                    break;
                                }
                            }
                            if (selectedPortion == null) {
                                selectedPortion = foodDetail.getServingInfo().get(0);
                            }

                            titleText.setText(foodDetail.getFoodName());
                            // The brand is shown in parentheses only when present. Its visibility
                            // is only ever set to visible here.
                            if (foodDetail.getBrandName()!=null) {
                                brandText.setVisibility(View.VISIBLE);
                                brandText.setText("(" + foodDetail.getBrandName() + ")");
                            }

                            // Both start at the serving's units, and the multiplier then becomes
                            // 1. A default serving of 100 units therefore shows 100 in the amount
                            // field and the serving's own values everywhere else.
                            portionAmount = selectedPortion.getNumberOfUnits();
                            lastAmount = selectedPortion.getNumberOfUnits();

                            amountText.setText("" + new DecimalFormat("##.##").format(lastAmount).replace(",", "."));
                            portionAmount = portionAmount/ selectedPortion.getNumberOfUnits();
                            // The portion label shows the full description, unlike the dialogs,
                            // which shorten long ones.
                            portionText.setText(selectedPortion.getMeasurementDescription());

                            double carbsCalories = (4 * selectedPortion.getCarbohydrate());
                            double fatCalories = (9 * selectedPortion.getFat());
                            double proteinCalories = (4 * selectedPortion.getProtein());
                            double totalCalories = carbsCalories + fatCalories + proteinCalories;

                            fatPercent = percentOf ((9 * selectedPortion.getFat()),totalCalories);
                            carbsPercent = percentOf ((4 * selectedPortion.getCarbohydrate()), totalCalories);
                            proteinPercent = percentOf ((4 * selectedPortion.getProtein()), totalCalories);

                            Collection<FitChartValue> values2 = new ArrayList<FitChartValue>();
                            values2.add(new FitChartValue(fatPercent,ContextCompat.getColor(context,R.color.meal_fat)));
                            values2.add(new FitChartValue(carbsPercent,ContextCompat.getColor(context,R.color.meal_carbs)));
                            values2.add(new FitChartValue(proteinPercent,ContextCompat.getColor(context,R.color.meal_prot)));

                            macroChart.setValues(values2);

                            String fatText = formatAmount((portionAmount * selectedPortion.getFat() * 9));
                            String carbText = formatAmount((portionAmount * selectedPortion.getCarbohydrate() * 4));
                            String protText = formatAmount((portionAmount * selectedPortion.getProtein() * 4));

                            double gramFat = floorToHundredths((portionAmount * selectedPortion.getFat()));
                            double gramCarb = floorToHundredths((portionAmount * selectedPortion.getCarbohydrate()));
                            double gramProtein = floorToHundredths((portionAmount * selectedPortion.getProtein()));

                            String fatLine = "" + gramFat + gramsSuffix + " | " + fatText + " " + caloriesSuffix;
                            String carbLine = "" + gramCarb + gramsSuffix + " | "  + carbText + " " + caloriesSuffix;
                            String protLine = "" + gramProtein + gramsSuffix + " | "  + protText + " " + caloriesSuffix;

                            fatValue.setText(fatLine);
                            carbsValue.setText(carbLine);
                            proteinValue.setText(protLine);

                            double totalCal = (portionAmount*selectedPortion.getCalories());
                            caloriesText.setText("" + (int) totalCal);

                            if (selectedPortion.getSaturatedFat() != null) {
                                sugarText = "" + floorToHundredths((portionAmount * selectedPortion.getSaturatedFat())) + gramsSuffix;
                                sugarRow.setVisibility(View.VISIBLE);
                            } else {
                                sugarText = " - ";
                                sugarRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getPolyunsaturatedFat() != null) {
                                fiberText = "" + floorToHundredths((portionAmount * selectedPortion.getPolyunsaturatedFat())) + gramsSuffix;
                                fiberRow.setVisibility(View.VISIBLE);
                            } else {
                                fiberText = " - ";
                                fiberRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getMonounsaturatedFat() != null) {
                                starchText = "" + floorToHundredths((portionAmount * selectedPortion.getMonounsaturatedFat())) + gramsSuffix;
                                starchRow.setVisibility(View.VISIBLE);
                            } else {
                                starchText = " - ";
                                starchRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getTransFat()!=null) {
                                saturatedFatText = ""+floorToHundredths((portionAmount*selectedPortion.getTransFat()))+gramsSuffix;
                                saturatedFatRow.setVisibility(View.VISIBLE);
                            } else {
                                saturatedFatText = " - ";
                                saturatedFatRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getCholesterol()!=null) {
                                cholesterolText = ""+floorToHundredths((portionAmount*selectedPortion.getCholesterol()))+milligramsSuffix;
                                cholesterolRow.setVisibility(View.VISIBLE);
                            } else {
                                cholesterolText = " - ";
                                cholesterolRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getSodium()!=null) {
                                sodiumText = ""+floorToHundredths((portionAmount*selectedPortion.getSodium()))+milligramsSuffix;
                                sodiumRow.setVisibility(View.VISIBLE);
                            } else {
                                sodiumText = " - ";
                                sodiumRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getPotassium()!=null) {
                                potassiumText = ""+floorToHundredths((portionAmount*selectedPortion.getPotassium()))+milligramsSuffix;
                                potassiumRow.setVisibility(View.VISIBLE);
                            } else {
                                potassiumText = " - ";
                                potassiumRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getFiber()!=null) {
                                transFatText = ""+floorToHundredths((portionAmount*selectedPortion.getFiber()))+gramsSuffix;
                                transFatRow.setVisibility(View.VISIBLE);
                            } else {
                                transFatText = " - ";
                                transFatRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getSugar()!=null) {
                                polyunsaturatedText = ""+floorToHundredths((portionAmount*selectedPortion.getSugar()))+gramsSuffix;
                                polyunsaturatedRow.setVisibility(View.VISIBLE);
                            } else {
                                polyunsaturatedText = " - ";
                                polyunsaturatedRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getVitaminA()!=null) {
                                vitaminAText = ""+floorToHundredths((portionAmount*selectedPortion.getVitaminA()))+percentSuffix;
                                vitaminARow.setVisibility(View.VISIBLE);
                            } else {
                                vitaminAText = " - ";
                                vitaminARow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getVitaminC()!=null) {
                                vitaminCText = ""+floorToHundredths((portionAmount*selectedPortion.getVitaminC()))+percentSuffix;
                                vitaminCRow.setVisibility(View.VISIBLE);
                            } else {
                                vitaminCText = " - ";
                                vitaminCRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getCalcium()!=null) {
                                calciumText = ""+floorToHundredths((portionAmount*selectedPortion.getCalcium()))+percentSuffix;
                                calciumRow.setVisibility(View.VISIBLE);
                            } else {
                                calciumText = " - ";
                                calciumRow.setVisibility(View.GONE);
                            }

                            if (selectedPortion.getIron()!=null) {
                                ironText = ""+floorToHundredths((portionAmount*selectedPortion.getIron()))+percentSuffix;
                                ironRow.setVisibility(View.VISIBLE);
                            } else {
                                ironText = " - ";
                                ironRow.setVisibility(View.GONE);
                            }

                            sugarValue.setText(sugarText);
                            fiberValue.setText(fiberText);
                            starchValue.setText(starchText);
                            saturatedFatValue.setText(saturatedFatText);
                            cholesterolValue.setText(cholesterolText);
                            sodiumValue.setText(sodiumText);
                            potassiumValue.setText(potassiumText);
                            transFatValue.setText(transFatText);
                            polyunsaturatedValue.setText(polyunsaturatedText);
                            vitaminAValue.setText(vitaminAText);
                            vitaminCValue.setText(vitaminCText);
                            calciumValue.setText(calciumText);
                            ironValue.setText(ironText);

                            // On success, hideProgress is reached only here, after every view has
                            // been filled.
                            activity.hideProgress();
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (activity!=null) {
                activity.hideProgress();
            }
        }
    };

    private Callback<Object> deleteFavoriteCallback = new Callback<Object>() {
        // Clears the flag and shows the non-favorite circle. favoriteId keeps the deleted id until
        // an add response replaces it. A failed delete is ignored and leaves the favorite state
        // unchanged.
        @Override
        public void success(final Object empty, Response response) {
            if (getActivity()!=null) {
                context = getActivity();
                activity =(ActivityMain)getActivity();
                isFavorite = false;

                getActivity().runOnUiThread (new Runnable() {
                    @Override
                    public void run() {
                        mealIcon.setImageDrawable(ContextCompat.getDrawable(context,
                                R.drawable.circle_non_favorite));
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    private Callback<List<FoodItem>> favoritesCallback = new Callback<List<FoodItem>>() {
        // Scans the user's favorites for the shown food's id, ignoring case. The first match marks
        // the food favorite, keeps that item's id for deletion and shows the meal icon. With no
        // match the state and icon stay as they were. A failure is ignored.
        @Override
        public void success(final List<FoodItem> foodItems, Response response) {
            if (getActivity()!=null) {
                context = getActivity();
                activity =(ActivityMain)getActivity();

                getActivity().runOnUiThread (new Runnable() {
                    @Override
                    public void run() {
                        for (FoodItem item : foodItems) {
                            // searchFood is checked first, matching the priority initialize uses,
                            // so favoriteFood counts only when no search result was passed.
                            if (searchFood != null) {
                                if (item.getFatSecretFoodId().compareToIgnoreCase(searchFood.getFatSecretFoodId()) == 0) {
                                    isFavorite = true;
                                    favoriteId = item.getId();
                                    updateMealIcon();
                                    break;
                                }
                            } else {
                                if (favoriteFood != null) {
                                    if (item.getFatSecretFoodId().compareToIgnoreCase(favoriteFood.getFatSecretFoodId()) == 0) {
                                        isFavorite = true;
                                        favoriteId = item.getId();
                                        updateMealIcon();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    private Callback<FoodItem> addFavoriteCallback = new Callback<FoodItem>() {
        // isFavorite is set even when the response has no id; favoriteId then keeps its earlier
        // value, which a later delete will use.
        @Override
        public void success(final FoodItem item, Response response) {
            if (getActivity()!=null) {
                context = getActivity();
                activity =(ActivityMain)getActivity();
                isFavorite = true;

                getActivity().runOnUiThread (new Runnable() {
                    @Override
                    public void run() {
                        if ((item!=null) && (item.getId()!=null)) {
                            favoriteId = item.getId();

                        }

                        updateMealIcon();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    /**
     * Adapter
     */

    private final class PortionAdapter extends BaseAdapter {
        /**
         * Shadows the fragment's own portions field. The fragment's list of servings is therefore
         * reached through SearchFoodDetailFragment.this in the click handler.
         */
        private List<StringTriple> portions;
        private LayoutInflater inflater;
        private Context context;

        PortionAdapter(Context context, List<StringTriple> objects) {
            this.context = context;
            portions = objects;
            // The inflater is taken from the context passed in, so rows follow that context's
            // theme.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return portions.size();
        }

        @Override
        public Object getItem(int position) {
            return portions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Rows are told apart by position and by their triple, never
            // by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses rows through ViewHolder tags and colours the row whose description matches
            // the selected serving. A tap selects that serving and refreshes the whole screen.
            // Reads selectedPortion without a null check, which showPortionDialog guarantees
            // before creating the adapter.
            ViewHolder holder;
            final StringTriple item = portions.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.portion_list_layout, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.text1);
                holder.infoView = (TextView)convertView.findViewById(R.id.text2);
                FontUtils.applyFont(context, holder.nameView);
                FontUtils.applyAltFont(context, holder.infoView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Making the row itself clickable lets the row's own listener handle taps instead of
            // the ListView.
            convertView.setClickable(true);

            holder.nameView.setText(item.getFirst());
            holder.infoView.setText(item.getSecond());
            // Highlighting compares full descriptions ignoring case, so servings sharing a
            // description highlight together. Both branches set the same alphas, so only the
            // colour differs.
            if (selectedPortion.getMeasurementDescription().compareToIgnoreCase(item.getThird()) == 0) {
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.activity_login_action_bar_background));
                holder.infoView.setTextColor(ContextCompat.getColor(context,R.color.activity_login_action_bar_background));
                holder.nameView.setAlpha(0.7f);
                holder.infoView.setAlpha(0.5f);
            }
            else {
                holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.black));
                holder.infoView.setTextColor(ContextCompat.getColor(context,R.color.black));
                holder.nameView.setAlpha(0.7f);
                holder.infoView.setAlpha(0.5f);
            }

            // A final copy of the holder is needed for the anonymous listener below to reach it.
            final ViewHolder holderNew = holder;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is recoloured at once, before the dialog closes and the
                    // screen refreshes.
                    holderNew.nameView.setTextColor(ContextCompat.getColor(context,R.color.activity_login_action_bar_background));
                    holderNew.infoView.setTextColor(ContextCompat.getColor(context,R.color.activity_login_action_bar_background));

                    pendingPortion = item;

                    if ((portionDialog != null) && (portionDialog.isShowing())) {
                        portionDialog.dismiss();
                    }

                    // The refresh runs only with a tapped triple, a live activity and a non-empty
                    // fragment serving list. Otherwise the tap only closes the dialog.
                    if ((pendingPortion != null) && (getActivity()!=null) &&
                            (SearchFoodDetailFragment.this.portions!=null) && (SearchFoodDetailFragment.this.portions.size() > 0)) {
                        getActivity().runOnUiThread (new Runnable() {
                            @Override
                            public void run() {
                                // The first serving whose description matches the tapped row's
                                // full description wins, ignoring case. If none matches, nothing
                                // changes.
                                for (ServingSize port: SearchFoodDetailFragment.this.portions) {
                                    if (port.getMeasurementDescription().compareToIgnoreCase(pendingPortion.getThird()) == 0) {
                                        selectedPortion = port;
                                        // A new serving resets both amounts to its own units, so
                                        // the previous amount is dropped and the multiplier
                                        // becomes 1.
                                        portionAmount = selectedPortion.getNumberOfUnits();
                                        lastAmount = selectedPortion.getNumberOfUnits();

                                        portionText.setText(selectedPortion.getMeasurementDescription());

                                        amountText.setText(""+new DecimalFormat("##.##").format(portionAmount).replace(",", "."));

                                        if (getActivity()!=null) {
                                            SearchFoodDetailFragment.this.context = getActivity();
                                            activity = (ActivityMain) getActivity();
                                            // The refresh is posted as a second runnable, so it
                                            // runs after the amount text and portion label have
                                            // been set.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Captures the fragment's context rather than the
                                                    // adapter's field of the same name. Inside this
                                                    // nested class a bare context would name the
                                                    // adapter's field.
                                                    Context fragmentContext = SearchFoodDetailFragment.this.context;
                                                    double carbsCalories = (4 * selectedPortion.getCarbohydrate());
                                                    double fatCalories = (9 * selectedPortion.getFat());
                                                    double proteinCalories = (4 * selectedPortion.getProtein());
                                                    double totalCalories = carbsCalories + fatCalories + proteinCalories;

                                                    fatPercent = percentOf ((9 * selectedPortion.getFat()),totalCalories);
                                                    carbsPercent = percentOf ((4 * selectedPortion.getCarbohydrate()), totalCalories);
                                                    proteinPercent = percentOf ((4 * selectedPortion.getProtein()), totalCalories);

                                                    Collection<FitChartValue> values2 = new ArrayList<FitChartValue>();
                                                    values2.add(new FitChartValue(fatPercent,ContextCompat.getColor(fragmentContext,R.color.meal_fat)));
                                                    values2.add(new FitChartValue(carbsPercent,ContextCompat.getColor(fragmentContext,R.color.meal_carbs)));
                                                    values2.add(new FitChartValue(proteinPercent,ContextCompat.getColor(fragmentContext,R.color.meal_prot)));

                                                    macroChart.setValues(values2);

                                                    activity.trackEvent("Log","selectAmnt",""+portionAmount);
                                                    activity.trackEventName("LL_9");

                                                    // After a serving change the value here equals the
                                                    // serving's units, so the multiplier is 1 unless the
                                                    // serving has zero units.
                                                    portionAmount = portionAmount/selectedPortion.getNumberOfUnits();

                                                    String fatText = formatAmount((portionAmount * selectedPortion.getFat() * 9));
                                                    String carbText = formatAmount((portionAmount * selectedPortion.getCarbohydrate() * 4));
                                                    String protText = formatAmount((portionAmount * selectedPortion.getProtein() * 4));
                                                    double gramFat = floorToHundredths((portionAmount * selectedPortion.getFat()));
                                                    double gramCarb = floorToHundredths((portionAmount * selectedPortion.getCarbohydrate()));
                                                    double gramProtein = floorToHundredths((portionAmount * selectedPortion.getProtein()));

                                                    String fatLine = "" + gramFat + gramsSuffix + " | " + fatText + " " + caloriesSuffix;
                                                    String carbLine = "" + gramCarb + gramsSuffix + " | "  + carbText + " "  + caloriesSuffix;
                                                    String protLine = "" + gramProtein + gramsSuffix + " | "  + protText + " " + caloriesSuffix;

                                                    fatValue.setText(fatLine);
                                                    carbsValue.setText(carbLine);
                                                    proteinValue.setText(protLine);

                                                    double totalCal = (portionAmount*selectedPortion.getCalories());
                                                    caloriesText.setText("" + (int) totalCal);

                                                    if (selectedPortion.getSaturatedFat() != null) {
                                                        sugarText = "" + floorToHundredths((portionAmount * selectedPortion.getSaturatedFat())) + gramsSuffix;
                                                        sugarRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        sugarText = " - ";
                                                        sugarRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getPolyunsaturatedFat() != null) {
                                                        fiberText = "" + floorToHundredths((portionAmount * selectedPortion.getPolyunsaturatedFat())) + gramsSuffix;
                                                        fiberRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        fiberText = " - ";
                                                        fiberRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getMonounsaturatedFat() != null) {
                                                        starchText = "" + floorToHundredths((portionAmount * selectedPortion.getMonounsaturatedFat())) + gramsSuffix;
                                                        starchRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        starchText = " - ";
                                                        starchRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getTransFat()!=null) {
                                                        saturatedFatText = ""+floorToHundredths((portionAmount*selectedPortion.getTransFat()))+gramsSuffix;
                                                        saturatedFatRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        saturatedFatText = " - ";
                                                        saturatedFatRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getCholesterol()!=null) {
                                                        cholesterolText = ""+floorToHundredths((portionAmount*selectedPortion.getCholesterol()))+milligramsSuffix;
                                                        cholesterolRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        cholesterolText = " - ";
                                                        cholesterolRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getSodium()!=null) {
                                                        sodiumText = ""+floorToHundredths((portionAmount*selectedPortion.getSodium()))+milligramsSuffix;
                                                        sodiumRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        sodiumText = " - ";
                                                        sodiumRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getPotassium()!=null) {
                                                        potassiumText = ""+floorToHundredths((portionAmount*selectedPortion.getPotassium()))+milligramsSuffix;
                                                        potassiumRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        potassiumText = " - ";
                                                        potassiumRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getFiber()!=null) {
                                                        transFatText = ""+floorToHundredths((portionAmount*selectedPortion.getFiber()))+gramsSuffix;
                                                        transFatRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        transFatText = " - ";
                                                        transFatRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getSugar()!=null) {
                                                        polyunsaturatedText = ""+floorToHundredths((portionAmount*selectedPortion.getSugar()))+gramsSuffix;
                                                        polyunsaturatedRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        polyunsaturatedText = " - ";
                                                        polyunsaturatedRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getVitaminA()!=null) {
                                                        vitaminAText = ""+floorToHundredths((portionAmount*selectedPortion.getVitaminA()))+percentSuffix;
                                                        vitaminARow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        vitaminAText = " - ";
                                                        vitaminARow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getVitaminC()!=null) {
                                                        vitaminCText = ""+floorToHundredths((portionAmount*selectedPortion.getVitaminC()))+percentSuffix;
                                                        vitaminCRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        vitaminCText = " - ";
                                                        vitaminCRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getCalcium()!=null) {
                                                        calciumText = ""+floorToHundredths((portionAmount*selectedPortion.getCalcium()))+percentSuffix;
                                                        calciumRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        calciumText = " - ";
                                                        calciumRow.setVisibility(View.GONE);
                                                    }

                                                    if (selectedPortion.getIron()!=null) {
                                                        ironText = ""+floorToHundredths((portionAmount*selectedPortion.getIron()))+percentSuffix;
                                                        ironRow.setVisibility(View.VISIBLE);
                                                    } else {
                                                        ironText = " - ";
                                                        ironRow.setVisibility(View.GONE);
                                                    }

                                                    sugarValue.setText(sugarText);
                                                    fiberValue.setText(fiberText);
                                                    starchValue.setText(starchText);
                                                    saturatedFatValue.setText(saturatedFatText);
                                                    cholesterolValue.setText(cholesterolText);
                                                    sodiumValue.setText(sodiumText);
                                                    potassiumValue.setText(potassiumText);
                                                    transFatValue.setText(transFatText);
                                                    polyunsaturatedValue.setText(polyunsaturatedText);
                                                    vitaminAValue.setText(vitaminAText);
                                                    vitaminCValue.setText(vitaminCText);
                                                    calciumValue.setText(calciumText);
                                                    ironValue.setText(ironText);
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

            return convertView;
        }
    }

    /**
     * Caches a row's two text views, so a reused row skips the view lookups in getView.
     */
    static final class ViewHolder {
        TextView nameView;
        TextView infoView;
    }

    public final class AmountInputFilter implements InputFilter {
        /**
         * Compiled once per filter instance, then matched against the whole would-be text on every
         * edit.
         */
        Pattern mPattern;

        public AmountInputFilter() {
            // Accepts up to three digits with an optional dot and at most one decimal digit, or an
            // empty text, or a lone dot. So 999.9, 12., .5 and the empty string pass, while 1234
            // and 1.25 are refused.
            mPattern = Pattern.compile("[0-9]{0,3}+((\\.[0-9]{0,1})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            Matcher matcher = mPattern.matcher(result);
            if (!matcher.matches())
                return "";
            return null;
        }
    }

    /**
     * Lifecycle
     */

    @Override
    public void onResume() {
        // Colours the toolbar and the header per meal type each time the screen resumes. Both an
        // activity and a context are needed; without them the defaults stay.
        if ((activity!=null) && (mealType!=null)) {
            if (activity!=null) {
                if (context!=null) {
                    switch (mealType) {
                        case BREAKFAST:
                            activity.setToolbarColor(R.color.fragment_nutrition_meal_breakfast);
                            headerBackground.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.shape_breakfast));
                            break;
                        case SNACK_AFTER_BREAKFAST:
                            activity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_breakfast);
                            headerBackground.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.shape_breakfast_snack));
                            break;
                        case LUNCH:
                            activity.setToolbarColor(R.color.fragment_nutrition_meal_lunch);
                            headerBackground.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.shape_lunch));
                            break;
                        case SNACK_AFTER_LUNCH:
                            activity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_lunch);
                            headerBackground.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.shape_lunch_snack));
                            break;
                        case DINNER:
                            activity.setToolbarColor(R.color.fragment_nutrition_meal_diner);
                            headerBackground.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.shape_dinner));
                            break;
                        case SNACK_AFTER_DINNER:
                            activity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_diner);
                            headerBackground.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.shape_dinner_snack));
                            break;
                    }
                }
            }
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // Restores the default toolbar colour when the screen stops, undoing the meal colour set
        // in onResume. onDestroy does the same.
        if (activity!=null) {
            activity.setToolbarColor(R.color.activity_login_action_bar_background);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (activity!=null) {
            activity.setToolbarColor(R.color.activity_login_action_bar_background);
        }
        super.onDestroy();
    }
}
