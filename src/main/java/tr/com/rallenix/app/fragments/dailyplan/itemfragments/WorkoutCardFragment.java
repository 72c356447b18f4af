/*
 * Renders one daily-plan workout card from a DailyPlanItem and a UserProfile passed in as
 * arguments, and wires its two action buttons and its overflow menu. onCreateView maps the card
 * status to actionState (0 start or schedule, 1 rest day, 2 continue, 3 restart, 4 completed) and
 * to the targetReached and showsStatusTag flags, and these decide both the button labels and what
 * each tap does. It also requests the workout details; workoutCallback stores them in
 * workoutDetails, which the start, continue and restart taps pass on, and fills the duration and
 * calorie labels. Scheduling runs from a date picker to a time picker, both calling back into this
 * fragment, then writes a one-hour device calendar event and posts it through the web service;
 * scheduleCallback's failure handler deletes that event again. The next onResume after a write
 * looks the event up in the calendar provider and logs its fields.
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
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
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
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkout_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.InteractionLog;
import tr.com.rallenix.app.model.PostponedEvent;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

/**
 * Implements both picker callbacks, so a date chosen in onDateSet2 and a time chosen in onTimeSet2
 * are combined in the shared scheduleCalendar field.
 */
public class WorkoutCardFragment extends Fragment implements FragmentDatePicker.DateSetCallback, FragmentTimePicker.TimeSetCallback {

    /**
     * Columns for the Instances query in onResume, which reads the cursor by position: 0 event id,
     * 1 begin time, 2 title, and 3 to 7 the calendar and event ids. Reordering this array changes
     * what onResume reads at each index.
     */
    public static final String[] INSTANCE_PROJECTION = new String[] {
            CalendarContract.Instances.EVENT_ID,      // 0
            CalendarContract.Instances.BEGIN,         // 1
            CalendarContract.Instances.TITLE   ,
            CalendarContract.Calendars._ID,                             // 3
            CalendarContract.Calendars._SYNC_ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events._ID,
            CalendarContract.Events._SYNC_ID
    };

