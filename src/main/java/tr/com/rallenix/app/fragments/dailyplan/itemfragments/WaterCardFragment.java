/*
 * Shows one daily-plan water card as a fragment. newInstance packs the DailyPlanItem into the
 * arguments, onCreate reads it back, and onCreateView inflates the layout, paints the status tag,
 * source icons, image, title, glass count and progress ring, and wires up three action areas. The
 * status switch sets goalReached and hasStatus, which later steer addSourceIcons and the overflow
 * menu, so it has to run before them. Logging one glass and marking the target complete go to the
 * web service with a bearer token. Their callbacks refresh the daily plan and go back, or show a
 * snackbar through showError.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import tr.com.rallenix.app.fragments.logs.WaterLogFragment_;
import tr.com.rallenix.app.fragments.report.fragment.FragmentReportMain_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.InteractionLog;
import tr.com.rallenix.app.model.WaterLogEntry;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.view.CardCircleItem_;

/**
 * A fragment for a single water card. Build it with newInstance so the "waterCard" argument exists
 * before onCreate reads it; onCreateView dereferences card directly.
 */
public class WaterCardFragment extends Fragment {

    //xml elements
    private ImageView cardImage;
    private View overlay;
    /**
     * Ring view that animates the logged glass count against the goal count once the view is
     * built.
     */
    private CardCircleItem_ cardWaterCircle;
    private TextView goalText;
    private TextView goalUnitText;
    private LinearLayout statusLayout;
    private LinearLayout sourceLayout;
    private TextView statusText;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout action1Layout;
    private TextView action1Text;
    private LinearLayout action2Layout;
    private TextView action2Text;
    private LinearLayout moreActionsLayout;
    private TextView moreActionsText;
    /**
     * Rebuilt on every tap of the more-actions area, so it holds only the menu most recently
     * shown.
     */
    private PopupMenu popupMenu;
    /**
     * Set to true by the EXCEEDED, COMPLETED and OVERACHIEVED statuses. When true, the "hit daily
     * target" menu item is hidden and its click handler does nothing.
     */
    private boolean goalReached = false;
    /**
     * Set to true for every status that shows a tag. addSourceIcons reads it to decide whether it
     * may collapse statusLayout to GONE, so the status switch must run first.
     */
    private boolean hasStatus = false;

    /*
     * Image loader
	 */
    private DisplayImageOptions displayOptions;
    /**
     * A FadeInDisplayListener, set in onCreateView; it fades an image in only the first time its
     * URI finishes loading.
     */
    private ImageLoadingListener imageLoadingListener;

    //WebService
    private String authToken;
    /**
     * Built from the context in onCreateView. It is used with authToken by the add-one-glass click
     * and the "hit daily target" menu item.
     */
    private IWebServiceQueries webService;

    //Navigation
    ActivityMain activity;

    //Card
    DailyPlanItem card;

    //Context
    Context context;

    /**
     * Stores the card as a Serializable under "waterCard". Because it travels in the arguments
     * Bundle, the framework hands it back when the fragment is recreated, and onCreate reads it
     * from there.
     */
    public static WaterCardFragment newInstance(DailyPlanItem WaterCard) {
        WaterCardFragment fragment = new WaterCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("waterCard", WaterCard);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks leave card null when arguments are missing, instead of failing on the cast.
        if (getArguments() != null && getArguments().getSerializable("waterCard") != null) {
            card = (DailyPlanItem) getArguments().getSerializable("waterCard");

        }
    }

