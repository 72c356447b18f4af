/*
 * Renders one meal entry of the daily plan as a card with an image, calorie progress toward a
 * goal, a status tag, data-source icons and three tappable action areas. newInstance packs a
 * DailyPlanItem and a UserProfile into the fragment arguments, onCreate reads them back, and
 * onCreateView binds the views, then styles and fills them and attaches the click handlers, but
 * only when the host activity, card and user are all present. Each handler records tracking events
 * and posts the card action to the timeline through ActivityMain. It then either opens another
 * screen or sends a mark-complete request, whose callback refreshes the summary and returns to the
 * dashboard. updateStatus must run before populateSourceIcons, and the flags it sets also decide
 * which overflow menu entries are offered.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.ChooseMealTypeFragment_;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments_;
import tr.com.rallenix.app.fragments.mealplan.fragments.MealPlanFragment_;
import tr.com.rallenix.app.fragments.nutritionprogramtest.FragmentNutritionProgramPremiumTestStart_;
import tr.com.rallenix.app.fragments.report.fragment.FragmentReportMain_;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.InteractionLog;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.view.CardCircleItem_;

/**
 * Keeps the card data, host references, view handles and status flags in fields so the click
 * handlers built in onCreateView and the request callback can read them later. The host is cast to
 * ActivityMain without an instanceof check, so any other host activity fails with a
 * ClassCastException when onCreateView or onResume runs.
 */
public class MealCardFragment extends Fragment {

