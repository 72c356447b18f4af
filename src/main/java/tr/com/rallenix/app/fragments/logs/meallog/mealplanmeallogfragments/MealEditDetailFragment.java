/*
 * Shows one logged food entry and lets the user change its serving and amount, favourite it, or
 * update or delete it. init reads the fragment arguments and starts two requests.
 * foodDetailCallback then picks the serving that matches the entry and fills the macro chart and
 * nutrient rows, while favouritesCallback sets the favourite state. The portion picker
 * (PortionAdapter, PortionSelectRunnable) and the amount dialog both end in ServingUpdateRunnable,
 * which redraws every figure from selectedServing and portionAmount. updateMealLog and
 * deleteMealLog rewrite the meal log kept as JSON in AppPreferences, then navigate back or post
 * the log to the web service, as the LogEditScreen argument says.
 */
package tr.com.rallenix.app.fragments.logs.meallog.mealplanmeallogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.FoodDetails;
import tr.com.rallenix.app.model.FoodEntry;
import tr.com.rallenix.app.model.FoodItem;
import tr.com.rallenix.app.model.MealLog;
import tr.com.rallenix.app.model.ServingSize;
import tr.com.rallenix.app.model.StringTriple;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;

/**
 * The view and state fields are package-private because PortionSelectRunnable and
 * ServingUpdateRunnable, which share this package, read and write them directly, so renaming one
 * or making it private breaks those classes.
 */
public class MealEditDetailFragment extends Fragment {


    RelativeLayout rootLayout;

    TextView nameText;

    TextView brandText;

    TextView amountText;

    TextView portionText;

    FitChart macroChart;

    TextView caloriesText;

    TextView servingText;

    TextView gramsText;

    TextView macroLabelText;

    TextView titleText;

    TextView fatText;

    TextView carbsText;

    TextView proteinText;

    TextView mealHeader;

    TextView headerText;

    TextView saveText;

    TextView subtitleText;

    TextView cancelText;

    TextView titleLabelText;

    TextView descriptionText;

    TextView sugarText;

    TextView sugarLabelText;

    TextView fiberText;

    TextView fiberLabelText;

    TextView starchText;

    TextView starchLabelText;

    TextView saturatedFatText;

    TextView saturatedFatLabelText;

    TextView cholesterolText;

    TextView cholesterolLabelText;

    TextView potassiumText;

    TextView potassiumLabelText;

    TextView calciumText;

    TextView calciumLabelText;

    TextView ironText;

    TextView ironLabelText;

    TextView vitaminAText;

    TextView vitaminALabelText;

    TextView monoFatLabelText;

    TextView monoFatText;

    TextView polyFatText;

    TextView polyFatLabelText;

    TextView transFatText;

    TextView transFatLabelText;

    TextView saltText;

    TextView saltLabelText;

    TextView footerText;

    LinearLayout sugarRow;

    LinearLayout fiberRow;

    LinearLayout starchRow;

    LinearLayout saturatedFatRow;

    LinearLayout cholesterolRow;

    LinearLayout potassiumRow;

    LinearLayout calciumRow;

    LinearLayout ironRow;

    LinearLayout vitaminARow;

    LinearLayout monoFatRow;

    LinearLayout polyFatRow;

    LinearLayout transFatRow;

    LinearLayout saltRow;

    ImageView mealIcon;

    LinearLayout editLayout;

    LinearLayout viewLayout;

    /**
     * The food as returned by the detail request, holding every serving it offers; null until
     * foodDetailCallback succeeds, and toggleFavourite and updateMealLog do nothing while it is
     * null.
     */
    FoodDetails foodDetail;
    /**
     * The entry being edited, taken from the LogEditFood argument; its FatSecret food id is the
     * key used to find it in the stored meal log and in the favourites list.
     */
    FoodEntry mealLogItem;

    Context context;
    ActivityMain mainActivity;

    /**
     * Serving that every figure is computed from; chosen in foodDetailCallback and replaced by
     * PortionSelectRunnable. It stays null until the first successful detail response, and both
     * dialogs refuse to open until then.
     */
    ServingSize selectedServing;

    /**
     * Server id of the matching favourite, used to delete it; stays empty until favouritesCallback
     * or addFavouriteCallback supplies one.
     */
    String favouriteId = "";

    private IWebServiceQueries webService;
    private String authHeader;

    /**
     * Read from the UserType argument; true shows viewLayout and hides editLayout, false does the
     * reverse.
     */
    private boolean userType = false;
    boolean isFavourite = false;

    List<ServingSize> servingSizes;
    /**
     * Holds a multiplier of selectedServing while figures are shown and saved, e.g. 1.5 means one
     * and a half servings. The amount dialog and PortionSelectRunnable briefly store a unit count
     * here, and ServingUpdateRunnable divides it back into a multiplier.
     */
    double portionAmount = 1;
    /**
     * Amount in the serving's own units, as shown in amountText and pre-filled in the dialog: the
     * multiplier times the number of units, so a multiplier of 2 on a 100-unit serving shows 200.
     */
    double displayAmount = 1;
    /**
     * Shares of fat, carbohydrate and protein energy, in percent, for the chart; they depend only
     * on the serving, not on the amount.
     */
    float fatPercent = 0;
    float carbsPercent = 0;
    float proteinPercent = 0;
    String gramUnit = "";
    String milligramUnit = "";
    String percentUnit = "%";
    String calorieUnit = "";
    /**
     * Text for each optional nutrient row; " - " is used when the serving lacks that nutrient, and
     * the row is then hidden as well.
     */
    String sugarValue = " - ";
    String fiberValue = " - ";
    String starchValue = " - ";
    String saturatedFatValue = " - ";
    String cholesterolValue = " - ";
    String potassiumValue = " - ";
    String calciumValue = " - ";
    String ironValue = " - ";
    String vitaminAValue = " - ";
    String monoFatValue = " - ";
    String polyFatValue = " - ";
    String transFatValue = " - ";
    String saltValue = " - ";

    /**
     * From the LogEditScreen argument. After an update or delete, 0 goes back once, 1 posts the
     * log, 2 posts it through the copy callback and 3 goes back twice; any other value leaves the
     * screen where it is.
     */
    @SuppressWarnings("FieldCanBeLocal") private int editScreen = 0;

    /**
     * Kept as a field so that a row click in PortionAdapter can dismiss the picker the row belongs
     * to.
     */
    Dialog portionDialog;
    private String logEditDate = "";
    /**
     * Row the user clicked in the picker; its third element, the full serving description, is what
     * PortionSelectRunnable matches against.
     */
    StringTriple selectedPortionItem;
    private LogMealFragments.MealType mealType;