    /**
     * Both objects go into the argument bundle as Serializable under "workoutCard" and "user", the
     * keys onCreate reads back. Passing null for either leaves that field null, and onCreateView
     * then returns the bare layout.
     */
    public static WorkoutCardFragment newInstance(
            DailyPlanItem workoutCard, UserProfile user) {
        WorkoutCardFragment fragment = new WorkoutCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("workoutCard", workoutCard);
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    private DailyPlanItem workoutCard;
    /**
     * Copied from the user in onCreateView. It decides whether start opens the exercise screen or
     * the purchase flow, whether the focus label shows the part description or the workout name,
     * and whether a completed card keeps its second button.
     */
    boolean ispremium = false;
    private UserProfile user;
    /**
     * Set for COMPLETED, OVERACHIEVED, EXCEEDED and RESTDAY_PLAN; while it is true the overflow
     * menu hides the hit-daily-target entry and ignores clicks on it.
     */
    private boolean targetReached = false;
    /**
     * Must be set by the status switch before setupSourceIcons runs, because a source icon hides
     * the status layout only while this is false.
     */
    private boolean showsStatusTag = false;

    // Image loading
    private DisplayImageOptions imageOptions;
    /**
     * A fresh listener per fragment, but the set of already-shown URIs it checks is static and
     * shared by every card.
     */
    private ImageLoadingListener imageLoadingListener;

    // Card views
    private ImageView cardImage;
    private View overlay;
    private TextView workoutCompleted;
    private TextView workoutCompletedWeekly;
    private TextView workoutFocus;
    TextView workoutFocusName;
    private LinearLayout cardStatusLayout;
    private LinearLayout cardSourceLayout;
    private TextView cardStatusText;
    private TextView cardDescriptionTitle;
    private TextView cardDescriptionSubtitle;
    private LinearLayout calorieHourInfoLayout;
    TextView hourInfoText;
    TextView calorieInfoText;
    private LinearLayout action1Layout;
    private ImageView action1Image;
    private TextView action1Text;
    private TextView action1SubText;
    private LinearLayout action2Layout;
    private ImageView action2Image;
    private TextView action2Text;
    private LinearLayout moreActionsLayout;
    private TextView moreActionsText;
    /**
     * Rebuilt from the menu resource on every tap of the more-actions layout, so item visibility
     * always reflects the current flags.
     */
    private PopupMenu moreActionsMenu;

    /**
     * Both this and activity are re-read from getActivity() in onCreateView, onResume and the
     * success callbacks; they stay null when onCreateView returned early.
     */
    Context context;
    ActivityMain activity;
    // vars for retrofit calls
    private IWebServiceQueries webService;
    /**
     * Built once in onCreateView as "Bearer " plus the stored id, and sent with every request this
     * fragment makes.
     */
    private String authHeader;
    /**
     * Null until workoutCallback succeeds. Continue and restart taps do nothing while it is null;
     * the premium start tap passes it on even if it is still null.
     */
    Workout workoutDetails;

    // which actions the card offers, set from the card status
    int actionState = 0;
    /**
     * -1 until a calendar insert returns a row URI. onResume queries with it, and
     * scheduleCallback's failure deletes the event it names.
     */
    private long calendarEventId = -1;
    /**
     * Set in onTimeSet2 just before the insert and cleared by the next onResume, so the calendar
     * lookup runs once per scheduling. If the insert returns null the flag stays set and onResume
     * queries with the previous id, -1 on a first attempt.
     */
    private boolean calendarEventPending = false;
    /**
     * Starts at the current time; onDateSet2 overwrites year, month and day and onTimeSet2 hour,
     * minute and second, so milliseconds remain those from creation.
     */
    private Calendar scheduleCalendar = Calendar.getInstance();

    /**
     * The framework re-creates fragments through this constructor, so all card state must come
     * from the bundle built in newInstance.
     */
    public WorkoutCardFragment() {
        // Required empty public constructor
    }


    /**
     * Each field is read only when its key holds a value; missing arguments leave the field null
     * rather than throwing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().getSerializable("workoutCard") != null) {
            workoutCard = (DailyPlanItem) getArguments().getSerializable("workoutCard");
        }
        if (getArguments() != null && getArguments().getSerializable("user") != null) {
            user = (UserProfile) getArguments().getSerializable("user");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.daily_plan_workout_card_item_detail_layout, container, false);

        cardImage = (ImageView) view.findViewById(R.id.cardImage);
        overlay = view.findViewById(R.id.overlay);

        workoutCompleted = (TextView) view.findViewById(R.id.workoutCompleted);
        workoutCompletedWeekly = (TextView) view.findViewById(R.id.workoutCompletedWeekly);
        workoutFocus = (TextView) view.findViewById(R.id.workoutFocus);
        workoutFocusName  =(TextView) view.findViewById(R.id.workoutFocusName);
        cardStatusLayout = (LinearLayout) view.findViewById(R.id.cardViewStatusLayout);
        cardSourceLayout = (LinearLayout) view.findViewById(R.id.cardViewSourceLayout);
        cardStatusText = (TextView) view.findViewById(R.id.cardViewStatusText);
        cardDescriptionTitle = (TextView) view.findViewById(R.id.cardDescriptionTitle);
        cardDescriptionSubtitle = (TextView) view.findViewById(R.id.cardDescriptionSubtitle);
        calorieHourInfoLayout = (LinearLayout) view.findViewById(R.id.workoutCardCalorieHourInfo);
        hourInfoText = (TextView) view.findViewById(R.id.workoutCardHourInfo);
        calorieInfoText = (TextView) view.findViewById(R.id.workoutCardCalorieInfo);
        action1Layout =(LinearLayout) view.findViewById(R.id.action1Layout);
        action1Image = (ImageView) view.findViewById(R.id.action1Image);
        action1Text =(TextView) view.findViewById(R.id.action1Text);
        action1SubText = (TextView) view.findViewById(R.id.action1Text1);
        action2Layout =(LinearLayout) view.findViewById(R.id.action2Layout);
        action2Image = (ImageView) view.findViewById(R.id.action2Image);
        action2Text =(TextView) view.findViewById(R.id.action2Text);
        moreActionsLayout = (LinearLayout) view.findViewById(R.id.actionMoreLayout);
        moreActionsText = (TextView) view.findViewById(R.id.actionMoreText);

        // Without a host, card or user the views are bound but get no text, fonts, listeners or
        // request, so the card shows only its layout defaults.
        if(getActivity() == null || workoutCard == null || user == null){
            return view;
        }

        context = getActivity();
        // The cast assumes the host is ActivityMain; any other host throws ClassCastException
        // here.
        activity = (ActivityMain)getActivity();

        // The service is created here and not in onCreate because it needs the attached context.
        webService = WebServiceClient.createWebService(context);
        authHeader = "Bearer " + BearerStore.getInstance().getBearerId();

        // Set fonts
        FontUtils.applyBodyFont(context, workoutCompleted);
        FontUtils.applyTitleFont(context, workoutCompletedWeekly);
        FontUtils.applyBodyFont(context, workoutFocus);
        FontUtils.applyTitleFont(context, workoutFocusName);
        FontUtils.applyBodyFont(context, cardStatusText);
        FontUtils.applyTitleFont(context, cardDescriptionTitle);
        FontUtils.applyBodyFont(context, cardDescriptionSubtitle);
        FontUtils.applyLabelFont(context, hourInfoText);
        FontUtils.applyLabelFont(context, calorieInfoText);
        FontUtils.applyLabelFont(context, action1Text);
        FontUtils.applyLabelFont(context, action2Text);
        FontUtils.applyBodyFont(context, moreActionsText);

        // Set the card status tag
        CardStatus cardStatus = workoutCard.getStatus();
        // Statuses that do not assign actionState leave it at 0, so for example INSUFFICIENT,
        // OVERACHIEVED, UPCOMING or SUGGESTED cards get the start and schedule buttons. A null
        // status skips the switch entirely, keeping state 0 and the layout's tag text.
        if (cardStatus != null && context != null) {
            // Stays empty for statuses that show no tag, so the setText after the switch clears
            // the tag text.
            String cardTag = ""; // status
            switch (cardStatus) {
                // workout states
                case NOTSTARTED:
                    // NOTSTARTED and PROGRESS both map to 0, the start-and-schedule pair.
                    actionState = 0; // start session - schedule session
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                // STARTED and IDLE both map to 2, offering only the continue button.
                case STARTED:
                    actionState = 2; // continue session
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case IDLE:
                    actionState = 2; // continue workout
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                // Each shortfall status uses the same insufficient text with a warning icon on a
                // red tag.
                case INSUFFICIENT:
                    cardTag = context.getString(R.string.card_status_insufficient);
                    showsStatusTag = true;
                    cardStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    cardStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                    cardStatusLayout.setVisibility(View.VISIBLE);
                    break;
                // The only tagged status that also switches the buttons to the completed state 4.
                case COMPLETED:
                    cardTag = context.getString(R.string.card_status_completed);
                    showsStatusTag = true;
                    cardStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                    cardStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                    cardStatusLayout.setVisibility(View.VISIBLE);
                    actionState = 4; // completed session
                    targetReached = true;
                    break;
                // A green tag and a reached target, but actionState stays 0, so start and schedule
                // remain on offer.
                case OVERACHIEVED:
                    cardTag = context.getString(R.string.card_status_noteworthy);
                    showsStatusTag = true;
                    cardStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_check, 0, 0, 0);
                    cardStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_green));
                    cardStatusLayout.setVisibility(View.VISIBLE);
                    targetReached = true;
                    break;
                case EXCEEDED:
                    cardTag = context.getString(R.string.card_status_over_limit);
                    showsStatusTag = true;
                    cardStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    cardStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                    cardStatusLayout.setVisibility(View.VISIBLE);
                    targetReached = true;
                    break;
                case FALLS_SHORT:
                    cardTag = context.getString(R.string.card_status_insufficient);
                    showsStatusTag = true;
                    cardStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    cardStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                    cardStatusLayout.setVisibility(View.VISIBLE);
                    break;
                case FAIL:
                    cardTag = context.getString(R.string.card_status_insufficient);
                    showsStatusTag = true;
                    cardStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cards_warning, 0, 0, 0);
                    cardStatusText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_tag_red));
                    cardStatusLayout.setVisibility(View.VISIBLE);
                    break;
                // Mapped to 3, so the second button restarts the workout.
                case ABONDONED:
                    actionState = 3; // restart session
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case LOGREMINDER:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case PROGRESS:
                    actionState = 0; // start session
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case UPCOMING:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case SUGGESTED:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                // targetReached is set here so rest-day cards never offer the hit-daily-target
                // menu entry.
                case RESTDAY_PLAN:
                    actionState = 1; // log activity - schedule next session
                    targetReached = true;
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                // These rest-day statuses set showsStatusTag although the layout stays INVISIBLE;
                // the flag then stops source icons from switching it to GONE, so it keeps its
                // space.
                case RESTDAY_LOGGED_ACTIVITY:
                    showsStatusTag = true;
                    actionState = 4; // completed session
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case RESTDAY_COMPLETED:
                    showsStatusTag = true;
                    actionState = 4; // completed session
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case RESTDAY_COMPLETED_PERSONAL:
                    showsStatusTag = true;
                    actionState = 4; // completed session
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;





                // other card states
                case END:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case EVENT_FOLLOWUP:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case EVENT_LOGGED:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case EVENT_SUGGESTED:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CLASS_FOLLOWUP:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CLASS_LOGGED:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CLASS_SUGGESTED:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case PROGRESS1:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case READ:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case UNREAD:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                case CONTENT_REMINDER:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
                // Any status not listed keeps actionState 0 and hides the tag.
                default:
                    cardStatusLayout.setVisibility(View.INVISIBLE);
                    break;
            }
            cardStatusText.setText(cardTag);
        }

        // Runs after the switch because it reads showsStatusTag.
        setupSourceIcons();

        // Asynchronous; the result arrives in workoutCallback, which may run after the rest of
        // this method has set up the buttons.
        webService.getWorkoutItem(authHeader, workoutCard.getWorkoutId(), workoutCallback);

        ispremium = user.getPremium();
        if(ispremium){
            action1SubText.setVisibility(View.GONE);
            // Premium cards show the part description in upper case here; standard cards get the
            // workout name later from workoutCallback.
            if(workoutCard.getPartDescription() != null){
            workoutFocusName.setText(workoutCard.getPartDescription().toUpperCase(Locale.getDefault()));
            }
        }else{
            action1SubText.setVisibility(View.VISIBLE);
        }

        // Set card description image and text
        imageLoadingListener = new FadeInImageListener();
        // A placeholder shows while loading and a default image for an empty URI or a failed load;
        // resetViewBeforeLoading clears any bitmap already in the view before the new one arrives.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.card_image_default)
                .showImageForEmptyUri(R.drawable.card_default)
                .showImageOnFail(R.drawable.card_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        // ARGB value with alpha 0x66, 102 of 255 or about 40%, over black, darkening the image
        // beneath the card text.
        overlay.setBackgroundColor(0x66000000);
        // The listener fades the image in the first time its URI loads in the process.
        ImageLoader.getInstance().displayImage(workoutCard.getImage(), cardImage, imageOptions, imageLoadingListener);

        // Set card description right side label and text
        cardDescriptionTitle.setText(workoutCard.getTitle());
        cardDescriptionSubtitle.setText(workoutCard.getBody());

        // Plain concatenation: current 2 and goal 4 give "2 / 4".
        String completedWorkoutsWeekly = workoutCard.getCurrentCount() + " / " + workoutCard.getGoalCount();
        workoutCompletedWeekly.setText(completedWorkoutsWeekly);
        // The stored next session is replaced on every view creation; a null value or the literal
        // "0001-01-01T00:00:00", compared ignoring case, stores null instead.
        if(workoutCard.getNextSession() != null){
            if(workoutCard.getNextSession().compareToIgnoreCase("0001-01-01T00:00:00") != 0){
                AppPreferences.getInstance().setNextSession(context,workoutCard.getNextSession());
            }else{
                AppPreferences.getInstance().setNextSession(context,null);
            }
        }else{
            AppPreferences.getInstance().setNextSession(context,null);
        }
        // Rest day relabels both buttons, hides the duration and calorie row and shows the next
        // session date; workoutCallback skips its labels for this state so the date is not
        // overwritten.
        if(actionState == 1){ // 1 - rest day
            action1Text.setText(R.string.workout_card_log_activity_action);
            action2Text.setText(R.string.workout_card_schedule_next_session_action);
            action1Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_card_log_activity));
            action2Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_big_card_next_calendar));
            action1SubText.setVisibility(View.GONE);
            calorieHourInfoLayout.setVisibility(View.GONE);
            workoutFocus.setText(context.getString(R.string.workout_card_next_session_on));
            if(workoutCard.getNextSession() != null) {
                workoutFocusName.setText(DateUtils.toDisplayDate(workoutCard.getNextSession()));
            }
        }else if(actionState == 2){ // 2 - continue session
            action1Layout.setVisibility(View.INVISIBLE);
            action2Text.setText(R.string.workout_card_continue_action);
            action2Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_big_card_icon));
        }else if(actionState == 3) { // 3 - restart session
            action1Layout.setVisibility(View.INVISIBLE);
            action2Text.setText(R.string.workout_card_restart_action);
            action2Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_big_card_restart));
        }else if(actionState == 4){ // 4 - completed session
            action1Layout.setVisibility(View.INVISIBLE);
            calorieHourInfoLayout.setVisibility(View.GONE);
            if(ispremium){
                action2Layout.setVisibility(View.INVISIBLE);
            }else{
                action2Text.setText(R.string.workout_card_completed_standart_user_action);
                action2Image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_card_log_activity));
            }
        }

        // Acts only in states 0 and 1; the other states hide this layout.
        action1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    if (actionState == 0) { // start session
                        activity.trackEventName("DP_2");
                        activity.trackEvent("Daily Plan Interaction","start","workoutStartTap");
                        activity.trackEventName("workoutStartTap");
                        // The exercise screen receives the card id, the action code,
                        // workoutDetails under "WEAR", a "START" marker and the workout id.
                        if(ispremium){
                            activity.postTimelineCardWithText(CardAction.WorkoutCardStartSessionForPremiumUser.getValue(), workoutCard.getId(), null);
                            FragmentWorkoutExercise_ fragment = new FragmentWorkoutExercise_();
                            Bundle bundle = new Bundle();
                            bundle.putString("cardId",workoutCard.getId());
                            bundle.putInt("bigCardAction",CardAction.WorkoutCardStartSessionForPremiumUser.getValue());
                            bundle.putSerializable("WEAR",workoutDetails);
                            bundle.putString("START","START");
                            bundle.putString("workoutId", workoutCard.getWorkoutId());
                            activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_menu_list_view_item_exercises_label);
                        }else{
                            // Purchase type 10 is stored before the purchase or campaign screen
                            // opens; the view-all entry uses 11 and the completed-card offer uses
                            // 12.
                            AppPreferences.getInstance().setPurchaseType(activity,10);
                            activity.trackEventName("P10_1_1");
                            activity.postTimelineCardWithText(CardAction.WorkoutCardStartSessionGetaPersonalPlanForStandardUser.getValue(), workoutCard.getId(), null);
                            activity.openPurchaseOrCampaign();
                        }
                    }else if(actionState == 1){ // log activity
                            activity.trackEventName("DP_4");
                            activity.trackEvent("Daily Plan Interaction","add","restDayActivityLog");
                            activity.trackEventName("restDayActivityLog");
                            activity.postTimelineCardWithText(CardAction.WorkoutCardLogActivity.getValue(), workoutCard.getId(), null);
                            ActivityLogFragment_ fragment = new ActivityLogFragment_();
                            Bundle bundle = new Bundle();
                            bundle.putString("cardId", workoutCard.getId());
                            activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_activity_log_action_bar);

                    }
                }
            }
        });

        // Dispatches on actionState; every branch that reaches the server first posts its card
        // action code.
        action2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {

                    // The calendar permission is checked at tap time. When granted a date picker
                    // opens, flagged as a workout and with this fragment as listener, and the flow
                    // continues in onDateSet2; otherwise the permission popup is shown with code
                    // 2.
                    if (actionState == 0) {

                        activity.trackEventName("DP_3");
                        activity.trackEvent("Daily Plan Interaction","add","workoutAddToCalendar");
                        activity.trackEventName("workoutAddToCalendar");
                        activity.postTimelineCardWithText(CardAction.WorkoutCardScheduleSession.getValue(), workoutCard.getId(), null);
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                                == PackageManager.PERMISSION_GRANTED) {
                            Bundle arguments = new Bundle();
                            arguments.putBoolean("FragmentDatePickerIsWorkout", true);
                            DialogFragment newFragment = new FragmentDatePicker();
                            newFragment.setArguments(arguments);
                            ((FragmentDatePicker) newFragment).setDateSetListener(WorkoutCardFragment.this);
                            newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

                        } else {
                            activity.showPermissionPopup(getString(R.string.permission_popop_subtitle_calendar),2);
                        }

                    }else if(actionState == 1){
                        activity.postTimelineCardWithText(CardAction.WorkoutCardScheduleNextSession.getValue(), workoutCard.getId(), null);
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                                == PackageManager.PERMISSION_GRANTED) {

                            Bundle arguments = new Bundle();
                            arguments.putBoolean("FragmentDatePickerIsWorkout", true);
                            DialogFragment newFragment = new FragmentDatePicker();
                            newFragment.setArguments(arguments);
                            ((FragmentDatePicker) newFragment).setDateSetListener(WorkoutCardFragment.this);
                            newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

                        } else {
                            activity.showPermissionPopup(getString(R.string.permission_popop_subtitle_calendar),2);
                        }
                    } else if (actionState == 2) {
                        // Before workoutCallback has stored the details the tap does nothing, not
                        // even posting the action.
                        if(workoutDetails != null){
                        activity.postTimelineCardWithText(CardAction.WorkoutCardContineSession.getValue(), workoutCard.getId(), null);
                        FragmentWorkoutExercise_ fragment = new FragmentWorkoutExercise_();
                        Bundle bundle = new Bundle();
                        bundle.putString("cardId",workoutCard.getId());
                        bundle.putInt("bigCardAction",CardAction.WorkoutCardContineSession.getValue());
                        bundle.putSerializable("WEAR",workoutDetails);
                        bundle.putString("START","START");
                        bundle.putString("workoutId", workoutCard.getWorkoutId());
                        activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_menu_list_view_item_exercises_label);
                        }
                    } else if (actionState == 3) {
                        // Mirrors continue, differing only in the action code sent and passed to
                        // the exercise screen.
                        if(workoutDetails != null) {
                            activity.postTimelineCardWithText(CardAction.WorkoutCardRestartSession.getValue(), workoutCard.getId(), null);
                            FragmentWorkoutExercise_ fragment = new FragmentWorkoutExercise_();
                            Bundle bundle = new Bundle();
                            bundle.putString("cardId", workoutCard.getId());
                            bundle.putInt("bigCardAction", CardAction.WorkoutCardRestartSession.getValue());
                            bundle.putSerializable("WEAR", workoutDetails);
                            bundle.putString("START", "START");
                            bundle.putString("workoutId", workoutCard.getWorkoutId());
                            activity.showFragmentWithTitleRes(fragment, bundle, R.string.fragment_menu_list_view_item_exercises_label);
                        }
                    } else if(actionState == 4 && !ispremium){
                            AppPreferences.getInstance().setPurchaseType(activity,12);
                            activity.trackEventName("P12_1_1");
                            activity.postTimelineCardWithText(CardAction.WorkoutCardGetAPersonalPlanForStandardUserCompletedStatus.getValue(), workoutCard.getId(), null);
                            activity.openPurchaseOrCampaign();
                    } else {
                        // Any other state and premium combination falls back to the schedule flow
                        // with the schedule-session action.
                        activity.postTimelineCardWithText(CardAction.WorkoutCardScheduleSession.getValue(), workoutCard.getId(), null);
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                                == PackageManager.PERMISSION_GRANTED) {
                            Bundle arguments = new Bundle();
                            arguments.putBoolean("FragmentDatePickerIsWorkout", true);
                            DialogFragment newFragment = new FragmentDatePicker();
                            newFragment.setArguments(arguments);
                            ((FragmentDatePicker) newFragment).setDateSetListener(WorkoutCardFragment.this);
                            newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");

                        } else {
                            activity.showPermissionPopup(getString(R.string.permission_popop_subtitle_calendar),2);
                        }
                    }
                }
            }
        });

        moreActionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchored to the more-actions layout and aligned to its end edge.
                moreActionsMenu = new PopupMenu(context, moreActionsLayout);
                moreActionsMenu.getMenuInflater().inflate(R.menu.timeline_card_menu_item, moreActionsMenu.getMenu());
                moreActionsMenu.setGravity(Gravity.END);

                if(activity != null){
                    activity.trackEventName("DP_7");
                    activity.trackEvent("Daily Plan Interaction","view","workoutMoreActionsTap");
                    activity.trackEventName("workoutMoreActionsTap");
                    activity.postTimelineCardWithText(CardAction.WorkoutCardOtherActions.getValue(), workoutCard.getId(), null);
                }

                // Tune menu items depending on card status
                MenuItem menuItem1 = moreActionsMenu.getMenu().findItem(R.id.dropdown_menu1); // view all workouts
                MenuItem menuItem2 = moreActionsMenu.getMenu().findItem(R.id.dropdown_menu2); // hit daily target
                MenuItem menuItem3 = moreActionsMenu.getMenu().findItem(R.id.dropdown_menu3);
                MenuItem menuItem4 = moreActionsMenu.getMenu().findItem(R.id.dropdown_menu4);

                menuItem1.setTitle(context.getString(R.string.workout_card_view_all_action));
                menuItem1.setVisible(true);

                if(!targetReached){
                    menuItem2.setTitle(context.getString(R.string.workout_card_hit_daily_target_action));
                    menuItem2.setVisible(true);
                }else{
                    menuItem2.setVisible(false);
                }
                // not used by the workout card
                menuItem3.setVisible(false);
                menuItem4.setVisible(false);

                // Returning true marks every click as handled, including the hidden items.
                moreActionsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // The action and purchase type 11 are recorded even when offline; only
                            // opening the workout list depends on an internet connection.
                            case R.id.dropdown_menu1: // view all workouts

                                if(context != null && activity != null) {
                                    activity.trackEventName("DP_5");
                                    activity.trackEvent("Daily Plan Interaction","view","workoutViewWorkoutsTap");
                                    activity.trackEventName("workoutViewWorkoutsTap");
                                    AppPreferences.getInstance().setPurchaseType(activity,11);
                                    activity.trackEventName("P11_1_1");
                                    activity.postTimelineCardWithText(CardAction.WorkoutCardViewAllWorkouts.getValue(), workoutCard.getId(), null);
                                    if (GeneralUtils.isInternetAvailable(context)) {
                                        FragmentWorkout_ fragment = new FragmentWorkout_();
                                        activity.showFragmentWithTitleRes(fragment, null, R.string.fragment_menu_list_view_item_exercises_label);
                                    } else {
                                        activity.showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
                                    }
                                }
                                break;
                            case R.id.dropdown_menu2: // hit daily target
                                // targetReached is checked again although the item is hidden, so a
                                // stale menu cannot mark a card twice.
                                if(!targetReached) {
                                    if(activity != null) {
                                        activity.trackEventName("DP_6");
                                        activity.trackEvent("Daily Plan Interaction","add","workoutHitDailyTargetTap");
                                        activity.trackEventName("workoutHitDailyTargetTap");
                                        activity.postTimelineCardWithText(CardAction.WorkoutCardHitDailyTarget.getValue(), workoutCard.getId(), null);
                                        // The completion is keyed by workout id, not card id;
                                        // markCompleteCallback then refreshes the plan and leaves
                                        // the screen.
                                        InteractionLog interactionLog = new InteractionLog(workoutCard.getWorkoutId());
                                        webService.markAsComplete(authHeader, interactionLog, markCompleteCallback);
                                    }
                                }
                                break;
                            case R.id.dropdown_menu3:
                                break;
                            case R.id.dropdown_menu4:
                                break;
                        }
                        return true;
                    }
                });
                moreActionsMenu.show();
            }
        });
        return view;
    }

    // Adds an icon for each data source of the card
    private void setupSourceIcons() {
        // Each known source id gets an ImageView with its icon appended to cardSourceLayout, in
        // list order; an id without a case, for example 1 or 7, creates a view that is never
        // added.
        ArrayList<Integer> sourceList = workoutCard.getSourceList();
        int source;
        // Used as both width and height, in pixels since LayoutParams take pixels, so the physical
        // icon size varies with screen density.
        int weight=84;
        // A null or empty list hides the source area with INVISIBLE, keeping its space.
        if (sourceList != null && sourceList.size() > 0) {
            for(int i=0;i<sourceList.size();i++) {
                LinearLayout.LayoutParams params;
                source = sourceList.get(i);
                ImageView sourceImageView = new ImageView(context);
                switch (source) {
                    case 2: // AppleHealth
                        // With no status tag, the status layout collapses to GONE so the icons can
                        // take its place; a shown tag stays.
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_applehealth);
                        // The view must be added first: addView gives it
                        // LinearLayout.LayoutParams, so the cast below succeeds and the size can
                        // be applied.
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 3: // GoogleFit
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_googlefit);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 4: // _23andMe
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_twentythreeandme);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 5: // AZUM
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_azumio);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 6: // DailyMile
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_dailymile);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 8: // FatSecret
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_fsecret);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 9: // Fitbit
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_fitbit);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 10: // Fitbug
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_fitbug);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 11: // Garmin
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_garmin);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 12: // Ihealth
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_ihealth);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 13: // Jawbone
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_jawbone);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 14:  // MapMyFitness
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_mapmyfitness);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 15: // Misfit
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_misfit);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 16: // Movable
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_movable);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 17: // Moves
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_moves);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 18: // MyFitnessPal
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_myfitnesspal);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 19: // RunKeeper
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_runkeeper);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 20: // Strava
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_strava);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 21: // Striiv
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_striiv);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 22: // Vitadock
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_vitadock);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 23: // Withings
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_withings);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                    case 24: // MicrosoftHealth
                        if (!showsStatusTag) {
                            cardStatusLayout.setVisibility(View.GONE);
                        }
                        sourceImageView.setBackgroundResource(R.drawable.humanapi_microsoft_health);
                        cardSourceLayout.addView(sourceImageView);
                        params = (LinearLayout.LayoutParams) sourceImageView.getLayoutParams();
                        params.width = weight;
                        params.height = weight;
                        sourceImageView.setLayoutParams(params);
                        break;
                }
            }
            // Shown whenever the list is non-empty, so a list of only unknown ids gives a visible
            // but empty area.
            cardSourceLayout.setVisibility(View.VISIBLE);
        } else {
            cardSourceLayout.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Refreshed here because the fragment may have been re-attached while the calendar app or
        // a picker was in front.
        if(getActivity() !=null){
            context = getActivity();
            activity = (ActivityMain)getActivity();
        }
        // The flag is cleared before querying, so a failing query is not retried on the next
        // resume.
        if(calendarEventPending ){
            calendarEventPending = false;

            ContentResolver contentResolver = context.getContentResolver();
            // Instances URIs need begin and end times appended; Long.MIN_VALUE and Long.MAX_VALUE
            // cover every possible occurrence of the event.
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, Long.MIN_VALUE);
            ContentUris.appendId(builder, Long.MAX_VALUE);
            String selection = CalendarContract.Instances.EVENT_ID + " = ?";
            // Selects instances of the event written in onTimeSet2 by its id passed as a string
            // argument.
            Cursor cursor = contentResolver.query(builder.build(), INSTANCE_PROJECTION, selection, new String[]{String.valueOf(calendarEventId)}, null);

            // The query may return null, in which case nothing is logged; each row's fields are
            // read by the INSTANCE_PROJECTION positions.
            while (cursor != null && cursor.moveToNext()) {
                long ID = cursor.getLong(0);
                long calID = cursor.getLong(3);
                long sycID = cursor.getLong(4);
                String evcalID = cursor.getString(5);
                String evID = cursor.getString(6);
                String evSyId = cursor.getString(7);


                Log.i("MyActivity", "Event:Id  "+ID);
                Log.i("MyActivity", "Event:  "+cursor.getString(2));
                Log.i("MyActivity", "Event:calID  " + calID);
                Log.i("MyActivity", "Event:syncID  "+sycID);
                Log.i("MyActivity", "Event:calIDE  "+evcalID);
                Log.i("MyActivity", "Event:evID  "+evID);
                Log.i("MyActivity", "Event:evSyId  "+evSyId);

                Calendar cal = Calendar.getInstance();
                // BEGIN holds milliseconds since the epoch; the Calendar formats it in the default
                // time zone.
                cal.setTimeInMillis(cursor.getLong(1));
                // The pattern gives day, month and year with slashes and a 24-hour time; no locale
                // is given, so the default one is used.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Log.i("MyActivity", "Date: " + sdf.format(cal.getTime()));
            }
            // Closed after the loop so the provider's cursor is released even when no row matched.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * RETROFIT CALLBACKS
     */
    public Callback<Workout> workoutCallback = new Callback<Workout>() {
        @Override
        public void success(final Workout workout, Response response) {
            // A reply for a detached fragment is dropped, leaving the labels unchanged.
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                // The UI thread is required for the view updates below.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (context != null) {
                            workoutDetails = workout;
                            // Rest-day cards keep the next session date and the hidden info row,
                            // so nothing is overwritten for state 1.
                            if (actionState != 1) {
                                if(!ispremium){
                                // Standard users see the workout name, since premium users already
                                // see the part description set in onCreateView.
                                workoutFocusName.setText(workoutDetails.getName().toUpperCase(Locale.getDefault()));
                                }
                                String nerCount;
                                String minUnit;
                                try {
                                    // There are two error sources on this upcoming methods:
                                    // 1-) getResources()
                                    // 2-) Workout has to be filled

                                    if(getResources() != null){
                                        // Duration and unit are joined with a space: duration 30
                                        // and a unit string "min" give "30 min".
                                        nerCount = "" + workoutDetails.getDuration();
                                        minUnit = getResources().getString(R.string.fragment_workout_minute);
                                        nerCount = nerCount + " " + minUnit;
                                        hourInfoText.setText(nerCount);

                                        // Calories are built the same way: 250 with a unit "kcal"
                                        // gives "250 kcal".
                                        nerCount = "" + workoutDetails.getCalories();
                                        minUnit = getResources().getString(R.string.fragment_workout_calorie);
                                        nerCount = nerCount + " " + minUnit;
                                        calorieInfoText.setText(nerCount);
                                    }
                                } catch (Exception e) {
                                    // Any exception is printed and the labels keep whatever text
                                    // they had.
                                    e.printStackTrace();
                                }
                                }

                        }
                    }
                });
            }
        }

        // After a failed request workoutDetails stays null, so continue and restart taps do
        // nothing and the labels keep their layout text.
        @Override
        public void failure(RetrofitError error) {

        }
    };


    Callback<Object> markCompleteCallback = new Callback<Object>() {
        @Override
        public void success(final Object cards, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The plan is refreshed before the back press so the list underneath
                        // already shows the card as completed.
                        activity.refreshDailyPlan();
                        activity.onBackPressed();
                    }
                });
            }
        }

        // A failed request leaves the card unchanged, and the user is told.
        @Override
        public void failure(RetrofitError error) {
            // getActivity() is read again because the field may point to an activity that is no
            // longer attached; when detached, no snackbar is shown.
            final ActivityMain current = (ActivityMain) getActivity();
            if (current != null)
                current.showSnackbar(current.getString(R.string.dialog_generic_error_message), null);
        }
    };

    public Callback<PostponedEvent> scheduleCallback = new Callback<PostponedEvent>() {
        @Override
        public void success(PostponedEvent cards, Response response) {
            if (getActivity() != null) {
                context = getActivity();
                activity = (ActivityMain) getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful schedule closes the current screen; the calendar event
                        // written before the request is kept.
                        activity.onBackPressed();
                    }
                });
            }
        }

        // A failed schedule request leaves the screen open. The calendar event written in
        // onTimeSet2 is removed, and the user is told.
        @Override
        public void failure(RetrofitError error) {
            // Deletion needs both a recorded event id and a context; the row is addressed by
            // appending the id to the Events URI.
            if (calendarEventId != -1 && context != null)
                context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarEventId), null, null);
            final ActivityMain current = (ActivityMain) getActivity();
            if (current != null)
                current.showSnackbar(current.getString(R.string.dialog_generic_error_message), null);
        }
    };

    /**
     * DatePickerCallback
     */

    @Override
    public void onDateSet2(int year, int month, int day) {
        // Only year, month and day change; the time fields stay until onTimeSet2 sets them. A time
        // picker then opens with this fragment as listener.
        scheduleCalendar.set(year, month, day);
        Bundle arguments = new Bundle();
        DialogFragment newFragment2 = new FragmentTimePicker();
        newFragment2.setArguments(arguments);
        ((FragmentTimePicker) newFragment2).setTimeSetListener(WorkoutCardFragment.this);
        newFragment2.show(getActivity().getSupportFragmentManager(), "timePicker");
    }


    /**
     * TimePickerCallback
     */
    @Override
    public void onTimeSet2(int hour, int min) {
        // Hour is in 24-hour form; seconds are cleared so the event starts on the exact minute.
        scheduleCalendar.set(Calendar.HOUR_OF_DAY, hour);
        scheduleCalendar.set(Calendar.MINUTE, min);
        scheduleCalendar.set(Calendar.SECOND, 0);

        // set calendar
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {

            // Without the calendar permission nothing happens at all; the chosen date and time
            // stay in scheduleCalendar but no event or request is made.
            calendarEventPending = true;
            // Set calendarEvent data
            long startTime = scheduleCalendar.getTimeInMillis();
            // The event lasts one hour: a start of 18:30 gives an end of 19:30. add() changes
            // scheduleCalendar itself, which is undone further down.
            scheduleCalendar.add(Calendar.HOUR_OF_DAY, 1);
            long endTime = scheduleCalendar.getTimeInMillis();

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startTime);
            values.put(CalendarContract.Events.DTEND, endTime);
            // Title and description are fixed strings, and the event is always written into the
            // calendar row with id 1.
            values.put(CalendarContract.Events.TITLE, "Acme - Workout");
            values.put(CalendarContract.Events.DESCRIPTION, "workout");
            values.put(CalendarContract.Events.CALENDAR_ID, 1L);
            // The calendar provider needs a time zone for events that are not all-day; the
            // device's default one is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // The provider returns the URI of the new row, whose last path segment is the event
            // id.
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            // A failed insert ends scheduling here, with no web request sent.
            if (uri == null) {
                return;
            }
            calendarEventId = Long.parseLong(uri.getLastPathSegment());
            if(calendarEventId != -1 && scheduleCalendar != null){
                // Steps back the hour added above, so the server receives the start time and not
                // the end time.
                scheduleCalendar.add(Calendar.HOUR_OF_DAY, -1);
                // The event id travels as a string, so the server entry refers back to the device
                // calendar row.
                PostponedEvent event = new PostponedEvent(context,scheduleCalendar,""+calendarEventId);
                // Send calendar add request through web service
                webService.setWorkoutCalendar(authHeader, event, scheduleCallback);
            }
        }
    }


    /**
     * Fades in each image the first time it is loaded.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and shared by every listener, so an image fades in only the first time its URI
         * completes in this process; the synchronized wrapper guards each single call from the
         * loader's threads.
         */
        static final List<String> shownImageUris =
                Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed or empty load has no bitmap and is neither animated nor recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !shownImageUris.contains(imageUri);
                if (firstDisplay) {
                    // Duration in milliseconds; later loads of the same URI appear without
                    // animation.
                    FadeInBitmapDisplayer.animate(imageView, 500); // 500 fade-in value
                    shownImageUris.add(imageUri);
                }
            }
        }
    }

}