    /**
     * Stores both objects as Serializable extras under the keys "mealCard" and "user", the same
     * keys onCreate reads. Passing null for either one leaves the matching field null, and
     * onCreateView then returns the inflated layout without binding any data or click handlers.
     */
    public static MealCardFragment newInstance(DailyPlanItem mealCard, UserProfile user) {
        MealCardFragment fragment = new MealCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("mealCard", mealCard);
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Source of every value the card shows. Its id is also sent with each timeline post and stored
     * in preferences before the meal-logging screens open.
     */
    private DailyPlanItem mealCard;
    private UserProfile user;
    private Context context;
    /**
     * Copied from the user profile in onCreateView. It decides where the first action leads and
     * whether actionMoreAmountText is shown.
     */
    private boolean isPremium = false;
    /**
     * Set to true by updateStatus for the COMPLETED, EXCEEDED and OVERACHIEVED statuses, and never
     * reset. While true, the overflow menu hides the hit-target and skip entries, and their click
     * cases do nothing.
     */
    private boolean isCompleted = false;
    /**
     * True whenever updateStatus shows a status tag. populateSourceIcons reads it, so a visible
     * tag is not collapsed when source icons are added.
     */
    private boolean hasStatus = false;
    /**
     * Set only for the INSUFFICIENT status. It hides the skip entry in the overflow menu while
     * leaving the hit-target entry available.
     */
    private boolean isInsufficient = false;

    /**
     * Built once in onCreateView and used by both mark-complete requests. It stays null when the
     * setup block is skipped.
     */
    private IWebServiceQueries webService;
    /**
     * Bearer header value sent with each mark-complete request. It is read from BearerStore once
     * per view creation, so a token that changes later is not picked up until the view is
     * recreated.
     */
    private String authorization;
    private ActivityMain activity;

    /**
     * Derived from the card's meal type code. It picks the title and icon colours and the tracking
     * event names, is passed to the meal-log screen, and supplies the code sent in each
     * InteractionLog.
     */
    private LogMealFragments.MealType mealType;

    private ImageView cardImage;
    private View overlay;

    /**
     * Animated with the same current and goal counts that currentGoal shows as text.
     */
    private CardCircleItem_ cardMealCircle;

    private TextView currentGoal;
    private TextView currentGoalUnit;

    private LinearLayout statusLayout;
    private LinearLayout sourceLayout;
    private TextView statusText;
    private TextView descriptionTitle;
    private TextView descriptionSubtitle;

    private TextView subDescriptionTitle;
    private TextView subDescriptionSubtitle;

    private LinearLayout action1Layout;
    private ImageView firstImage;
    private TextView action1Text;

    private LinearLayout action2Layout;
    private ImageView secondImage;
    private TextView action2Text;

    private LinearLayout actionMoreLayout;
    private TextView actionMoreText;
    private TextView actionMoreAmountText;

    /**
     * Replaced with a new PopupMenu on every tap of the more area, so this field holds only the
     * most recently built menu.
     */
    private PopupMenu overflowMenu;

    //Image Options
    private ImageLoadingListener fadeListener;
    /**
     * Shared by every displayImage call from this fragment; built in onCreateView just before its
     * single use.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Reads back the two Serializable arguments written by newInstance. A missing argument or
     * missing key leaves the field null rather than throwing, which later makes onCreateView skip
     * all data binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is fetched twice, once for the null check and once for the cast. The cast
        // assumes the stored object is a DailyPlanItem.
        if (getArguments() != null && getArguments().getSerializable("mealCard") != null) {
            mealCard = (DailyPlanItem)getArguments().getSerializable("mealCard");
        }
        if (getArguments() != null && getArguments().getSerializable("user") != null) {
            user = (UserProfile)getArguments().getSerializable("user");
        }
    }

    /**
     * Refreshes context and activity whenever the fragment resumes, so handlers created earlier
     * reach the current host after the fragment is re-attached. It does not repeat any view setup.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain)getActivity();
        }

    }

    /**
     * Binds every view first, then fills and wires them only inside the guarded block. When the
     * host, card or user is missing, the layout is returned with its default contents and with no
     * click listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View rootView = inflater.inflate(R.layout.daily_plan_meal_card_item_detail_layout, container, false);

        // Image
        cardImage = (ImageView)rootView.findViewById(R.id.cardImage);
        overlay = rootView.findViewById(R.id.overlay);

        // Default View
        cardMealCircle = (CardCircleItem_)rootView.findViewById(R.id.cardMealCircle);
        currentGoal = (TextView)rootView.findViewById(R.id.mealCardCurrentGoal);
        currentGoalUnit = (TextView)rootView.findViewById(R.id.mealCardCurrentGoalUnit);

        // Status View
        statusLayout = (LinearLayout)rootView.findViewById(R.id.cardViewStatusLayout);
        sourceLayout = (LinearLayout)rootView.findViewById(R.id.cardViewSourceLayout);

        statusText = (TextView)rootView.findViewById(R.id.cardViewStatusText);

        // Card View
        descriptionTitle = (TextView)rootView.findViewById(R.id.cardDescriptionTitle);
        descriptionSubtitle = (TextView)rootView.findViewById(R.id.cardDescriptionSubtitle);

        subDescriptionTitle = (TextView)rootView.findViewById(R.id.cardSubDescriptionTitle);
        subDescriptionSubtitle = (TextView)rootView.findViewById(R.id.cardSubDescriptionSubtitle);

        // Action
        action1Layout = (LinearLayout)rootView.findViewById(R.id.action1Layout);
        firstImage = (ImageView)rootView.findViewById(R.id.firstImage);
        action1Text = (TextView)rootView.findViewById(R.id.action1Text);
        // Bound to the view with id action1Text1. It is made visible only for non-premium users
        // later in this method.
        actionMoreAmountText = (TextView)rootView.findViewById(R.id.action1Text1);


        action2Layout = (LinearLayout)rootView.findViewById(R.id.action2Layout);
        secondImage = (ImageView)rootView.findViewById(R.id.secondImage);
        action2Text = (TextView)rootView.findViewById(R.id.action2Text);

        actionMoreLayout = (LinearLayout)rootView.findViewById(R.id.actionMoreLayout);
        actionMoreText = (TextView)rootView.findViewById(R.id.actionMoreText);


        // The whole setup depends on all three values. updateStatus and populateSourceIcons both
        // dereference mealCard and the views, and the click handlers use user and mealType.
        if(getActivity() != null && mealCard != null && user != null) {
            context = getActivity();
            activity = (ActivityMain)getActivity();
            // Writes a fixed type value of 0 to preferences every time the card view is created
            // with data.
            AppPreferences.getInstance().setFmType(activity,0);

            // Created per view creation from the current context. Both overflow actions that mark
            // the meal complete go through this instance.
            webService = WebServiceClient.createWebService(context);

            // The bearer id is prefixed with "Bearer " to form the header value passed as the
            // first argument of markAsComplete.
            authorization = "Bearer " + BearerStore.getInstance().getBearerId();

            // A switch on a null enum throws NullPointerException, so the switch below relies on
            // this lookup returning a value for the card's code.
            mealType = LogMealFragments.MealType.fromCode(mealCard.getMealType());

            // Fallback tint, kept for any meal type that none of the cases match. Each matched
            // case replaces it and also sets the title text colour from a colour resource.
            int color = Color.parseColor("#FF4C4C");

            switch (mealType){
                case BREAKFAST:
                    descriptionTitle.setTextColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_breakfast));
                    color = Color.parseColor("#0087F1");
                    break;
                case SNACK_AFTER_BREAKFAST:
                    descriptionTitle.setTextColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_breakfast));
                    color =  Color.parseColor("#33dcff");
                    break;
                case LUNCH:
                    descriptionTitle.setTextColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_lunch));
                    color =  Color.parseColor("#DFB700");
                    break;
                case SNACK_AFTER_LUNCH:
                    descriptionTitle.setTextColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_lunch));
                    color =  Color.parseColor("#F0D03E");
                    break;
                case DINNER:
                    descriptionTitle.setTextColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_diner));
                    color =  Color.parseColor("#252443");
                    break;
                case SNACK_AFTER_DINNER:
                    descriptionTitle.setTextColor(ContextCompat.getColor(context, R.color.fragment_nutrition_meal_snack_after_diner));
                    color =  Color.parseColor("#3b396b");
                    break;
            }
            // Both action icons share the meal-type colour chosen above, so the first and second
            // actions are always tinted alike.
            firstImage.setColorFilter(color);
            secondImage.setColorFilter(color);

            // Unit and description labels get the title font while counts and body text get the
            // body font; the two action labels use the action font.
            FontUtils.applyBodyFont(context, currentGoal);
            FontUtils.applyTitleFont(context, currentGoalUnit);

            FontUtils.applyBodyFont(context, statusText);

            FontUtils.applyTitleFont(context, descriptionTitle);
            FontUtils.applyBodyFont(context, descriptionSubtitle);

            FontUtils.applyBodyFont(context, subDescriptionTitle);
            FontUtils.applyTitleFont(context, subDescriptionSubtitle);

            FontUtils.applyActionFont(context, action1Text);
            FontUtils.applyActionFont(context, action2Text);

            FontUtils.applyBodyFont(context, actionMoreText);

            // Must run before populateSourceIcons, because that method collapses the status layout
            // only while hasStatus is still false. Running it afterwards would leave hasStatus
            // unset when icons are added, and a status tag would be hidden by the icons.
            updateStatus();
            populateSourceIcons();
            // user.getPremium() is assigned to a primitive boolean, so a null Boolean from the
            // profile would throw NullPointerException here when it is unboxed.
            isPremium = user.getPremium();

            if (isPremium) {
                actionMoreAmountText.setVisibility(View.GONE);
            } else {
                actionMoreAmountText.setVisibility(View.VISIBLE);
            }

            // Runs after populateSourceIcons. For statuses that hide the tag it sets the status
            // layout to INVISIBLE, which turns a layout the icons collapsed to GONE back into one
            // that keeps its space. Statuses that show a tag produce the same text and flags as
            // the first call.
            updateStatus();

            // One listener per view creation. Its record of URIs already faded is static, so it is
            // shared by every card and lasts as long as the class stays loaded.
            fadeListener = new FadeInImageListener();
            // A placeholder shows while the image loads, and a default card image appears for an
            // empty URI or a failed load. Results are cached in memory and on disk, and the view
            // is cleared before each load so a recycled image view never shows a previous card's
            // picture.
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.card_image_default)
                    .showImageForEmptyUri(R.drawable.card_default)
                    .showImageOnFail(R.drawable.card_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .build();

            // Fixed ARGB background on the overlay view; it does not depend on meal type or
            // status.
            overlay.setBackgroundColor(0x7f000000);

            // Loads asynchronously. The listener receives the bitmap after the library has set it,
            // so the fade starts from an image that is already in place.
            ImageLoader.getInstance().displayImage(mealCard.getImage(), cardImage, imageOptions, fadeListener);

            descriptionTitle.setText(mealCard.getTitle());
            descriptionSubtitle.setText(mealCard.getBody());

            // Shows the raw counts with a slash, for example 350 current and 600 goal show as "350
            // / 600". No unit is added here because the unit is in a separate label.
            currentGoal.setText(mealCard.getCurrentCount() + " / " + mealCard.getGoalCount());
            // Upper-casing uses the device's default locale, so letter case rules follow the
            // user's language setting.
            currentGoalUnit.setText(getString(R.string.card_calorie).toUpperCase(Locale.getDefault()));

            // Receives the same two counts as the text above, so the ring and the number stay
            // consistent.
            cardMealCircle.animateProgress(mealCard.getCurrentCount(), mealCard.getGoalCount());

            // The second line of the sub description shows the card's action time text. The first
            // line keeps whatever the layout defines, since this method never sets it.
            subDescriptionSubtitle.setText(mealCard.getActionTimeDescription());


            // First action. It tracks the tap for the meal type, then sends premium users to the
            // meal plan or the nutrition test, and non-premium users to the meal plan with a
            // purchase type recorded.
            action1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every step is skipped while the host reference is null, so a tap before the
                    // host is set does nothing.
                    if (activity != null) {
                        // Only five meal types have cases. SNACK_AFTER_DINNER posts no tracking
                        // events but still continues to the navigation below.
                        switch (mealType) {
                            case BREAKFAST:
                                activity.trackEventName("DP_19");
                                activity.trackEvent("Daily Plan Interaction", "view", "mealBfViewSuggestionsTap");
                                activity.logIntercomEvent("mealBfViewSuggestionsTap");

                                break;
                            case SNACK_AFTER_BREAKFAST:
                                activity.trackEventName("DP_28");
                                activity.trackEvent("Daily Plan Interaction", "view", "mealMorningSnackViewSuggestionsTap");
                                activity.logIntercomEvent("mealMorningSnackViewSuggestionsTap");

                                break;
                            case LUNCH:
                                activity.trackEventName("DP_22");
                                activity.trackEvent("Daily Plan Interaction", "view", "mealLunchViewSuggestionsTap");
                                activity.logIntercomEvent("mealLunchViewSuggestionsTap");

                                break;
                            case SNACK_AFTER_LUNCH:
                                activity.trackEventName("DP_31");
                                activity.trackEvent("Daily Plan Interaction", "view", "mealNoonSnackViewSuggestionsTap");
                                activity.logIntercomEvent("mealNoonSnackViewSuggestionsTap");

                                break;
                            case DINNER:
                                activity.trackEventName("DP_25");
                                activity.trackEvent("Daily Plan Interaction", "view", "mealDinnerViewSuggestionsTap");
                                activity.logIntercomEvent("mealDinnerViewSuggestionsTap");

                                break;
                        }
                        // isPremium is read at tap time, so it reflects the value captured in
                        // onCreateView, not any later change to the profile.
                        if (isPremium) {
                            // Premium users whose nutrition habits are not complete go to the test
                            // start screen instead of the meal plan. This boolean is unboxed too,
                            // so a null value throws.
                            if (user.getNutritionHabitsComplete()) {
                                // The timeline post uses the premium-specific action value. The
                                // non-premium branch uses a different action value but opens the
                                // same meal plan screen.
                                activity.postTimelineCardWithText(CardAction.MealCardViewSuggestionsForPremiumUser.getValue(), mealCard.getId(), null);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isPremium", isPremium);
                                // isPremium is passed so MealPlanFragment_ can tell which kind of
                                // user opened it; here it is always true.
                                activity.showFragmentWithTitle(new MealPlanFragment_(), bundle, getString(R.string.fragment_nutrition_program_main_action_bar_label));
                            } else {
                                activity.showFragmentWithTitleRes(new FragmentNutritionProgramPremiumTestStart_(), null, R.string.fragment_nutrition_program_nutrition_start_test_action_bar);
                            }
                        } else {
                            // Records a fixed purchase type of 9 in preferences before the meal
                            // plan opens, then tracks a separate event for it.
                            AppPreferences.getInstance().setPurchaseType(activity, 9);
                            activity.trackEventName("P9_1_1_1");

                            activity.postTimelineCardWithText(CardAction.MealCardViewSuggestionsGetaPersonalPlanForStandardUser.getValue(), mealCard.getId(), null);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isPremium", isPremium);
                            // Same screen as the premium branch, but the bundle carries isPremium
                            // false.
                            activity.showFragmentWithTitle(new MealPlanFragment_(), bundle, getString(R.string.fragment_nutrition_program_main_action_bar_label));
                        }
                    }
                }
            });

            // Second action. It resets the in-progress meal log state kept in preferences, records
            // which card started the log, and opens the meal-log screen for this card's meal type.
            action2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking needs only the host, but the navigation below also needs context.
                    // With context null the tap is tracked but no screen opens.
                    if (activity != null) {
                        switch (mealType){
                            case BREAKFAST:
                                activity.trackEventName("DP_18");
                                activity.trackEvent("Daily Plan Interaction", "add", "mealBfLogBreakfastTap");
                                activity.logIntercomEvent("mealBfLogBreakfastTap");

                                break;
                            case SNACK_AFTER_BREAKFAST:
                                activity.trackEventName("DP_27");
                                activity.trackEvent("Daily Plan Interaction", "add", "mealMorningSnackLogMorningSnackTap");
                                activity.logIntercomEvent("mealMorningSnackLogMorningSnackTap");

                                break;
                            case LUNCH:
                                activity.trackEventName("DP_21");
                                activity.trackEvent("Daily Plan Interaction", "add", "mealLunchLogLunchTap");
                                activity.logIntercomEvent("mealLunchLogLunchTap");

                                break;
                            case SNACK_AFTER_LUNCH:
                                activity.trackEventName("DP_30");
                                activity.trackEvent("Daily Plan Interaction", "add", "mealNoonSnackLogNoonSnackTap");
                                activity.logIntercomEvent("mealNoonSnackLogNoonSnackTap");

                                break;
                            case DINNER:
                                activity.trackEventName("DP_24");
                                activity.trackEvent("Daily Plan Interaction", "add", "mealDinnerLogDinnerTap");
                                activity.logIntercomEvent("mealDinnerLogDinnerTap");

                                break;
                        }
                    }

                    // Preferences are written before the screen is shown, so LogMealFragments_
                    // reads a fresh state, not entries from an earlier unfinished log.
                    if (activity != null && context != null) {
                        activity.postTimelineCardWithText(CardAction.MealCardLogMeal.getValue(), mealCard.getId(), null);
                        // Clears both the current meal log and its current item and resets the
                        // returned-added flag, so nothing from an earlier log carries over into
                        // this one.
                        AppPreferences.getInstance().clearCurrentAddMealLog(context);
                        AppPreferences.getInstance().clearCurrentAddMealLogItem(context);
                        AppPreferences.getInstance().setReturnAdded(context, false);
                        Calendar calendar = Calendar.getInstance();
                        // Stores the tap time as epoch milliseconds; Calendar.getInstance() uses
                        // the device's default time zone and locale.
                        AppPreferences.getInstance().setTimes(context, calendar.getTimeInMillis());
                        AppPreferences.getInstance().setCardId(context, mealCard.getId());
                        // Card id type 1 marks that this card's log action started the flow. The
                        // overflow "log other meal" entry stores type 2 with the same card id.
                        AppPreferences.getInstance().setCardIdType(activity, 1);

                        Bundle bBundle = new Bundle();
                        // The MealType enum is passed as a Serializable, and its localized title
                        // becomes the action bar label of the opened screen.
                        bBundle.putSerializable("LogMealsMealType", mealType);
                        activity.showFragmentWithTitle(new LogMealFragments_(), bBundle, mealType.getTitle(context));
                    }
                }
            });

            // Third action. It rebuilds the overflow menu on every tap, shows or hides entries
            // from the current status flags, and handles the chosen entry.
            actionMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored to the more area and uses the stored context, which
                    // must be non-null here because there is no check before the menu is built.
                    overflowMenu = new PopupMenu(context, actionMoreLayout);
                    MenuInflater inflater = overflowMenu.getMenuInflater();
                    inflater.inflate(R.menu.timeline_card_menu_item, overflowMenu.getMenu());
                    // Aligns the popup to the end edge of the anchor, which is the right side in
                    // left-to-right layouts.
                    overflowMenu.setGravity(Gravity.END);

                    // The tracking and timeline post happen when the menu opens, before any entry
                    // is chosen, so dismissing the menu still records the tap.
                    if (activity != null && context != null) {
                        activity.trackEventName("DP_35");
                        activity.trackEvent("Daily Plan Interaction", "view", "mealMoreActionsTap");
                        activity.logIntercomEvent("mealMoreActionsTap");
                        activity.postTimelineCardWithText(CardAction.MealCardOtherActions.getValue(), mealCard.getId(), null);
                    }

                    // All four items come from the timeline card menu resource; the code assumes
                    // each id exists, because findItem returns null for a missing id.
                    MenuItem dropdown1 = overflowMenu.getMenu().findItem(R.id.dropdown_menu1);
                    MenuItem dropdown2 = overflowMenu.getMenu().findItem(R.id.dropdown_menu2);
                    MenuItem dropdown3 = overflowMenu.getMenu().findItem(R.id.dropdown_menu3);
                    MenuItem dropdown4 = overflowMenu.getMenu().findItem(R.id.dropdown_menu4);

                    // The calorie report entry is always shown, whatever the status.
                    dropdown1.setTitle(context.getString(R.string.meal_card_calorie_report_action));
                    dropdown1.setVisible(true);

                    // Hit-target is offered only while the meal is not completed. For example, a
                    // COMPLETED status sets isCompleted, so this entry is hidden.
                    if (!isCompleted) {
                        dropdown2.setTitle(context.getString(R.string.meal_card_hit_daily_target_action));
                        dropdown2.setVisible(true);
                    } else {
                        dropdown2.setVisible(false);
                    }

                    // Skip needs both flags false. For INSUFFICIENT, hit-target stays visible but
                    // skip is hidden; for FALLS_SHORT or FAIL, both are offered.
                    if (!isCompleted && !isInsufficient) {
                        dropdown3.setTitle(context.getString(R.string.meal_card_skip_meal_action));
                        dropdown3.setVisible(true);
                    } else {
                        dropdown3.setVisible(false);
                    }

                    // Logging another meal is always offered, whatever the status.
                    dropdown4.setTitle(context.getString(R.string.meal_card_log_other_meal_action));
                    dropdown4.setVisible(true);

                    // The listener is attached to the newly built menu, so it reads the status
                    // flags and fields as they are when the entry is tapped.
                    overflowMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // The calorie report needs a connection. Without one, the timeline
                                // post and the navigation are skipped and only a snackbar appears,
                                // although the tap was already tracked.
                                case R.id.dropdown_menu1:
                                    if (context != null && activity != null) {
                                        activity.trackEventName("DP_33");
                                        activity.trackEvent("Daily Plan Interaction", "view", "mealShowDailyCalorieReportTap");
                                        activity.logIntercomEvent("mealShowDailyCalorieReportTap");

                                        if (GeneralUtils.isInternetAvailable(context)) {
                                            activity.postTimelineCardWithText(CardAction.MealCardCalorieReport.getValue(), mealCard.getId(), null);
                                            Bundle bundle = new Bundle();
                                            // StartItemNumber 2 is passed as the starting position
                                            // for the report screen.
                                            bundle.putInt("StartItemNumber", 2);
                                            activity.showFragmentWithTitleRes(new FragmentReportMain_(), bundle, R.string.fragment_report_main_action_bar_label);
                                        } else {
                                            activity.showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
                                        }
                                    }
                                    break;
                                case R.id.dropdown_menu2:
                                    // The isCompleted flag is checked again even though the entry
                                    // is hidden when completed, so this case cannot send a request
                                    // for a completed card.
                                    if (!isCompleted) {
                                        if (activity != null) {
                                            // SNACK_AFTER_DINNER has no tracking case, but its
                                            // mark-complete request is still sent below.
                                            switch (mealType) {
                                                case BREAKFAST:
                                                    activity.trackEventName("DP_20");
                                                    activity.trackEvent("Daily Plan Interaction", "add", "mealBfHitDailyTargetTap");
                                                    activity.logIntercomEvent("mealBfHitDailyTargetTap");
                                                    break;
                                                case SNACK_AFTER_BREAKFAST:
                                                    activity.trackEventName("DP_29");
                                                    activity.trackEvent("Daily Plan Interaction", "add", "mealMsnHitDailyTargetTap");
                                                    activity.logIntercomEvent("mealMsnHitDailyTargetTap");
                                                    break;
                                                case LUNCH:
                                                    activity.trackEventName("DP_23");
                                                    activity.trackEvent("Daily Plan Interaction", "add", "mealLnHitDailyTargetTap");
                                                    activity.logIntercomEvent("mealLnHitDailyTargetTap");
                                                    break;
                                                case SNACK_AFTER_LUNCH:
                                                    activity.trackEventName("DP_32");
                                                    activity.trackEvent("Daily Plan Interaction", "add", "mealNnHitDailyTargetTap");
                                                    activity.logIntercomEvent("mealNnHitDailyTargetTap");
                                                    break;
                                                case DINNER:
                                                    activity.trackEventName("DP_26");
                                                    activity.trackEvent("Daily Plan Interaction", "add", "mealDnHitDailyTargetTap");
                                                    activity.logIntercomEvent("mealDnHitDailyTargetTap");
                                                    break;
                                            }
                                            if (activity != null) {
                                                activity.postTimelineCardWithText(CardAction.MealCardHitDailyTarget.getValue(), mealCard.getId(), null);
                                            }
                                            // The request carries a fixed interaction value of 4
                                            // together with the meal type code. The skip case
                                            // below sends 5 with the same code.
                                            InteractionLog interactionLog = new InteractionLog(4, mealType.getCode());
                                            // The call is asynchronous, and markCompleteCallback
                                            // handles the result. A success navigates away from
                                            // this card, so the card's own flags are not updated
                                            // here.
                                            webService.markAsComplete(authorization, interactionLog, markCompleteCallback);
                                        }
                                    }
                                    break;
                                case R.id.dropdown_menu3:
                                    if (!isCompleted) {
                                        if (activity != null) {
                                            if (activity != null) {
                                                activity.trackEventName("DP_38");
                                                activity.trackEvent("Daily Plan Interaction", "add", "mealSkippedMealTap");
                                                activity.logIntercomEvent("mealSkippedMealTap");
                                                activity.postTimelineCardWithText(CardAction.MealCardSkipMeal.getValue(), mealCard.getId(), null);
                                            }
                                            // Same request shape as the hit-target case but with
                                            // interaction value 5. Both share the same callback,
                                            // so both lead to the dashboard on success.
                                            InteractionLog interactionLog = new InteractionLog(5, mealType.getCode());
                                            webService.markAsComplete(authorization, interactionLog, markCompleteCallback);
                                        }
                                    }
                                    break;
                                case R.id.dropdown_menu4:
                                    // Stores the card id with type 2 and opens the meal type
                                    // chooser without a preset meal type. isMealPlan false is
                                    // passed in the bundle to the chooser.
                                    if (activity != null && context != null) {
                                        activity.trackEventName("DP_34");
                                        activity.trackEvent("Daily Plan Interaction", "add", "mealAddOtherMealTap");
                                        activity.logIntercomEvent("mealAddOtherMealTap");
                                        activity.postTimelineCardWithText(CardAction.MealCardLogOtherMeal.getValue(), mealCard.getId(), null);
                                        AppPreferences.getInstance().setCardId(context, mealCard.getId());
                                        AppPreferences.getInstance().setCardIdType(activity, 2);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isMealPlan", false);
                                        ChooseMealTypeFragment_ chooseMealTypeFragment_ = new ChooseMealTypeFragment_();
                                        activity.showFragmentWithTitleRes(chooseMealTypeFragment_, bundle, R.string.fragment_meal_log_action_bar);
                                    }
                                    break;
                            }
                            // Returns true for every item, including ids not matched above, so the
                            // click is always reported as handled.
                            return true;
                        }
                    });

                    // Shown only after the entries and the listener are fully set, so the first
                    // frame already reflects the visibility rules.
                    overflowMenu.show();
                }
            });
        }

        return rootView;
    }

    // Fades an image in the first time its URI is displayed
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Synchronized list of every URI already faded in, shared by all instances. Lookup scans
         * the list, so each check costs time in proportion to the number of URIs stored.
         */
        static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<>());

