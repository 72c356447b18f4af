/*
 * Shows one step-count card from the daily plan as a detail page. A serialized DailyPlanItem
 * arrives through the fragment arguments and is read in onCreate. onCreateView then inflates the
 * layout, styles the text, maps the card's CardStatus to a colored tag, adds a small icon per
 * recognized source code, loads the card image through Universal Image Loader and animates the
 * progress circle. A "more" button opens a popup whose single visible entry logs the tap and opens
 * the report screen when the network is up, with the host activity, cast to ActivityMain, doing
 * tracking, navigation and snackbars.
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

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.fragments.report.fragment.FragmentReportMain_;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.view.CardCircleItem_;

/**
 * The views are filled only when the fragment is attached to an activity. onCreateView relies on
 * onCreate having already set stepCard, which the fragment lifecycle ensures because onCreate runs
 * before onCreateView.
 */
public class StepCardFragment extends Fragment {

    /**
     * The card being shown. It is read from the "stepCard" argument in onCreate and read again by
     * the click listeners for its id.
     */
    private DailyPlanItem stepCard;
    /**
     * Holds the same host activity as the activity field, typed as Context for strings, fonts,
     * drawables and the popup.
     */
    private Context context;
    private ImageView cardImage;
    private View overlyView;
    private CardCircleItem_ cardCircle;
    private TextView currentGoalText;
    private TextView goalUnitText;
    private LinearLayout statusLayout;
    private LinearLayout sourceLayout;
    private TextView statusText;
    private TextView titleText;
    private TextView subtitleText;
    private LinearLayout moreLayout;
    private TextView moreText;
    /**
     * Rebuilt on every tap of moreLayout, so it holds the most recently opened menu.
     */
    private PopupMenu popupMenu;
    /**
     * Passed to every image load this fragment starts; see ImageFadeListener for the rule that
     * fades each URI in only once.
     */
    private ImageLoadingListener imageListener;
    private DisplayImageOptions displayOptions;
    /**
     * Typed as ActivityMain for the tracking, navigation and snackbar calls made from the click
     * listeners.
     */
    private ActivityMain activity;
    /**
     * Becomes true once the card's status produced a visible tag, and the source loop reads it to
     * choose GONE or INVISIBLE for the status row. It is only ever set to true, so on a later
     * onCreateView for the same instance it keeps the earlier value.
     */
    private boolean hasStatus = false;

    /**
     * Stores the card under the key "stepCard" with putSerializable. Fragment arguments are kept
     * when the system recreates the fragment, so the card is available again; onCreate reads back
     * the same key.
     */
    public static StepCardFragment newInstance(DailyPlanItem card) {
        StepCardFragment fragmentFirst = new StepCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("stepCard", card);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks cover a fragment built without newInstance or given a null card; stepCard
        // then stays null.
        if (getArguments() != null && getArguments().getSerializable("stepCard") != null) {
            stepCard = (DailyPlanItem) getArguments().getSerializable("stepCard");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both activity references each time the fragment resumes. The cast requires the
        // host to be ActivityMain and throws ClassCastException otherwise.
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
        }
    }