    @Override
    public void onResume() {
        // Picks up the host again on every resume, so click handlers that read activity and
        // context see the current one.
        super.onResume();
        if(getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false because the framework attaches the returned
        // view to the container itself.
        View rootView = inflater.inflate(R.layout.daily_plan_water_card_item_detail_layout, container, false);

        //XML
        cardImage = (ImageView) rootView.findViewById(R.id.cardImage);
        overlay = rootView.findViewById(R.id.overlay);
        cardWaterCircle = (CardCircleItem_) rootView.findViewById(R.id.cardWaterCircle);
        goalText = (TextView) rootView.findViewById(R.id.waterCardCurrentGoal);
        goalUnitText = (TextView) rootView.findViewById(R.id.waterCardCurrentGoalUnit);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.cardViewStatusLayout);
        sourceLayout = (LinearLayout) rootView.findViewById(R.id.cardViewSourceLayout);
        statusText = (TextView) rootView.findViewById(R.id.cardViewStatusText);
        titleText = (TextView) rootView.findViewById(R.id.cardDescriptionTitle);
        subtitleText = (TextView) rootView.findViewById(R.id.cardDescriptionSubtitle);
        action1Layout = (LinearLayout) rootView.findViewById(R.id.action1Layout);
        action1Text = (TextView) rootView.findViewById(R.id.action1Text);
        action2Layout = (LinearLayout) rootView.findViewById(R.id.action2Layout);
        action2Text = (TextView) rootView.findViewById(R.id.action2Text);
        moreActionsLayout = (LinearLayout) rootView.findViewById(R.id.actionMoreLayout);
        moreActionsText = (TextView) rootView.findViewById(R.id.actionMoreText);

        // Nothing below is set up without a host activity. In that case the inflated but unfilled
        // view is returned as is.
        if(getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();

            //WebService
            webService=WebServiceClient.createWebService(context);
            BearerStore.getInstance();
            // The header value is built once, as "Bearer " followed by the stored id. It is reused
            // by both web service calls made from this view.
            authToken = "Bearer " + BearerStore.getBearerId();

            //Set Fonts
            {
                FontUtils.setTextFont(context, goalText);
                FontUtils.setTitleFont(context, goalUnitText);
                FontUtils.setTextFont(context, statusText);
                FontUtils.setTitleFont(context, titleText);
                FontUtils.setTextFont(context, subtitleText);
                FontUtils.setActionFont(context, action1Text);
                FontUtils.setActionFont(context, action2Text);
                FontUtils.setTextFont(context, moreActionsText);
            }

            //Status Views
            {
                // Each status either reveals the tag with its own text, icon and color or sets it
                // INVISIBLE, which keeps its space. If the status is null, the tag keeps its
                // layout visibility and text. The tag's text stays empty for every hidden case.
                final CardStatus cardStatus = card.getStatus();
                if ((cardStatus != null) && (context != null)) {
                    String status = "";
                    switch (cardStatus) {
                        case NOTSTARTED:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case STARTED:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case ABONDONED:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case PROGRESS:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case PROGRESS1:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        // Over the limit gets a red warning tag. It still counts as goal reached,
                        // so the "hit daily target" option is hidden.
                        case EXCEEDED:
                            hasStatus = true;
                            status = context.getString(R.string.card_status_over_limit);
                            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                            statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                            statusLayout.setVisibility(View.VISIBLE);
                            goalReached = true;
                            break;
                        // FALLS_SHORT, INSUFFICIENT and FAIL all show the same red "insufficient"
                        // tag. They leave goalReached false, so the target item stays in the menu.
                        case FALLS_SHORT:
                            hasStatus = true;
                            status = context.getString(R.string.card_status_insufficient);
                            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                            statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                            statusLayout.setVisibility(View.VISIBLE);
                            break;
                        // COMPLETED and OVERACHIEVED get green check tags and set goalReached.
                        // They differ only in the string shown.
                        case COMPLETED:
                            hasStatus = true;
                            status = context.getString(R.string.card_status_completed);
                            statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                            statusLayout.setVisibility(View.VISIBLE);
                            goalReached = true;
                            break;
                        case UPCOMING:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case SUGGESTED:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case UNREAD:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case READ:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case LOGREMINDER:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case OVERACHIEVED:
                            hasStatus = true;
                            status = context.getString(R.string.card_status_noteworthy);
                            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                            statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                            statusLayout.setVisibility(View.VISIBLE);
                            goalReached = true;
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
                        case CLASS_SUGGESTED:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case CLASS_FOLLOWUP:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case CLASS_LOGGED:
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
                        case END:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case IDLE:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        case INSUFFICIENT:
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
                        case CONTENT_REMINDER:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            statusLayout.setVisibility(View.INVISIBLE);
                            break;
                    }

                    // Written after the switch, so hidden statuses clear any earlier text with the
                    // empty string.
                    statusText.setText(status);
                }
            }

            //Source Views
            {
                // Must come after the status switch. It reads hasStatus to decide whether
                // statusLayout may be collapsed to GONE.
                addSourceIcons();
            }

            //Image Loader Options
            {
                // Loading shows card_image_default. An empty URI or a failed load shows
                // card_default. Results are cached in memory and on disk, and the view is cleared
                // before each load so a reused view never shows a stale image.
                imageLoadingListener = new FadeInDisplayListener();
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.card_image_default)
                        .showImageForEmptyUri(R.drawable.card_default)
                        .showImageOnFail(R.drawable.card_default)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .build();
            }

            // ARGB color: an alpha of 0x7f, about half opacity, over black. It darkens the card
            // image behind the text.
            overlay.setBackgroundColor(0x7f000000);

            //Populate data
            ImageLoader.getInstance().displayImage(card.getImage(), cardImage, displayOptions, imageLoadingListener);
            titleText.setText(card.getTitle());
            subtitleText.setText(card.getBody());
            // Renders the counts as plain "current / goal", e.g. 3 logged of 8 gives "3 / 8". The
            // same two numbers drive the ring animation below.
            goalText.setText(card.getCurrentCount() + " / " + card.getGoalCount());
            // The unit label comes from a string resource and is upper-cased with the device's
            // default locale.
            goalUnitText.setText((getString(R.string.card_glass)).toUpperCase(Locale.getDefault()));
            cardWaterCircle.animateProgress(card.getCurrentCount(), card.getGoalCount());

            // Logs one glass immediately. It sends three tracking events and a timeline post
            // without an entry id, then sends a new WaterLogEntry both to the activity and to the
            // web service. addWaterCallback later posts again, this time with the server's entry
            // id.
            action1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.trackEventName("DP_13");
                        activity.trackEvent("Daily Plan Interaction", "add", "waterAdd1GlassTap");
                        activity.trackEventName("waterAdd1GlassTap");
                        activity.postTimelineCardWithText(CardAction.WaterCardLogOneGlass.getValue(), card.getId(), null);

                        // The byte argument is passed through unchanged to the entry's
                        // constructor.
                        final WaterLogEntry waterEntry = new WaterLogEntry((byte) 0);
                        activity.dispatchActivityEvent(waterEntry);
                        webService.addWater(authToken, waterEntry, addWaterCallback);
                    }
                }
            });

            // Opens the full water log screen instead of logging directly. The card id travels in
            // the extras under "cardId", and the action bar title comes from a string resource.
            action2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.trackEventName("DP_14");
                        activity.trackEvent("Daily Plan Interaction", "add", "waterLogWaterTap");
                        activity.trackEventName("waterLogWaterTap");
                        activity.postTimelineCardWithText(CardAction.WaterCardLogWater.getValue(), card.getId(), null);

                        WaterLogFragment_ wf = new WaterLogFragment_();
                        Bundle extras = new Bundle();
                        extras.putString("cardId", card.getId());
                        activity.showFragmentWithTitleRes(wf, extras, R.string.fragment_water_log_action_bar);
                    }
                }
            });

            // Builds a fresh popup from timeline_card_menu_item on each tap. It fills in only the
            // first two items and hides the other two.
            moreActionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Creating the instance of PopupMenu
                    popupMenu = new PopupMenu(context, moreActionsLayout);

                    //Inflating the Popup using xml file
                    popupMenu.getMenuInflater().inflate(R.menu.timeline_card_menu_item, popupMenu.getMenu());

                    //set Popup to right side
                    popupMenu.setGravity(Gravity.END);

                    // Tracking and the timeline post are skipped when no host activity is set, but
                    // the menu is still shown.
                    if (activity != null) {
                        activity.trackEventName("DP_17");
                        activity.trackEvent("Daily Plan Interaction", "view", "waterMoreActionsTap");
                        activity.trackEventName("waterMoreActionsTap");
                        activity.postTimelineCardWithText(CardAction.WaterCardOtherActions.getValue(), card.getId(), null);
                    }

                    final MenuItem dropdown_menu1 = popupMenu.getMenu().findItem(R.id.dropdown_menu1);
                    final MenuItem dropdown_menu2 = popupMenu.getMenu().findItem(R.id.dropdown_menu2);
                    final MenuItem dropdown_menu3 = popupMenu.getMenu().findItem(R.id.dropdown_menu3);
                    final MenuItem dropdown_menu4 = popupMenu.getMenu().findItem(R.id.dropdown_menu4);

                    dropdown_menu1.setTitle(context.getString(R.string.water_card_water_report_action));
                    dropdown_menu1.setVisible(true);

                    // The second item is offered only while the goal is not reached. Its click
                    // handler checks goalReached again before calling the server.
                    if (!goalReached) {
                        dropdown_menu2.setTitle(context.getString(R.string.water_card_hit_daily_target_action));
                        dropdown_menu2.setVisible(true);
                    } else {
                        dropdown_menu2.setVisible(false);
                    }

                    dropdown_menu3.setVisible(false);
                    dropdown_menu4.setVisible(false);

                    //adding click listener
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Returns true for every item, including ones not handled here, so the
                            // popup treats each click as consumed.
                            switch (item.getItemId()) {
                                case R.id.dropdown_menu1:
                                    if (context != null) {
                                        if (activity != null) {
                                            activity.trackEventName("DP_15");
                                            activity.trackEvent("Daily Plan Interaction", "view", "waterViewReportsTap");
                                            activity.trackEventName("waterViewReportsTap");

                                            // The report screen is opened only with a connection;
                                            // without one, a snackbar shows the no-internet title.
                                            // StartItemNumber 0 is passed to the report fragment
                                            // as its starting item.
                                            if (GeneralUtils.isInternetAvailable(context)) {
                                                activity.postTimelineCardWithText(CardAction.WaterCardWaterReport.getValue(), card.getId(), null);

                                                FragmentReportMain_ rf = new FragmentReportMain_();
                                                Bundle extras = new Bundle();
                                                extras.putInt("StartItemNumber", 0);
                                                activity.showFragmentWithTitleRes(rf, extras, R.string.fragment_report_main_action_bar_label);
                                            } else {
                                                activity.showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
                                            }
                                        }
                                    }
                                    break;
                                case R.id.dropdown_menu2:
                                    if (!goalReached) {
                                        if (activity != null) {
                                            activity.trackEventName("DP_16");
                                            activity.trackEvent("Daily Plan Interaction", "add", "waterHitDailyTargetTap");
                                            activity.trackEventName("waterHitDailyTargetTap");
                                            activity.postTimelineCardWithText(CardAction.WaterCardHitDailyTarget.getValue(), card.getId(), null);

                                            // The request body is a freshly constructed
                                            // InteractionLog with nothing set on it. The card id
                                            // is sent only in the timeline post above.
                                            InteractionLog interactionLog = new InteractionLog();
                                            webService.markAsComplete(authToken, interactionLog, markCompleteCallback);
                                        }
                                    }
                                    break;
                            }
                            return true;
                        }
                    });

                    popupMenu.show(); //showing popup menu
                }
            }); //closing the setOnClickListener method
        }
        return rootView;
    }

    /**
     * Adds one icon to sourceLayout for each known source code in the card's list. Codes with no
     * case (for example 1, 7 or anything above 24) add nothing, yet they still make sourceLayout
     * VISIBLE. An empty or null list leaves it INVISIBLE, so it keeps its space.
     */
    private void addSourceIcons() {
        ArrayList<Integer> sourceList = card.getSourceList();

        if(sourceList != null && sourceList.size() > 0) {

            for (int iter = 0; iter < sourceList.size(); ++iter) {
                // A new view is created on each pass. It is attached only when its code matches a
                // case.
                ImageView sourceimage = new ImageView(context);
                switch (sourceList.get(iter)) {
                    case 2:
                        // With no status tag shown, the status area is collapsed to GONE so it
                        // takes no space next to the source icons. When a tag is shown, it is left
                        // as the switch set it.
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_applehealth);
                        // The view must be added before its layout params are read. addView gives
                        // it default LinearLayout params; before that, getLayoutParams returns
                        // null.
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        // Width and height are raw pixels, 84 by 84, on every density. Each case
                        // below repeats this sizing with its own drawable.
                        layoutParams2.width = 84;
                        layoutParams2.height = 84;
                        sourceimage.setLayoutParams(layoutParams2);
                        break;
                    case 3:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_googlefit);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams3.width = 84;
                        layoutParams3.height = 84;
                        sourceimage.setLayoutParams(layoutParams3);
                        break;
                    case 4:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams4.width = 84;
                        layoutParams4.height = 84;
                        sourceimage.setLayoutParams(layoutParams4);
                        break;
                    case 5:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_azumio);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams5.width = 84;
                        layoutParams5.height = 84;
                        sourceimage.setLayoutParams(layoutParams5);
                        break;
                    case 6:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_dailymile);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams6.width = 84;
                        layoutParams6.height = 84;
                        sourceimage.setLayoutParams(layoutParams6);
                        break;
                    case 8:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_fsecret);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams8.width = 84;
                        layoutParams8.height = 84;
                        sourceimage.setLayoutParams(layoutParams8);
                        break;
                    case 9:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_fitbit);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams9.width = 84;
                        layoutParams9.height = 84;
                        sourceimage.setLayoutParams(layoutParams9);
                        break;
                    case 10:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_fitbug);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams10.width = 84;
                        layoutParams10.height = 84;
                        sourceimage.setLayoutParams(layoutParams10);
                        break;
                    case 11:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_garmin);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams11.width = 84;
                        layoutParams11.height = 84;
                        sourceimage.setLayoutParams(layoutParams11);
                        break;
                    case 12:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_ihealth);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams12 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams12.width = 84;
                        layoutParams12.height = 84;
                        sourceimage.setLayoutParams(layoutParams12);
                        break;
                    case 13:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_jawbone);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams13 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams13.width = 84;
                        layoutParams13.height = 84;
                        sourceimage.setLayoutParams(layoutParams13);
                        break;
                    case 14:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams14 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams14.width = 84;
                        layoutParams14.height = 84;
                        sourceimage.setLayoutParams(layoutParams14);
                        break;
                    case 15:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_misfit);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams15 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams15.width = 84;
                        layoutParams15.height = 84;
                        sourceimage.setLayoutParams(layoutParams15);
                        break;
                    case 16:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_movable);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams16 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams16.width = 84;
                        layoutParams16.height = 84;
                        sourceimage.setLayoutParams(layoutParams16);
                        break;
                    case 17:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_moves);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams17 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams17.width = 84;
                        layoutParams17.height = 84;
                        sourceimage.setLayoutParams(layoutParams17);
                        break;
                    case 18:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams18 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams18.width = 84;
                        layoutParams18.height = 84;
                        sourceimage.setLayoutParams(layoutParams18);
                        break;
                    case 19:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_runkeeper);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams19 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams19.width = 84;
                        layoutParams19.height = 84;
                        sourceimage.setLayoutParams(layoutParams19);
                        break;
                    case 20:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_strava);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams20 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams20.width = 84;
                        layoutParams20.height = 84;
                        sourceimage.setLayoutParams(layoutParams20);
                        break;
                    case 21:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_striiv);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams21 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams21.width = 84;
                        layoutParams21.height = 84;
                        sourceimage.setLayoutParams(layoutParams21);
                        break;
                    case 22:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_vitadock);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams22 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams22.width = 84;
                        layoutParams22.height = 84;
                        sourceimage.setLayoutParams(layoutParams22);
                        break;
                    case 23:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_withings);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams23 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams23.width = 84;
                        layoutParams23.height = 84;
                        sourceimage.setLayoutParams(layoutParams23);
                        break;
                    case 24:
                        if (!hasStatus) {
                            statusLayout.setVisibility(View.GONE);
                        }
                        sourceimage.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                        sourceLayout.addView(sourceimage);
                        LinearLayout.LayoutParams layoutParams24 = (LinearLayout.LayoutParams) sourceimage.getLayoutParams();
                        layoutParams24.width = 84;
                        layoutParams24.height = 84;
                        sourceimage.setLayoutParams(layoutParams24);
                        break;
                    default:
                        break;
                }
                // Runs once per list entry, whether or not that entry matched a case.
                sourceLayout.setVisibility(View.VISIBLE);
            }
        }
        else{
            sourceLayout.setVisibility(View.INVISIBLE);
        }
    }

    /*
     * Image Download Listeners
     */
    // Fades an image in only the first time its URI is displayed
    private static final class FadeInDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared by every card's listener and all loader
         * threads. Entries are added and never removed, so a URI fades in only on its first
         * completed load while the process lives.
         */
        static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<>());

        @Override
        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
            // A null bitmap means nothing was decoded, so there is nothing to animate.
            if (loadedImage != null) {
                ImageView imageView1 = (ImageView) imageView;
                boolean firstDisplay = (!displayedUris.contains(imageUri));
                if (firstDisplay) {
                    // Fades over 500 milliseconds, and only the first time, so reloading a cached
                    // image elsewhere appears without animation.
                    FadeInBitmapDisplayer.animate(imageView1, 500);
                    displayedUris.add(imageUri);
                }
            }
        }
    }

	/*
     * Callbacks
	 */

    /* Add Water Callback */
    public Callback<WaterLogEntry> addWaterCallback = new Callback<WaterLogEntry>() {
        // Re-reads the host before touching it, since the reply can arrive after the fragment was
        // detached or re-attached. If no host is present, nothing happens.
        @Override
        public void success(final WaterLogEntry waterLogEntry, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes the plan, then goes back as if Back were pressed. Only then
                        // does it post the timeline card again, now linking the server's entry id.
                        // This post is skipped if the card, its id, the entry or the entry id is
                        // null.
                        activity.refreshDailyPlan();
                        activity.onBackPressed();
                        if (card != null && card.getId() != null && waterLogEntry != null && waterLogEntry.getEntryId() != null) {
                            activity.postTimelineCardWithText(CardAction.WaterCardLogOneGlass.getValue(), card.getId(), waterLogEntry.getEntryId());
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Both callbacks route failures through showError, which picks between the no-internet
            // text and the error's message.
            showError(retrofitError);
        }
    };

    /* Mark As Complete Callback */
    Callback<Object> markCompleteCallback = new Callback<Object>() {
        // The reply body is ignored. Success alone triggers the same refresh-then-back sequence as
        // adding water, without a second timeline post.
        @Override
        public void success(Object insertResponse, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.refreshDailyPlan();
                        activity.onBackPressed();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            showError(retrofitError);
        }
    };

    /** Tells the user of a failed request: no connection, or the server's own message. */
    private void showError(RetrofitError retrofitError) {
        if (getActivity() != null) {
            activity = (ActivityMain) getActivity();
            // A NETWORK failure or a null message shows the no-internet string; anything else
            // shows the message text. For example, an HTTP error with message "500 Internal Server
            // Error" shows that text. No snackbar is shown when there is no host.
            activity.showSnackbar(retrofitError.getKind() == RetrofitError.Kind.NETWORK || retrofitError.getMessage() == null
                    ? getString(R.string.alert_no_internet_connection_title) : retrofitError.getMessage(), null);
        }
    }
}
