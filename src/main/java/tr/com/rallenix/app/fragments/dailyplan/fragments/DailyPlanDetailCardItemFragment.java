/*
 * Shows daily plan cards in a full-screen pager, one at a time, and sets the toolbar title and
 * color for the visible card. Cards come from a DailyPlanCardCache passed in the arguments, or,
 * when none is passed and the network is up, from the timeline web service. Both paths end in
 * showCards, which builds the adapter and the page listener that drives showCard. Scheduling a
 * workout is a chain: requestDatePicker sets a flag that onResume consumes to open the date
 * picker, then the time picker. The chain then inserts a device calendar event and reports it to
 * the server, deleting the event if that call fails.
 */
package tr.com.rallenix.app.fragments.dailyplan.fragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.lang3.text.WordUtils;

import java.io.Serializable;
import java.util.Calendar;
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
import tr.com.rallenix.app.fragments.dailyplan.actions.CardType;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanPagerAdapter;
import tr.com.rallenix.app.fragments.dailyplan.cache.DailyPlanCardCache;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.PostponedEvent;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;
import tr.com.rallenix.app.utils.pageindicator.LoginCirclePageIndicator;

public class DailyPlanDetailCardItemFragment extends Fragment implements FragmentDatePicker.DateSetCallback,
		FragmentTimePicker.TimeSetCallback {

	ImageView backImage;

    Toolbar toolbar;

	TextView titleView;

	CustomViewPager cardPager;

	LoginCirclePageIndicator dotsIndicator;

	ImageView shareImage;

	/**
	 * Index of the visible card, read from the "cardPosition" argument and updated by showCard, so
	 * onResume can show the same card again.
	 */
	private int cardPosition = 0;
	private int cardCount = 0;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Stays -1 until a calendar event is inserted, then holds the device event id that is sent to
     * the server and used for deletion on failure.
     */
    private long workoutEventId = -1;

	/**
	 * Set only when the arguments carry a DailyPlanCardCache under "cardList"; its cards take
	 * precedence over the network request.
	 */
	private DailyPlanCardCache cardCache;

	private DailyPlanPagerAdapter cardAdapter;

	/**
	 * Null until showCards runs; showCard reads it, so showCard must not run before showCards.
	 */
	List<DailyPlanItem> cards;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            Bundle args = getArguments();
            cardPosition = args.getInt("cardPosition", 0);

            Serializable cacheObj = args.getSerializable("cardList");

            // Any other object under "cardList" is ignored and the cache stays null, which makes
            // fetchCards fall back to the web service.
            if (cacheObj != null && cacheObj instanceof DailyPlanCardCache)
            {
                cardCache = (DailyPlanCardCache) cacheObj;
            }
        }
    }

    private IWebServiceQueries webService;
	ActivityMain activity;
    Context context;
    private String authHeader;

	/**
	 * Runs once the views are bound, and sets up the activity, webService and authHeader that the
	 * callbacks and onTimeSet2 use later, so scheduling depends on it having run.
	 */
	final void fetchCards()
	{
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
            activity.hideProgress();
            activity.hideActionBar();
            activity.hideNotification();
            webService = WebServiceClient.createWebService(context);
            BearerStore.getInstance();
            authHeader = "Bearer " + BearerStore.getBearerId();
            FontUtils.applyFont(context, titleView);
            // Cached cards are shown without any request; offline with no cache the method returns
            // and the pager stays empty.
            if (cardCache != null && cardCache.getCards() != null) {
                showCards(cardCache.getCards());
            } else if (!GeneralUtils.isInternetAvailable(context)) {
                return;
            } else {
                activity.showProgress();
                // The request carries the current ISO date-time, and timelineCallback hands the
                // result to showCards.
                webService.getTimelineCards(authHeader, DateUtils.currentIsoDateTime(), timelineCallback);
            }
        }
    }

    /**
     * Set by showCards, so onResume re-shows the current card only once a card list exists.
     */
    private boolean cardsLoaded = false;


    @Override
    public void onResume()
    {
        super.onResume();
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
            if (cardsLoaded) {
                showCard(cardPosition);
            }
            if (activity != null) {
                activity.hideActionBar();
                activity.setOverlayVisible(false);
            }
            toolbar.setVisibility(View.VISIBLE);
            // The flag from requestDatePicker is cleared before showing, so the picker opens once
            // per request; posting to a Handler runs the dialog after onResume returns.
            if (datePickerPending) {
                datePickerPending = false;
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {

                        Bundle args = new Bundle();
                        // Tells the picker the date is for a workout; onDateSet2 receives the
                        // chosen date through the listener set below.
                        args.putBoolean("FragmentDatePickerIsWorkout", true);
                        android.support.v4.app.DialogFragment datePicker = new FragmentDatePicker();
                        datePicker.setArguments(args);
                        ((FragmentDatePicker) datePicker).setDateSetListener(DailyPlanDetailCardItemFragment.this);
                        datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
                    }
                });
            }
        }
    }

    @Override
    public void onStop() {
        // Undoes what onResume changed: the activity's action bar and overlay come back and the
        // fragment's toolbar is hidden.
        super.onStop();
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
            if (activity != null) {
                activity.showActionBar();
                activity.setOverlayVisible(true);
            }
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            context = getActivity();
            activity = (ActivityMain) getActivity();
            if (activity != null) {
                activity.showActionBar();
                activity.setOverlayVisible(true);
            }
            // Unlike onStop, the toolbar is null-checked here because the view may already be
            // gone.
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    public final void requestDatePicker() {
        // Only records the request; the picker appears on the next onResume.
        datePickerPending = true;
    }

    private boolean datePickerPending = false;

	// Navigation buttons
	final void backPressed()
	{
		// Uses the activity stored by fetchCards or onResume.
		activity.onBackPressed();
	}

	/**
	 * Turns the timeline response into pages; a null result is ignored and leaves the screen
	 * unchanged.
	 */
	Callback<List<DailyPlanItem>> timelineCallback = new Callback<List<DailyPlanItem>>()
	{
		@Override
		public final void success(List<DailyPlanItem> results, Response response)
		{
			if (getActivity() != null) {
				context = getActivity();
				activity = (ActivityMain) getActivity();
                if (context != null && activity != null
                        && results != null) {
                    // View changes are posted to the UI thread whatever thread the callback
                    // arrives on.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.hideProgress();
                            DailyPlanDetailCardItemFragment.this.showCards(results);
                        }
                    });
                }
			}
		}

		@Override
		public final void failure(RetrofitError error)
		{
			// On failure only the progress indicator is hidden and no cards are shown.
			if (getActivity() != null) {
				context = getActivity();
				activity = (ActivityMain) getActivity();
                if (context != null && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.hideProgress();
                        }
                    });
                }
			}
		}
	};

	/**
	 * Stores the list, builds the adapter with the saved user profile, positions the pager at
	 * cardPosition and then listens for page changes.
	 */
	private void showCards(List<DailyPlanItem> results)
	{
		cards = results;
		cardCount = cards.size();

		UserProfile profile = UserProfile.loadSavedUser(context);

		cardsLoaded = true;

		cardAdapter = new DailyPlanPagerAdapter(getChildFragmentManager(),
				context, cards, profile);
		cardPager.setAdapter(cardAdapter);

		// Pager state saving is off, so the position comes from cardPosition, not from the pager's
		// own saved state.
		cardPager.setSaveEnabled(false);
		// The offscreen limit equals the card count, so every card page stays alive once created.
		cardPager.setOffscreenPageLimit(cardCount);
		cardPager.setPageMargin(15);
		cardPager.setPageMarginDrawable(R.color.white);

		// The pager starts at item 0, so only a nonzero position needs setCurrentItem; false skips
		// the scroll animation.
		if (cardPosition != 0)
		{
			showCard(cardPosition);
			cardPager.setCurrentItem(cardPosition, false);
		}
		else
		{
			showCard(cardPosition);
		}

		dotsIndicator.setViewPager(cardPager);

		// The listener is added after the initial setCurrentItem, so that initial jump does not
		// reach onPageSelected; showCard was already called directly.
		cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public final void onPageScrollStateChanged(int arg0)
			{
			}

			@Override
			public final void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public final void onPageSelected(int arg0)
			{
				showCard(arg0);
			}
		});
	}

	/**
	 * Positions at or past the list size are ignored. The title starts as the compact title,
	 * lowercased and then capitalized word by word, and the switch below overrides it for most
	 * types. For a BLOG card titled "HEALTHY TIPS" the title becomes "Healthy Tips".
	 */
	private void showCard(int pos){
		if(pos < cards.size()) {
			cardPosition = pos;
			// This default only survives when cards is null.
			String title = getString(R.string.dashboard_dailyplan1);
			if (cards != null) {
                final DailyPlanItem item1 = cards.get(cardPosition);
				final CardType cardType = item1.getPlanType();
                // Each visible card is tracked as a screen named after its type value.
                activity.trackScreen("Dashboard - Big Cards "+cardType.getValue());
				title = "";
                if(item1 != null && item1.getCompactTitle1() != null && item1.getCompactTitle1().compareToIgnoreCase("") != 0){
                    title=WordUtils.capitalize(item1.getCompactTitle1().toLowerCase(Locale.getDefault()));
                }

				// Only BLOG keeps the compact title; STEP, MEAL, WORKOUT, WATER, CALORIEINTAKE,
				// WEIGHT and FITTEST use string resources, and every other type gets a blank
				// title.
				switch (cardType) {
					case WAKEUP:
						title = "";
						break;
					case SLEEP:
						title = "";
						break;
					case STEP:
						title = getString(R.string.step_card_header);
						break;
					case CAMPAIGN:
						title = "";
						break;
					case SOCIAL:
						title = "";
						break;
					case MEAL:
						// The meal title comes from the MealType matching the card's meal code.
						title = getString(LogMealFragments.MealType.fromCode(item1.getMealType()).getTitleRes());
						break;
					case WORKOUT:
						title = getString(R.string.workout_card_header);
						break;
					case WATER:
						title = getString(R.string.water_card_header);
						break;
					case CALORIEINTAKE:
						title = getString(R.string.calorie_card_header);
						break;
					case WEIGHT:
						title = getString(R.string.weight_card_header);
						break;
					case ACTIVITY:
						title = "";
						break;
					case FITTEST:
						title = getString(R.string.workout_card_header);
						break;
					case BLOG:
						break;
					case BADGE_ALERT:
						title = "";
						break;
					case NONE:
						title = "";
						break;
					case SEPARATOR:
						title = "";
						break;
					default:
						title = "";
						break;
				}

				int color = R.color.activity_login_action_bar_background;

				switch (cardType) {
					case WAKEUP:
						color = R.color.activity_login_action_bar_background;
						break;
					case SLEEP:
						color = R.color.activity_login_action_bar_background;
						break;
					case STEP:
						color = R.color.dashboard_activity;
						break;
					case CAMPAIGN:
						color = R.color.activity_login_action_bar_background;
						break;
					case SOCIAL:
						color = R.color.activity_login_action_bar_background;
						break;
					// Meal codes 0 to 5 map to six meal colors; for example code 2 gives
					// fragment_nutrition_meal_lunch, and any other code falls back to
					// dashboard_meal.
					case MEAL:
						if (item1.getMealType() == 0) {
							color = R.color.fragment_nutrition_meal_breakfast;
						} else if (item1.getMealType() == 1) {
							color = R.color.fragment_nutrition_meal_snack_after_breakfast;
						} else if (item1.getMealType() == 2) {
							color = R.color.fragment_nutrition_meal_lunch;
						} else if (item1.getMealType() == 3) {
							color = R.color.fragment_nutrition_meal_snack_after_lunch;
						} else if (item1.getMealType() == 4) {
							color = R.color.fragment_nutrition_meal_diner;
						} else if (item1.getMealType() == 5) {
							color = R.color.fragment_nutrition_meal_snack_after_diner;
						} else {
							color = R.color.dashboard_meal;
						}
						break;
					case WORKOUT:
						color = R.color.dashboard_activity;
						break;
					case WATER:
						color = R.color.dashboard_water;
						break;
					case CALORIEINTAKE:
						color = R.color.dashboard_meal;
						break;
					case WEIGHT:
						color = R.color.dashboard_weight;
						break;
					case ACTIVITY:
						color = R.color.activity_login_action_bar_background;
						break;
					case FITTEST:
						color = R.color.dashboard_activity;
						break;
					case BLOG:
						color = R.color.dashboard_blog;
						break;
					case BADGE_ALERT:
						color = R.color.activity_login_action_bar_background;
						break;
					case NONE:
						color = R.color.activity_login_action_bar_background;
						break;
					case SEPARATOR:
						color = R.color.activity_login_action_bar_background;
						break;
					default:
						color = R.color.activity_login_action_bar_background;
						break;
				}

				// The value is a color resource id, so it has to be resolved through ContextCompat
				// before being used as an ARGB color.
				toolbar.setBackgroundColor(ContextCompat.getColor(context, color));
			}
		final String titleString = title;
		// The title text is posted to the UI thread, while the toolbar color above is set
		// directly.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				titleView.setText(titleString);
			}
		});
		}
	}

    @Override
    public final void onDateSet2(int year, int month, int day) {
        calendar.set(year, month, day);
        Bundle args = new Bundle();
        android.support.v4.app.DialogFragment timePicker = new FragmentTimePicker();
        timePicker.setArguments(args);
        ((FragmentTimePicker) timePicker).setTimeSetListener(this);
        timePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Override
    public final void onTimeSet2(int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        int hasPermission = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_CALENDAR");
        // Without the WRITE_CALENDAR permission nothing is written and nothing is requested here.
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            Long start = calendar.getTimeInMillis();
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            Long end = calendar.getTimeInMillis();
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, end);
            values.put(CalendarContract.Events.TITLE, "RalleNix - Workout");
            values.put(CalendarContract.Events.DESCRIPTION, "Workout");
            values.put(CalendarContract.Events.CALENDAR_ID, 1L);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // The insert returns null when no row is created, in which case nothing is reported to
            // the server.
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            assert uri != null;
            // The last path segment of the returned event URI is the new event's row id.
            workoutEventId = Long.parseLong(uri.getLastPathSegment());
            if (workoutEventId != -1 && calendar != null) {
                // Moves the calendar back to the start time, because adding the end time above
                // advanced it by one hour.
                calendar.add(Calendar.HOUR_OF_DAY, -1);
                PostponedEvent event = new PostponedEvent(context, calendar, workoutEventId+"");
                // Uses the webService and authHeader set up in fetchCards.
                webService.setWorkoutCalendar(authHeader, event, workoutCalendarCallback);
            }
        }
    }

    /**
     * On success the screen closes with a back press, but only when cards were loaded.
     */
    public Callback<PostponedEvent> workoutCalendarCallback = new Callback<PostponedEvent>() {
        @Override
        public final void success(PostponedEvent item, Response response) {
            if(getActivity() != null) { context = getActivity(); activity = (ActivityMain) getActivity();
            if (context != null && activity != null && cards != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.onBackPressed();
                    }
                });
            }
            }

        }

        @Override
        public final void failure(RetrofitError error) {
            // The device event is removed, so it does not stay with no server record.
            if (workoutEventId != -1 && context != null)
                context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, workoutEventId), null, null);
        }
    };
}
