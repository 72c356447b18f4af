/*
 * Shows one daily-plan weight card in detail and turns taps on it into tracking events, timeline
 * posts, weight logs and screen changes. The card and user profile travel through the argument
 * bundle built by newInstance and are read back in onCreate. onCreateView then builds everything
 * in one pass, but only while an activity is attached: fonts, the status tag, source icons, the
 * background image, the weight texts and three click handlers. The "no change" action sends the
 * user's stored weight to the web service, and weightCallback reports the result through the host
 * ActivityMain.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.fragments.logs.WeightLogFragment_;
import tr.com.rallenix.app.fragments.report.fragment.FragmentReportMain_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WeightLogEntry;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

/**
 * Renders a DailyPlanItem whose amounts are weights; the host activity must be an ActivityMain,
 * because every getActivity() result is cast to that type.
 */
public class WeightCardFragment extends Fragment {

    /**
     * Host references, refreshed from getActivity() in onResume, onCreateView and both callback
     * methods, so that click handlers and network callbacks use the current host rather than one
     * captured earlier.
     */
    Context context;
    ActivityMain activity;
    /**
     * Set only in onCreate from the argument bundle; onCreateView and addSourceIcons read it
     * without a null check, so the fragment must be created with a card.
     */
    DailyPlanItem weightCard;
    /**
     * May stay null if no profile was supplied; the "no change" action then does nothing.
     */
    private UserProfile user;

    private ImageView cardImage;
    private View overlay;
    private TextView weightCurrentText;
    private TextView weightCurrent;
    private TextView weightTargetText;
    private TextView weightTarget;
    private LinearLayout cardViewStatusLayout;
    private LinearLayout cardViewSourceLayout;
    private TextView cardViewStatusText;
    private TextView cardDescriptionTitle;
    private TextView cardDescriptionSubtitle;
    private LinearLayout action1Layout;
    private TextView action1Text;
    private LinearLayout action2Layout;
    private TextView action2Text;
    private LinearLayout actionMoreLayout;
    private TextView actionMoreText;

    private boolean dataLoaded = false;
    /**
     * Becomes true only for statuses that show a tag; addSourceIcons reads it, so the status
     * switch must run first.
     */
    private boolean hasStatus = false;

    /**
     * Both are built in onCreateView and used for the single image load there.
     */
    private ImageLoadingListener imageLoadListener;
    private DisplayImageOptions displayOptions;

    /**
     * Created in onCreateView and used only by the "no change" click handler.
     */
    private IWebServiceQueries webService;
    /**
     * Value for the HTTP Authorization header in bearer-token form, read once when the view is
     * built.
     */
    private String authorization;
    /**
     * The last entry sent by the "no change" action; it is replaced on each tap.
     */
    private WeightLogEntry pendingWeight;