        /**
         * The library calls this after it has displayed the image. A null bitmap skips the fade
         * and does not record the URI, so a later successful load can still fade.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                // The cast relies on displayImage having been given an ImageView, which is the
                // only way this fragment uses the listener.
                ImageView imageView = (ImageView) view;
                // Membership is checked before the URI is added, so only the first successful
                // display of a URI fades. For example, a card image shown again in a new card view
                // appears at once.
                boolean firstDisplay = !displayedImageUris.contains(imageUri);
                if (firstDisplay) {
                    // Runs a 500 millisecond fade on the image view, which already holds the
                    // bitmap.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImageUris.add(imageUri);
                }
            }
        }
    }

    /**
     * Maps the card status to the status tag and sets the flags the rest of the class reads. Six
     * statuses show a tag: COMPLETED, EXCEEDED, FALLS_SHORT, FAIL, INSUFFICIENT and OVERACHIEVED.
     * Every other status, including any not listed, hides the tag while keeping its space.
     */
    private void updateStatus() {
        CardStatus cardStatus = mealCard.getStatus();
        // A null status or a null context leaves the tag, its text and all three flags unchanged,
        // so the layout's default tag state remains.
        if (cardStatus != null && context != null) {
            // Starts empty, so every status that hides the tag also clears any earlier text when
            // it is set at the end.
            String status = "";
            switch (cardStatus) {
                case PROGRESS:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                // COMPLETED, EXCEEDED and OVERACHIEVED are the only statuses that set isCompleted.
                // They differ in text, icon and tag colour: EXCEEDED uses the warning icon on red,
                // the other two the check icon on green.
                case COMPLETED:
                    hasStatus = true;
                    status = context.getString(R.string.card_status_completed);
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);

                    statusLayout.setVisibility(View.VISIBLE);
                    isCompleted = true;
                    break;
                case EXCEEDED:
                    hasStatus = true;
                    status = context.getString(R.string.card_status_over_limit);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));

