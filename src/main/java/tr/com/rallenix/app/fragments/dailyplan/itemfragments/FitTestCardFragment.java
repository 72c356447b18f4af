/*
 * Shows one daily-plan fit-test card in detail: a status tag, data-source icons, the card image,
 * its title and body, and the workout's name, minutes and calories, which are fetched from the web
 * service. onCreateView maps the card status once to an integer mode, cardAction. That mode picks
 * the labels of the two action buttons and what a tap does: start, continue or restart a workout
 * session, open the activity log, or schedule a session. Scheduling runs from the date picker to
 * onDateSet2, then the time picker to onTimeSet2, which inserts a one-hour device calendar event
 * and sends its id to the server. calendarCallback then closes the card on success or deletes the
 * device event on failure. calendarDate, calendarEventId and calendarInsertPending are shared by
 * these callbacks and by onResume, which logs the inserted event once.
 */
package tr.com.rallenix.app.fragments.dailyplan.itemfragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardStatus;
import tr.com.rallenix.app.fragments.logs.ActivityLogFragment_;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.PostponedEvent;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;

/**
 * Implements both picker callbacks so the date and time dialogs can hand the user's choice back to
 * this instance. The host must be ActivityMain, because onCreateView and both callbacks cast
 * getActivity() to it.
 */