    /**
     * Puts both objects in the argument bundle so that they come back after the system recreates
     * the fragment; both must be Serializable.
     */
    public static WeightCardFragment newInstance(DailyPlanItem weightCard, UserProfile user) {
        WeightCardFragment fragment = new WeightCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("weightCard", weightCard);
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the card and profile from the arguments; a missing or null entry leaves the
     * matching field unchanged rather than overwriting it with null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getSerializable("weightCard") != null) {
            weightCard = (DailyPlanItem) getArguments().getSerializable("weightCard");
        }
        if (getArguments() != null && getArguments().getSerializable("user") != null) {
            user = (UserProfile) getArguments().getSerializable("user");
        }
    }

    /**
     * Handles the reply to the addWeight call made by the "no change" action; Retrofit runs it
     * after the request ends.
     */
    Callback<WeightLogEntry> weightCallback = new Callback<WeightLogEntry>() {
        @Override
        public void success(final WeightLogEntry logEntry, Response response) {
            // If the fragment has been detached by the time the reply arrives, the result is
            // dropped and nothing is shown.
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                // The snackbar and the timeline post run on the UI thread, whatever thread
                // delivered the reply.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showSnackbar(getString(R.string.fragment_weight_log_alert_logged_title), getString(R.string.dialogs_okay_button));

                        // The second timeline post needs both the card id and the entry id the
                        // server gave back; if either is missing, only the snackbar appears.
                        if (weightCard != null && weightCard.getId() != null && logEntry != null && logEntry.getEntryId() != null) {
                            // Unlike the post made at tap time, which passes null, this one
                            // carries the saved entry's id.
                            activity.postTimelineCardWithText(CardAction.WeightCardNoChange.getValue(), weightCard.getId(), logEntry.getEntryId());
                        }
                    }
                });
            }
        }

        @Override
        public void failure(final RetrofitError retrofitError) {
            // The user is told that the entry was not saved.
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                // With no HTTP response, as on a lost connection, or with no message, the
                // no-internet text is shown; otherwise the error's own message is used, so a
                // server error with message "500 Internal Server Error" shows exactly that.
                String message = (retrofitError.getResponse() == null || retrofitError.getMessage() == null)
                        ? getString(R.string.alert_no_internet_connection_title)
                        : retrofitError.getMessage();
                activity.showSnackbar(message, getString(R.string.dialogs_okay_button));
            }
        }
    };

    /**
     * Refreshes the host references every time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
        }
    }

    /**
     * Looks up every view first, then does all setup inside the attached-activity check; when no
     * activity is attached, the inflated layout is returned unstyled, with no data and no click
     * handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.daily_plan_weight_card_item_detail_layout, container, false);

        cardImage = (ImageView) fragmentView.findViewById(R.id.cardImage);
        overlay = fragmentView.findViewById(R.id.overlay);
        weightCurrentText = (TextView) fragmentView.findViewById(R.id.weightCurrentText);
        weightCurrent = (TextView) fragmentView.findViewById(R.id.weightCurrent);
        weightTargetText = (TextView) fragmentView.findViewById(R.id.weightTargetText);
        weightTarget = (TextView) fragmentView.findViewById(R.id.weightTarget);
        cardViewStatusLayout = (LinearLayout) fragmentView.findViewById(R.id.cardViewStatusLayout);
        cardViewSourceLayout = (LinearLayout) fragmentView.findViewById(R.id.cardViewSourceLayout);
        cardViewStatusText = (TextView) fragmentView.findViewById(R.id.cardViewStatusText);
        cardDescriptionTitle = (TextView) fragmentView.findViewById(R.id.cardDescriptionTitle);
        cardDescriptionSubtitle = (TextView) fragmentView.findViewById(R.id.cardDescriptionSubtitle);
        action1Layout = (LinearLayout) fragmentView.findViewById(R.id.action1Layout);
        action1Text = (TextView) fragmentView.findViewById(R.id.action1Text);
        action2Layout = (LinearLayout) fragmentView.findViewById(R.id.action2Layout);
        action2Text = (TextView) fragmentView.findViewById(R.id.action2Text);
        actionMoreLayout = (LinearLayout) fragmentView.findViewById(R.id.actionMoreLayout);
        actionMoreText = (TextView) fragmentView.findViewById(R.id.actionMoreText);

        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();

            // The service and the header below are set only here, so the "no change" action
            // depends on this view having been built.
            webService = WebServiceClient.createWebService(context);
            // The returned instance is discarded; this call runs before the static bearer getter
            // is read.
            BearerStore.getInstance();
            // Example: a bearer id of abc123 gives the header value "Bearer abc123".
            authorization = "Bearer " + BearerStore.getBearerId();

            FontUtils.applyBodyFont(context, weightCurrentText);
            FontUtils.applyTitleFont(context, weightCurrent);
            FontUtils.applyBodyFont(context, weightTargetText);
            FontUtils.applyTitleFont(context, weightTarget);
            FontUtils.applyBodyFont(context, cardViewStatusText);
            FontUtils.applyTitleFont(context, cardDescriptionTitle);
            FontUtils.applyBodyFont(context, cardDescriptionSubtitle);
            FontUtils.applyButtonFont(context, action1Text);
            FontUtils.applyButtonFont(context, action2Text);
            FontUtils.applyBodyFont(context, actionMoreText);

            // Requires weightCard to be non-null; it comes only from the arguments.
            CardStatus currentCardStatus = weightCard.getStatus();
            String status = "";
            // With no status, the tag keeps its layout default visibility and text; addSourceIcons
            // may still hide it.
            if (currentCardStatus != null && context != null) {
                // Each shown tag sets its text, a green or red background and a left-hand icon,
                // then makes the layout visible; other statuses hide it but keep its space.
                switch (currentCardStatus) {
                    case COMPLETED:
                        hasStatus = true;
                        status = context.getString(R.string.card_status_completed);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    case EXCEEDED:
                        hasStatus = true;
                        status = context.getString(R.string.card_status_over_limit);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    // Shares the text, icon and red tag with INSUFFICIENT and FAIL below.
                    case FALLS_SHORT:
                        hasStatus = true;
                        status = context.getString(R.string.card_status_insufficient);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    // Statuses still under way show no tag and leave hasStatus false, so any
                    // recognised source icon will collapse the tag.
                    case PROGRESS:
                    case UPCOMING:
                    case NOTSTARTED:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case OVERACHIEVED:
                        hasStatus = true;
                        status = context.getString(R.string.card_status_noteworthy);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    case INSUFFICIENT:
                    case FAIL:
                        hasStatus = true;
                        status = context.getString(R.string.card_status_insufficient);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    // These statuses, and any later enum value, fall through to default and hide
                    // the tag.
                    case CLASS_FOLLOWUP:
                    case CLASS_LOGGED:
                    case CLASS_SUGGESTED:
                    case EVENT_FOLLOWUP:
                    case EVENT_LOGGED:
                    case EVENT_SUGGESTED:
                    case LOGREMINDER:
                    case PROGRESS1:
                    case READ:
                    case RESTDAY_COMPLETED:
                    case RESTDAY_COMPLETED_PERSONAL:
                    case RESTDAY_LOGGED_ACTIVITY:
                    case RESTDAY_PLAN:
                    case UNREAD:
                    default:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                }
                // For statuses without a tag, the text is cleared to the empty string.
                cardViewStatusText.setText(status);
            }

            // Must come after the status switch, since it reads hasStatus.
            addSourceIcons();

            // A new listener per view, but the record of shown images is a static list shared by
            // all of them.
            imageLoadListener = new FadeInImageListener();
            // Shows one drawable while loading and another when the URI is empty or the load
            // fails; it caches in memory and on disk, and clears the view before each load so that
            // an old image is not shown.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.card_image_default).showImageForEmptyUri(R.drawable.card_default).showImageOnFail(R.drawable.card_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(true).build();
            // ARGB int with alpha 0x7f over black, a dimming layer about half transparent that
            // sits between the image and the text.
            overlay.setBackgroundColor(0x7f000000);
            // The load is asynchronous; the fade-in decision is made later, in
            // FadeInImageListener.onLoadingComplete.
            ImageLoader.getInstance().displayImage(weightCard.getImage(), cardImage, displayOptions, imageLoadListener);

            cardDescriptionTitle.setText(this.weightCard.getTitle());
            cardDescriptionSubtitle.setText(this.weightCard.getBody());

            // The returned instance is not used; the unit is then read through the static getter.
            AppPreferences.getInstance();
            final String unit = AppPreferences.getUnitWeight(context);
            // The check ignores case, so "st." and "ST." both choose stone formatting; any other
            // unit prints the plain amounts followed by the unit string.
            if (unit.compareToIgnoreCase("st.") == 0) {

                // Argument 1 is used in stone mode and 0 otherwise; the amount is turned into text
                // by string concatenation.
                String tempCurrent = weightCard.getCurrentAmount(1) + "";
                String tempGoal = weightCard.getGoalAmount(1) + "";

                // Every dot becomes " st ", so an amount printed as 11.4 displays as "11 st 4 lbs"
                // once the suffix is added.
                String current = tempCurrent.replace(".", " st ");
                String goal = tempGoal.replace(".", " st ");

                weightCurrent.setText(current + " " + "lbs");
                weightTarget.setText(goal + " " + "lbs");
            } else {
                // Example: an amount of 72.5 with unit "kg" displays as "72.5 kg".
                weightCurrent.setText(weightCard.getCurrentAmount(0) + " " + unit);
                weightTarget.setText(weightCard.getGoalAmount(0) + " " + unit);
            }

            // "No change" action: logs the user's current weight again, with the present time,
            // without opening a form.
            action1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the profile from the arguments and an attached host; otherwise the tap
                    // does nothing.
                    if (user != null && activity != null) {
                        double currentWeight = 0;
                        // In stone mode the raw stored weight is logged; for other units the
                        // display value is used.
                        if (unit.compareToIgnoreCase("st.") == 0) {
                            currentWeight = user.getWeight();

                        } else {
                            currentWeight = user.getWeightDisplay();
                        }
                        activity.trackEventName("DP_9");
                        activity.trackEvent("Daily Plan Interaction", "add", "weightNoChangesTap");
                        activity.trackEventName("weightNoChangesTap");
                        // Posted at tap time with a null entry id; weightCallback posts a second
                        // time with the server's id if the save succeeds.
                        activity.postTimelineCardWithText(CardAction.WeightCardNoChange.getValue(), weightCard.getId(), null);

                        // The entry's timestamp is the moment of the tap, in the device's default
                        // time zone.
                        Calendar rightnow = Calendar.getInstance();
                        pendingWeight = new WeightLogEntry(currentWeight, rightnow);

                        // The activity is told about the entry before the request is sent, so it
                        // learns of it even if the request fails.
                        activity.dispatchActivityEvent(pendingWeight);
                        // Asynchronous; the result reaches weightCallback and its snackbar, not
                        // this handler.
                        webService.addWeight(authorization, pendingWeight, weightCallback);
                    }
                }
            });
            // "Update weight" action: tracks the tap, posts to the timeline and opens the weight
            // log screen.
            action2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.trackEventName("DP_8");
                        activity.trackEvent("Daily Plan Interaction", "add", "weightUpdateWeightTap");
                        activity.trackEventName("weightUpdateWeightTap");
                        activity.postTimelineCardWithText(CardAction.WeightCardLogWeight.getValue(), weightCard.getId(), null);

                        WeightLogFragment_ weightLogFragment = new WeightLogFragment_();
                        Bundle bundle = new Bundle();
                        // The card id lets the log screen refer back to this card.
                        bundle.putString("cardId", weightCard.getId());
                        activity.showFragmentWithTitleRes(weightLogFragment, bundle, R.string.fragment_weight_log_action_bar);
                    }
                }
            });
            // Report action: the tap is tracked and posted even when the report cannot be opened.
            actionMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null && activity != null) {
                        activity.trackEventName("DP_10");
                        activity.trackEvent("Daily Plan Interaction", "view", "weightReportTap");
                        activity.trackEventName("weightReportTap");
                        activity.postTimelineCardWithText(CardAction.WeightCardWeightReport.getValue(), weightCard.getId(), null);
                        // The report screen opens only with a connection; otherwise a snackbar is
                        // shown instead.
                        if (GeneralUtils.isInternetAvailable(context)) {
                            Bundle bundle = new Bundle();
                            // The report fragment receives 3 under the key "StartItemNumber".
                            bundle.putInt("StartItemNumber", 3);
                            activity.showFragmentWithTitleRes(new FragmentReportMain_(), bundle, R.string.fragment_report_main_action_bar_label);
                        } else {
                            // Passes null as the second argument, where the other snackbars pass
                            // the okay-button text.
                            activity.showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
                        }
                    }
                }
            });
        }
        return fragmentView;
    }

    /**
     * Adds one icon per recognised source id in the card's list and shows the source row; an empty
     * or null list hides the row but keeps its space.
     */
    private void addSourceIcons() {
        ArrayList<Integer> sourceList = weightCard.getSourceList();
        if (sourceList != null && sourceList.size() > 0) {

            for (int i = 0; i < sourceList.size(); i++) {
                // An ImageView is created for every entry, but one whose id matches no case is
                // never added and is simply dropped.
                ImageView sourceImageView = new ImageView(context);

                // Each case differs only in its drawable; duplicate ids add duplicate icons, in
                // list order.
                switch (sourceList.get(i)) {
                    case 15:    // Misfit

                        // When there is no status tag, its layout goes from INVISIBLE to GONE so
                        // that its space is freed for the icons; a shown tag stays visible.
                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_misfit);
                        // The view must be added before its layout params are read:
                        // getLayoutParams is null until then, and LinearLayout.addView supplies
                        // the LinearLayout.LayoutParams this cast expects.
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params15 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        // Layout params take raw pixels, so the icon is 84 by 84 pixels whatever
                        // the screen density.
                        params15.width = 84;
                        params15.height = 84;
                        sourceImageView.setLayoutParams(params15);
                        break;
                    case 23:     // Withings

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_withings);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params23 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params23.width = 84;
                        params23.height = 84;
                        sourceImageView.setLayoutParams(params23);
                        break;
                    case 18:    // MyFitnessPal

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params18 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params18.width = 84;
                        params18.height = 84;
                        sourceImageView.setLayoutParams(params18);
                        break;
                    case 6:     // Dailymile

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_dailymile);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params6.width = 84;
                        params6.height = 84;
                        sourceImageView.setLayoutParams(params6);
                        break;
                    case 16:    // Movable

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_movable);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params16 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params16.width = 84;
                        params16.height = 84;
                        sourceImageView.setLayoutParams(params16);
                        break;
                    case 3:     // Google Fit

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_googlefit);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params3.width = 84;
                        params3.height = 84;
                        sourceImageView.setLayoutParams(params3);
                        break;
                    case 12:    // iHealth

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_ihealth);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params12.width = 84;
                        params12.height = 84;
                        sourceImageView.setLayoutParams(params12);
                        break;
                    case 19:    // Runkeeper

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_runkeeper);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params19 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params19.width = 84;
                        params19.height = 84;
                        sourceImageView.setLayoutParams(params19);
                        break;
                    case 17:    // Moves

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_moves);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params17 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params17.width = 84;
                        params17.height = 84;
                        sourceImageView.setLayoutParams(params17);
                        break;
                    case 20:    // Strava

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_strava);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params20 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params20.width = 84;
                        params20.height = 84;
                        sourceImageView.setLayoutParams(params20);
                        break;
                    case 9:     // Fitbit

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_fitbit);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params9.width = 84;
                        params9.height = 84;
                        sourceImageView.setLayoutParams(params9);
                        break;
                    case 10:    // Fitbug

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_fitbug);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params10.width = 84;
                        params10.height = 84;
                        sourceImageView.setLayoutParams(params10);
                        break;
                    case 2:     // Apple Health

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_applehealth);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params2.width = 84;
                        params2.height = 84;
                        sourceImageView.setLayoutParams(params2);
                        break;
                    case 4:     // 23andMe

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params4.width = 84;
                        params4.height = 84;
                        sourceImageView.setLayoutParams(params4);
                        break;
                    case 5:     // Azumio

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_azumio);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params5.width = 84;
                        params5.height = 84;
                        sourceImageView.setLayoutParams(params5);
                        break;
                    case 8:

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_fsecret);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params8.width = 84;
                        params8.height = 84;
                        sourceImageView.setLayoutParams(params8);
                        break;

                    case 14:    // MapMyFitness

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params14 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params14.width = 84;
                        params14.height = 84;
                        sourceImageView.setLayoutParams(params14);
                        break;
                    case 22:    // Vitadock

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_vitadock);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params22 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params22.width = 84;
                        params22.height = 84;
                        sourceImageView.setLayoutParams(params22);
                        break;

                    case 24:    // Microsoft Health

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params24 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params24.width = 84;
                        params24.height = 84;
                        sourceImageView.setLayoutParams(params24);
                        break;
                    case 21:    // Striiv

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_striiv);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params21 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params21.width = 84;
                        params21.height = 84;
                        sourceImageView.setLayoutParams(params21);
                        break;

                    case 11:    // Garmin

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_garmin);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params11.width = 84;
                        params11.height = 84;
                        sourceImageView.setLayoutParams(params11);
                        break;
                    case 13:    // Jawbone

                        if (!hasStatus) {
                            cardViewStatusLayout.setVisibility(View.GONE);
                        }

                        sourceImageView.setBackgroundResource(R.drawable.humanapi_jawbone);
                        cardViewSourceLayout.addView(sourceImageView);
                        LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params13.width = 84;
                        params13.height = 84;
                        sourceImageView.setLayoutParams(params13);
                        break;
                }
            }
            // Shown whenever the list is non-empty, even if no id matched and the row holds no
            // icons.
            cardViewSourceLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row still takes up its space in the card.
            cardViewSourceLayout.setVisibility(View.INVISIBLE);
        }
    }

    // The first time the user views a Card's image, it should fade in
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and shared by every listener instance, so once a URI is shown it skips the fade
         * for the rest of the process; entries are never removed.
         */
        static final List<String> shownUris = Collections.synchronizedList(new LinkedList<String>());

        /**
         * Called after the image is already in the view; the fade only animates what is displayed.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap leaves the view alone and does not mark the URI as shown.
            if (loadedBitmap != null) {
                final ImageView imageView = (ImageView) view;
                // Lookup by URI string on a linked list scans entries one by one; the wrapper
                // holds the list's lock for each single call.
                boolean shouldFadeIn = !shownUris.contains(imageUri);
                if (shouldFadeIn) {
                    // Fades the view in over 500 milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    // The URI is recorded after the animation starts, so a later load of the same
                    // image shows without the fade.
                    shownUris.add(imageUri);
                }
            }
        }
    }
}