                    statusLayout.setVisibility(View.VISIBLE);
                    isCompleted = true;
                    break;
                // FALLS_SHORT and FAIL show the same text and red warning tag, and neither sets
                // isCompleted, so both overflow completion entries remain available.
                case FALLS_SHORT:
                    hasStatus = true;
                    status = context.getString(R.string.card_status_insufficient);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));

                    statusLayout.setVisibility(View.VISIBLE);
                    break;
                case FAIL:
                    hasStatus = true;
                    status = context.getString(R.string.card_status_insufficient);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));

                    statusLayout.setVisibility(View.VISIBLE);
                    break;
                case UPCOMING:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case LOGREMINDER:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                // The only status that sets isInsufficient. It uses its own text string but the
                // same red warning look as FALLS_SHORT and FAIL.
                case INSUFFICIENT:
                    hasStatus = true;
                    isInsufficient = true;
                    status = context.getString(R.string.card_status_insufficient_meal);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));

                    statusLayout.setVisibility(View.VISIBLE);
                    break;
                case OVERACHIEVED:
                    hasStatus = true;
                    status = context.getString(R.string.card_status_noteworthy);
                    statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                    statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));

                    statusLayout.setVisibility(View.VISIBLE);
                    isCompleted = true;
                    break;
                case NOTSTARTED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case STARTED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case IDLE:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case SUGGESTED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case ABONDONED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case RESTDAY_PLAN:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case RESTDAY_COMPLETED_PERSONAL:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case RESTDAY_LOGGED_ACTIVITY:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case RESTDAY_COMPLETED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case EVENT_SUGGESTED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case EVENT_FOLLOWUP:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case EVENT_LOGGED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CLASS_SUGGESTED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CLASS_FOLLOWUP:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CLASS_LOGGED:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case PROGRESS1:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case END:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case READ:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case UNREAD:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CONTENT_REMINDER:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
                // Catches statuses not listed above, treating them like the hidden-tag statuses.
                default:
                    statusLayout.setVisibility(View.INVISIBLE);
                    break;
            }
            // Applied once after the switch, so each case only chooses the string, and statuses
            // without a tag end with empty text.
            statusText.setText(status);
        }
    }

    /**
     * Adds one fixed-size icon to the source layout for each recognized source code in the card's
     * list, and shows that layout. With no sources, the layout is hidden but keeps its space.
     */
    private void populateSourceIcons() {
        ArrayList<Integer> populateIconList = mealCard.getSourceList();
        // A null or empty list takes the else branch, so no ImageView is created and the status
        // layout is left as updateStatus set it.
        if (populateIconList != null && populateIconList.size() > 0) {
            for (int i = 0; i < populateIconList.size(); i++){
                // A view is created for every entry, but only recognized codes add it to the
                // layout. Codes with no case, such as 1 or 7, produce a view that is simply
                // dropped.
                ImageView imageView = new ImageView(context);

                switch (populateIconList.get(i)) {
                    case 2:
                        // Each recognized source collapses the status layout only when
                        // updateStatus showed no tag, so icons replace an empty tag area but never
                        // hide a real status.
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_applehealth);
                        // Added before its layout params are read, because a fresh ImageView has
                        // none until addView gives it the LinearLayout's default params. Reading
                        // them first would return null.
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        // Width and height are set directly in pixels, not density-independent
                        // units, so the icon's physical size varies with screen density.
                        params.width = 84;
                        params.height = 84;
                        imageView.setLayoutParams(params);
                        break;
                    case 3:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_googlefit);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params1.width = 84;
                        params1.height = 84;
                        imageView.setLayoutParams(params1);
                        break;
                    case 4:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params2.width = 84;
                        params2.height = 84;
                        imageView.setLayoutParams(params2);
                        break;
                    case 5:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_azumio);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params3.width = 84;
                        params3.height = 84;
                        imageView.setLayoutParams(params3);
                        break;
                    case 6:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_dailymile);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params4.width = 84;
                        params4.height = 84;
                        imageView.setLayoutParams(params4);
                        break;
                    case 8:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_fsecret);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params5.width = 84;
                        params5.height = 84;
                        imageView.setLayoutParams(params5);
                        break;
                    case 9:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_fitbit);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params6.width = 84;
                        params6.height = 84;
                        imageView.setLayoutParams(params6);
                        break;
                    case 10:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_fitbug);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params7.width = 84;
                        params7.height = 84;
                        imageView.setLayoutParams(params7);
                        break;
                    case 11:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_garmin);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params8.width = 84;
                        params8.height = 84;
                        imageView.setLayoutParams(params8);
                        break;
                    case 12:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_ihealth);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        params9.width = 84;
                        params9.height = 84;
                        imageView.setLayoutParams(params9);
                        break;
                    case 13:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_jawbone);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param10 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param10.width = 84;
                        param10.height = 84;
                        imageView.setLayoutParams(param10);
                        break;
                    case 14:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param11 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param11.width = 84;
                        param11.height = 84;
                        imageView.setLayoutParams(param11);
                        break;
                    case 15:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_misfit);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param12 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param12.width = 84;
                        param12.height = 84;
                        imageView.setLayoutParams(param12);
                        break;
                    case 16:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_movable);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param13 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param13.width = 84;
                        param13.height = 84;
                        imageView.setLayoutParams(param13);
                        break;
                    case 17:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_moves);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param14 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param14.width = 84;
                        param14.height = 84;
                        imageView.setLayoutParams(param14);
                        break;
                    case 18:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param15 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param15.width = 84;
                        param15.height = 84;
                        imageView.setLayoutParams(param15);
                        break;
                    case 19:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_runkeeper);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param16 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param16.width = 84;
                        param16.height = 84;
                        imageView.setLayoutParams(param16);
                        break;
                    case 20:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_strava);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param17 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param17.width = 84;
                        param17.height = 84;
                        imageView.setLayoutParams(param17);
                        break;
                    case 21:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_striiv);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param18 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param18.width = 84;
                        param18.height = 84;
                        imageView.setLayoutParams(param18);
                        break;
                    case 22:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_vitadock);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param19 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param19.width = 84;
                        param19.height = 84;
                        imageView.setLayoutParams(param19);
                        break;
                    case 23:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_withings);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param20 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param20.width = 84;
                        param20.height = 84;
                        imageView.setLayoutParams(param20);
                        break;
                    case 24:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        imageView.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                        sourceLayout.addView(imageView);
                        LinearLayout.LayoutParams param21 = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                        param21.width = 84;
                        param21.height = 84;
                        imageView.setLayoutParams(param21);
                        break;
                    // Unknown codes are skipped silently, with no icon added.
                    default:
                        break;
                }
                // Runs inside the loop for every entry, even unrecognized ones. A list holding
                // only unknown codes therefore shows an empty but visible source layout.
                sourceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE, so the source area keeps its space when the card has no
            // sources.
            sourceLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared callback for both mark-complete requests. It re-reads the host on each result,
     * because the fragment may have been detached or re-attached while the request was in flight.
     */
    Callback<Object> markCompleteCallback = new Callback<Object>() {
        @Override
        public void success(Object obj, Response response) {
            // A null host means the fragment is no longer attached, and the success result is then
            // ignored.
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain)getActivity();
                // The summary refresh and the navigation are posted to the UI thread, so the
                // fragment change happens there whichever thread delivers the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The summary is refreshed before the dashboard opens, the order in which
                        // the posted Runnable makes both calls.
                        activity.fetchWearUserSummary();
                        activity.navigateTo(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD), null);
                    }
                });
            }
        }
        @Override
        public void failure(RetrofitError error) {
            // Reads the host at failure time. A detached fragment shows nothing, and an attached
            // one shows a generic error snackbar without retrying.
            final ActivityMain current = (ActivityMain) getActivity();
            if (current != null)
                current.showSnackbar(current.getString(R.string.dialog_generic_error_message), null);
        }
    };
}
