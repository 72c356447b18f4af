/*
 * Runs the home dashboard screen: it shows water, calorie and step progress headers, a horizontal
 * carousel of daily plan cards, the floating log menu, an ad area and a chain of one-time popups.
 * initViews is the entry point. It builds the web service client and bearer token, then either
 * fires the profile, cards, statistics, notification and campaign requests, or, when offline,
 * shows cards read from DailyPlanCardCache. Every Retrofit callback re-reads context and
 * activityMain from getActivity() and skips its work once the fragment is detached. Most UI
 * changes are posted through runOnUiThread. Popups are sequenced by showVersionCheck, which the
 * background version task starts and each popup's buttons call again.
 */
package tr.com.rallenix.app.fragments.dailyplan.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import org.apache.commons.lang3.text.WordUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.activities.SplashActivity;
import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.analysis.FragmentAnalysisMain_;
import tr.com.rallenix.app.fragments.campaign.CampaignFragment_;
import tr.com.rallenix.app.fragments.dailyplan.actions.DailyPlanAdapter;
import tr.com.rallenix.app.fragments.dailyplan.cache.DailyPlanCardCache;
import tr.com.rallenix.app.fragments.generic.FragmentInformationPopup;
import tr.com.rallenix.app.fragments.logs.ActivityLogFragment_;
import tr.com.rallenix.app.fragments.logs.WaterLogFragment_;
import tr.com.rallenix.app.fragments.logs.WeightLogFragment_;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.ChooseMealTypeFragment_;
import tr.com.rallenix.app.fragments.report.fragment.FragmentReportMain_;
import tr.com.rallenix.app.model.AppNotification;
import tr.com.rallenix.app.model.AppTutorialStatus;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.DailyPlanItem;
import tr.com.rallenix.app.model.HealthProfile;
import tr.com.rallenix.app.model.ImageInfo;
import tr.com.rallenix.app.model.SettingsSnapshot;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.model.WorkoutStatistics;
import tr.com.rallenix.app.notifications.NotificationPopups;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.FragmentTimePicker;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.TutorialNew;
import tr.com.rallenix.app.view.DashBoardHeaderItem;

/**
 * Also acts as the time picker's callback: onTimeSet2 reloads the plan cards for a chosen time of
 * day.
 */
public class DashBoardFragment extends Fragment implements FragmentTimePicker.TimeSetCallback {
    /**
     * The three progress headers are filled by runOnUiThreadUpdate from the profile response; the
     * step header is also bumped live by updateStepCount.
     */
    DashBoardHeaderItem waterHeader;
    DashBoardHeaderItem mealHeader;
    DashBoardHeaderItem stepHeader;
    /**
     * Moved between bottom-aligned and above-the-ad positions by showAdLayout and setAdVisible,
     * together with actionMenu.
     */
    View bottomLayout;
    /**
     * Hosts the campaign page loaded in advertisementCallback; adView is the banner shown instead
     * when no campaign can be displayed.
     */
    WebView adWebView;
    LinearLayout webContainer;
    AdView adView;
    FloatingActionMenu actionMenu;
    FloatingActionButton fabButton;
    LinearLayout planContainer;
    LinearLayout premiumContainer;
    /**
     * currentPageText, pageSeparatorText and pageCountText together form the "current / total"
     * card indicator kept up to date by showCards and the scroll listener.
     */
    TextView currentPageText;
    TextView pageSeparatorText;
    TextView pageCountText;
    RecyclerView cardsRecycler;
    TextView noInternetText;

    /**
     * Shared by all callbacks and listeners. Most of them reassign both fields from getActivity()
     * before use, so they can still point at an activity after the fragment is detached.
     */
    ActivityMain activityMain;
    Context context;
    /**
     * Both are set in initViews (and rebuilt in showTutorial). onResume, loadData and the settings
     * methods depend on them being set first.
     */
    IWebServiceQueries webService;
    String authToken;
    /**
     * Comes from the saved profile in initViews and is then overwritten by each successful profile
     * response. It controls the premium container, the card adapter and whether any ad is shown.
     */
    boolean premium = false;
    /**
     * True only when the membership is active and the ads preference is on. When false,
     * setAdVisible always hides the ad area.
     */
    private boolean showAds = true;
    private UserProfile userData;
    private String date;

    /**
     * The list last passed to showCards, from the network or the offline cache.
     */
    private List<DailyPlanItem> planCards;
    DailyPlanAdapter cardsAdapter;
    private FragmentInformationPopup analysisPopup;

    /**
     * Written on a background thread by VersionCheckTask and read on the UI thread in
     * onPostExecute and showVersionCheck. It stays 0 when the version fetch fails.
     */
    int versionCode = 0;
    /**
     * Set just before the campaign URL is loaded and cleared by showWithAnimation, so only the
     * first finished page slides the web view in.
     */
    boolean webPending = false;

