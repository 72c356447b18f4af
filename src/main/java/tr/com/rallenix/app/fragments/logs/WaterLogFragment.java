/*
 * Lets the user pick a water amount from 1 to 9 on a horizontal pager, optionally change the date
 * and time through a date picker that leads into a time picker, and send the entry to the web
 * service, either as a new log or as an update of one passed in the arguments. onCreate reads the
 * auth header, the service client and the edit-mode arguments. setupViews runs after the subclass
 * binds the views: it builds the pager, fills the form and shows the log tutorial once.
 * selectCount keeps selectedCount and the unit label in step with the pager, and logWater builds
 * or updates the entry. The Retrofit callbacks then go to the dashboard or timeline on success, or
 * back on failure. The shared Calendar is created in setupViews, so setupViews must run before any
 * picker callback or logWater.
 */
package tr.com.rallenix.app.fragments.logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.dailyplan.actions.CardAction;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DashBoardFragment;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.LogTutorialStatus;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.WaterLogEntry;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentDatePicker;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.utils.Tutorial;
import tr.com.rallenix.app.utils.pageindicator.CustomViewPager;

/**
 * Fragment that also receives the date and time picker results; the view fields below are
 * package-visible so that WaterLogFragment_ can assign them after inflating the layout.
 */
public class WaterLogFragment extends Fragment implements
	FragmentDatePicker.DateSetCallback,
	FragmentTimePicker.TimeSetCallback
{

	// Views are bound in WaterLogFragment_
	LinearLayout dateAndTimeLayout;
	TextView dateText;
	TextView timeText;
	
	TextView logText;
	CustomViewPager countPager;
	TextView unitText;
	TextView addButton;
	
	/**
	 * Service client and "Bearer " header, built in onCreate and built again just before the
	 * tutorial status is posted; every request this fragment sends reuses them.
	 */
	private IWebServiceQueries webService;
	private String authToken;
	
	/**
	 * In EDIT mode this is the entry passed in the arguments, later updated in place; in ADD mode
	 * logWater replaces it with a new entry built from the form.
	 */
	private WaterLogEntry editLog;

    /**
     * Saved user profile read in setupViews; the save callbacks check its premium flag to decide
     * whether the ad counter branch is skipped.
     */
    UserProfile dailyPlan;
	private ArrayList<Integer> countValues;
	private WaterCountAdapter countAdapter;

	/**
	 * Chosen amount, always the pager index plus one, so 1 to 9 once the pager exists; it starts
	 * at 1 to match page 0, which starts highlighted.
	 */
	private int selectedCount = 1;
	
	/**
	 * Date and time of the entry; it starts as the current moment in setupViews, is overwritten by
	 * the edited entry's stored date and by the pickers, and logWater reads it.
	 */
	private Calendar calendar;
	
	private ActivityMain mainActivity;

	//
	// Set default mode to add
	//
	private DashBoardFragment.EditMode action = DashBoardFragment.EditMode.ADD;
	
	private boolean dateChanged = false;

    /**
     * Optional card id from the arguments; when present, a successful add also posts a card action
     * that links this card to the new entry's id.
     */
    String cardId = null;
    /**
     * A value of 1 sends the user to the timeline after saving; any other value, including the
     * default 0, goes to the dashboard.
     */
    int dashboardType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getActivity() != null) {

            authToken = "Bearer " + BearerStore.getInstance().getBearerId();

			webService = WebServiceClient.createWebService(getActivity());
			
			((ActivityMain)getActivity()).hideNotification();

            ((ActivityMain)getActivity()).trackScreen("Log - Water");

			// Check passed arguments and edit mode if needed
			if (getArguments() != null && getArguments().getSerializable("EditDashboardTimelineItemAction") != null)
			{
				// The mode is read first and only EDIT loads the entry, so in ADD mode editLog
				// stays null until logWater creates one.
				action = (DashBoardFragment.EditMode) getArguments().getSerializable("EditDashboardTimelineItemAction");
				if (action == DashBoardFragment.EditMode.EDIT)
					editLog = (WaterLogEntry) getArguments().getSerializable("EditDashboardTimelineItemLOG");
			}

            if (getArguments() != null && getArguments().getString("cardId") != null) {
                cardId = getArguments().getString("cardId");
            }

            if (getArguments() != null) {
                dashboardType = getArguments().getInt("DashboardTypeNumber", 0);
            }
		}

	}
	
	/**
	 * Called by WaterLogFragment_ at the end of its view binding, so the view fields are assigned
	 * before they are styled and filled here.
	 */
	final void setupViews()
	{
		if (getActivity() != null) {

            dailyPlan = UserProfile.loadSavedUser(getActivity());

            mainActivity = (ActivityMain) getActivity();
			calendar = Calendar.getInstance();
		
			FontUtils.applyBoldFont(getActivity(), dateText);
			FontUtils.applyLightFont(getActivity(), timeText);
			FontUtils.applyRegularFont(getActivity(), logText);
			FontUtils.applyBoldFont(getActivity(), unitText);
			FontUtils.applyRegularFont(getActivity(), addButton);

            // Page index i holds value i + 1, so the nine pages show the amounts 1 to 9.
            countValues = new ArrayList<>();

            for( int i=1; i<10; i++)
            {
                countValues.add(i);
            }

            FragmentActivity activity = getActivity();

            ArrayList<Integer> values = countValues;

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float pxDensity = metrics.density;
            float widthPixels = metrics.widthPixels;
            float heightPixels = metrics.heightPixels;

            // Use the shorter screen side
            if (heightPixels < widthPixels) {
                int screenWidth = metrics.widthPixels;
            } else {
                heightPixels = widthPixels;
            }

            int referenceWidth = 320;

            float reference_pxDensity = referenceWidth * pxDensity;
            float phoneMargin = 90 * pxDensity;

            Log.e("ReferencePixel", String.valueOf(reference_pxDensity));
            Log.e("widthPixel",String.valueOf(heightPixels));

            // heightPixels now holds the shorter screen side, and multFactor * reference_pxDensity
            // equals it again, so margin becomes -(shorter side - 90 * density). Example: a 1080 x
            // 1920 screen at density 3 gives 1080 - 270 = 810, so the margin is -810.
            float multFactor = heightPixels / reference_pxDensity;
            float margin = multFactor * reference_pxDensity - phoneMargin;
            margin = -margin;


            countAdapter = new WaterCountAdapter(activity, values);

            countPager.setAdapter(countAdapter);
            // A negative page margin pulls the pages together, so neighbouring counts stay visible
            // beside the current one.
            countPager.setPageMargin((int) margin);
            // The framework does not restore the pager's state; the selection is always rebuilt
            // here, from the default or from the edited entry.
            countPager.setSaveEnabled(false);
            // With the limit equal to the page count, all nine pages stay created, so selectCount
            // can find every page among the pager's children when it toggles the highlight.
            countPager.setOffscreenPageLimit(values.size());

            countPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // While the user drags, the highlight moves to the next page once that page is
                    // at least half in view. Example: position 2 with offset 0.6 selects index 3,
                    // which is amount 4. Past the last page, selectCount ignores the out-of-range
                    // index.
                    if (positionOffset >= 0.5f) {
                        position = position + 1;
                        selectCount(position);
                    } else {
                        selectCount(position);
                    }
                }

                public void onPageSelected(int position) {

                    selectCount(position);
                }
            });
            // Sets the label for the starting amount; selectCount repeats the same singular/plural
            // choice each time the amount changes.
            if (selectedCount < 2) {
                unitText.setText(getResources().getString(R.string.fragment_timeline_water_activity_singular_subtitle).toUpperCase(Locale.getDefault()));
            } else {
                unitText.setText(getResources().getString(R.string.fragment_timeline_water_activity_plural_subtitle).toUpperCase(Locale.getDefault()));
            }

            //
            // Set current date and time
            //
            dateText.setText(DateUtils.toLongDate(System.currentTimeMillis()));
            // The shown date and time start at the current moment, matching the calendar created
            // above; EDIT mode below overwrites both.
            timeText.setText(DateUtils.toTime(System.currentTimeMillis()));

            if (action == DashBoardFragment.EditMode.EDIT) {
                //
                // Set form values
                //
                try {
                    // The page index is the amount minus one, e.g. a stored amount of 3 scrolls to
                    // page 2, and the page-change listener registered above turns that into
                    // selectedCount.
                    if (countPager != null)
                        countPager.setCurrentItem(editLog.getAmount() - 1, true);


                    addButton.setText(getResources().getString(R.string.fragment_log_edit_button));

                    //
                    // Get saved date and time of water log and update UI
                    //
                    Date date = null;

                    // If the stored date cannot be parsed, the form keeps showing the current
                    // moment; any exception in this block is printed, and whatever was already set
                    // stays.
                    date = DateUtils.parseAnyDate(editLog.getLogDate());

                    if (date != null) {
                        // The calendar is updated too, so saving without touching the pickers
                        // keeps the entry's original date and time.
                        calendar.setTime(date);
                        dateText.setText(DateUtils.toLongDate(date.getTime()));
                        timeText.setText(DateUtils.toTime(date.getTime()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (getActivity() != null) {

                // The flag is stored before the tutorial is shown, so the tutorial appears at most
                // once per saved preferences, even if the status request below fails.
                if (!AppPreferences.getInstance().getIsTutorialLogSeen(getActivity())) {

                    AppPreferences.getInstance().setIsTutorialLogSeen(getActivity(), true);

                    Tutorial tutorial = Tutorial.newInstance(Tutorial.TutorialType.LOG);

                    tutorial.show(getActivity().getSupportFragmentManager(), "tutorial");


                    ((ActivityMain) getActivity()).logIntercomEventWithData("Started log Tutorial", true);
                    ((ActivityMain) getActivity()).logIntercomEventWithData("Completed log Tutorial", true);

                    // The completion status is sent to the server, and tutorialCallback stores the
                    // profile that comes back.
                    LogTutorialStatus logTutorialStatus = new LogTutorialStatus();

                    logTutorialStatus.completeLogTutorial();

                    authToken = "Bearer " + BearerStore.getInstance().getBearerId();

                    webService = WebServiceClient.createWebService(getActivity());

                    webService.setUserLogTutorial(authToken, logTutorialStatus, tutorialCallback);
                }
	        }
		}
	}
	
	/**
	 * On success it saves the returned profile locally, but only while the fragment is still
	 * attached; failures are ignored.
	 */
	Callback<UserProfile> tutorialCallback = new Callback<UserProfile>() {

		@Override
		public void success(UserProfile userProfile, Response response) {

            if (getActivity() != null) {

                if (userProfile != null)
                    userProfile.saveUser(WaterLogFragment.this.getActivity());
            }
		}

		@Override
		public void failure(RetrofitError error) {
			
		}
	};

    /**
     * Pager adapter that inflates one count page per value, tags each page with its index as a
     * string and adds it to the pager; selectCount relies on that tag to match pages to positions.
     */
    private final class WaterCountAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        private ArrayList<Integer> values;

        public WaterCountAdapter(Context context, ArrayList<Integer> values) {
            super();

            this.values = values;

            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflate a new layout from our resources
            View view = inflater.inflate(R.layout.water_count_layout, container, false);

            //
            // Retrieve a TextView from the inflated View, and update it's text
            //
            int size = values.get(position).intValue();
            try {
                TextView coutText = (TextView) view.findViewById(R.id.waterCount);
                FontUtils.applyRegularFont(getActivity(), coutText);
                // A zero is placed in front, so the values 1 to 9 show as 01 to 09.
                coutText.setText("0" + size);

                // Page 0 starts highlighted, to match the default selectedCount of 1.
                if (position == 0) {
                    coutText.setSelected(true);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            view.setTag(String.valueOf(position));
            container.addView(view);

            // Return the View
            return view;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key object, because instantiateItem returns the inflated view
            // itself.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }
    }

    /**
     * Highlights the child page whose tag equals position and clears all the other current
     * children, then sets selectedCount and the unit label. The call does nothing before the
     * adapter exists or for a position outside 0 to count - 1.
     */
    final void selectCount(final int position) {

        if (countAdapter != null && position >= 0 && position < countAdapter.getCount()) {

            for (int i = 0; i < countPager.getChildCount(); i++) {
                View mPager = countPager.getChildAt(i);

                if (mPager != null) {
                    Object tag = mPager.getTag();

                    if (tag != null && tag instanceof String) {
                        String strPos = (String) tag;
                        // Tags are compared as strings, e.g. position 4 matches only the tag "4".
                        if (String.valueOf(position).compareToIgnoreCase(strPos) == 0) {
                            View textV = mPager.findViewById(R.id.waterCount);
                            textV.setSelected(true);
                        } else {
                            View textV = mPager.findViewById(R.id.waterCount);
                            textV.setSelected(false);
                        }
                    }
                }
            }

            selectedCount = position + 1;

            // An amount of 1 uses the singular label; 2 to 9 use the plural one.
            if (selectedCount < 2) {
                unitText.setText(getResources().getString(R.string.fragment_timeline_water_activity_singular_subtitle).toUpperCase(Locale.getDefault()));
            } else {
                unitText.setText(getResources().getString(R.string.fragment_timeline_water_activity_plural_subtitle).toUpperCase(Locale.getDefault()));
            }
        }
    }

	/**
	 * When date is set into date picker this method is callback
	 */
	@Override
	public final void onDateSet2(int year, int monthOfYear, int dayOfMonth) {

		// The time picker opens right away, so choosing a date always leads on to choosing a time;
		// both results write into the same calendar.
		showTimePicker();

		// Month of year is index base 0
		calendar.set(year, monthOfYear, dayOfMonth);

        String monthString = "";

        String monthsString[] =
                {getResources().getString(R.string.jan),
                        getResources().getString(R.string.feb),
                        getResources().getString(R.string.mar),
                        getResources().getString(R.string.apr),
                        getResources().getString(R.string.may),
                        getResources().getString(R.string.jun),
                        getResources().getString(R.string.jul),
                        getResources().getString(R.string.aug),
                        getResources().getString(R.string.sep),
                        getResources().getString(R.string.oct),
                        getResources().getString(R.string.nov),
                        getResources().getString(R.string.dec)};

        // monthOfYear is zero-based and indexes the array directly, e.g. 0 gives the January
        // string.
        monthString = monthsString[monthOfYear + 1 - 1];

        StringBuilder stringBuilder = new StringBuilder("");
        // The day is zero-padded to two digits, e.g. day 5 shows as 05, followed by the month name
        // and the year.
        stringBuilder.append(String.format("%02d", dayOfMonth)).append(" ").append(monthString).append(" ").append(year);
		dateText.setText(stringBuilder.toString());
		
		dateChanged = true;
	}
	
	/**
	 * Opens the time picker with this fragment as its listener; it is reached both after a date is
	 * picked and by tapping the time text.
	 */
	public final void showTimePicker()
	{
		Bundle args = new Bundle();
		DialogFragment fragment = new FragmentTimePicker();
		fragment.setArguments(args);
		((FragmentTimePicker)fragment).setTimeSetListener(this);
		fragment.show(getActivity().getSupportFragmentManager(), "timePicker");
	}
	
	@Override
	public final void onTimeSet2(int hsourOfDay, int minute) {
		// Only the hour and minute change and the seconds are cleared, so the day already held in
		// the calendar stays and the saved time is exact to the minute.
		calendar.set(Calendar.HOUR_OF_DAY, hsourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);

        // Both parts are zero-padded, e.g. 9 and 5 show as 09:05.
        String h = String.format( "%02d", hsourOfDay );
        String m = String.format("%02d", minute);

        timeText.setText(h + ":" + m);
		
		dateChanged = true;
	}
	
	/**
	 * Triggered by the add button. After the analytics events, ADD builds a new entry from
	 * selectedCount and the calendar, while EDIT copies both onto editLog, which must be non-null.
	 * Both modes send the entry through addWater, each with its own callback.
	 */
	final void logWater()
	{
		if (getActivity() != null) {

            ((ActivityMain) getActivity()).trackEvent("Log", "add", "logWaterComplete");
            ((ActivityMain) getActivity()).trackEventName("LL_4");


            ((ActivityMain) getActivity()).logIntercomEvent("loggedWater");

            switch (action) {
                case ADD:
                    //
                    // Create new water log if in add mode
                    //
                    editLog = new WaterLogEntry(selectedCount, calendar);

                    ((ActivityMain) getActivity()).dispatchActivityEvent(editLog);

                    //
                    // Send water log to server
                    //
                    webService.addWater(authToken, editLog, addWaterCallback);
                    // The activity event and the broadcast go out as soon as the request is
                    // queued, without waiting for the server's reply.
                    broadcastUpdate();

                    break;
                case EDIT:
                    //
                    // Update existing water log with new values
                    //
                    editLog.setAmount(selectedCount);

                    editLog.setDate(calendar);


                    ((ActivityMain) getActivity()).dispatchActivityEvent(editLog);


                    // Edits use the same addWater request as new logs; only the callback differs.
                    webService.addWater(authToken, editLog, editWaterCallback);

                    broadcastUpdate();

                    break;
                default:
                    break;
            }

            ((ActivityMain) getActivity()).refreshDailyPlan();
        }
	}
	
	/**
	 * After a successful add it links the card if one was passed and refreshes the wear summary.
	 * It then either shows a snackbar and navigates, or, for non-premium users who are verified
	 * and have ads enabled, runs the interstitial counter below.
	 */
	Callback<WaterLogEntry> addWaterCallback = new Callback<WaterLogEntry>() {

		@Override
		public void success(final WaterLogEntry logEntry, Response response) {

            if (WaterLogFragment.this.getActivity() != null) {

                final ActivityMain activity = ((ActivityMain) WaterLogFragment.this.getActivity());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try

                        {
                            // A card link is posted only when the server returned an entry id.
                            if (cardId != null) {
                                if (logEntry != null && logEntry.getEntryId() != null) {
                                    String entryId = logEntry.getEntryId();
                                    activity.postTimelineCardWithText(CardAction.WaterCardLogWater.getValue(), cardId, entryId);
                                }
                            }

                            activity.fetchWearUserSummary();

                            MenuItem2 dashMenuItem = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);

                            if (dashboardType == 1) {
                                dashMenuItem = new MenuItem2(MenuItem2.MenuItemType.TIMELINE);
                            }

                            if (dailyPlan != null && dailyPlan.getPremium()) {
                                activity.showSnackbar(getString(R.string.fragment_water_log_alert_logged_title), getString(R.string.dialogs_okay_button));

                                activity.navigateTo(dashMenuItem, null);

                            } else {

                                if (activity.isGsmVerified() && AppPreferences.getInstance().getAdsShow(activity)) {

                                    int adsCount = AppPreferences.getInstance().getAdsShowCount(activity);

                                    // Counter trace: a stored 0 shows the ad and stores 1. Stored
                                    // 1, 2 and 3 navigate and store 2, 3 and 4. A stored 4 shows
                                    // the ad and resets to 1. So the ad appears on the first
                                    // qualifying save and on every fourth save after it, and that
                                    // branch does not navigate here.
                                    if (adsCount == 0 || ((adsCount) % 4 == 0)) {

                                        activity.showInterstitialAd(0);
                                        adsCount = 0;
                                    } else {

                                        activity.showSnackbar(getString(R.string.fragment_water_log_alert_logged_title), getString(R.string.dialogs_okay_button));

                                        activity.navigateTo(dashMenuItem, null);
                                    }

                                    adsCount = adsCount + 1;

                                    AppPreferences.getInstance().setAdsShowCount(activity, adsCount);
                                } else {
                                    activity.showSnackbar(getString(R.string.fragment_water_log_alert_logged_title), getString(R.string.dialogs_okay_button));

                                    activity.navigateTo(dashMenuItem, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
		}
		
		// On failure it hides the progress indicator and leaves the screen through back
		// navigation; the form's values are dropped.
		@Override
		public void failure(RetrofitError error) {

			if (WaterLogFragment.this.getActivity() != null) {

                final ActivityMain activity = ((ActivityMain) WaterLogFragment.this.getActivity());

                activity.hideProgress();

                WaterLogFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.onBackPressed();
                    }
                });
            }
		}
	};
	
	/**
	 * The action string passed to the constructor is replaced by setAction, so receivers must
	 * filter on BROADCAST_UPDATE. It needs an attached activity.
	 */
	private void broadcastUpdate() {
		Intent broadcast = new Intent("BroadcastIntent");
		broadcast.setAction("BROADCAST_UPDATE");
		getActivity().sendBroadcast(broadcast);
	}
	
	/**
	 * Same success flow as addWaterCallback, without the card link and without the try/catch
	 * around the UI work.
	 */
	Callback<WaterLogEntry> editWaterCallback = new Callback<WaterLogEntry>() {

		@Override
		public void success(WaterLogEntry project, Response response) {

            if (WaterLogFragment.this.getActivity() != null) {

                final ActivityMain activity = ((ActivityMain) WaterLogFragment.this.getActivity());

                WaterLogFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.fetchWearUserSummary();

                        MenuItem2 dashMenuItem = new MenuItem2(MenuItem2.MenuItemType.DASHBOARD);

                        if (dashboardType == 1) {
                            dashMenuItem = new MenuItem2(MenuItem2.MenuItemType.TIMELINE);
                        }

                        if (dailyPlan != null && dailyPlan.getPremium()) {
                            activity.showSnackbar(getString(R.string.fragment_water_log_alert_logged_title), getString(R.string.dialogs_okay_button));

                            activity.navigateTo(dashMenuItem, null);

                        } else {

                            if (activity.isGsmVerified() && AppPreferences.getInstance().getAdsShow(activity)) {

                                int adsCount = AppPreferences.getInstance().getAdsShowCount(activity);

                                if (adsCount == 0 || ((adsCount) % 4 == 0)) {

                                    activity.showInterstitialAd(0);
                                    adsCount = 0;
                                } else {

                                    activity.showSnackbar(getString(R.string.fragment_water_log_alert_logged_title), getString(R.string.dialogs_okay_button));

                                    activity.navigateTo(dashMenuItem, null);
                                }

                                adsCount = adsCount + 1;
                                AppPreferences.getInstance().setAdsShowCount(activity, adsCount);
                            } else {

                                activity.showSnackbar(getString(R.string.fragment_water_log_alert_logged_title), getString(R.string.dialogs_okay_button));

                                activity.navigateTo(dashMenuItem, null);

                            }
                        }
                    }
                });
			}
		}
		
		@Override
		public void failure(RetrofitError error) {
			if (WaterLogFragment.this.getActivity() != null) {

                final ActivityMain activity = ((ActivityMain) WaterLogFragment.this.getActivity());

                activity.hideProgress();

                WaterLogFragment.this.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

                        activity.onBackPressed();
					}
				});
            }
		}
	};
	
	/**
	 * mainActivity is set only in setupViews, so before that the overlay is left untouched.
	 */
	@Override
	public void onResume() {
		//
		// Disable floating action button
		//
		if (mainActivity != null)
			mainActivity.setOverlayVisible(false);
	
		super.onResume();
	}
	
	/**
	 * Stop and destroy both restore the overlay, so it comes back however the screen is left.
	 */
	@Override
	public void onStop() {
		//
		// Enable floating action button
		//
		if (mainActivity != null)
			mainActivity.setOverlayVisible(true);

		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		//
		// Enable floating action button
		//
		if (mainActivity != null)
			mainActivity.setOverlayVisible(true);

		super.onDestroy();;
	}

}