    /**
     * Binds every view first, then fills them only if an activity is attached. With no activity,
     * the inflated layout is returned with its XML defaults and no click listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.daily_plan_step_card_item_detail_layout, container, false);
        cardImage = (ImageView) result.findViewById(R.id.cardImage);
        overlyView = result.findViewById(R.id.overlay);
        cardCircle = (CardCircleItem_) result.findViewById(R.id.cardStepCircle);
        currentGoalText = (TextView) result.findViewById(R.id.stepCardCurrentGoal);
        goalUnitText = (TextView) result.findViewById(R.id.stepCardCurrentGoalUnit);
        statusLayout = (LinearLayout) result.findViewById(R.id.cardViewStatusLayout);
        sourceLayout = (LinearLayout) result.findViewById(R.id.cardViewSourceLayout);
        statusText = (TextView) result.findViewById(R.id.cardViewStatusText);
        titleText = (TextView) result.findViewById(R.id.cardDescriptionTitle);
        subtitleText = (TextView) result.findViewById(R.id.cardDescriptionSubtitle);
        moreLayout = (LinearLayout) result.findViewById(R.id.actionMoreLayout);
        moreText = (TextView) result.findViewById(R.id.actionMoreText);

        // Inside this block getActivity() is non-null, so context is non-null for the status
        // switch, the source icons and the click handlers.
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();

            // Primary and secondary typefaces are applied view by view; which view gets which is
            // fixed here, not in the layout.
            FontUtils.applyPrimaryFont(context, currentGoalText);
            FontUtils.applySecondaryFont(context, goalUnitText);
            FontUtils.applyPrimaryFont(context, statusText);
            FontUtils.applySecondaryFont(context, titleText);
            FontUtils.applyPrimaryFont(context, subtitleText);
            FontUtils.applyPrimaryFont(context, moreText);

            //set card status with color and icon
            CardStatus status = stepCard.getStatus();
            // A null status skips the tag entirely. The status row keeps its layout default,
            // statusText is left unchanged and hasStatus stays false.
            if (status != null && context != null) {
                // Stays empty for every status that hides the row, so the setText after the switch
                // clears any text the layout carried.
                String cardStatus = "";

                // Six statuses show a tag: COMPLETED and OVERACHIEVED get the green background
                // with the check icon, while EXCEEDED, FALLS_SHORT, FAIL and INSUFFICIENT get the
                // red background with the warning icon. FALLS_SHORT, FAIL and INSUFFICIENT share
                // one label string, and EXCEEDED has its own. Every other case, including default,
                // makes the row INVISIBLE, which still keeps its space in the layout.
                switch (status) {
                    case PROGRESS:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case COMPLETED:
                        hasStatus = true;
                        cardStatus = context.getString(R.string.card_status_completed);
                        // ContextCompat.getDrawable loads the drawable in a way that works across
                        // platform versions.
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        // The icon goes on the left of the text; the three zeros mean no top,
                        // right or bottom drawable.
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        statusLayout.setVisibility(View.VISIBLE);
                        break;
                    case EXCEEDED:
                        hasStatus = true;
                        cardStatus = context.getString(R.string.card_status_over_limit);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        statusLayout.setVisibility(View.VISIBLE);
                        break;
                    case FALLS_SHORT:
                        hasStatus = true;
                        cardStatus = context.getString(R.string.card_status_insufficient);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        statusLayout.setVisibility(View.VISIBLE);
                        break;
                    case FAIL:
                        hasStatus = true;
                        cardStatus = context.getString(R.string.card_status_insufficient);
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
                    case INSUFFICIENT:
                        hasStatus = true;
                        cardStatus = context.getString(R.string.card_status_insufficient);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        statusLayout.setVisibility(View.VISIBLE);
                        break;
                    case OVERACHIEVED:
                        hasStatus = true;
                        // Same green tag as COMPLETED but with its own label string.
                        cardStatus = context.getString(R.string.card_status_noteworthy);
                        statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        statusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        statusLayout.setVisibility(View.VISIBLE);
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
                    // Any value not listed above also hides the row.
                    default:
                        statusLayout.setVisibility(View.INVISIBLE);
                        break;
                }
                // Runs for every non-null status, whether a tag is shown or not.
                statusText.setText(cardStatus);
            }

            //set sources icons
            ArrayList<Integer> sources = stepCard.getSourceList();
            // A null or empty list hides the source row with INVISIBLE, keeping its space. A
            // non-empty list sets the row VISIBLE on each pass of the loop.
            if (sources != null && sources.size() > 0) {
                for (int i = 0; i < sources.size(); i++) {
                    // A fresh ImageView is made for each entry. For an unrecognized code it is
                    // never added to the layout and is dropped.
                    ImageView source = new ImageView(context);
                    // Codes 2 to 6 and 8 to 24 each pick their own icon drawable and add it to
                    // sourceLayout. Codes 1, 7 and any other value fall to default and add
                    // nothing. For example, sources [3, 7, 9] add two icons, for 3 and 9, in that
                    // order.
                    switch (sources.get(i)) {
                        case 2:
                            // With no status tag shown, a recognized source collapses the status
                            // row to GONE so it takes no space. With a tag, the row stays visible
                            // beside the icons.
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_applehealth);
                            // addView must come before getLayoutParams. LinearLayout gives the
                            // child default LinearLayout.LayoutParams when it is added, while a
                            // view never added has null params, and the cast and field writes
                            // below would then fail.
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            // LayoutParams sizes are raw pixels, so each icon is 84 by 84 pixels
                            // whatever the screen density.
                            params2.width = 84;
                            params2.height = 84;
                            // Setting the params again makes the view request a new layout at the
                            // changed size.
                            source.setLayoutParams(params2);
                            break;
                        case 3:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_googlefit);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params3.width = 84;
                            params3.height = 84;
                            source.setLayoutParams(params3);
                            break;
                        case 4:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params4.width = 84;
                            params4.height = 84;
                            source.setLayoutParams(params4);
                            break;
                        case 5:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_azumio);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params5.width = 84;
                            params5.height = 84;
                            source.setLayoutParams(params5);
                            break;
                        case 6:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_dailymile);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params6.width = 84;
                            params6.height = 84;
                            source.setLayoutParams(params6);
                            break;
                        case 8:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_fsecret);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params8.width = 84;
                            params8.height = 84;
                            source.setLayoutParams(params8);
                            break;
                        case 9:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_fitbit);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params9.width = 84;
                            params9.height = 84;
                            source.setLayoutParams(params9);
                            break;
                        case 10:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_fitbug);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params10.width = 84;
                            params10.height = 84;
                            source.setLayoutParams(params10);
                            break;
                        case 11:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_garmin);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params11.width = 84;
                            params11.height = 84;
                            source.setLayoutParams(params11);
                            break;
                        case 12:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_ihealth);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params12.width = 84;
                            params12.height = 84;
                            source.setLayoutParams(params12);
                            break;
                        case 13:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_jawbone);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params13.width = 84;
                            params13.height = 84;
                            source.setLayoutParams(params13);
                            break;
                        case 14:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params14 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params14.width = 84;
                            params14.height = 84;
                            source.setLayoutParams(params14);
                            break;
                        case 15:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_misfit);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params15 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params15.width = 84;
                            params15.height = 84;
                            source.setLayoutParams(params15);
                            break;
                        case 16:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_movable);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params16 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params16.width = 84;
                            params16.height = 84;
                            source.setLayoutParams(params16);
                            break;
                        case 17:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_moves);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params17 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params17.width = 84;
                            params17.height = 84;
                            source.setLayoutParams(params17);
                            break;
                        case 18:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params18 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params18.width = 84;
                            params18.height = 84;
                            source.setLayoutParams(params18);
                            break;
                        case 19:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_runkeeper);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params19 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params19.width = 84;
                            params19.height = 84;
                            source.setLayoutParams(params19);
                            break;
                        case 20:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_strava);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params20 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params20.width = 84;
                            params20.height = 84;
                            source.setLayoutParams(params20);
                            break;
                        case 21:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_striiv);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params21 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params21.width = 84;
                            params21.height = 84;
                            source.setLayoutParams(params21);
                            break;
                        case 22:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_vitadock);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params22 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params22.width = 84;
                            params22.height = 84;
                            source.setLayoutParams(params22);
                            break;
                        case 23:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_withings);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params23 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params23.width = 84;
                            params23.height = 84;
                            source.setLayoutParams(params23);
                            break;
                        case 24:
                            if (!hasStatus) {
                                statusLayout.setVisibility(View.GONE);
                            }
                            source.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                            sourceLayout.addView(source);
                            LinearLayout.LayoutParams params24 = (LinearLayout.LayoutParams) source.getLayoutParams();
                            params24.width = 84;
                            params24.height = 84;
                            source.setLayoutParams(params24);
                            break;
                        // An unrecognized code changes nothing except the visibility set just
                        // after the switch.
                        default:
                            break;
                    }
                    // Set on every pass, so a list holding only unrecognized codes still ends with
                    // a visible, empty row.
                    sourceLayout.setVisibility(View.VISIBLE);
                }
            } else {
                sourceLayout.setVisibility(View.INVISIBLE);
            }

            // A new listener object each time, but its displayedUris list is static and so shared
            // by every fragment instance in the process.
            imageListener = new ImageFadeListener();

            // While loading, the view shows card_image_default, and a null or empty URI or a
            // failed load shows card_default. Results are cached in memory and on disk.
            // resetViewBeforeLoading clears the ImageView first, so a previous image is not left
            // showing while the new one loads.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.card_image_default)
                    .showImageForEmptyUri(R.drawable.card_default)
                    .showImageOnFail(R.drawable.card_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .build();

            // An ARGB color with alpha 0x7F, 127 of 255, over black, giving a roughly
            // half-transparent dark layer.
            overlyView.setBackgroundColor(0x7F000000);
            // Asynchronous: the call returns at once, and the listener runs when loading
            // completes.
            ImageLoader.getInstance().displayImage(stepCard.getImage(), cardImage, displayOptions, imageListener);
            titleText.setText(stepCard.getTitle());
            subtitleText.setText(stepCard.getBody());

            // Shows progress as current over goal. For example, a current count of 4200 and a goal
            // of 10000 give "4200 / 10000", with no grouping or formatting applied.
            currentGoalText.setText(stepCard.getCurrentCount() + " / " + stepCard.getGoalCount());

            // Uppercasing uses the device locale, so letters with locale-specific case rules, such
            // as the Turkish dotted and dotless i, come out the way that locale writes them.
            goalUnitText.setText(getString(R.string.card_step).toUpperCase(Locale.getDefault()));
            // The same two counts that feed the text drive the circle's animation, so the text and
            // the circle show the same progress.
            cardCircle.animateProgress(stepCard.getCurrentCount(), stepCard.getGoalCount());

            // Each tap builds a new PopupMenu anchored to moreLayout, records the tap, sets up the
            // single entry and shows the menu. Nothing is kept from one tap to the next except the
            // popupMenu field.
            moreLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // context here is the activity captured in onCreateView or refreshed
                            // in onResume.
                            popupMenu = new PopupMenu(context, moreLayout);
                            popupMenu.getMenuInflater().inflate(R.menu.timeline_card_menu_item, popupMenu.getMenu());
                            popupMenu.setGravity(Gravity.END);

                            //tracking
                            if (activity != null) {
                                // The tap is reported four ways: a named event, a category, action
                                // and label event, an event through logIntercomEvent, and a
                                // timeline card action posted with this card's id.
                                activity.trackEventName("DP_12");
                                activity.trackEvent("Daily Plan Interaction", "view", "stepMoreActionsTap");
                                activity.logIntercomEvent("stepMoreActionsTap");
                                activity.postTimelineCardWithText(CardAction.StepCardOtherActions.getValue(), stepCard.getId(), null);
                            }

                            // The shared menu resource has four entries. This card uses only the
                            // first, retitled as the step report action, and hides the other
                            // three.
                            MenuItem menu1 = popupMenu.getMenu().findItem(R.id.dropdown_menu1);
                            MenuItem menu2 = popupMenu.getMenu().findItem(R.id.dropdown_menu2);
                            MenuItem menu3 = popupMenu.getMenu().findItem(R.id.dropdown_menu3);
                            MenuItem menu4 = popupMenu.getMenu().findItem(R.id.dropdown_menu4);

                            menu1.setTitle(context.getString(R.string.steps_card_steps_reportt_action));
                            menu1.setVisible(true);
                            menu2.setVisible(false);
                            menu3.setVisible(false);
                            menu4.setVisible(false);

                            // Returning true for every item marks the click as handled, including
                            // items that match no case.
                            popupMenu.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.dropdown_menu1:

                                            // Checked again because the item click arrives later,
                                            // after the user picks from the menu.
                                            if (context != null && activity != null) {
                                                //tracking
                                                activity.trackEventName("DP_11");
                                                activity.trackEvent("Daily Plan Interaction", "view", "stepReportsTap");
                                                activity.logIntercomEvent("stepReportsTap");
                                                // Posted before the network check, so the action is
                                                // recorded even when the report screen is not
                                                // opened.
                                                activity.postTimelineCardWithText(CardAction.StepCardStepReport.getValue(), stepCard.getId(), null);

                                                // The report screen opens only with a network
                                                // connection. Otherwise a snackbar shows the
                                                // no-connection title and no navigation happens.
                                                if (GeneralUtils.isInternetAvailable(context)) {

                                                    Bundle bundle = new Bundle();
                                                    // The bundle carries StartItemNumber 1 to the report
                                                    // fragment, which is shown with the report title
                                                    // resource as its label.
                                                    bundle.putInt("StartItemNumber", 1);
                                                    activity.showFragmentWithTitleRes(new FragmentReportMain_(), bundle, R.string.fragment_report_main_action_bar_label);

                                                } else {
                                                    activity.showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    return true;
                                }
                            });

                            // The menu appears only after the listener is set, so no pick can
                            // arrive before it is wired.
                            popupMenu.show();
                        }
                    }
            );
        }
        return result;
    }

    // Fades in a loaded card image only the first time its URI is shown
    private static final class ImageFadeListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all listener instances and threads share one list. As a
         * LinkedList, contains walks every entry, and URIs are only added, never removed, for the
         * life of the process.
         */
        static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was loaded, so no fade is attempted.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The fade happens only the first time a URI completes in this process. A later
                // load of the same URI, for example from the memory cache, appears without the
                // animation.
                boolean firstDisplay = !displayedUris.contains(imageUri);
                if (firstDisplay) {
                    // Runs a 500 millisecond fade-in on the view, then records the URI so later
                    // loads of it skip the animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUris.add(imageUri);
                }
            }
        }
    }
}