public class FitTestCardFragment extends Fragment
        implements FragmentDatePicker.DateSetCallback,
        FragmentTimePicker.TimeSetCallback
{
    /**
     * Set only by workoutCallback's success and null until the server answers. The continue and
     * restart taps check it before they open the exercise screen.
     */
    Workout workout;
    /**
     * activity and context are refreshed from getActivity() in onCreateView, in both callbacks'
     * success paths and in onResume, so a recreated host replaces the earlier reference.
     */
    ActivityMain activity;
    Context context;
    /**
     * Read from the arguments in onCreate. When it is absent, onCreateView still inflates the
     * layout but binds no data and attaches no click listeners.
     */
    private DailyPlanItem fitTestCard;
    private ImageView cardImage;
    private View overlay;
    private TextView fittestStartWith;
    TextView fittestName;

    private LinearLayout cardViewStatusLayout;
    private LinearLayout cardViewSourceLayout;
    private TextView cardViewStatusText;
    private boolean achieved = false;
    /**
     * Set by the status switch for every status that shows a coloured tag. addSourceIcons reads it
     * afterwards to decide whether the empty tag row may collapse.
     */
    private boolean hasStatus = false;
    private TextView cardDescriptionTitle;
    private TextView cardDescriptionSubtitle;
    private LinearLayout fittestCardCalorieHourInfo;
    TextView fittestCardHourInfo;
    TextView fittestCardCalorieInfo;

    private LinearLayout action1Layout;
    private ImageView action1Image;
    private TextView action1Text;

    private LinearLayout action2Layout;
    private ImageView action2Image;
    private TextView action2Text;

    /**
     * Built in onCreateView. The auth header is the stored bearer id prefixed with "Bearer ", and
     * it is sent with both the workout fetch and the calendar save.
     */
    private IWebServiceQueries webService;
    private String authHeader;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener imageListener;

    /**
     * Mode chosen from the card status: 0 start or schedule, 1 log activity or schedule, 2
     * continue, 3 restart, 4 for COMPLETED. Statuses that do not assign it keep 0. Both click
     * listeners read it at tap time, not when they are attached.
     */
    private int cardAction = 0;
    /**
     * -1 until a device event has been inserted; after that, the row id of the last insert.
     * onResume's lookup and calendarCallback's failure path both use it.
     */
    private long calendarEventId  = -1;
    /**
     * Raised by onTimeSet2 just before the calendar insert and lowered again if the insert returns
     * no URI.
     */
    private boolean calendarInsertPending = false;
    /**
     * A single Calendar reused across both picker callbacks. onDateSet2 fills in the day and
     * onTimeSet2 the hour, minute and second. onTimeSet2 also moves it one hour ahead to read the
     * end time and then moves it back.
     */
    private Calendar calendarDate = Calendar.getInstance();
    /**
     * onResume reads the cursor by index in this order: 0 event id, 1 begin millis, 2 title, 3
     * Events._ID, 4 Events._SYNC_ID, 5 calendar id, 6 Events._ID again, 7 Events._SYNC_ID again.
     */
    public static final String[] CALENDAR_PROJECTION = new String[]
            {
                    Instances.EVENT_ID,      // 0
                    Instances.BEGIN,         // 1
                    Instances.TITLE,          // 2
                    Events._ID,
                    Events._SYNC_ID,
                    Events.CALENDAR_ID,
                    Events._ID,
                    Events._SYNC_ID
            };

    /**
     * The card travels as a Serializable argument, so the framework restores it with the fragment
     * after recreation. onCreate reads it back under the same "fittestCard" key.
     */
    public static FitTestCardFragment newInstance(DailyPlanItem card)
    {
        FitTestCardFragment fragment = new FitTestCardFragment();

        Bundle args = new Bundle();
        args.putSerializable("fittestCard", card);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both the bundle and the key are checked, so a fragment built without newInstance simply
        // leaves fitTestCard null.
        if (getArguments() != null && getArguments().getSerializable("fittestCard") != null)
            fitTestCard = (DailyPlanItem) getArguments().getSerializable("fittestCard");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.daily_plan_fittest_card_item_detail_layout, container, false);

        cardImage = (ImageView) rootView.findViewById(R.id.cardImage);
        overlay = rootView.findViewById(R.id.overlay);

        fittestStartWith = (TextView) rootView.findViewById(R.id.fittestStartWith);
        fittestName = (TextView) rootView.findViewById(R.id.fittestName);

        cardViewStatusLayout = (LinearLayout) rootView.findViewById(R.id.cardViewStatusLayout);
        cardViewSourceLayout = (LinearLayout) rootView.findViewById(R.id.cardViewSourceLayout);
        cardViewStatusText = (TextView) rootView.findViewById(R.id.cardViewStatusText);

        cardDescriptionTitle = (TextView) rootView.findViewById(R.id.cardDescriptionTitle);
        cardDescriptionSubtitle = (TextView) rootView.findViewById(R.id.cardDescriptionSubtitle);

        fittestCardCalorieHourInfo = (LinearLayout) rootView.findViewById(R.id.fittestCardCalorieHourInfo);

        fittestCardHourInfo = (TextView) rootView.findViewById(R.id.fittestCardHourInfo);
        fittestCardCalorieInfo = (TextView) rootView.findViewById(R.id.fittestCardCalorieInfo);

        action1Layout = (LinearLayout) rootView.findViewById(R.id.action1Layout);
        action1Image = (ImageView) rootView.findViewById(R.id.action1Image);
        action1Text = (TextView) rootView.findViewById(R.id.action1Text);

        action2Layout = (LinearLayout) rootView.findViewById(R.id.action2Layout);
        action2Image = (ImageView) rootView.findViewById(R.id.action2Image);
        action2Text = (TextView) rootView.findViewById(R.id.action2Text);

        // Binding needs both a host and a card. Without either, the inflated layout is returned
        // with its XML defaults and the action buttons do nothing.
        if (getActivity() != null && fitTestCard != null)
        {
            context = getActivity();
            activity = (ActivityMain) getActivity();

            // The web service and auth header are created here rather than in onCreate, because
            // they need the host as context. Both must exist before the workout fetch further
            // down.
            webService = WebServiceClient.createWebService(context);
            BearerStore.getInstance();
            authHeader = "Bearer " + BearerStore.getBearerId();

            FontUtils.applyBodyFont(context, fittestStartWith);
            FontUtils.applyTitleFont(context, fittestName);
            FontUtils.applyBodyFont(context, cardViewStatusText);
            FontUtils.applyTitleFont(context, cardDescriptionTitle);
            FontUtils.applyBodyFont(context, cardDescriptionSubtitle);
            FontUtils.applyLabelFont(context, fittestCardHourInfo);
            FontUtils.applyLabelFont(context, fittestCardCalorieInfo);
            FontUtils.applyLabelFont(context, action1Text);
            FontUtils.applyLabelFont(context, action2Text);

            // The switch sets three things at once: the tag's text, colour and icon, the hasStatus
            // flag, and cardAction. Statuses not named below fall to the default branch.
            CardStatus cardStatus = fitTestCard.getStatus();

            // A null status skips the whole switch, so cardAction stays 0 and the tag row keeps
            // whatever visibility the layout gives it.
            if (cardStatus != null && context != null)
            {
                // Stays empty for statuses without a tag, so the setText after the switch clears
                // any text the layout placed there.
                String status = "";

                switch (cardStatus)
                {
                    case PROGRESS:
                        cardAction = 0;
                        // INVISIBLE rather than GONE keeps the tag row's space so the card does
                        // not shift. addSourceIcons may later collapse it to GONE when sources are
                        // shown.
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case COMPLETED:
                        // Green check tag with the completed label. Of all statuses only this one
                        // sets cardAction to 4.
                        hasStatus = true;
                        cardAction = 4;
                        status = context.getString(R.string.card_status_completed);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        cardViewStatusLayout.setVisibility(View.VISIBLE);

                        achieved = true;
                        break;
                    case EXCEEDED:
                        // Red warning tag with the over-limit label. cardAction is not assigned
                        // here, so it keeps its initial 0.
                        hasStatus = true;
                        status = context.getString(R.string.card_status_over_limit);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);

                        achieved = true;
                        break;
                    case FALLS_SHORT:
                        // FALLS_SHORT, FAIL and INSUFFICIENT all show the same red warning tag
                        // with the insufficient label and leave cardAction at 0.
                        hasStatus = true;
                        status = context.getString(R.string.card_status_insufficient);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    case FAIL:
                        hasStatus = true;
                        status = context.getString(R.string.card_status_insufficient);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    case UPCOMING:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case LOGREMINDER:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case INSUFFICIENT:
                        hasStatus = true;
                        status = context.getString(R.string.card_status_insufficient);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);
                        break;
                    case OVERACHIEVED:
                        // The only green tag other than COMPLETED, using the noteworthy label.
                        // cardAction stays 0.
                        hasStatus = true;
                        status = context.getString(R.string.card_status_noteworthy);
                        cardViewStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                        cardViewStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                        cardViewStatusLayout.setVisibility(View.VISIBLE);

                        achieved = true;
                        break;
                    case NOTSTARTED:
                        cardAction = 0;
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case STARTED:
                        // STARTED and IDLE share mode 2, so the second button offers to continue
                        // the session.
                        cardAction = 2;
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case IDLE:
                        cardAction = 2;
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case SUGGESTED:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case ABONDONED:
                        // Mode 3 shows the same restart button as mode 2 but reports a restart
                        // action instead of a continue.
                        cardAction = 3;
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_PLAN:
                        // The rest-day plan is the only status that selects mode 1, which offers
                        // logging an activity and scheduling the next session.
                        cardAction = 1;
                        achieved = true;
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_COMPLETED_PERSONAL:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_LOGGED_ACTIVITY:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case RESTDAY_COMPLETED:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case EVENT_SUGGESTED:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case EVENT_FOLLOWUP:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case EVENT_LOGGED:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CLASS_SUGGESTED:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CLASS_FOLLOWUP:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CLASS_LOGGED:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case PROGRESS1:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case END:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case READ:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case UNREAD:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                    case CONTENT_REMINDER:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;

                    // Any status not listed, including ones added later, hides the tag row and
                    // leaves cardAction at its current value.
                    default:
                        cardViewStatusLayout.setVisibility(View.INVISIBLE);
                        break;
                }

                // Runs for every non-null status, tagged or not, so the label always matches the
                // switch's result.
                cardViewStatusText.setText(status);
            }

            // Must come after the switch, because it reads hasStatus to decide whether the tag row
            // may collapse. It also needs context, which is set just above.
            addSourceIcons();

            // Asynchronous. The name, minutes and calories stay at their layout defaults until
            // workoutCallback succeeds, and workout stays null until then.
            webService.getWorkoutItem(authHeader, fitTestCard.getWorkoutId(), workoutCallback);

            // One listener instance per view. The record of which URIs have already faded in is
            // static, so it is shared across every card.
            imageListener = new FadeInListener();

            // A loading placeholder shows while fetching. A null or empty URI and a failed load
            // both fall back to the default card drawable. Results are cached in memory and on
            // disk, and the view is cleared before each load so a stale bitmap never shows.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.card_image_default)
                    .showImageForEmptyUri(R.drawable.card_default)
                    .showImageOnFail(R.drawable.card_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .build();

            // ARGB colour: alpha 0x66 is 102 of 255, about 40 percent black over the image.
            overlay.setBackgroundColor(0x66000000);

            ImageLoader.getInstance().displayImage(fitTestCard.getImage(), cardImage, displayOptions, imageListener);

            cardDescriptionTitle.setText(fitTestCard.getTitle());
            cardDescriptionSubtitle.setText(fitTestCard.getBody());

            // Only modes 1, 2 and 3 change the action row. Modes 0 and 4 keep the labels, icons
            // and calorie/hour row that the layout defines.
            if (cardAction == 0)
            {

            }
            else if (cardAction == 1)
            {
                // In mode 1 the first button logs an activity and the second schedules. The
                // minutes and calories row is removed entirely, since GONE frees its space.
                action1Text.setText(R.string.workout_card_log_activity_action);
                action2Text.setText(R.string.workout_card_schedule_next_session_action);

                action1Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_card_log_activity));
                action2Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_big_card_next_calendar));
                fittestCardCalorieHourInfo.setVisibility(View.GONE);
            }
            else if (cardAction == 2)
            {
                // In mode 2 the first button is hidden but keeps its space, so the restart button
                // stays in its usual position.
                action1Layout.setVisibility(View.INVISIBLE);
                action2Text.setText(R.string.workout_card_restart_action);
                action2Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_big_card_restart));
            }
            else if (cardAction == 3)
            {
                // Looks the same as mode 2. The two differ only in the CardAction value the second
                // button sends.
                action1Layout.setVisibility(View.INVISIBLE);
                action2Text.setText(R.string.workout_card_restart_action);
                action2Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_big_card_restart));
            }

            // The listener is attached whatever the mode. In modes 2 and 3 the layout is
            // invisible, and INVISIBLE views receive no touch events.
            action1Layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (activity != null)
                    {
                        // Start path: it sends analytics, posts the start action to the timeline
                        // for this card, then opens the exercise screen.
                        if (cardAction == 0)
                        {
                            activity.trackEventName("DP_2");

                            activity.trackEvent("Daily Plan Interaction", "start", "workoutStartTap");
                            activity.postTimelineCardWithText(CardAction.FitTestCardStartSession.getValue(), fitTestCard.getId(), null);

                            FragmentWorkoutExercise_ fragment = new FragmentWorkoutExercise_();

                            // The exercise screen gets the fetched workout under "WEAR", a "START"
                            // marker, the workout and card ids, and the CardAction value so it
                            // knows which card action launched it.
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("WEAR", workout);
                            arguments.putString("START", "START");
                            arguments.putString("workoutId", fitTestCard.getWorkoutId());
                            arguments.putString("cardId", fitTestCard.getId());
                            arguments.putInt("bigCardAction", CardAction.FitTestCardStartSession.getValue());

                            activity.showFragmentWithTitleRes(fragment, arguments, R.string.fragment_menu_list_view_item_exercises_label);
                        }
                        else if (cardAction == 1)
                        {
                            // Rest-day path: it only records analytics and opens the activity log
                            // with no arguments. Nothing is posted to the timeline.
                            activity.trackEventName("DP_4");

                            activity.trackEvent("Daily Plan Interaction", "add", "restDayActivityLog");

                            ActivityLogFragment_ fragment = new ActivityLogFragment_();

                            activity.showFragmentWithTitleRes(fragment, null, R.string.fragment_activity_log_action_bar);
                        }
                        else if (cardAction == 2)
                        {

                        }
                        else if (cardAction == 3)
                        {

                        }
                    }
                }
            });

            // The second button's tap depends on cardAction as it stands now. Modes 0 and 1
            // schedule, mode 2 continues, mode 3 restarts, and mode 4 runs nothing.
            action2Layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (activity != null)
                    {
                        if (cardAction == 0)
                        {
                            // The schedule action is posted to the timeline before the permission
                            // check, so it is recorded even when the permission is missing and the
                            // popup shows instead.
                            activity.trackEventName("DP_3");

                            activity.trackEvent("Daily Plan Interaction", "add", "workoutAddToCalendar");
                            activity.postTimelineCardWithText(CardAction.FitTestCardScheduleSession.getValue(), fitTestCard.getId(), null);

                            // WRITE_CALENDAR is checked here before any dialog opens. onTimeSet2
                            // checks it again before it inserts.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                            {
                                Bundle arguments = new Bundle();
                                // The flag is handed to FragmentDatePicker unchanged; this
                                // fragment never reads it.
                                arguments.putBoolean("FragmentDatePickerIsWorkout", true);

                                FragmentDatePicker dialogFragment = new FragmentDatePicker();
                                dialogFragment.setArguments(arguments);
                                // Registering this fragment routes the chosen date to onDateSet2,
                                // which then opens the time picker.
                                dialogFragment.setDateSetListener(FitTestCardFragment.this);

                                dialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                            }
                            else
                                activity.showPermissionPopup(getString(R.string.permission_popop_subtitle_calendar), 2);

                        }
                        else if (cardAction == 1)
                        {
                            // Same scheduling flow as mode 0, but with no analytics and no
                            // timeline post.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                            {
                                Bundle arguments = new Bundle();
                                arguments.putBoolean("FragmentDatePickerIsWorkout", true);

                                FragmentDatePicker dialogFragment = new FragmentDatePicker();
                                dialogFragment.setArguments(arguments);
                                dialogFragment.setDateSetListener(FitTestCardFragment.this);

                                dialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                            }
                            else
                                activity.showPermissionPopup(getString(R.string.permission_popop_subtitle_calendar), 2);
                        }
                        else if (cardAction == 2)
                        {
                            // If the workout fetch has not yet succeeded, the tap does nothing: no
                            // timeline post and no navigation.
                            if (workout != null)
                            {
                                // Posts the continue action before navigating. The exercise screen
                                // gets the same arguments as the start path, but with the continue
                                // CardAction.
                                activity.postTimelineCardWithText(CardAction.FitTestCardContinueSession.getValue(), fitTestCard.getId(), null);

                                FragmentWorkoutExercise_ fragment = new FragmentWorkoutExercise_();

                                Bundle arguments = new Bundle();
                                arguments.putSerializable("WEAR", workout);
                                arguments.putString("START", "START");
                                arguments.putString("workoutId", fitTestCard.getWorkoutId());
                                arguments.putString("cardId", fitTestCard.getId());
                                arguments.putInt("bigCardAction", CardAction.FitTestCardContinueSession.getValue());

                                activity.showFragmentWithTitleRes(fragment, arguments, R.string.fragment_menu_list_view_item_exercises_label);
                            }
                        }
                        else if (cardAction == 3)
                        {
                            // The same null guard as mode 2. Only the CardAction value posted and
                            // passed on differs.
                            if (workout != null)
                            {
                                activity.postTimelineCardWithText(CardAction.FitTestCardRestartSession.getValue(), fitTestCard.getId(), null);

                                FragmentWorkoutExercise_ fragment = new FragmentWorkoutExercise_();

                                Bundle arguments = new Bundle();
                                arguments.putSerializable("WEAR", workout);
                                arguments.putString("START", "START");
                                arguments.putString("workoutId", fitTestCard.getWorkoutId());
                                arguments.putString("cardId", fitTestCard.getId());
                                arguments.putInt("bigCardAction", CardAction.FitTestCardRestartSession.getValue());

                                activity.showFragmentWithTitleRes(fragment, arguments, R.string.fragment_menu_list_view_item_exercises_label);
                            }
                        }
                        else if (cardAction == 4)
                        {

                        }
                        else
                        {
                            // Scheduling fallback for any mode not handled above. It posts the
                            // schedule action but sends no analytics.
                            activity.postTimelineCardWithText(CardAction.FitTestCardScheduleSession.getValue(), fitTestCard.getId(), null);

                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                            {
                                Bundle arguments = new Bundle();
                                arguments.putBoolean("FragmentDatePickerIsWorkout", true);

                                FragmentDatePicker dialogFragment = new FragmentDatePicker();
                                dialogFragment.setArguments(arguments);
                                dialogFragment.setDateSetListener(FitTestCardFragment.this);

                                dialogFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                            }
                            else
                                activity.showPermissionPopup(getString(R.string.permission_popop_subtitle_calendar), 2);
                        }
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * Fills the title and the minutes/calories row once the workout arrives. It also stores the
     * workout so the start, continue and restart taps can pass it to the exercise screen.
     */
    public Callback<Workout> workoutCallback = new Callback<Workout>()
    {
        @Override
        public void success(final Workout workout, Response response)
        {
            // A response that arrives after the fragment has detached is dropped, and workout
            // stays null.
            if (getActivity() != null)
            {
                context = getActivity();
                activity = (ActivityMain) getActivity();

                // The view updates are posted to the UI thread, so they run there whatever thread
                // delivers the response.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (context != null) {
                        // Stored before the view updates, so the taps can use the workout even if
                        // the text binding below throws.
                        FitTestCardFragment.this.workout = workout;
                        try
                        {
                            // Fragment.getResources throws IllegalStateException once the fragment
                            // is detached. The catch below absorbs that, along with a null workout
                            // name.
                            if (getResources() != null)
                            {
                                // Upper-cased with the device's default locale, so locale-specific
                                // casing rules apply.
                                fittestName.setText(workout.getName().toUpperCase(Locale.getDefault()));

                                // For example, a duration of 30 and 250 calories give "30" plus a
                                // space and the minute label, and "250" plus a space and the
                                // calorie label.
                                String info1 = workout.getDuration() + "";
                                info1 += " " + getResources().getString(R.string.fragment_workout_minute);

                                String info2 = workout.getCalories() + "";
                                info2 += " " + getResources().getString(R.string.fragment_workout_calorie);

                                fittestCardHourInfo.setText(info1);
                                fittestCardCalorieInfo.setText(info2);
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error)
        {

        }
    };

    /**
     * On a successful server save the activity navigates back, which closes this card. On failure
     * the device event is removed, so it does not stay in place with no server record, and the
     * user is told.
     */
    public Callback<PostponedEvent> calendarCallback = new Callback<PostponedEvent>()
    {
        // Navigates back only while attached. If the fragment has already detached, the saved
        // event stays and nothing else happens.
        @Override
        public void success(final PostponedEvent postponedEvent, Response response)
        {
            if (getActivity() != null)
            {
                context = getActivity();
                activity = (ActivityMain) getActivity();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onBackPressed();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error)
        {
            // Deletes only when an insert produced an id and a context is still held. The delete
            // targets the single event row by id.
            if (calendarEventId != -1 && context != null)
                context.getContentResolver().delete(ContentUris.withAppendedId(Events.CONTENT_URI, calendarEventId), null, null);
            // The host is read afresh rather than taken from the field, and the snackbar is
            // skipped when the fragment is detached.
            final ActivityMain activity = (ActivityMain) getActivity();
            if (activity != null)
                activity.showSnackbar(activity.getString(R.string.dialog_generic_error_message), null);
        }
    };

    /**
     * Adds one fixed-size icon per recognised source code to the source row. When any source icon
     * is added and no status tag exists, the empty tag row collapses so the icons take its place.
     */
    private void addSourceIcons()
    {
        ArrayList<Integer> sources = fitTestCard.getSourceList();

        // A null or empty list hides the row but keeps its space, which matches how the tag row is
        // hidden elsewhere.
        if (sources != null && sources.size() > 0)
        {
            LinearLayout.LayoutParams params;

            for(int i = 0; i < sources.size(); i++)
            {
                // A fresh view is made for every entry. For a code the switch does not match, it
                // is never attached.
                ImageView sourceIcon = new ImageView(context);

                // Codes 2 to 6 and 8 to 24 each map to their own drawable. Any other code, 7 for
                // example, adds no icon.
                switch (sources.get(i))
                {
                    // Apple HealthKit  2
                    case 2:
                        // GONE rather than INVISIBLE frees the tag row's space. It is skipped when
                        // the switch in onCreateView showed a tag.
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_applehealth);
                        // The view must be added before its params are read. A new ImageView has
                        // no layout params until the LinearLayout assigns its own, so reading
                        // first would give null.
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        // Layout param sizes are raw pixels, not density-independent units, so the
                        // icon's physical size varies with screen density.
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Google Fit   3
                    case 3:
                        // This case and each one below repeat the steps of case 2, differing only
                        // in the drawable.
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_googlefit);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // 23andMe  4
                    case 4:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Azumio   5
                    case 5:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_azumio);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // dailymile    6
                    case 6:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_dailymile);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // FatSecret    8
                    case 8:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_fsecret);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Fitbit   9
                    case 9:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_fitbit);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // FitBug   10
                    case 10:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_fitbug);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Garmin   11
                    case 11:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_garmin);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // iHealth  12
                    case 12:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_ihealth);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Jawbone  13
                    case 13:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_jawbone);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // MapmyFitness     14
                    case 14:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Misfit   15
                    case 15:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_misfit);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Movable  16
                    case 16:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_movable);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Moves    17
                    case 17:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_moves);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // MyFitnessPal     18
                    case 18:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // RunKeeper    19
                    case 19:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_runkeeper);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Strava   20
                    case 20:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_strava);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Striiv   21
                    case 21:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_striiv);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // VitaDock     22
                    case 22:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_vitadock);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Withings     23
                    case 23:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_withings);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                    // Microsoft Health   24
                    case 24:
                        if (!hasStatus)
                            cardViewStatusLayout.setVisibility(View.GONE);

                        sourceIcon.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                        cardViewSourceLayout.addView(sourceIcon);
                        params = (LinearLayout.LayoutParams)sourceIcon.getLayoutParams();
                        params.width = 84;
                        params.height = 84;
                        sourceIcon.setLayoutParams(params);
                        break;
                }

                // Runs once per list entry, matched or not, so a list holding only unrecognised
                // codes still shows an empty, visible row.
                cardViewSourceLayout.setVisibility(View.VISIBLE);
            }
        }
        else
            cardViewSourceLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes the host references first, because the pending block below reads context.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (getActivity() != null)
        {
            context = getActivity();
            activity = (ActivityMain) getActivity();
        }

        // The flag is cleared before the query, so the dump runs at most once per insert even if
        // the query throws.
        if (calendarInsertPending)
        {
            calendarInsertPending = false;

            ContentResolver cr = context.getContentResolver();
            Uri.Builder builder = Instances.CONTENT_URI.buildUpon();
            // An Instances URI needs begin and end millis in its path. Using the full long range
            // matches every occurrence of the event, whatever its date.
            ContentUris.appendId(builder, Long.MIN_VALUE);
            ContentUris.appendId(builder, Long.MAX_VALUE);
            // Filters by the stored event id. If no insert has happened since calendarEventId was
            // last set, the query looks for the id -1.
            Cursor calCursor = cr.query(builder.build(),
                    CALENDAR_PROJECTION, Instances.EVENT_ID + " = ?", new String[]{String.valueOf(calendarEventId)}, null);

            while (calCursor != null && calCursor.moveToNext())
            {
                // Values are read by index using the projection's order. Index 3 holds Events._ID
                // even though the local name suggests a calendar id.
                long eventID = calCursor.getLong(0);
                long beginVal = calCursor.getLong(1);
                String title = calCursor.getString(2);
                long calId = calCursor.getLong(3);
                long syncCalId = calCursor.getLong(4);
                String calIdE = calCursor.getString(5);
                String evId = calCursor.getString(6);
                String evSyncId = calCursor.getString(7);

                Log.i("FittestCard", "Event:Id  " + eventID);
                Log.i("FittestCard", "Event:  " + title);
                Log.i("FittestCard", "Event:calID  " + calId);
                Log.i("FittestCard", "Event:syncID  " + syncCalId);
                Log.i("FittestCard", "Event:calIDE  " + calIdE);
                Log.i("FittestCard", "Event:evID  " + evId);
                Log.i("FittestCard", "Event:evSyId  " + evSyncId);

                // The begin time is logged in the device's time zone and default-locale format,
                // for example "05/03/2024 14:30".
                Calendar calDate = Calendar.getInstance();
                calDate.setTimeInMillis(beginVal);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Log.i("FittestCard", "Date: " + simpleDateFormat.format(calDate.getTime()));
            }

            // The cursor is closed only after the loop ends, and only when the query returned one.
            if (calCursor != null)
                calCursor.close();
        }
    }

    /**
     * Calendar.set(year, month, day) takes a zero-based month and keeps the hour and minute
     * already stored, which onTimeSet2 then replaces.
     */
    @Override
    public void onDateSet2(int year, int month, int day)
    {
        calendarDate.set(year, month, day);

        Bundle arguments = new Bundle();

        // The time picker gets an empty argument bundle. Registering this fragment routes the
        // chosen time to onTimeSet2.
        DialogFragment dialogFragment = new FragmentTimePicker();
        dialogFragment.setArguments(arguments);
        ((FragmentTimePicker) dialogFragment).setTimeSetListener(this);

        dialogFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void onTimeSet2(int hour, int minute)
    {
        // The hour and minute come from the picker and seconds are zeroed. calendarDate now holds
        // the chosen start in the device's time zone.
        calendarDate.set(Calendar.HOUR_OF_DAY, hour);
        calendarDate.set(Calendar.MINUTE, minute);
        calendarDate.set(Calendar.SECOND, 0);

        // If the permission is missing at this point, the chosen date and time are dropped without
        // any message, and calendarDate keeps them.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
        {
            // The flag is raised before the insert. The next onResume clears it and runs a single
            // dump of the new event's instances to the log.
            calendarInsertPending = true;

            // The event is always one hour long. For example, choosing 14:30 gives a start of
            // 14:30 and an end of 15:30, and calendarDate is left at 15:30 until it is rolled
            // back.
            long startDate = calendarDate.getTimeInMillis();
            calendarDate.add(Calendar.HOUR_OF_DAY, 1);
            long endDate = calendarDate.getTimeInMillis();

            ContentResolver cr = context.getContentResolver();
            // Picks the first calendar the user may write to. When none is found, id 1 is used as
            // the target.
            long calendarId = findWritableCalendarId(cr);
            if (calendarId == -1)
                calendarId = 1L;
            // The calendar provider requires a start time, an end time, a calendar id and an event
            // time zone for a one-off event insert. The zone is the device default.
            ContentValues values = new ContentValues();
            values.put(Events.DTSTART, startDate);
            values.put(Events.DTEND, endDate);
            values.put(Events.TITLE, "RalleNix - Workout");
            values.put(Events.DESCRIPTION, "workout");
            values.put(Events.CALENDAR_ID, calendarId);
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = cr.insert(Events.CONTENT_URI, values);

            // A null URI means the provider stored nothing. The flag and the hour added above are
            // both undone, and the server is not contacted.
            if (uri == null)
            {
                calendarInsertPending = false;
                calendarDate.add(Calendar.HOUR_OF_DAY, -1);
                return;
            }
            // The returned URI ends with the new row's numeric id, which calendarCallback's
            // failure path later uses to delete the row.
            calendarEventId = Long.parseLong(uri.getLastPathSegment());

            if (calendarEventId != -1 && calendarDate != null)
            {
                // Rolls back the hour added for the end time, so the server receives the start
                // time, not the end.
                calendarDate.add(Calendar.HOUR_OF_DAY, -1);

                // The event id travels to the server as a decimal string. The reply goes to
                // calendarCallback, which closes the card or deletes this event.
                PostponedEvent postponedEvent = new PostponedEvent(context, calendarDate, calendarEventId + "");
                webService.setWorkoutCalendar(authHeader, postponedEvent, calendarCallback);
            }
        }
    }

    /**
     * Returns the id of the first calendar at contributor access or above, in the provider's own
     * row order. It returns -1 when the query gives no cursor or finds no row.
     */
    private long findWritableCalendarId(ContentResolver cr)
    {
        // The access level is passed as a string argument and compared against the provider's
        // integer column. Editor, owner and root levels are all higher than contributor, so they
        // match too.
        Cursor cursor = cr.query(Calendars.CONTENT_URI, new String[]{Calendars._ID},
                Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor == null)
            return -1;
        try
        {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
        finally
        {
            // The finally block closes the cursor on both the found and not-found paths, and when
            // reading throws.
            cursor.close();
        }
    }

    // Fades each image in the first time its URI is displayed
    private static final class FadeInListener extends SimpleImageLoadingListener
    {
        /**
         * Static and synchronized, so every listener instance on any thread shares one record. A
         * URI fades only on its first display for the life of the process.
         */
        static final List<String> ANIMATED_URIS = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap)
        {
            // A null bitmap skips both the animation and the record, so that URI can still fade in
            // on a later successful load.
            if (loadedBitmap != null)
            {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !ANIMATED_URIS.contains(imageUri);

                if (firstDisplay)
                {
                    // The fade lasts 500 milliseconds. The URI is recorded after the animation
                    // starts, so a second display of the same URI appears without fading.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    ANIMATED_URIS.add(imageUri);
                }
            }
        }
    }
}