    /**
     * Stays -1 until showCards runs; the scroll listener ignores the last-card rule while it is
     * -1.
     */
    private int cardCount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Hides the activity's bottom bar when the dashboard leaves the screen; onResume shows it
        // again.
        if(getActivity() != null) {
            context = getActivity();
            activityMain = (ActivityMain) getActivity();

            if (activityMain != null) {
                activityMain.hideBottomBar();
            }
        }
        super.onStop();

    }

    /**
     * Handles the profile request from loadData. All six daily log and goal values must be
     * non-null, or the activity is told the profile is incomplete.
     */
    Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile userProfileResponse, Response response) {
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if (userProfileResponse != null && userProfileResponse.getDailyWaterGoal() != null &&
                        userProfileResponse.getDailyWaterLog() != null &&
                        userProfileResponse.getDailyCalorieLog() != null &&
                        userProfileResponse.getDailyCalorieGoal() != null &&
                        userProfileResponse.getDailyStepLog() != null &&
                        userProfileResponse.getDailyStepGoal() != null) {
                    // Persists the fresh profile so that a later initViews, which reads it with
                    // loadSavedUser, starts from current data.
                    userProfileResponse.saveUser(context);
                    userData = userProfileResponse;
                    // premium is updated before runOnUiThreadUpdate, so the premium container
                    // reflects this response.
                    DashBoardFragment.this.premium = userData.getPremium();
                    // Unboxing these Integer values cannot throw here because the condition above
                    // rejected every null.
                    int waterVal = userProfileResponse.getDailyWaterLog();
                    int waterGoal = userProfileResponse.getDailyWaterGoal();
                    int mealVal = userProfileResponse.getDailyCalorieLog();
                    int mealGoal = userProfileResponse.getDailyCalorieGoal();
                    int stepVal = userProfileResponse.getDailyStepLog();
                    int stepGoal = userProfileResponse.getDailyStepGoal();

                    // Copies each tutorial-completed flag from the server into local preferences.
                    // showVersionCheck and showTutorial then decide from the server's state, not
                    // from stale local flags.
                    AppPreferences.getInstance().setIsTutorialTimelineSeen(context, userProfileResponse.getAppTutorialCompleted());
                    AppPreferences.getInstance().setIsTutorialLogSeen(context, userProfileResponse.getLogTutorialCompleted());
                    AppPreferences.getInstance().setIsTutorialSearchFoodSeen(context, userProfileResponse.getFoodSearchTutorialCompleted());
                    AppPreferences.getInstance().setIsTutorialAddFoodSeen(context, userProfileResponse.getAddFoodTutorialCompleted());
                    AppPreferences.getInstance().setIsTutorialProfileSeen(context, userProfileResponse.getProfileTutorialCompleted());
                    AppPreferences.getInstance().setIsTutorialPremiumSeen(context, userProfileResponse.getPremiumTutorialCompleted());

                    runOnUiThreadUpdate(waterVal, waterGoal, mealVal, mealGoal, stepVal, stepGoal);
                }
                else {
                    // On success this callback never hides the progress indicator; the cards
                    // callback or any failure callback does that.
                    activityMain.onProfileIncomplete();
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Only stops the progress indicator; the headers keep whatever values they already
            // had.
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if (activityMain != null) {
                    activityMain.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityMain.hideProgress();
                        }
                    });
                }
            }
        }
    };

    /**
     * Posts the header refresh to the UI thread because Retrofit callbacks are not guaranteed to
     * arrive on it. It does nothing once the fragment is detached.
     */
    private void runOnUiThreadUpdate(final int waterVal, final int waterGoal, final int mealVal,
                                     final int mealGoal, final int stepVal, final int stepGoal) {
        if (getActivity() != null) {
            context = getActivity();
            activityMain = (ActivityMain) getActivity();
            if (context != null && activityMain != null) {
                activityMain.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (premium) {
                                premiumContainer.setVisibility(View.VISIBLE);
                            } else {
                                premiumContainer.setVisibility(View.GONE);
                            }
                            waterHeader.setValues(waterVal, waterGoal, "water");
                            mealHeader.setValues(mealVal, mealGoal, "meal");
                            // The step header gets its current value before setValues, called with
                            // the same stepVal, redraws it against the goal.
                            stepHeader.setCurrentValue(stepVal);
                            stepHeader.setValues(stepVal, stepGoal, "step");
                            // Lets the activity refresh its own user display from the profile just
                            // saved.
                            activityMain.refreshUserInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Entry point of the screen. The view fields must already be bound, and a saved profile must
     * exist, since userData is dereferenced right after loading.
     */
    void initViews() {
        if(getActivity() != null) {
            context = getActivity();
            activityMain = (ActivityMain) getActivity();

            webService = WebServiceClient.createWebService(context);
            // The token is read from the shared bearer store once here and reused by every
            // request, except the one showTutorial rebuilds.
            authToken = "Bearer " + BearerStore.getInstance().getBearerId();

            userData = UserProfile.loadSavedUser(context);
            // Java assertions are normally disabled on Android, so a missing saved profile throws
            // a NullPointerException on the next line rather than failing this assert.
            assert userData != null;
            premium = userData.getPremium();
            // Example: an active membership but the ads preference off gives showAds false, so
            // setAdVisible will hide the banner.
            showAds = activityMain.isMembershipActive() && AppPreferences.getInstance().getAdsShow(context);
            AppPreferences.getInstance().refresh(activityMain);

            // Must run after activityMain is assigned above, because checkNewVersion returns
            // without doing anything when it is null.
            checkNewVersion();

            // Default request time for the cards; loadData resets it to now and onTimeSet2
            // replaces it with a chosen time.
            date = DateUtils.currentIsoDateTime();

            FontUtils.setTitleFont(context, currentPageText);
            FontUtils.setTitleFont(context, pageSeparatorText);
            FontUtils.setBodyFont(context, pageCountText);

            FontUtils.setBodyFont(context, noInternetText);

            activityMain.trackScreen("Dashboard");

            actionMenu.setClosedOnTouchOutside(true);

            // Logs open and close events and recolours the menu button to show whether the log
            // list is open.
            actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
                @Override
                public void onMenuToggle(boolean opened) {
                    if (opened) {
                        if (activityMain != null) {
                            activityMain.trackEventName("DB_6");
                            activityMain.trackEvent("Dashboard Interaction", "open", "DashboardLogListOpen");
                            activityMain.logIntercomEvent("DashboardLogListOpen");
                        }
                        actionMenu.setMenuButtonColorNormalResId(R.color.fab_menu_select);
                    } else {
                        if (activityMain != null) {
                            activityMain.trackEventName("DB_7");
                            activityMain.trackEvent("Dashboard Interaction", "open", "DashboardLogListClose");
                        }
                        actionMenu.setMenuButtonColorNormalResId(R.color.activity_login_action_bar_background);
                    }
                }
            });

            // The extra fab button is shown only in the demo flavor.
            if( !RalleNixApplication.isDemoFlavor() ) {
                fabButton.setVisibility(View.GONE);
            }

            // Horizontal carousel. Fixed size is allowed because adapter changes never resize the
            // RecyclerView itself.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
            cardsRecycler.setLayoutManager(layoutManager);
            cardsRecycler.setHasFixedSize(true);

            cardsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // findFirstCompletelyVisibleItemPosition returns -1 (NO_POSITION) when no card
                    // is fully visible, so the +1 gives 0 and the fallback uses the first partly
                    // visible card. Example: first fully visible index 2 shows page "3".
                    int lastComplete = layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                    if (lastComplete == 0) {
                        lastComplete = layoutManager.findFirstVisibleItemPosition() + 1;
                    }

                    // Makes the indicator read the total once the last card is fully visible.
                    // Example: with 5 cards and last fully visible index 4, currentPage is 5, so
                    // "5" is shown even if an earlier card is also fully visible.
                    int currentPage = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                    if (cardCount != -1 && currentPage == cardCount) {
                        lastComplete = currentPage;
                    }

                    if (currentPageText != null) {
                        currentPageText.setText(String.valueOf(lastComplete));

                        // Fires when exactly two cards remain after the shown page. Example: with
                        // 5 cards this is page 3, and it fires on every scroll callback while page
                        // 3 is shown.
                        if (cardCount - lastComplete == 2 && activityMain != null) {
                            activityMain.trackEventName("DP_37");
                            activityMain.trackEvent("Daily Plan Interaction",
                                    "swipe", "CarouselSwipedtoLastCard");
                            activityMain.logIntercomEvent("CarouselSwipedtoLastCard");
                        }
                    }
                }
            });

            // Online: the log menu is shown and five requests go out in parallel (three from
            // loadData plus notifications and campaign), with no ordering between their callbacks.
            if (GeneralUtils.isInternetAvailable(context)) {
                actionMenu.setVisibility(View.VISIBLE);

                loadData();

                webService.getNotification(authToken, notificationCallback);

                webService.getTimelineCampaign(authToken, advertisementCallback);

           } else {

                actionMenu.setVisibility(View.GONE);

                // Offline: falls back to cards saved by an earlier successful cards response. The
                // plan section is hidden and a no-internet message shown when nothing is cached.
                List<DailyPlanItem> dailyPlanItems = DailyPlanCardCache.loadCards(context);
                if (dailyPlanItems != null ) {
                    planContainer.setVisibility(View.VISIBLE);
                    planCards = dailyPlanItems;
                    showCards(planCards);
                    // showCards runs before the adapter is attached, so cardCount is set before
                    // the first scroll event.
                    cardsAdapter = new DailyPlanAdapter(context, planCards, premium);
                    cardsRecycler.setAdapter(cardsAdapter);
                }
                else {
                    planContainer.setVisibility(View.GONE);
                    noInternetText.setText(getString(R.string.no_internet_connection));
                    noInternetText.setVisibility(View.VISIBLE);

                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Requires initViews to have set activityMain, webService and authToken. The progress
     * indicator shown here is hidden only by the cards callback or a failure callback.
     */
    public void loadData() {
        activityMain.showProgress();
        date = DateUtils.currentIsoDateTime();
        webService.getUser(authToken, userCallback );
        webService.getTimelineCards(authToken, date, cardsCallback );
        webService.getUserStatistics(authToken, statisticsCallback );
    }

    /**
     * Receives cards for the time in date, whether it came from loadData or onTimeSet2, and
     * replaces the carousel contents each time.
     */
    Callback<List<DailyPlanItem>> cardsCallback = new Callback<List<DailyPlanItem>>() {
        @Override
        public void success(final List<DailyPlanItem> dailyPlanItems, Response response) {
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if (context != null && activityMain != null && dailyPlanItems != null) {
                    activityMain.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityMain.hideProgress();
                            // The list is wrapped in a DailyPlanCardCache and serialized with Gson
                            // under "cards", with today's ISO date under "cardsDate", in the
                            // private preferences file.
                            DailyPlanCardCache dailyPlanCardCache = new DailyPlanCardCache();
                            dailyPlanCardCache.setCards(dailyPlanItems);
                            // Cache the cards so they can be shown while offline
                            String cardsJson = new Gson().toJson(dailyPlanCardCache);
                            if (context != null) {
                                SharedPreferences.Editor editor = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).edit();
                                editor.putString("cards", cardsJson);
                                editor.putString("cardsDate", DateUtils.todayIsoDate());
                                // commit() writes synchronously on the UI thread and finishes
                                // before the cards are shown.
                                editor.commit();
                            }
                            showCards(dailyPlanItems);
                            try {
                                // The adapter is built with premium as known at this moment, so a
                                // later profile response does not restyle cards that are already
                                // shown.
                                cardsAdapter = new DailyPlanAdapter(context, dailyPlanItems, premium);
                                cardsRecycler.setAdapter(cardsAdapter);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if (activityMain != null) {
                    activityMain.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityMain.hideProgress();
                        }
                    });
                }
            }
        }
    };


    /**
     * Recomputes the unread badge from the full notification list; it is requested from initViews
     * and again on every onResume.
     */
    public Callback<List<AppNotification>> notificationCallback = new Callback<List<AppNotification>>() {
        @Override
        public void success(final List<AppNotification> notificationItems, Response response) {
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                // Counts items whose read time is null. Example: three notifications with two
                // unread set the badge to 2; an empty list sets it to 0.
                int i = 0;
                if (context != null && notificationItems != null && activityMain != null) {
                    if (notificationItems.size() > 0) {
                        for (AppNotification items : notificationItems) {
                            if (items.getReadTime() == null) {
                                i++;
                            }
                        }
                    }
                    final int finalI = i;

                    try {
                        activityMain.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Logs the raw list to both Crashlytics and Firebase crash logs
                                // before the badge is updated.
                                Crashlytics.log(Log.ERROR, "notificationItemFor", " " + String.valueOf(notificationItems));
                                FirebaseCrash.log("notificationItemFor " + String.valueOf(notificationItems));
                                activityMain.updateUnreadCount(finalI);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if (activityMain != null) {
                    activityMain.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activityMain.hideProgress();
                        }
                    });
                }
            }
        }
    };

    /**
     * Each target tap logs its analytics events and then opens the report screen on a fixed tab:
     * water 0, steps 1, calories 2.
     */
    void onWaterTargetClick() {
        if (activityMain != null) {
            activityMain.trackEventName("DB_4");
            activityMain.trackEvent("Dashboard Interaction", "open", "DashboardDailyWaterTargetOpen");
            activityMain.logIntercomEvent("DashboardDailyWaterTargetOpen");
        }
        openReport(0);
    }

    void onCalorieTargetClick() {
        if (activityMain != null) {
            activityMain.trackEventName("DB_5");
            activityMain.trackEvent("Dashboard Interaction", "open", "DashboardDailyCalorieTargetOpen");
            activityMain.logIntercomEvent("DashboardDailyCalorieTargetOpen");
        }
        openReport(2);
    }

    /**
     * Picks between the step report, the Google Fit prompt and the no-pedometer dialog.
     */
    void onStepTargetClick() {
        if (context != null && activityMain != null) {
            activityMain.trackEvent("Dashboard Interaction", "open", "DashboardDailyStepTargetOpen");
            activityMain.trackEventName("DB_3");
            activityMain.logIntercomEvent("DashboardDailyStepTargetOpen");

            // Without a step sensor, only Google Fit can supply steps, so the report opens when it
            // is enabled and the Google Fit prompt appears otherwise.
            if (!activityMain.hasStepCounterSensor()) {
                if (AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)) {
                    openReport(1);
                } else {
                    showGoogleFitPopup();
                }
            } else {
                // With a sensor, the two report branches together open the report when either the
                // phone counter or Google Fit is enabled; the dialog appears only when both are
                // off.
                if (AppPreferences.getInstance().getEnableStepCounter(context) && !AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)) {
                    openReport(1);
                } else if (AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)) {
                    openReport(1);
                } else {
                    PopupDialogs.showGenericPopupWithIcon(getActivity().getSupportFragmentManager(),
                            getResources().getString(R.string.dialog_no_pedometer_title),
                            getResources().getString(R.string.dialog_no_pedometer_subtitle),
                            getResources().getString(R.string.dialog_go_settings),
                            R.drawable.modal_info);
                }
            }
        }
    }

    /**
     * The item number reaches the report screen as the "StartItemNumber" bundle argument. Offline,
     * a snackbar is shown and no screen is pushed.
     */
    private void openReport(int item) {
        if(context != null && activityMain != null) {
            if (!GeneralUtils.isInternetAvailable(context)) {
                activityMain.showSnackbar(getString(R.string.alert_no_internet_connection_title), null);
                return;
            }

            Bundle data = new Bundle();
            data.putInt("StartItemNumber", item);
            FragmentReportMain_ fragment = new FragmentReportMain_();
            activityMain.showFragmentWithTitleRes(fragment, data, R.string.fragment_report_main_action_bar_label);
        }
    }

    /**
     * Reloads the cards for today at the picked time. Example: 14:30 gives today at 14:30:00, with
     * milliseconds left from the current clock.
     */
    @Override
    public void onTimeSet2(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // Overwrites the shared date; the next loadData resets it to the current time.
        date = DateUtils.toIsoDateTime(calendar);

        // Unlike loadData, no progress indicator is shown for this request.
        webService.getTimelineCards(authToken, date, cardsCallback );
        actionMenu.close(true);
    }

    void openWaterLog() {
        if (activityMain != null) {
            activityMain.trackEventName("LL_1");
            activityMain.trackEvent("Log", "select", "logListSelectWater");
        }
        // The analytics calls are guarded by the null check, but the fragment push below also runs
        // when activityMain is null.
        WaterLogFragment_ fragment = new WaterLogFragment_();
        activityMain.showFragmentWithTitleRes(fragment, null, R.string.fragment_water_log_action_bar);
    }

    void openMealLog() {
        if ( activityMain != null ) {
            activityMain.trackEventName("LL_5");
            activityMain.trackEvent("Log", "select", "logListSelectMeal");
            // Clears the card id stored in AppPreferences and sets the card-id type and fm type to
            // 0 before opening the meal type chooser, which gets isMealPlan false.
            AppPreferences.getInstance().setCardId(activityMain, null);
            AppPreferences.getInstance().setCardIdType(activityMain, 0);
            AppPreferences.getInstance().setFmType(activityMain, 0);
            ChooseMealTypeFragment_ fragment = new ChooseMealTypeFragment_();
            Bundle data = new Bundle();
            data.putBoolean("isMealPlan", false);

            activityMain.showFragmentWithTitleRes(fragment, data, R.string.fragment_meal_log_action_bar);
        }
    }

    void openActivityLog() {
        if (activityMain != null) {
            activityMain.trackEventName("LL_13");
            ((ActivityMain) getActivity()).trackEvent("Log", "select", "logListSelectActivity");
        }
        ActivityLogFragment_ fragment = new ActivityLogFragment_();
        activityMain.showFragmentWithTitleRes(fragment, null, R.string.fragment_activity_log_action_bar);
    }

    void openWeightLog() {
        if (activityMain != null) {
            activityMain.trackEventName("LL_17");
            ((ActivityMain) getActivity()).trackEvent("Log", "select", "logListSelectWeight");
        }
        WeightLogFragment_ fragment = new WeightLogFragment_();
        activityMain.showFragmentWithTitleRes(fragment, null, R.string.fragment_weight_log_action_bar);
    }

    /**
     * Resets the indicator to "1 / N" and sets cardCount for the scroll listener. Example: 6 items
     * show "1 / 6".
     */
    public void showCards(List<DailyPlanItem> items) {
        try {
            planCards = items;
            cardCount = planCards.size();
            String val = "" + cardCount;
            if (getActivity() != null) {
                pageCountText.setText(val);
                currentPageText.setText("1");
                pageSeparatorText.setText(" / ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the profile the server returns after the app tutorial is marked complete; failures are
     * ignored.
     */
    Callback<UserProfile> tutorialCallback = new Callback<UserProfile>() {
        @Override
        public void success(UserProfile userProfile, Response response) {
            if (getActivity() != null && userProfile != null) {
                userProfile.saveUser(getActivity());
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };

    /**
     * Refreshes the bottom bar, selects the first tab and asks for notifications again so the
     * unread badge stays current. It relies on webService and authToken from initViews.
     */
    @Override
    public void onResume() {
       super.onResume();
        if(getActivity() != null) {
            context = DashBoardFragment.this.getActivity();
            activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
            if (activityMain != null) {
                activityMain.showBottomBar();
                activityMain.selectTab(0);
                webService.getNotification(authToken, notificationCallback);
                activityMain.showNotification();
                activityMain.hideLogoutButton();
            }
        }
    }

    /**
     * One-time Google Fit prompt. Both exits mark it as seen and call showVersionCheck, so the
     * popup chain moves past this step.
     */
    void showGoogleFitPopup() {
        if (getActivity() != null) {
            context = DashBoardFragment.this.getActivity();
            activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
            if (context != null && activityMain != null) {
                final Dialog dialog = new Dialog(context, R.style.NumberPickerCustomDialog);
                dialog.setContentView(R.layout.fragment_googlefit_popup);
                dialog.setCancelable(true);

                TextView title = (TextView) dialog.findViewById(R.id.titleTextView);
                TextView subtitle = (TextView) dialog.findViewById(R.id.subtitleTextView);
                Button button = (Button) dialog.findViewById(R.id.closeButton);
                ImageView img = (ImageView) dialog.findViewById(R.id.gfitDialogExit);

                FontUtils.setTitleFont(context, title);
                FontUtils.setBodyFont(context, subtitle);

                // Close icon: declines Google Fit. On devices with a step sensor, the settings are
                // fetched so updateSettings can switch the phone step counter on.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null && activityMain != null) {
                            AppPreferences.getInstance().setIsGfitDialogSeen(context, true);
                            dialog.dismiss();
                            if (activityMain.hasStepCounterSensor()) {
                                webService.getSettings(authToken, settingsLoadCallback);
                            }
                            showVersionCheck();
                        }
                    }
                });

                // Accept button: enables Google Fit locally and refreshes the activity's data.
                // Settings are then fetched so saveGoalSettings can store them with the step
                // counter on.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(context != null && activityMain != null) {
                            AppPreferences.getInstance().setIsGfitDialogSeen(context, true);
                            AppPreferences.getInstance().setEnableGoogleFitStepCounter(context, true);
                            activityMain.refreshData();
                            dialog.dismiss();
                            showVersionCheck();
                            webService.getSettings(authToken, settingsRetryCallback);
                        }
                    }
                });
                dialog.show();
            }
        }
    }


    /**
     * Both settings writers copy the fetched settings with step counting forced on; they differ
     * only in the callback run on the response (fitOnCallback here, fitOffCallback below).
     */
    public void updateSettings(UserSettings userSettings) {
        SettingsSnapshot settingsSnapshot = new SettingsSnapshot(userSettings);
        settingsSnapshot.setEnableStepCounter(true);
        webService.setSettings(authToken, settingsSnapshot, fitOnCallback);
    }

    public void saveGoalSettings(UserSettings userSettings) {
        SettingsSnapshot settingsSnapshot = new SettingsSnapshot(userSettings);
        settingsSnapshot.setEnableStepCounter(true);
        webService.setSettings(authToken, settingsSnapshot, fitOffCallback);
    }

    /**
     * Feeds the settings fetched after the Google Fit prompt is declined into updateSettings;
     * failures are dropped silently.
     */
    private Callback<UserSettings> settingsLoadCallback = new Callback<UserSettings>() {
        @Override
        public void success(UserSettings userSettings, Response response) {
            updateSettings(userSettings);
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };


    /**
     * Feeds the settings fetched after Google Fit is accepted into saveGoalSettings, but only
     * while the fragment is still attached.
     */
    private Callback<UserSettings> settingsRetryCallback = new Callback<UserSettings>() {
        @Override
        public void success(UserSettings userSettings, Response response) {
            if (getActivity() != null) {
                saveGoalSettings(userSettings);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    /**
     * Stores the server's step-counter flag locally and starts the phone pedometer only when that
     * flag is on and the device has a step sensor.
     */
    private Callback<UserSettings> fitOnCallback = new Callback<UserSettings>() {
        @Override
        public void success(UserSettings userProfileSettings, Response response) {
            if (getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if (context != null && activityMain != null) {
                    AppPreferences.getInstance().setEnableStepCounter(context, userProfileSettings.isEnableStepCounter());
                    if(AppPreferences.getInstance().getEnableStepCounter(context) && activityMain.hasStepCounterSensor()) {
                        activityMain.startPhonePedometer();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    /**
     * Stores the server's step-counter flag, then starts syncing in every case except one: step
     * counter on while Google Fit is off.
     */
    private Callback<UserSettings> fitOffCallback = new Callback<UserSettings>() {
        @Override
        public void success(UserSettings userProfileSettings, Response response) {
            if (getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();

                if (context != null && activityMain != null) {
                    AppPreferences.getInstance().setEnableStepCounter(context, userProfileSettings.isEnableStepCounter());
                    if (AppPreferences.getInstance().getEnableStepCounter(context)) {
                        if(AppPreferences.getInstance().getEnableGoogleFitStepCounter(context)) {
                            if (activityMain.hasStepCounterSensor()) {
                                activityMain.startSyncing();
                            } else {
                                activityMain.startSyncing();
                            }
                        }
                    }
                    else {
                        activityMain.startSyncing();
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    /**
     * Adds a step delta to the step header. It is a no-op until the header view has been bound.
     */
    public void updateStepCount(int del) {
        if (stepHeader != null) {
            stepHeader.incrementValue(del, "step");
        }
    }

    /**
     * Marks the timeline as seen, so showVersionCheck will not request the analysis again. It
     * shows the yes/no analysis prompt only when the analysis is incomplete.
     */
    Callback<HealthProfile> analysisCallback = new Callback<HealthProfile>() {
        @Override
        public void success(HealthProfile analysis, Response response) {
            if (getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if (context != null && activityMain != null) {
                    AppPreferences.getInstance().setIsTimelineSeen(context, true);
                    if (!analysis.getIsAnalysisComplete()) {
                        activityMain.trackScreen("Set Goals Completion - Healthapp Analysis Prompt");
                        try {
                            String title = getString(R.string.dialog_analysis_title);
                            String message = getString(R.string.fragment_timeline_first_time_after_evaluation);
                            String actionLabelFirst = getString(R.string.yes);
                            String actionLabelSecond = getString(R.string.no);
                            // The popup is kept in analysisPopup so that both button listeners can
                            // dismiss it.
                            analysisPopup = PopupDialogs.showInformationPopupWithActions(getActivity().
                                    getSupportFragmentManager(), title, message, actionLabelFirst,
                                    actionLabelSecond, analysisYesListener, analysisNoListener,
                                    R.drawable.fragment_timeline_popup_first_time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    };

    /**
     * Yes: dismisses the prompt and opens the analysis screen.
     */
    private View.OnClickListener analysisYesListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (analysisPopup != null) {
                analysisPopup.dismiss();
            }
            if (activityMain != null) {
                activityMain.trackEvent("Onboarding", "Form Input", "Analysis - Yes");
                FragmentAnalysisMain_ fragment = new FragmentAnalysisMain_();
                activityMain.showFragmentWithTitleRes(fragment, null, R.string.fragment_analysis_main_action_bar_label);
            }
        }
    };

    private View.OnClickListener analysisNoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (analysisPopup != null) {
                analysisPopup.dismiss();
            }
            if (activityMain != null) {
                activityMain.trackEvent("Onboarding", "Form Input", "Analysis - No");
            }
            // No: dismisses the prompt and shows the timeline tutorial after 1000 ms, using a
            // Handler on the thread running the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTutorial();
                }
            }, 1000);
        }
    };

    /**
     * Skips the check while popups are blocked or the version check is disabled. The thread pool
     * executor keeps the network task from queuing behind other AsyncTasks on the default serial
     * executor.
     */
    public void checkNewVersion() {
        if ( activityMain != null && !activityMain.isPopupBlocked() && activityMain.isVersionCheckEnabled()) {
            new VersionCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shows the next pending dashboard popup: the new version dialog, the Google Fit
     * popup, the analysis prompt or the timeline tutorial.
     */
    private void showVersionCheck() {
        // The loop repeats only through the continue below; every other pass ends with break. Each
        // pass re-reads the popup block, the pending notification and the stored flags.
        while (context != null && !activityMain.isPopupBlocked() && activityMain.getPendingNotification() == null) {
            // The flag defaults to true when it has never been written. When it is false, the
            // version dialog is skipped and at most one later step of the chain runs.
            boolean newVersion = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE)
                    .getBoolean("NewVersion", true);
            if (!newVersion) {
                if (!AppPreferences.getInstance().getIsGfitDialogSeen(context)) {
                    showGoogleFitPopup();
                } else {
                    boolean status = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE)
                            .getBoolean("IsTimelineSeen", false);
                    if (!status) {
                        // Asynchronous: analysisCallback decides later whether the analysis prompt
                        // appears.
                        webService.getRallenixAnalysis(authToken, analysisCallback);
                    } else {
                        if (!AppPreferences.getInstance().getIsTutorialTimelineSeen(context)) {
                            showTutorial();
                        }
                    }
                }
                break;
            }

            // Not newer than the bundled version code: clear the flag and check the rest
            if (97 >= versionCode) {
                AppPreferences.getInstance().setNewVersion(context, false);
                continue;
            }

            // Only a versionCode above 97 with the flag still set reaches this dialog.
            if(getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();

                final Dialog dialog = new Dialog(context, R.style.NumberPickerCustomDialog);
                dialog.setContentView(R.layout.fragment_new_version_popup);

                TextView title = (TextView) dialog.findViewById(R.id.titleTextView);
                TextView subtitle = (TextView) dialog.findViewById(R.id.subtitleTextView);
                TextView button = (TextView) dialog.findViewById(R.id.closeButton);
                ImageView img = (ImageView) dialog.findViewById(R.id.gfitDialogExit);

                FontUtils.setTitleFont(context, title);
                FontUtils.setBodyFont(context, subtitle);
                FontUtils.setBodyFont(context, button);

                // Both the close icon and the store button clear the flag and re-enter
                // showVersionCheck, so the chain continues with the Google Fit, analysis or
                // tutorial step.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (context != null) {
                            AppPreferences.getInstance().setNewVersion(context, false);
                        }
                        showVersionCheck();
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null) {
                            try {
                                String link = getString(R.string.fragment_dialog_new_version_link);
                                // Opens the link resource with ACTION_VIEW. Any failure to launch
                                // is swallowed, and the dialog is still dismissed and the flag
                                // cleared.
                                Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(playIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                            AppPreferences.getInstance().setNewVersion(context, false);
                            showVersionCheck();
                        }
                    }
                });
                dialog.show();
            }
            break;
        }
    }

    /**
     * Fetches the published version code off the UI thread, then decides on the UI thread whether
     * this code has been seen before.
     */
    private final class VersionCheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return fetchVersionCode();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.i("VERSIONCODE", "" + versionCode);
            if (getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                // The stored code defaults to 97. Example: stored 97 and fetched 98 sets the flag
                // and stores 98; the next launch fetches 98 again, which matches, so the flag is
                // cleared and the dialog appears once per new code.
                if (context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).
                        getInt("NewVersionCode", 97) != versionCode) {
                    AppPreferences.getInstance().setNewVersion(context, true);
                    SharedPreferences.Editor editor = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE).edit();
                    editor.putInt("NewVersionCode", versionCode);
                    editor.commit();
                } else {
                    AppPreferences.getInstance().setNewVersion(context, false);
                }
                // Starts the popup chain once the flag is settled, which is why showVersionCheck
                // first runs after this task.
                showVersionCheck();
            }
        }

        /**
         * Leaves versionCode unchanged on any error. The outer catch also covers runtime failures,
         * such as getString throwing once the fragment is detached.
         */
        private Void fetchVersionCode() {
            try {
                try {
                    JSONObject json = fetchJson(getString(R.string.web_service_version_link));
                    Log.i("VersionJson", json.toString());
                    versionCode = json.getInt("VersionCode");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("sss", "" + versionCode);
            return null;
        }
    }

    /**
     * Joins the response lines without separators, which JSON parsing tolerates, and decodes them
     * as UTF-8. The finally block closes the stream even when parsing fails.
     */
    public static JSONObject fetchJson(String urlString) throws IOException, JSONException {
        InputStream is = new URL(urlString).openStream();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

            String resultString = "";
            String line;
            while ((line = reader.readLine()) != null) {
                resultString += line;
            }
            return new JSONObject(resultString);
        } finally {
            is.close();
        }
    }


    public enum EditMode {
        ADD,
        EDIT
    }

    /**
     * Posts to the UI thread and shows the timeline tutorial only if it has not been seen. The
     * flag is set first, so repeated calls cannot show it twice.
     */
    void showTutorial() {
        if (activityMain != null) {
            activityMain.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null && getActivity().getSupportFragmentManager() != null && activityMain != null) {

                        if (!AppPreferences.getInstance().getIsTutorialTimelineSeen(context)) {
                            AppPreferences.getInstance().setIsTutorialTimelineSeen(context, true);
                            TutorialNew.newInstance(TutorialNew.TutorialType.TIMELINE).
                                    show(getActivity().getSupportFragmentManager(), "tutorial");
                            AppTutorialStatus appTutorialStatus = new AppTutorialStatus();
                            appTutorialStatus.completeAppTutorial();
                            // Rebuilds the token and client from the bearer store before reporting
                            // the completed tutorial; tutorialCallback saves the returned profile.
                            authToken = "Bearer " + BearerStore.getInstance().getBearerId();
                            webService = WebServiceClient.createWebService(context);
                            webService.setUserAppTutorial(authToken, appTutorialStatus, tutorialCallback);
                            activityMain.trackScreen("Tutorial Timeline");
                            activityMain.trackEventName("Tutorial Start");
                            activityMain.logIntercomEventWithData("Started Today Tutorial", true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the daily goal progress from the statistics response into a user attribute on the
     * activity; failures are ignored.
     */
    Callback<WorkoutStatistics> statisticsCallback = new Callback<WorkoutStatistics>() {
        @Override
        public void success(WorkoutStatistics workoutStatistics, Response response) {
            if(getActivity() != null) {
                try {
                    ((ActivityMain) getActivity()).setIntercomAttribute("Daily progress", workoutStatistics.getDailyGoalProgress());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };

    /**
     * Shows a campaign page in the web view when a URL is returned and the device runs KitKat or
     * later. Every other outcome, except a request failure, goes to setAdVisible(true), the banner
     * fallback.
     */
    Callback<ImageInfo> advertisementCallback = new Callback<ImageInfo>() {
        @Override
        public void success(final ImageInfo addInfo, Response response) {
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();
                if ( activityMain != null ) {
                    activityMain.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (addInfo != null) {
                                    if (addInfo.getUrl() != null) {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                            setAdVisible(true);
                                        }
                                        else {
                                            showAdLayout();
                                            if (addInfo.getHeight() != 0) {
                                                ViewGroup.LayoutParams params = webContainer.getLayoutParams();
                                                // The height from the response is in dp and is
                                                // converted to pixels. Example: 60 at density 2.0
                                                // gives 120 px; a height of 0 keeps the layout's own
                                                // height.
                                                params.height = (int) (addInfo.getHeight() * activityMain.getResources().getDisplayMetrics().density);
                                                webContainer.setLayoutParams(params);
                                            }
                                            adWebView.getSettings().setJavaScriptEnabled(true);
                                            adWebView.setWebViewClient(new AdWebViewClient());
                                            String url = addInfo.getUrl();
                                            // Set before loadUrl so that the client's first
                                            // finished page animates the web view in.
                                            webPending = true;
                                            adWebView.loadUrl(url);
                                            adWebView.setLongClickable(false);
                                        }
                                    } else {
                                        setAdVisible(true);
                                    }
                                } else {
                                    setAdVisible(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };

    /**
     * Hides the banner, shows the web view and moves both the log menu and the bottom layout above
     * the ad container. addRule with 0 clears the bottom alignment.
     */
    private void showAdLayout() {
        try {
            adView.setVisibility(View.GONE);
            adWebView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionMenu.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ABOVE, R.id.dashboardAdViewL);
            actionMenu.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params2.addRule(RelativeLayout.ABOVE, R.id.dashboardAdViewL);
            bottomLayout.setLayoutParams(params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the AdMob banner when the campaign could not be shown and the user gets ads;
     * otherwise hides the whole ad area.
     */
    private void setAdVisible(boolean isFailed) {
        // Any of three conditions hides the whole ad area and pins the menu and bottom layout back
        // to the parent's bottom: a dismissal (isFailed false), premium, or ads turned off.
        if (!isFailed || premium || !showAds) {
            adView.setVisibility(View.GONE);
            adWebView.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) actionMenu.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            actionMenu.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 =  (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(params2);
        } else {
            try {
                if (activityMain != null ) {
                    webContainer.setVisibility(View.VISIBLE);
                    adWebView.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);

                    // Uses the activity's request when it gives one, otherwise a plain default
                    // request.
                    AdRequest adRequest = activityMain.buildAdRequest();

                    if (adRequest == null) {
                        adRequest = new AdRequest.Builder().build();
                    }
                    adView.loadAd(adRequest);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionMenu.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.ABOVE, R.id.dashboardAdViewL);
                    actionMenu.setLayoutParams(params);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params2.addRule(RelativeLayout.ABOVE, R.id.dashboardAdViewL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watches the campaign web view: it animates the view in when the page loads and handles
     * command URLs the page navigates to.
     */
    private final class AdWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clears the web view cache after each page load.
            view.clearCache(true);
            if (webPending) {
                showWithAnimation(adWebView);
            }
        }

        /**
         * The WebResourceRequest overload is used from API 24; the String overload serves older
         * versions. Both route to handleUrl.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        /**
         * Checks the URL for command substrings in a fixed order, and only the first match runs.
         * It always returns false, so the web view also loads the URL itself.
         */
        private boolean handleUrl(String url) {
            if (DashBoardFragment.this.getActivity() != null) {
                context = DashBoardFragment.this.getActivity();
                activityMain = (ActivityMain) DashBoardFragment.this.getActivity();

                // The campaign page asks to be closed; the web view slides out and the ad area is
                // hidden.
                if (url.contains("hidewebview")) {
                    hideWithAnimation(adWebView);
                } else if (url.contains("openfullscreen")) {
                    if ( activityMain != null && context != null ) {
                        activityMain.trackEventName("DB_8");
                        activityMain.trackEvent("Dashboard Interaction", "open", "DashboardTapAd");

                        try {
                            URI uri = new URI(url);
                            Map<String, String> keyValue = SplashActivity.parseQuery(uri);
                            // Requires both title and url query parameters. Other titles are
                            // lowercased and then capitalized word by word, for example "BIG SALE"
                            // becomes "Big Sale".
                            if (keyValue.containsKey("title") && keyValue.containsKey("url")) {
                                String title = keyValue.get("title");
                                if (title.contains("SAMPLEMARKET ile")) {
                                    title = "Samplemarket ile Harekete Ge\u00e7";
                                }
                                else {
                                    title = WordUtils.capitalize(title.toLowerCase(Locale.getDefault()));
                                }
                                String url2 = keyValue.get("url");
                                CampaignFragment_ fragment = new CampaignFragment_();
                                Bundle data = new Bundle();
                                data.putString("migrosUrl", url2);
                                // The title is saved to preferences and used as the action bar
                                // title of the campaign screen, which receives the url parameter.
                                AppPreferences.getInstance().setPageTitle(context, title);
                                activityMain.showFragmentWithTitle(fragment, data, title);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.contains("opendeeplink")) {
                    if ( activityMain != null ) {
                        activityMain.trackEventName("DB_8");
                        activityMain.trackEvent("Dashboard Interaction", "open", "DashboardTapAd");
                        activityMain.trackEventName("P18_1_1");
                        AppPreferences.getInstance().setPurchaseType(activityMain, 18);
                        // Strips all whitespace, since a space would make the URI constructor
                        // throw.
                        url = url.replaceAll("\\s","");

                        try {
                            URI uri = new URI(url);
                            Map<String, String> keyValue = SplashActivity.parseQuery(uri);
                            int id = 0;
                            // Accepts either spelling of the id parameter; a non-numeric value
                            // throws in parseInt and is caught below.
                            if (keyValue.containsKey("deeplinkid")) {
                                id = Integer.parseInt(keyValue.get("deeplinkid"));
                                activityMain.openDeepLink(id);
                            } else if (keyValue.containsKey("deeplinkId")) {
                                id = Integer.parseInt(keyValue.get("deeplinkId"));
                                activityMain.openDeepLink(id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.contains("opennewwindow")) {
                    if ( activityMain != null && context != null ) {
                        activityMain.trackEventName("DB_8");
                        activityMain.trackEvent("Dashboard Interaction", "open", "DashboardTapAd");
                        try {
                            URI uri = new URI(url);
                            Map<String, String> keyValue = SplashActivity.parseQuery(uri);
                            // Opens the URL externally only when opennewwindow parses as true
                            // (case-insensitive), and only if some activity can handle it.
                            if (keyValue.containsKey("opennewwindow") && Boolean.parseBoolean(keyValue.get("opennewwindow"))) {
                                Uri webpage = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.contains("openspecialoffer")) {
                    if ( activityMain != null && context != null ) {
                        activityMain.trackEventName("DB_8");
                        activityMain.trackEvent("Dashboard Interaction", "open", "DashboardTapAd");
                        try {
                            URI uri = new URI(url);
                            Map<String, String> keyValue = SplashActivity.parseQuery(uri);
                            // Shows the special offer for the Id query parameter; nothing happens
                            // when it is absent.
                            if(keyValue.containsKey("Id")){
                                String Id = keyValue.get("Id");
                                Log.i("fbindata", Id);
                                NotificationPopups.showSpecialOffer(context, Id, null, true);
                            }
                        }
                        catch (URISyntaxException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Slides the view down by its own height over 500 ms and keeps the final position.
     * setAdVisible(false) then hides the ad views and re-anchors the menu and bottom layout.
     */
    public void hideWithAnimation(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        setAdVisible(false);
    }

    /**
     * Slides the view up from its own height to 0 over 500 ms. The web view becomes visible when
     * the animation starts, and clearing webPending stops later page loads from animating again.
     */
    public void showWithAnimation(final View view) {
        try {
            webContainer.setVisibility(View.VISIBLE);
            webPending = false;
            TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            view.startAnimation(animate);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    adWebView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