    private Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caches the activity both as context and as ActivityMain; the cast throws
        // ClassCastException if the host is any other activity. The callbacks refresh these same
        // two fields each time they run.
        super.onCreate(savedInstanceState);
        if(getActivity() != null) {
            context = getActivity();
            mainActivity = (ActivityMain) getActivity();
        }
    }

    /**
     * Flips the favourite state through the web service. The local flag and icon change only in
     * the callbacks once the server answers, so a failed request leaves them as they were.
     */
    final void toggleFavourite() {
        if(isFavourite) {
            // Deletes by the stored favouriteId, which an earlier favourites or add response must
            // have filled in.
            webService.deleteFavoriteFood(authHeader, favouriteId, deleteFavouriteCallback);
        }
        else {
            // Adding needs the detail response and a selected serving, because the favourite is
            // built from them.
            if(foodDetail != null && selectedServing != null && mainActivity != null) {
                mainActivity.trackEventName("LL_23");
                mainActivity.trackEvent("Log", "favourite", "logMealDetailFavourite");
                mainActivity.logIntercomEvent("logMealDetailFavourite");
                FoodItem favouriteItem = new FoodItem();
                favouriteItem.setFatSecretFoodId(foodDetail.getFatSecretFoodId());
                favouriteItem.setFoodName(foodDetail.getFoodName());
                favouriteItem.setFoodType(foodDetail.getFoodType());
                favouriteItem.setBrandName(foodDetail.getBrandName());
                // The stored amount is the displayed one, multiplier times units, e.g. 1.5 × 100
                // gives 150.
                favouriteItem.setAmount(portionAmount * selectedServing.getNumberOfUnits());
                favouriteItem.setPortionName(selectedServing.getMeasurementDescription());
                // Energy and macros are scaled by the multiplier and left unrounded, unlike the
                // values that updateMealLog saves.
                favouriteItem.setCalories(portionAmount * selectedServing.getCalories());
                favouriteItem.setCarbohydrate(portionAmount * selectedServing.getCarbohydrate());
                favouriteItem.setProtein(portionAmount * selectedServing.getProtein());
                favouriteItem.setFat(portionAmount * selectedServing.getFat());
                webService.addFavorite(authHeader, favouriteItem, addFavouriteCallback);
            }
        }
    }

    /**
     * Opens a dialog for typing a new amount in the serving's units. Save turns the text into
     * portionAmount and displayAmount and redraws the screen through ServingUpdateRunnable. It
     * needs a selected serving, so it does nothing before the detail response arrives.
     */
    @SuppressWarnings("unused") final void showPortionSizeDialog() {
        if(selectedServing != null && getActivity() != null) {
            final Dialog mealLogDateDialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);

            mealLogDateDialog.setContentView(
                    R.layout.meal_portion_size_popup);
            mealLogDateDialog.setCancelable(true);

            final EditText portionAmountEditText = (EditText) mealLogDateDialog.findViewById(R.id.portionAmountEditText);
            TextView cancelTextView = (TextView) mealLogDateDialog.findViewById(R.id.cancelTextView);
            TextView saveTextView = (TextView) mealLogDateDialog.findViewById(R.id.saveTextView);
            TextView portionAmountText = (TextView) mealLogDateDialog.findViewById(R.id.portionAmountText);
            TextView portionAmountTypeEditText = (TextView) mealLogDateDialog.findViewById(R.id.portionAmountTypeEditText);
            LinearLayout backgroundPortion = (LinearLayout) mealLogDateDialog.findViewById(R.id.backgroundPortion);

            FontUtils.applyBoldFont(getActivity(), portionAmountText);
            FontUtils.applyBoldFont(getActivity(), portionAmountTypeEditText);
            FontUtils.applyBoldFont(getActivity(), saveTextView);
            FontUtils.applyBoldFont(getActivity(), cancelTextView);

            String portionSizeText = selectedServing.getMeasurementDescription();
            // Descriptions longer than 25 characters keep their first 23 plus "...", so a
            // 30-character text becomes 26 characters.
            portionSizeText = portionSizeText.length() > 25 ? portionSizeText.substring(0, 23) + "..." : portionSizeText;
            portionAmountTypeEditText.setText(portionSizeText);

            // DecimalFormat follows the device locale, so a comma separator is turned into a dot
            // to keep the text parseable by Double.parseDouble, e.g. "2,5" becomes "2.5".
            portionAmountEditText.setText("" + new DecimalFormat("##.##").format(displayAmount).replace(",", "."));
            // The filter is installed after setText, so the pre-filled amount is kept as is.
            portionAmountEditText.setFilters(new InputFilter[] {new DecimalInputFilter()});
            // Puts the cursor after the pre-filled amount so that typing appends to it.
            int position = portionAmountEditText.length();
            Editable etext = portionAmountEditText.getText();
            Selection.setSelection(etext, position);

            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open for the amount field.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mealLogDateDialog.dismiss();
                }
            });

            saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Text typed in the field, which the filter has kept to at most three whole
                    // digits and one decimal.
                    String selectedAmount = portionAmountEditText.getText().toString();
                    // The serving's unit count as the field shows it, e.g. "1" or "2.5".
                    final String servingUnits = new DecimalFormat("##.##").format(selectedServing.getNumberOfUnits()).replace(",", ".");
                    // An empty entry or "0" falls back to the serving's unit count. For example, a
                    // serving of 2.5 units becomes "2.5".
                    if(selectedAmount.compareToIgnoreCase("") == 0 || selectedAmount.compareToIgnoreCase("0") == 0) {
                        selectedAmount = servingUnits;
                    }

                    double customAmount;
                    try {
                        customAmount = Double.parseDouble(selectedAmount);
                    }
                    catch (NumberFormatException ex) {
                        // unparseable input such as "." falls back to the serving's own amount
                        selectedAmount = servingUnits;
                        customAmount = Double.parseDouble(selectedAmount);
                    }
                    // Any result that is still not positive, such as "0.0", uses the unit count.
                    customAmount = customAmount > 0 ? customAmount : selectedServing.getNumberOfUnits();

                    // The field shows the text as entered, or the unit count when the entry fell
                    // back to it.
                    amountText.setText(selectedAmount);
                    // Both hold units at this point. ServingUpdateRunnable then divides
                    // portionAmount into a multiplier, while displayAmount keeps the units for the
                    // next time the dialog opens.
                    portionAmount = customAmount;
                    displayAmount = customAmount;

                    if(getActivity() != null) {
                        context = getActivity();
                        mainActivity = (ActivityMain) getActivity();
                        // The click already runs on the UI thread, so runOnUiThread runs the
                        // update at once, before the dialog is dismissed.
                        getActivity().runOnUiThread(new ServingUpdateRunnable(MealEditDetailFragment.this));
                    }

                    mealLogDateDialog.dismiss();
                }
            });

            backgroundPortion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mealLogDateDialog.dismiss();
                }
            });

            mealLogDateDialog.show();
        }
    }

    /**
     * Lists every serving of the food in a dialog with its description and metric size; clicking a
     * row applies it through PortionAdapter. It needs both the servings and a selected serving, so
     * it does nothing before the detail response arrives.
     */
    @SuppressWarnings("unused") final void showPortionPicker() {
        if(servingSizes != null && servingSizes.size() > 0) {
            if(selectedServing != null && getActivity() != null) {
                portionDialog = new Dialog(getActivity(), R.style.NumberPickerCustomDialog);

                portionDialog.setContentView(
                        R.layout.meal_portion_change_popup);
                portionDialog.setCancelable(true);

                TextView choosePortion = (TextView) portionDialog.findViewById(R.id.choosePortion);
                TextView cancelTextView = (TextView) portionDialog.findViewById(R.id.cancelTextView);
                ListView portionListView = (ListView) portionDialog.findViewById(R.id.portionListView);
                LinearLayout backgroundPortion = (LinearLayout) portionDialog.findViewById(R.id.backgroundPortion);

                FontUtils.applyBoldFont(getActivity(), choosePortion);
                FontUtils.applyBoldFont(getActivity(), cancelTextView);

                // Each triple holds the shortened description shown in the row, the metric size
                // shown beside it, and the full description used to match the serving later.
                List<StringTriple> portions = new ArrayList<>();

                for (ServingSize servingSize : servingSizes) {
                    String serviceName = servingSize.getMeasurementDescription() != null ? servingSize.getMeasurementDescription() : "";
                    String fullServiceName = servingSize.getMeasurementDescription() != null ? servingSize.getMeasurementDescription() : "";

                    // Names longer than 40 characters keep their first 38 plus "...".
                    serviceName = serviceName != null && serviceName.length() > 40 ? serviceName.substring(0, 38) + "..." : serviceName;

                    // The metric size is truncated to whole units and joined to its unit, e.g.
                    // 150.7 and "g" give "150g"; a missing unit or a zero amount leaves it empty.
                    String serviceAmount = (servingSize.getMetricServingUnit() != null && servingSize.getMetricServingAmount() != 0) ? (int) servingSize.getMetricServingAmount() + servingSize.getMetricServingUnit() : "";
                    StringTriple triple = new StringTriple();
                    triple.setFirst(serviceName);
                    triple.setSecond(serviceAmount);
                    triple.setThird(fullServiceName);

                    portions.add(triple);
                }

                PortionAdapter adapter = new PortionAdapter(getActivity(), portions);

                portionListView.setAdapter(adapter);

                try {
                    // With more than four rows the list is held to the height of four and a half
                    // rows, so a half row shows at the bottom. measure(0, 0) measures the first
                    // row without size limits.
                    if(adapter.getCount() > 4) {
                        View listItem = adapter.getView(0, null, portionListView);
                        listItem.measure(0, 0);
                        int itemSize = listItem.getMeasuredHeight();
                        // e.g. a 48-pixel row gives a list 216 pixels high; any failure while
                        // measuring is printed and the list keeps its layout height.
                        itemSize = (int) (itemSize * 4.5);

                        portionListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                    }

                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Scrolls to the first serving whose description matches the current one, ignoring
                // case.
                for(int i = 0; i < servingSizes.size(); i++) {
                    ServingSize serve = servingSizes.get(i);
                    if(serve.getMeasurementDescription().compareToIgnoreCase(selectedServing.getMeasurementDescription()) == 0) {
                        portionListView.smoothScrollToPosition(i);
                        break;
                    }
                }

                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        portionDialog.dismiss();
                    }
                });

                backgroundPortion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        portionDialog.dismiss();
                    }
                });

                portionDialog.show();
            }
        }
    }

    /**
     * Replaces the edited entry in the meal log stored in AppPreferences with one built from the
     * current serving and amount, saves the log, then acts on editScreen. The analytics events are
     * sent even without a detail response, but nothing else happens in that case.
     */
    @SuppressWarnings("unused") final void updateMealLog() {
        if(mainActivity != null) {
            mainActivity.trackEventName("LL_21");
            mainActivity.trackEvent("Log", "update", "logMealDetailUpdate");
            mainActivity.logIntercomEvent("logMealDetailUpdate");
            if(foodDetail != null && selectedServing != null) {
                MealLog mealLog = null;
                // The stored log is used when there is one; otherwise an empty log for this meal
                // type is started.
                String currentMealLogJSON = AppPreferences.getInstance().getCurrentAddMealLog(mainActivity);
                if(currentMealLogJSON != null) {
                    mealLog = gson.fromJson(currentMealLogJSON, MealLog.class);
                }
                else {
                    mealLog = new MealLog();
                    mealLog.setMealType(mealType.getCode());
                }

                if(mealLog.getFoods() == null) {
                    mealLog.setFoods(new ArrayList<FoodEntry>());
                }

                //delete item by id

                if(mealLog != null && mealLog.getFoods() != null && mealLog.getFoods().size() > 0) {
                    // Removes only the first entry with the same FatSecret food id, ignoring case.
                    // Breaking right after the removal keeps the for-each loop from touching the
                    // list again, which would throw ConcurrentModificationException.
                    for (FoodEntry mealLogFood : mealLog.getFoods()) {
                        if (mealLogItem.getFatSecretFoodId().compareToIgnoreCase(mealLogFood.getFatSecretFoodId()) == 0) {
                            try {
                                mealLog.getFoods().remove(mealLogFood);
                                break;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                //add current version
                FoodEntry addFood = new FoodEntry();
                addFood.setFatSecretFoodId(foodDetail.getFatSecretFoodId());
                if(foodDetail.getBrandName() != null) {
                    addFood.setBrandName(foodDetail.getBrandName());
                }
                addFood.setFatSecretPortionId(selectedServing.getServingId());
                // The amount is stored as a multiplier with the unit count alongside, so amount ×
                // units gives back the displayed figure when the entry is opened again.
                addFood.setAmount(portionAmount);
                addFood.setNumberOfUnits(selectedServing.getNumberOfUnits());
                // Calories are truncated, e.g. 1.5 × 133 = 199.5 is saved as 199; the other values
                // go through floorTwoDecimals.
                addFood.setCalories((int) (portionAmount * selectedServing.getCalories()));
                addFood.setCarbohydrate(floorTwoDecimals(portionAmount * selectedServing.getCarbohydrate()));
                addFood.setFat(floorTwoDecimals(portionAmount * selectedServing.getFat()));
                addFood.setProtein(floorTwoDecimals(portionAmount * selectedServing.getProtein()));

                // Optional nutrients are copied only when the serving has them, so absent ones
                // stay unset on the entry.
                if(selectedServing.getSaturatedFat() != null) {
                    addFood.setSaturatedFat(floorTwoDecimals(portionAmount * selectedServing.getSaturatedFat()));
                }
                if(selectedServing.getPolyunsaturatedFat() != null) {
                    addFood.setPolyunsaturatedFat(floorTwoDecimals(portionAmount * selectedServing.getPolyunsaturatedFat()));
                }
                if(selectedServing.getMonounsaturatedFat() != null) {
                    addFood.setMonounsaturatedFat(floorTwoDecimals(portionAmount * selectedServing.getMonounsaturatedFat()));
                }
                if(selectedServing.getTransFat() != null) {
                    addFood.setTransFat(floorTwoDecimals(portionAmount * selectedServing.getTransFat()));
                }
                if(selectedServing.getCholesterol() != null) {
                    addFood.setCholesterol(floorTwoDecimals(portionAmount * selectedServing.getCholesterol()));
                }
                if(selectedServing.getSodium() != null) {
                    addFood.setSodium(floorTwoDecimals(portionAmount * selectedServing.getSodium()));
                }
                if(selectedServing.getPotassium() != null) {
                    addFood.setPotassium(floorTwoDecimals(portionAmount * selectedServing.getPotassium()));
                }
                if(selectedServing.getFiber() != null) {
                    addFood.setFiber(floorTwoDecimals(portionAmount * selectedServing.getFiber()));
                }
                if(selectedServing.getSugar() != null) {
                    addFood.setSugar(floorTwoDecimals(portionAmount * selectedServing.getSugar()));
                }
                if(selectedServing.getVitaminA() != null) {
                    addFood.setVitaminA(floorTwoDecimals(portionAmount * selectedServing.getVitaminA()));
                }
                if(selectedServing.getVitaminC() != null) {
                    addFood.setVitaminC(floorTwoDecimals(portionAmount * selectedServing.getVitaminC()));
                }
                if(selectedServing.getCalcium() != null) {
                    addFood.setCalcium(floorTwoDecimals(portionAmount * selectedServing.getCalcium()));
                }
                if(selectedServing.getIron() != null) {
                    addFood.setIron(floorTwoDecimals(portionAmount * selectedServing.getIron()));
                }

                addFood.setFoodName(foodDetail.getFoodName());
                addFood.setPortionName(selectedServing.getMeasurementDescription());

                List<FoodEntry> foodEntries = mealLog.getFoods();
                // The new entry is appended, so after an update it moves to the end of the list.
                foodEntries.add(addFood);
                mealLog.setFoods(foodEntries);

                // The stored log is replaced in two steps: the current item is cleared, then the
                // whole log is written as JSON.
                AppPreferences.getInstance().clearCurrentAddMealLogItem(mainActivity);
                String mealLogJson = mealLog.toJson2();
                AppPreferences.getInstance().setCurrentAddMealLog(mainActivity, mealLogJson);

                if(editScreen == 0) {
                    mainActivity.handleBackNavigation();
                }
                else if(editScreen == 1) {
                    addMealLog(mealLog);
                }
                else if(editScreen == 2) {
                    addMealLogCopy(mealLog);
                }
                else if(editScreen == 3) {
                    mainActivity.goBackTwice();
                }
            }
        }
    }

    /**
     * Removes the edited entry from the stored meal log, saves the log and then acts on editScreen
     * in the same way as updateMealLog. If no entry matches, the log is still written back
     * unchanged.
     */
    @SuppressWarnings("unused") final void deleteMealLog() {
        if(mainActivity != null) {
            mainActivity.trackEventName("LL_22");
            mainActivity.trackEvent("Log", "delete", "logMealDetailDelete");
            MealLog mealLog = null;
            String currentMealLogJSON = AppPreferences.getInstance().getCurrentAddMealLog(mainActivity);
            if(currentMealLogJSON != null) {
                mealLog = gson.fromJson(currentMealLogJSON, MealLog.class);

            }
            else {
                mealLog = new MealLog();
                mealLog.setMealType(mealType.getCode());
            }

            if(mealLog.getFoods() == null) {
                mealLog.setFoods(new ArrayList<FoodEntry>());
            }

            //delete item by id

            if(mealLog != null && mealLog.getFoods() != null && mealLog.getFoods().size() > 0) {
                for (FoodEntry mealLogFood : mealLog.getFoods()) {
                    if (mealLogItem.getFatSecretFoodId().compareToIgnoreCase(mealLogFood.getFatSecretFoodId()) == 0) {
                        try {
                            // On screen 3 the removed entry is first appended to a second log of
                            // removed foods in AppPreferences. That log is started empty for this
                            // meal type when none is stored.
                            if(editScreen == 3) {
                                MealLog removedLog = null;
                                String removedAddLogJSON = AppPreferences.getInstance().getRemovedAddMealLog(mainActivity);
                                if (removedAddLogJSON != null) {
                                    removedLog = gson.fromJson(removedAddLogJSON, MealLog.class);

                                } else {
                                    removedLog = new MealLog();
                                    removedLog.setMealType(mealType.getCode());
                                }

                                if (removedLog.getFoods() == null) {
                                    removedLog.setFoods(new ArrayList<FoodEntry>());
                                }

                                removedLog.getFoods().add(mealLogFood);
                                String mealLogJson = removedLog.toJson2();
                                AppPreferences.getInstance().setRemovedAddMealLog(mainActivity, mealLogJson);
                            }
                            // If saving the removed copy throws, the exception is printed, this
                            // entry stays in the log, and the loop goes on to later entries.
                            mealLog.getFoods().remove(mealLogFood);
                            break;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            AppPreferences.getInstance().clearCurrentAddMealLogItem(mainActivity);
            String mealLogJson = mealLog.toJson2();
            AppPreferences.getInstance().setCurrentAddMealLog(mainActivity, mealLogJson);

            if(editScreen == 0) {
                mainActivity.handleBackNavigation();
            }
            else if(editScreen == 1) {
                addMealLog(mealLog);
            }
            else if(editScreen == 2) {
                addMealLogCopy(mealLog);
            }
            else if(editScreen == 3) {
                mainActivity.goBackTwice();
            }
        }
    }

    /**
     * Reads the fragment arguments, builds the auth header and the web service, starts the detail
     * and favourites requests and styles the views. It must run after the view fields are bound,
     * since it sets fonts, visibility and the chart range on them; the callbacks fill in the
     * screen later.
     */
    final void init() {
        if(getActivity() != null) {

            context = getActivity();
            mainActivity = (ActivityMain) getActivity();
            // Arguments read here are LogMealsMealType, UserType, LogEditDate, LogEditScreen and
            // LogEditFood, so getArguments() must not be null.
            mealType = (LogMealFragments.MealType) getArguments().getSerializable("LogMealsMealType");

            // Every request below sends this header, built from the bearer that BearerStore holds
            // when init runs.
            authHeader = "Bearer " + BearerStore.getInstance().getBearerId();
            webService = WebServiceClient.createWebService(getActivity());

            userType = getArguments().getBoolean("UserType");
            logEditDate = getArguments().getString("LogEditDate");
            editScreen = getArguments().getInt("LogEditScreen");

            gramUnit = context.getString(R.string.my_meal_plan_gr);
            milligramUnit = context.getString(R.string.my_meal_plan_mg);
            calorieUnit = context.getString(R.string.my_meal_plan_cal);

            //check for uk
            boolean isUKCountryCode = false;
            // compareToIgnoreCase accepts any letter case, so "gb", "Gb" and "UK" all count.
            UserProfile profile = UserProfile.loadSavedUser(context);
            if(profile != null && profile.getCountryCode() != null) {
                String countryCode = profile.getCountryCode();
                if((countryCode.compareToIgnoreCase("GB") == 0) || (countryCode.compareToIgnoreCase("gb") == 0)
                        || (countryCode.compareToIgnoreCase("UK") == 0) || (countryCode.compareToIgnoreCase("uk") == 0)) {
                    isUKCountryCode = true;
                }
            }

            // Language sent with the detail request: "tr" unless the stored preference gives
            // another, and "en-GB" for GB or UK profiles whatever the preference says.
            String language = "tr";
            if(context != null) {
                language = AppPreferences.getInstance().getLanguage2(context);

            }

            if(isUKCountryCode) {
                language = "en-GB";
            }

            // foodDetailCallback hides the progress indicator once it has filled the screen, or
            // when the request fails.
            mainActivity.showProgress();

            // The detail request runs only when an entry was passed; an empty food id also
            // navigates back.
            if(getArguments().getSerializable("LogEditFood") != null) {
                mealLogItem = (FoodEntry) getArguments().getSerializable("LogEditFood");

                assert mealLogItem != null;
                if(mealLogItem.getFatSecretFoodId().compareToIgnoreCase("") == 0) {
                    mainActivity.handleBackNavigation();
                }

                webService.getSearchFoodDetail(authHeader, language, mealLogItem.getFatSecretFoodId(), foodDetailCallback);
            }

            // Favourites are fetched alongside; their result only affects the icon and the
            // favourite state.
            webService.getFavorite(authHeader, favouritesCallback);

            if(userType) {
                viewLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
            }
            else {
                viewLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);

            }

            if(mainActivity != null && mealType != null) {
                mainActivity.trackScreen("Log - Meal - " + mealType.getLabel() + " -Food Detail");
            }

            FontUtils.applyFont(context, nameText);
            FontUtils.applyFont(context, brandText);
            FontUtils.applyFont(context, caloriesText);
            FontUtils.applyFont(context, servingText);
            FontUtils.applyFont(context, gramsText);
            FontUtils.applyFont(context, macroLabelText);
            FontUtils.applyFont(context, titleText);
            FontUtils.applyFont(context, fatText);
            FontUtils.applyFont(context, carbsText);
            FontUtils.applyFont(context, proteinText);
            FontUtils.applyFont(context, mealHeader);
            FontUtils.applyFont(context, headerText);
            FontUtils.applyBoldFont(context, saveText);
            FontUtils.applyFont(context, cancelText);
            FontUtils.applyFont(context, subtitleText);
            FontUtils.applyFont(context, titleLabelText);
            FontUtils.applyFont(context, descriptionText);
            FontUtils.applyFont(context, sugarText);
            FontUtils.applyFont(context, sugarLabelText);
            FontUtils.applyFont(context, fiberText);
            FontUtils.applyFont(context, fiberLabelText);
            FontUtils.applyFont(context, starchText);
            FontUtils.applyFont(context, starchLabelText);
            FontUtils.applyFont(context, saturatedFatText);
            FontUtils.applyFont(context, saturatedFatLabelText);
            FontUtils.applyFont(context, cholesterolText);
            FontUtils.applyFont(context, cholesterolLabelText);
            FontUtils.applyFont(context, potassiumText);
            FontUtils.applyFont(context, potassiumLabelText);
            FontUtils.applyFont(context, calciumText);
            FontUtils.applyFont(context, calciumLabelText);
            FontUtils.applyFont(context, ironLabelText);
            FontUtils.applyFont(context, ironText);
            FontUtils.applyFont(context, vitaminALabelText);
            FontUtils.applyFont(context, vitaminAText);
            FontUtils.applyFont(context, monoFatLabelText);
            FontUtils.applyFont(context, monoFatText);
            FontUtils.applyFont(context, polyFatLabelText);
            FontUtils.applyFont(context, polyFatText);
            FontUtils.applyFont(context, transFatLabelText);
            FontUtils.applyFont(context, transFatText);
            FontUtils.applyFont(context, saltLabelText);
            FontUtils.applyFont(context, saltText);
            FontUtils.applyBoldFont(context, footerText);

            // The chart spans 0 to 100 because its values are percentages of the serving's macro
            // energy.
            macroChart.setMinValue(0f);
            macroChart.setMaxValue(100f);
        }
    }

    /**
     * Percent of value in total, e.g. 90 of 190 gives 47.37. The division is in double, so a zero
     * total gives NaN for a zero value and infinity for any other.
     */
    static float percentOf(double value, double total) {
        return (float) (100.0 * value / total);
    }
    
    /**
     * Handles the detail response: picks the serving that matches the edited entry, restores its
     * amount and fills in the name, chart, macros, calories and nutrient rows. The fields are set
     * before switching to the UI thread, and the screen is built only while the activity is still
     * attached.
     */
    private Callback<FoodDetails> foodDetailCallback = new Callback<FoodDetails>() {
        @Override
        public void success(final FoodDetails o, Response response) {
            if(getActivity() != null) {
                context = getActivity();
                mainActivity = (ActivityMain) getActivity();
                foodDetail = o;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (foodDetail != null && context != null && mainActivity != null) {

                            mainActivity.trackEvent("Log", "selectMealItem", "" + foodDetail.getFoodName());
                            mainActivity.trackEventName("LL_8");

                            servingSizes = foodDetail.getServingInfo();

                            // Matches each serving id against the entry's portion id, ignoring
                            // case; the first match wins.
                            for (ServingSize servingSize : servingSizes) {
                                if (mealLogItem != null && servingSize.getServingId().compareToIgnoreCase(mealLogItem.getFatSecretPortionId()) == 0) {
                                    selectedServing = servingSize;
                                    break;
                                }
                            }

                            // When nothing matches, the first serving offered is used.
                            if (selectedServing == null) {
                                selectedServing = foodDetail.getServingInfo().get(0);
                            }

                            // The stored amount is already a multiplier, so it goes straight into
                            // portionAmount without ServingUpdateRunnable's division; e.g. amount
                            // 2 with 100 units shows 200.
                            portionAmount = mealLogItem.getAmount();
                            displayAmount = mealLogItem.getAmount() * mealLogItem.getNumberOfUnits();
                            nameText.setText(foodDetail.getFoodName());
                            if (foodDetail.getBrandName() != null) {
                                brandText.setVisibility(View.VISIBLE);
                                brandText.setText("(" + foodDetail.getBrandName() + ")");
                            }

                            // Energy from the macros of one serving, at 9 kcal per gram of fat and
                            // 4 per gram of carbohydrate and protein; the amount cancels out of
                            // the percentages.
                            double totalCalories = (selectedServing.getFat() * 9) + (selectedServing.getCarbohydrate() * 4) + (selectedServing.getProtein() * 4);

                            // e.g. 10 g fat, 20 g carbohydrate and 5 g protein give 90 + 80 + 20 =
                            // 190 kcal, so 47.37, 42.11 and 10.53 percent.
                            fatPercent = percentOf((selectedServing.getFat() * 9), totalCalories);
                            carbsPercent = percentOf((selectedServing.getCarbohydrate() * 4), totalCalories);
                            proteinPercent = percentOf((selectedServing.getProtein() * 4), totalCalories);

                            Collection<FitChartValue> values = new ArrayList<>();
                            values.add(new FitChartValue(fatPercent, ContextCompat.getColor(context, R.color.meal_fat)));
                            values.add(new FitChartValue(carbsPercent, ContextCompat.getColor(context, R.color.meal_carbs)));
                            values.add(new FitChartValue(proteinPercent, ContextCompat.getColor(context, R.color.meal_prot)));

                            macroChart.setValues(values);

                            String calFat = formatAmount((portionAmount * selectedServing.getFat() * 9));
                            String calCarb = formatAmount((portionAmount * selectedServing.getCarbohydrate() * 4));
                            String calProt = formatAmount((portionAmount * selectedServing.getProtein() * 4));

                            // Each macro line reads grams, gram unit, " | ", energy and calorie
                            // unit; the grams go through floorTwoDecimals and the energy through
                            // formatAmount.
                            String fat = floorTwoDecimals(portionAmount * selectedServing.getFat()) + gramUnit + " | " + calFat + " " + calorieUnit;
                            String carbs = floorTwoDecimals(portionAmount * selectedServing.getCarbohydrate()) + gramUnit + " | " + calCarb + " " + calorieUnit;
                            String prot = floorTwoDecimals(portionAmount * selectedServing.getProtein()) + gramUnit + " | " + calProt + " " + calorieUnit;

                            fatText.setText(fat);
                            carbsText.setText(carbs);
                            proteinText.setText(prot);

                            // Shown calories are the serving's calories times the multiplier,
                            // truncated to a whole number.
                            double approxCals = portionAmount * selectedServing.getCalories();
                            caloriesText.setText("" + (int)(approxCals));

                            // Each optional nutrient is scaled like the macros, given its unit
                            // (gram, milligram or percent) and shown. When the serving lacks it,
                            // the row is hidden and its text set to " - ".
                            if(selectedServing.getSaturatedFat() != null) {
                                saturatedFatValue = floorTwoDecimals(portionAmount * selectedServing.getSaturatedFat()) + gramUnit;
                                saturatedFatRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                saturatedFatValue = " - ";
                                saturatedFatRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getPolyunsaturatedFat() != null) {
                                polyFatValue = floorTwoDecimals(portionAmount * selectedServing.getPolyunsaturatedFat()) + gramUnit;
                                polyFatRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                polyFatValue = " - ";
                                polyFatRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getMonounsaturatedFat() != null) {
                                monoFatValue = floorTwoDecimals(portionAmount * selectedServing.getMonounsaturatedFat()) + gramUnit;
                                monoFatRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                monoFatValue = " - ";
                                monoFatRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getTransFat() != null) {
                                transFatValue = floorTwoDecimals(portionAmount * selectedServing.getTransFat()) + gramUnit;
                                transFatRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                transFatValue = " - ";
                                transFatRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getCholesterol() != null) {
                                cholesterolValue = floorTwoDecimals(portionAmount * selectedServing.getCholesterol()) + milligramUnit;
                                cholesterolRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                cholesterolValue = " - ";
                                cholesterolRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getSodium() != null) {
                                saltValue = floorTwoDecimals(portionAmount * selectedServing.getSodium()) + milligramUnit;
                                saltRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                saltValue = " - ";
                                saltRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getPotassium() != null) {
                                potassiumValue = floorTwoDecimals(portionAmount * selectedServing.getPotassium()) + milligramUnit;
                                potassiumRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                potassiumValue = " - ";
                                potassiumRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getFiber() != null) {
                                fiberValue = floorTwoDecimals(portionAmount * selectedServing.getFiber()) + gramUnit;
                                fiberRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                fiberValue = " - ";
                                fiberRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getSugar() != null) {
                                sugarValue = floorTwoDecimals(portionAmount * selectedServing.getSugar()) + gramUnit;
                                sugarRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                sugarValue = " - ";
                                sugarRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getVitaminA() != null) {
                                vitaminAValue = floorTwoDecimals(portionAmount * selectedServing.getVitaminA()) + percentUnit;
                                vitaminARow.setVisibility(View.VISIBLE);
                            }
                            else {
                                vitaminAValue = " - ";
                                vitaminARow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getVitaminC() != null) {
                                ironValue = floorTwoDecimals(portionAmount * selectedServing.getVitaminC()) + percentUnit;
                                ironRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                ironValue = " - ";
                                ironRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getCalcium() != null) {
                                calciumValue = floorTwoDecimals(portionAmount * selectedServing.getCalcium()) + percentUnit;
                                calciumRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                calciumValue = " - ";
                                calciumRow.setVisibility(View.GONE);
                            }

                            if(selectedServing.getIron() != null) {
                                starchValue = floorTwoDecimals(portionAmount * selectedServing.getIron()) + percentUnit;
                                starchRow.setVisibility(View.VISIBLE);
                            }
                            else {
                                starchValue = " - ";
                                starchRow.setVisibility(View.GONE);
                            }

                            sugarText.setText(sugarValue);
                            fiberText.setText(fiberValue);
                            starchText.setText(starchValue);
                            saturatedFatText.setText(saturatedFatValue);
                            cholesterolText.setText(cholesterolValue);
                            potassiumText.setText(potassiumValue);
                            calciumText.setText(calciumValue);
                            ironText.setText(ironValue);
                            vitaminAText.setText(vitaminAValue);
                            monoFatText.setText(monoFatValue);
                            polyFatText.setText(polyFatValue);
                            transFatText.setText(transFatValue);
                            saltText.setText(saltValue);


                            // amountText shows units, not the multiplier.
                            amountText.setText("" + new DecimalFormat("##.##").format(displayAmount).replace(",", "."));
                            portionText.setText(selectedServing.getMeasurementDescription());
                            mainActivity.hideProgress();
                        }
                    }
                });
            }
        }
        // On failure only the progress indicator is hidden; on a first load selectedServing stays
        // null, so neither dialog will open.
        @Override
        public void failure(RetrofitError retrofitError) {
            if(mainActivity != null) {
                mainActivity.hideProgress();
            }
        }
    };

    /**
     * Formats with at most two decimals and no grouping and turns a locale comma into a dot, e.g.
     * 112.5 gives "112.5" and 135.0 gives "135". A formatting failure returns an empty string.
     */
    static String formatAmount(double value) {
        String result = "";
        try {
            result = new DecimalFormat("##.##").format(value).replace(",", ".");
        }
        catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Saves purchase type 16 in AppPreferences, records the event and asks the activity to open
     * its purchase or campaign screen.
     */
    @SuppressWarnings("unused") final void showTutorial() {
        if(mainActivity != null) {
            AppPreferences.getInstance().setPurchaseType(mainActivity, 16);
            mainActivity.trackEventName("P16_1_1");
            mainActivity.openPurchaseOrCampaign();
        }
    }

    /**
     * Every two-decimal value shown or saved in this package goes through here to
     * GeneralUtils.floorToHundredths.
     */
    static double floorTwoDecimals(double value) {
        return GeneralUtils.floorToHundredths(value);
    }
    
    /**
     * Looks for the edited food among the user's favourites. The first one with the same food id,
     * ignoring case, sets the favourite flag, its id and the meal-type icon. This runs on the UI
     * thread, and only while the activity is attached.
     */
    private Callback<List<FoodItem>> favouritesCallback = new Callback<List<FoodItem>>() {
        @Override
        public void success(final List<FoodItem> o, Response response) {
            if(getActivity() != null) {
                context = getActivity();
                mainActivity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (FoodItem favouriteItem : o) {
                            if (mealLogItem != null && favouriteItem.getFatSecretFoodId().compareToIgnoreCase(mealLogItem.getFatSecretFoodId()) == 0) {
                                isFavourite = true;
                                favouriteId = favouriteItem.getId();
                                setMealIcon();
                                break;
                            }
                        }
                    }
                });
            }
        }

        // A failed favourites request is ignored, leaving the entry shown as not favourite.
        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };
    
    /**
     * After a favourite is added, sets the flag, keeps the new id when the response has one and
     * shows the meal-type icon.
     */
    private Callback<FoodItem> addFavouriteCallback = new Callback<FoodItem>() {
        @Override
        public void success(final FoodItem o, Response response) {
            if(getActivity() != null) {
                context = getActivity();
                mainActivity = (ActivityMain) getActivity();
                // The flag is set before the switch to the UI thread; favouriteId keeps its
                // earlier value when the response has no id.
                isFavourite = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(o != null && o.getId() != null) {
                            favouriteId = o.getId();
                        }
                        setMealIcon();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };
    /**
     * After a deletion the flag is cleared and the non-favourite icon is shown; favouriteId is
     * left as it was.
     */
    private Callback<Object> deleteFavouriteCallback = new Callback<Object>() {
        @Override
        public void success(Object o, Response response) {
            if(getActivity() != null) {
                context = getActivity();
                mainActivity = (ActivityMain) getActivity();
                isFavourite = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mealIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_non_favorite));
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };
    
    /**
     * Row view cache for PortionAdapter, attached to each inflated row as its tag.
     */
    static final class ViewHolder {
        TextView nameText;
        TextView valueText;

        ViewHolder() {

        }
    }

    /**
     * Adapter for the portion picker. It reads selectedServing to highlight the current row, so it
     * is built only once a serving is selected.
     */
    private final class PortionAdapter extends BaseAdapter {
        private List<StringTriple> items;
        private Context context;
        private LayoutInflater inflater;

        PortionAdapter(Context context, List<StringTriple> items) {
            this.context = context;
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Rows have no stable ids, so every item reports 0.
         */
        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            final StringTriple item = items.get(position);

            final ViewHolder holder;
            // A fresh row is inflated and given its fonts once; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.portion_list_layout, parent, false);
                holder = new ViewHolder();

                holder.nameText = (TextView) convertView.findViewById(R.id.text1);
                holder.valueText = (TextView) convertView.findViewById(R.id.text2);

                FontUtils.applyFont(context, holder.nameText);
                FontUtils.applyBoldFont(context, holder.valueText);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setClickable(true);

            holder.nameText.setText(item.getFirst());
            holder.valueText.setText(item.getSecond());

            // The row whose full description matches the current serving, ignoring case, gets the
            // highlight colour. Every other row is reset to black, which recycled rows need.
            if(selectedServing.getMeasurementDescription().compareToIgnoreCase(item.getThird()) == 0) {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.activity_login_action_bar_background));
                holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.activity_login_action_bar_background));
                holder.nameText.setAlpha(0.7F);
                holder.valueText.setAlpha(0.5f);
            }
            else {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.nameText.setAlpha(0.7F);
                holder.valueText.setAlpha(0.5f);
            }

            // A click highlights the row, records it, closes the picker and applies the serving
            // through PortionSelectRunnable.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.activity_login_action_bar_background));
                    holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.activity_login_action_bar_background));
                    selectedPortionItem = item;
                    if(portionDialog != null && portionDialog.isShowing()) {
                        portionDialog.dismiss();
                    }

                    if(selectedPortionItem != null && getActivity() != null && servingSizes != null && servingSizes.size() > 0) {
                        getActivity().runOnUiThread(new PortionSelectRunnable(MealEditDetailFragment.this));
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Checks the text the field would hold once the typed characters are applied. That text
     * must be up to three digits optionally followed by a dot and at most one digit, or be empty,
     * or be a lone dot. Returning an empty string drops the typed characters and returning null
     * keeps them.
     */
    public final class DecimalInputFilter implements InputFilter {
        Pattern mPattern = Pattern.compile("[0-9]{0,3}+((\\.[0-9]{0,1})?)||(\\.)?");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The candidate text is the field before the edit point, then the typed text, then the
            // rest after the replaced range. e.g. typing "5" after "12.3" gives "12.35" and is
            // dropped, "4" after "123" gives "1234" and is dropped, and "." after "12" gives "12."
            // and is kept. Deletions are checked the same way.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            Matcher matcher = mPattern.matcher(result);
            if (!matcher.matches())
                return "";

            return null;
        }
    }

    /**
     * Stamps the log with the edit date, the current time and this meal type, then posts it;
     * addMealLogCallback receives the answer.
     */
    private void addMealLog(MealLog mealLog) {
        if(mealLog != null) {
            //set date and time
            mealLog.setLogDate(logEditDate);
            mealLog.setUserLogTime(DateUtils.nowIsoDateTime());
            mealLog.setMealType(mealType.getCode());

            webService.addMealLogs(authHeader, mealLog, addMealLogCallback);
        }
    }

    /**
     * Does the same as addMealLog, except that addMealLogCopyCallback receives the answer.
     */
    private void addMealLogCopy(MealLog mealLog) {
        if(mealLog != null) {
            //set date and time
            mealLog.setLogDate(logEditDate);
            mealLog.setUserLogTime(DateUtils.nowIsoDateTime());
            mealLog.setMealType(mealType.getCode());

            webService.addMealLogs(authHeader, mealLog, addMealLogCopyCallback);
        }
    }

    /**
     * On success, broadcasts the update, clears the stored meal log and navigates back. On
     * failure, shows a generic error snackbar and keeps the stored log.
     */
    private Callback<MealLog> addMealLogCallback = new Callback<MealLog>() {
        @Override public void success(final MealLog o, Response response) {
            if(getActivity() != null) {
                sendUpdateBroadcast();
                mainActivity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        AppPreferences.getInstance().clearCurrentAddMealLog(mainActivity);
                        mainActivity.handleBackNavigation();
                    }
                });
            }
        }

        @Override public void failure(RetrofitError error) {
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).showSnackbar(getString(R.string.dialog_generic_error_message), null);
            }
        }
    };

    /**
     * Behaves like addMealLogCallback, with one extra step on success.
     */
    private Callback<MealLog> addMealLogCopyCallback = new Callback<MealLog>() {
        @Override public void success(final MealLog o, Response response) {
            if(getActivity() != null) {
                sendUpdateBroadcast();
                mainActivity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        AppPreferences.getInstance().clearCurrentAddMealLog(mainActivity);
                        // Also sets the return-added flag to false.
                        AppPreferences.getInstance().setReturnAdded(context, false);
                        mainActivity.handleBackNavigation();
                    }
                });
            }
        }

        @Override public void failure(RetrofitError error) {
            if(getActivity() != null) {
                ((ActivityMain) getActivity()).showSnackbar(getString(R.string.dialog_generic_error_message), null);
            }
        }
    };

    /**
     * Sends a broadcast with action BROADCAST_UPDATE. getActivity() must not be null here, and
     * both callers check this first.
     */
    public final void sendUpdateBroadcast() {
        final String BROADCAST_UPDATE = "BROADCAST_UPDATE";
        final String INTENT_ACTION = "BroadcastIntent";

        final Intent intent = new Intent(INTENT_ACTION);
        // setAction replaces the action given to the constructor, so the broadcast carries
        // "BROADCAST_UPDATE", not "BroadcastIntent".
        intent.setAction(BROADCAST_UPDATE);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Shows the meal type's own icon, which the callbacks use to mark the entry as a favourite; a
     * null meal type leaves the icon unchanged.
     */
    final void setMealIcon() {
        if(mealType != null) {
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
                default:
                    break;
            }
        }
    }

    /**
     * Tints the toolbar and the meal header for this meal type each time the fragment resumes; a
     * null meal type leaves them unchanged.
     */
    @Override
    public void onResume() {

        if(mainActivity != null && mealType != null && mainActivity != null && context != null) {
            switch (mealType) {
                case BREAKFAST:
                    mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_breakfast);
                    mealHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_breakfast));
                    break;
                case SNACK_AFTER_BREAKFAST:
                    mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_breakfast);
                    mealHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_breakfast_snack));
                    break;
                case LUNCH:
                    mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_lunch);
                    mealHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_lunch));
                    break;
                case SNACK_AFTER_LUNCH:
                    mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_lunch);
                    mealHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_lunch_snack));
                    break;
                case DINNER:
                    mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_diner);
                    mealHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dinner));
                    break;
                case SNACK_AFTER_DINNER:
                    mainActivity.setToolbarColor(R.color.fragment_nutrition_meal_snack_after_diner);
                    mealHeader.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_dinner_snack));
                    break;
                default:
                    break;
            }
        }

        super.onResume();
    }

    /**
     * Sets the toolbar back to the default colour, as onDestroy also does.
     */
    @Override public void onStop() {
        if(mainActivity != null) {
            mainActivity.setToolbarColor(R.color.activity_login_action_bar_background);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(mainActivity != null) {
            mainActivity.setToolbarColor(R.color.activity_login_action_bar_background);
        }
        super.onDestroy();
    }
}
