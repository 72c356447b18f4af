package tr.com.rallenix.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.design.widget.TabLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import io.intercom.android.sdk.push.IntercomPushClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import tr.com.rallenix.app.fragments.analysis.FragmentAnalysisMain_;
import tr.com.rallenix.app.fragments.campaign.CampaignFragment;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DashBoardFragment;
import tr.com.rallenix.app.fragments.dailyplan.fragments.DashBoardFragment_;
import tr.com.rallenix.app.fragments.evaluation.FragmentEvaluationFirst_;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.ChooseMealTypeFragment_;
import tr.com.rallenix.app.fragments.logs.meallog.fragments.LogMealFragments;
import tr.com.rallenix.app.fragments.navigation.MenuAdapter2;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.fragments.profile.fragments.FragmentProfile;
import tr.com.rallenix.app.fragments.profile.fragments.FragmentProfile_;
import tr.com.rallenix.app.fragments.report.fragment.FragmentReportMain_;
import tr.com.rallenix.app.fragments.settings.fragments.FragmentSettings_;
import tr.com.rallenix.app.fragments.settings.fragments.FragmentStorageSettings;
import tr.com.rallenix.app.fragments.nutritionprogram.fragment.FragmentNutritionProgram_;
import tr.com.rallenix.app.fragments.nutritionprogramtest.FragmentNutritionProgramPremiumTestStart_;
import tr.com.rallenix.app.fragments.timeline.fragment.TimelineFragment_;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkout;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkoutExercise;
import tr.com.rallenix.app.fragments.workout.fragment.FragmentWorkout_;
import tr.com.rallenix.app.activities.ActivityLogin;
import tr.com.rallenix.app.activities.InAppBrowserActivity;
import tr.com.rallenix.app.fragments.generic.FragmentOfferPopup;
import tr.com.rallenix.app.fragments.invitefriends.InviteFbFriends_;
import tr.com.rallenix.app.fragments.purchase.FragmentPurchase;
import tr.com.rallenix.app.fragments.purchase.FragmentPurchase_;
import tr.com.rallenix.app.fragments.purchase.FragmentSysabexPurchaseConfirmation_;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.CardRelationRequest;
import tr.com.rallenix.app.model.DeviceInfo;
import tr.com.rallenix.app.model.FoodNutrition;
import tr.com.rallenix.app.model.HealthKitSample;
import tr.com.rallenix.app.model.HealthKitUpload;
import tr.com.rallenix.app.model.GooglePlayPurchase;
import tr.com.rallenix.app.model.LicenseInfo;
import tr.com.rallenix.app.model.ProductListResponse;
import tr.com.rallenix.app.model.ProductPurchase;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.PurchaseItem;
import tr.com.rallenix.app.model.QuoteProduct;
import tr.com.rallenix.app.model.ResultStatus;
import tr.com.rallenix.app.model.ReturnUrlInfo;
import tr.com.rallenix.app.model.SuggestedMeal;
import tr.com.rallenix.app.model.TokenRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.UserSettings;
import tr.com.rallenix.app.model.Workout;
import tr.com.rallenix.app.notifications.NotificationPopups;
import tr.com.rallenix.app.service.DownloadService;
import tr.com.rallenix.app.service.GoogleFitService;
import tr.com.rallenix.app.service.MainService;
import tr.com.rallenix.app.service.PedometerService;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.BillingHelper;
import tr.com.rallenix.app.utils.DateUtils;
import tr.com.rallenix.app.utils.DialogFragmentHud;
import tr.com.rallenix.app.utils.ImageLoader;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.Purchase;
import tr.com.rallenix.app.utils.PushRegistration;
import tr.com.rallenix.app.view.FragmentMenuUserInfoView;
import tr.com.rallenix.app.view.NotificationCircleView;
import tr.com.sysabex.turkcellid.SysabexIdManager;

/**
 * The main screen: toolbar, navigation drawer and the fragment container that every feature of
 * the app opens its screens in.
 */
public class ActivityMain extends RalleNixBaseActivity {
    /** The store's subscriptions, in the order of FragmentPurchase.showPrice's types. */
    static final String[] SUBSCRIPTION_SKUS = {"tr.com.rallenix.app.fitwellpremium.monthly",
            "tr.com.rallenix.app.fitwellpremium.annual", "tr.com.rallenix.app.fitwellpremium.monthlyspecial",
            "tr.com.rallenix.app.fitwellpremium.annualspecial"};
    /** The app's id at the carrier's sign-in. */
    static final String SYSABEX_APP_ID = "rallenix-android";
    Context context;
    Fragment currentFragment;
    DrawerLayout drawerLayout;
    TextView toolbarTitle;
    FragmentMenuUserInfoView userInfoView;
    MenuAdapter2 menuAdapter;
    NotificationCircleView notificationView;
    TabLayout bottomBar;
    View logoutImageView;
    DialogFragmentHud hudDialog = new DialogFragmentHud();
    boolean overlayVisible = true;
    BillingHelper billingHelper;
    /** A purchase that the back end had not confirmed yet is sent again. */
    boolean hasPendingPurchase;
    /** Registers a push token that is new to this phone (PushTokenRegistrationTask). */
    Thread instanceIdThread;
    final IntercomPushClient intercomClient = new IntercomPushClient();
    /** Set while a screen marks its own tab, which then opens nothing. */
    boolean markingTab;
    /**
     * Set once the download service is bound; messages sent before that are dropped.
     */
    Messenger actionService;
    /** What was last asked of the download service: its answers depend on the question. */
    int lastServiceRequest;
    /**
     * The download service's answers (its MSG_ numbers) reach the workout screen that is shown.
     */
    final Messenger serviceReplies = new Messenger(new Handler(this::onServiceReply));
    /**
     * "Yes" on a workout's popup (its clips are ready, or it waits since it was left): the saved
     * workout's screen opens and starts it.
     */
    final BroadcastReceiver startWorkoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Workout workout = Workout.load(ActivityMain.this);
            if (workout != null) {
                runOnUiThread(new SavedWorkoutStartTask(ActivityMain.this, workout));
            }
        }
    };
    /**
     * A special offer's "show the offer" (SpecialOfferActivity) opens its campaign; the watch's
     * purchase request opens the premium screen.
     */
    final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tr.com.rallenix.app.SHOW_SPECIAL_OFFER_PAGE".equals(intent.getAction())) {
                showInAppCampaign();
            } else {
                openPurchaseOrCampaign();
            }
        }
    };
    /**
     * The watch's requests (WearListenerService) while the main screen is in front.
     */
    final BroadcastReceiver watchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openWatchRequest(intent.getAction().substring("tr.com.rallenix.app.".length()), intent.getStringExtra("workoutName"));
        }
    };
    /** The invite popup's "invite friends" (FBInviteActivity). */
    final BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            inviteFriends();
        }
    };
    /** A push shown in front: the bell counts the unread notifications again. */
    final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            webService.getNotification(authHeader, new PushUnreadNotificationsCallback(ActivityMain.this));
        }
    };
    final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            actionService = binder != null ? new Messenger(binder) : null;
            sendToActionService(DownloadService.MSG_REGISTER_CLIENT, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            actionService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activityMainToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.activityMainToolbarTitle);
        notificationView = (NotificationCircleView) findViewById(R.id.notificationCircleView);
        notificationView.attachContext(this);
        bottomBar = (TabLayout) findViewById(R.id.activityMainBottomBar);
        for (MenuItem2.MenuItemType type : new MenuItem2.MenuItemType[] {MenuItem2.MenuItemType.DASHBOARD,
                MenuItem2.MenuItemType.TIMELINE, MenuItem2.MenuItemType.NUTRITION_PROGRAM, MenuItem2.MenuItemType.EXERCISES}) {
            bottomBar.addTab(bottomBar.newTab().setText(type.getLabelRes()).setIcon(type.getIconRes()).setTag(type), false);
        }
        bottomBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!markingTab) {
                    navigateTo(new MenuItem2((MenuItem2.MenuItemType) tab.getTag()), null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.activityMainDrawerLayout);
        userInfoView = (FragmentMenuUserInfoView) findViewById(R.id.activityMainUserInfoView);
        refreshUserInfo();
        // The parts whose screens are in the app so far.
        menuAdapter = new MenuAdapter2(Arrays.asList(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD),
                new MenuItem2(MenuItem2.MenuItemType.EXERCISES), new MenuItem2(MenuItem2.MenuItemType.RAPORTS),
                new MenuItem2(MenuItem2.MenuItemType.RALLENIX_ANALYSIS),
                new MenuItem2(MenuItem2.MenuItemType.PROFIL), new MenuItem2(MenuItem2.MenuItemType.FACEBOOK),
                new MenuItem2(MenuItem2.MenuItemType.SETTINGS)), this);
        ListView menuList = (ListView) findViewById(R.id.activityMainMenuListView);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener((parent, view, position, id) -> {
            menuAdapter.setSelectedPosition(position);
            navigateTo(menuAdapter.getItemAt(position), null);
        });
        findViewById(R.id.activityMainActionBarMenuImageView).setOnClickListener(v -> drawerLayout.openDrawer(findViewById(R.id.activityMainDrawer)));
        findViewById(R.id.activityMainBackImageView).setOnClickListener(new BackNavigationClickListener(this));
        // The congratulations after a workout close to the workout list.
        findViewById(R.id.congratulationsexitButton).setOnClickListener(v -> showFragment(new MenuItem2(MenuItem2.MenuItemType.EXERCISES)));
        logoutImageView = findViewById(R.id.logoutImageView);
        logoutImageView.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.main_logout_question)
                .setPositiveButton(R.string.main_logout_yes, new LogoutConfirmListener(this))
                .setNegativeButton(R.string.main_logout_no, null).show());
        // After the whole batch of queued changes (a cleared back stack and the screen shown next).
        getSupportFragmentManager().addOnBackStackChangedListener(() -> toolbarTitle.post(this::updateToolbar));
        webService.getUser(authHeader, new UserProfileCallback(this));
        webService.getSettings(authHeader, new UserSettingsCallback(this));
        bindService(new Intent(this, DownloadService.class), downloadConnection, BIND_AUTO_CREATE);
        registerReceiver(startWorkoutReceiver, new IntentFilter("tr.com.rallenix.app.START_WORKOUT"));
        IntentFilter purchases = new IntentFilter("tr.com.rallenix.app.SHOW_SPECIAL_OFFER_PAGE");
        purchases.addAction("tr.com.rallenix.app.PURCHASE");
        registerReceiver(purchaseReceiver, purchases);
        registerReceiver(pushReceiver, new IntentFilter("tr.com.rallenix.app.GCM_BROADCAST_ACTION"));
        registerReceiver(inviteReceiver, new IntentFilter("tr.com.rallenix.app.INVITE_FRIENDS"));
        IntentFilter watch = new IntentFilter();
        for (String request : new String[] {"OPEN_MEAL", "TEST", "ACTIVATE_PROGRAM", "WORKOUT_START", "WORKOUT_BUTTON_START",
                "WORKOUT_NORMAL_START", "WORKOUT_CONTINUE", "WORKOUT_NOT_CONTINUE", "REFRESH_TIMELINE"}) {
            watch.addAction("tr.com.rallenix.app." + request);
        }
        registerReceiver(watchReceiver, watch);
        // After a login the service registers this phone for push with the server.
        if (getIntent().getBooleanExtra("ActivityMainSetDevice", false)) {
            startService(new Intent(this, MainService.class));
        }
        // A new user has no daily targets yet and starts with the assessment that the dashboard
        // would lead it into, so that the dashboard's popups wait until they are over.
        UserProfile user = UserProfile.loadSavedUser(this);
        // After a login the screens show the units that the user's profile keeps (0 metric,
        // 1 English, 2 British), as the units dialog and the unit settings set them.
        if (getIntent().getBooleanExtra("ActivityMainSetDevice", false) && user != null) {
            AppPreferences.setUnits(this, user.getMeasurementUnitType());
        }
        if (user != null && user.getDailyWaterGoal() == null) {
            onProfileIncomplete();
        } else {
            navigateTo(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD), null);
        }
        // A push token that this phone has not registered yet goes to the back end.
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        if (PushRegistration.checkPlayServices(this) && pushToken != null && !pushToken.equals(PushRegistration.getFirebaseToken(this))) {
            instanceIdThread = new Thread(new PushTokenRegistrationTask(this, pushToken));
            instanceIdThread.start();
        }
        setupBilling();
        ProductPurchase pending = ProductPurchase.loadSaved(this);
        if (pending != null) {
            hasPendingPurchase = true;
            webService.setPurchase(authHeader, pending, new ActivityMain$83(this));
        }
        // The special offer of the link that opened the app.
        if (getIntent().hasExtra("specialOfferItem")) {
            FragmentOfferPopup.newInstance((PromoCampaign) getIntent().getSerializableExtra("specialOfferItem"), false)
                    .show(getSupportFragmentManager(), "specialOffer");
        }
        // Links that opened the app (see SplashActivity) lead to their screen once logged in.
        if ("goRalleNixSettings".equals(getIntent().getStringExtra("rallenixSchme"))) {
            openSettings();
        }
        if (getIntent().hasExtra("rallenixSchmeDeepLink")) {
            openDeepLink(Integer.parseInt(getIntent().getStringExtra("rallenixSchmeDeepLink")));
        }
        // The watch's requests that opened the app (WearListenerService).
        if (getIntent().hasExtra("openMealDataPath")) {
            openWatchRequest("OPEN_MEAL", null);
        } else if (getIntent().hasExtra("openTestDataPath")) {
            openWatchRequest("TEST", null);
        } else if (getIntent().hasExtra("activateDataPath")) {
            openWatchRequest("ACTIVATE_PROGRAM", null);
        } else if (getIntent().hasExtra("purchaseDataPath")) {
            openPurchaseOrCampaign();
        }
        if (getIntent().hasExtra("notifType")) {
            openNotificationTarget(getIntent().getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(downloadConnection);
        unregisterReceiver(startWorkoutReceiver);
        unregisterReceiver(purchaseReceiver);
        unregisterReceiver(pushReceiver);
        unregisterReceiver(inviteReceiver);
        unregisterReceiver(watchReceiver);
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        if (instanceIdThread != null) {
            instanceIdThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * While the main screen is in front, a push shows as a popup (GcmBroadcastReceiver); otherwise
     * as a system notification.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RalleNixApplication.enable();
        webService.getNotification(authHeader, new UnreadNotificationsCallback(this));
    }

    @Override
    protected void onPause() {
        RalleNixApplication.disable();
        super.onPause();
    }

    /**
     * The chosen or taken picture (requests of FragmentProfile.changeProfileImage) becomes the
     * user's profile image on the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 222 || requestCode == 333)) {
            Uri image = requestCode == 222 ? data.getData() : ((FragmentProfile) currentFragment).getImageUri();
            try {
                File file = new File(getCacheDir(), "profile.jpg");
                FileUtils.copyInputStreamToFile(getContentResolver().openInputStream(image), file);
                showProgress();
                webService.setUserPhoto(authHeader, new TypedFile("image/jpeg", file), new ProfilePhotoUploadCallback(this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.activityMainFragmentContainer);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (!(shown instanceof CampaignFragment && ((CampaignFragment) shown).goBack())) {
            // A campaign page goes back through the pages it opened before it closes.
            super.onBackPressed();
        }
    }

    /**
     * The toolbar's back arrow: one screen back, as the back key.
     */
    public final void handleBackNavigation() {
        onBackPressed();
    }

    /**
     * The back arrow shows while there is a screen to go back to, the menu button otherwise, and
     * the title is the shown screen's.
     */
    public final void updateToolbar() {
        boolean inner = getSupportFragmentManager().getBackStackEntryCount() > 0;
        findViewById(R.id.activityMainBackImageView).setVisibility(inner ? View.VISIBLE : View.GONE);
        findViewById(R.id.activityMainActionBarMenuImageView).setVisibility(inner ? View.GONE : View.VISIBLE);
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.activityMainFragmentContainer);
        if (currentFragment != null) {
            toolbarTitle.setText(currentFragment.getTag());
        }
    }

    public final void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public final void updateUnreadCount(int count) {
        notificationView.setNotificationCount(count);
    }

    /**
     * The settings screen shows the logout icon in place of the notification bell.
     */
    public final void showNotification() {
        notificationView.setVisibility(View.VISIBLE);
    }

    public final void hideLogoutButton() {
        logoutImageView.setVisibility(View.GONE);
    }

    public final void showActionBar() {
        findViewById(R.id.activityMainToolbar).setVisibility(View.VISIBLE);
    }

    public final void hideActionBar() {
        findViewById(R.id.activityMainToolbar).setVisibility(View.GONE);
    }

    public final void setToolbarColor(int colorRes) {
        findViewById(R.id.activityMainToolbar).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public final void goBackTwice() {
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().popBackStack();
    }

    public final void enterSettingsMode() {
        logoutImageView.setVisibility(View.VISIBLE);
        notificationView.setVisibility(View.GONE);
    }

    public final void exitSettingsMode() {
        logoutImageView.setVisibility(View.GONE);
        notificationView.setVisibility(View.VISIBLE);
    }

    /**
     * The settings stand at the top level, also when a settings page returns to them.
     */
    public final void openSettings() {
        clearCurrentFragment();
        showFragmentWithTitleRes(new FragmentSettings_(), null, R.string.fragment_settings_label);
    }

    public final void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    public final void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Marks the tab of the shown screen: 0 today, 1 timeline, 2 nutrition, 3 workouts.
     */
    public final void selectTab(int index) {
        TabLayout.Tab tab = bottomBar.getTabAt(index);
        if (tab != null) {
            markingTab = true;
            tab.select();
            markingTab = false;
        }
    }

    /**
     * Asks for a permission after telling why: 1 storage (profile picture), 2 calendar.
     */
    public final void showPermissionPopup(String reason, int type) {
        new AlertDialog.Builder(this).setTitle(R.string.main_permission_title).setMessage(reason)
                .setPositiveButton(R.string.main_permission_allow, type == 1 ? new StoragePermissionListener(this) : new CalendarPermissionListener(this))
                .setNegativeButton(R.string.main_logout_no, null).show();
    }

    /**
     * Forgets the signed-in user and its token and returns to the login screen.
     */
    static void logout(ActivityMain activity) {
        BearerStore.clearBearerId();
        UserProfile.clearSavedUser(activity);
        AppPreferences.setLogin(activity, false);
        LoginManager.getInstance().logOut();
        // The home-screen widget shows no one's numbers any more.
        activity.sendBroadcast(new Intent("LOGOUT_UPDATE"));
        activity.startActivity(new Intent(activity, ActivityLogin.class));
        activity.finish();
    }

    public final void showFragmentWithTitleRes(Fragment fragment, Bundle args, int titleRes) {
        showFragmentWithTitle(fragment, args, getString(titleRes));
    }

    public final void showFragmentWithTitle(Fragment fragment, Bundle args, String title) {
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The title rides along as the fragment's tag, so going back restores it.
        ft.replace(R.id.activityMainFragmentContainer, fragment, title);
        // With a cleared back stack before it, the screens that the clearing brings back are not
        // started again only to be replaced.
        ft.setReorderingAllowed(true);
        if (currentFragment != null) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
        toolbarTitle.setText(title);
        drawerLayout.closeDrawers();
    }

    /**
     * Queued like the screen that callers show next, so the caller stays attached until both run.
     */
    public final void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Opens the screen of a menu entry as the main screen's top level: the screens before it go.
     */
    public final void navigateTo(MenuItem2 item, Bundle args) {
        clearCurrentFragment();
        switch (item.getType()) {
            case DASHBOARD:
                showFragmentWithTitleRes(new DashBoardFragment_(), args, R.string.fragment_menu_list_view_item_dashboard_label);
                break;
            case TIMELINE:
                showFragmentWithTitleRes(new TimelineFragment_(), args, R.string.fragment_menu_list_view_item_timeline_label);
                break;
            case NUTRITION_PROGRAM:
                showFragmentWithTitleRes(new FragmentNutritionProgram_(), args, R.string.fragment_menu_list_view_item_nutrition_program_label);
                break;
            case EXERCISES:
                showFragmentWithTitleRes(new FragmentWorkout_(), args, R.string.fragment_menu_list_view_item_exercises_label);
                break;
            case RAPORTS:
                showFragmentWithTitleRes(new FragmentReportMain_(), args, R.string.fragment_report_main_action_bar_label);
                break;
            case RALLENIX_ANALYSIS:
                showFragmentWithTitleRes(new FragmentAnalysisMain_(), args, R.string.fragment_analysis_main_action_bar_label);
                break;
            case PROFIL:
                showFragmentWithTitleRes(new FragmentProfile_(), args, R.string.fragment_menu_list_view_item_profile);
                break;
            case FACEBOOK:
                showFragmentWithTitleRes(new InviteFbFriends_(), args, R.string.fragment_menu_list_view_item_facebook);
                break;
            case SETTINGS:
                openSettings();
                break;
            default:
                break;
        }
    }

    /**
     * Campaign, blog and notification links carry a deep-link id; the caller has already recorded
     * the purchase source (P18, P20) for the premium offer that the link leads to.
     */
    public final void openDeepLink(int id) {
        openPurchaseOrCampaign();
    }

    /**
     * A tapped push notification (GcmBroadcastReceiver) opens what its popup shows while the app is
     * in front, as the notification list does: an invitation, a badge, a special offer, or else
     * the target of its id (the deep link, or the type of a push without sound).
     */
    public final void openNotificationTarget(Bundle extras) {
        int target = extras.getInt("notifType");
        String icon = extras.getString("icon");
        if (target == 21 || target == 22 || target == 23) {
            Object inviter = extras.get("extraInfoOne");
            NotificationPopups.showInvitePopup(this, extras.getString("title"), extras.getString("alert"), icon, extras.getString("sound"),
                    target, false, inviter instanceof String ? (String) inviter : "", extras.getStringArrayList("extraInfoList"));
        } else if (target == 18 || target == 19) {
            NotificationPopups.showBadgePopup(this, extras.getString("title"), extras.getString("alert"), icon, extras.getString("sound"));
        } else if (target == 27) {
            // The offer was not shown in front: its countdown starts now, as the popup's would.
            NotificationPopups.showSpecialOffer(this, extras.getString("specialOfferId"), null, true);
        } else if (target != 0) {
            AppPreferences.setPurchaseType(this, 18);
            openDeepLink(target);
        }
    }

    /**
     * What the watch asks for: the meal log, the nutrition test, the nutrition programme, a workout
     * to start (the week's PrimaryWorkoutStartTask, the fit test FitTestStartTask, or one by its
     * name through the workouts NamedWorkoutStartTask), the answer to the workout screen's continue
     * question, and the day's numbers again after a glass.
     */
    public final void openWatchRequest(String request, String workoutName) {
        switch (request) {
            case "OPEN_MEAL":
                Bundle meal = new Bundle();
                meal.putBoolean("isMealPlan", false);
                showFragmentWithTitleRes(new ChooseMealTypeFragment_(), meal, R.string.fragment_meal_log_action_bar);
                break;
            case "TEST":
                showFragmentWithTitleRes(new FragmentNutritionProgramPremiumTestStart_(), null, R.string.fragment_nutrition_program_nutrition_start_test_action_bar);
                break;
            case "ACTIVATE_PROGRAM":
                navigateTo(new MenuItem2(MenuItem2.MenuItemType.NUTRITION_PROGRAM), null);
                break;
            case "WORKOUT_CONTINUE":
            case "WORKOUT_NOT_CONTINUE":
                if (currentFragment instanceof FragmentWorkoutExercise) {
                    if (request.equals("WORKOUT_CONTINUE")) {
                        ((FragmentWorkoutExercise) currentFragment).continueWorkout();
                    } else {
                        ((FragmentWorkoutExercise) currentFragment).restartWorkout();
                    }
                }
                break;
            case "REFRESH_TIMELINE":
                refreshDailyPlan();
                break;
            default:
                webService.getWorkoutListItems(authHeader, new Callback<List<Workout>>() {
                    @Override
                    public void success(List<Workout> workouts, Response response) {
                        for (Workout workout : workouts) {
                            if (request.equals("WORKOUT_START") && workout.getIsPrimary()) {
                                runOnUiThread(new PrimaryWorkoutStartTask(ActivityMain.this, workout));
                                return;
                            } else if (request.equals("WORKOUT_BUTTON_START") && workout.getIsFitTest()) {
                                runOnUiThread(new FitTestStartTask(ActivityMain.this, workout));
                                return;
                            } else if (request.equals("WORKOUT_NORMAL_START") && workout.getName().equals(workoutName)) {
                                runOnUiThread(new NamedWorkoutStartTask(ActivityMain.this, workout));
                                return;
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
                break;
        }
    }

    /**
     * Opens another installed app with an extra that tells it who sent the user.
     */
    public static void launchOtherApp(Activity activity, String packageName, String key, String value) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.putExtra(key, value);
            activity.startActivity(intent);
        }
    }

    /**
     * Whether the user has confirmed a mobile number with the carrier (for carrier billing).
     */
    public final boolean isGsmVerified() {
        UserProfile user = UserProfile.loadSavedUser(this);
        return user != null && user.getVerifiedGsm() != null && !user.getVerifiedGsm().isEmpty();
    }

    public final boolean isMembershipActive() {
        UserProfile user = UserProfile.loadSavedUser(this);
        return user != null && user.getPremium();
    }

    public final AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Forms (logs, meal plan, card details) keep popups from showing over them while they are in
     * front.
     */
    public final void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    public final boolean isPopupBlocked() {
        return !overlayVisible || hudDialog.isAdded();
    }

    public final boolean isVersionCheckEnabled() {
        return true;
    }

    public final boolean hasStepCounterSensor() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    public final void startPhonePedometer() {
        startService(new Intent(this, PedometerService.class));
    }

    /**
     * The server's settings turn the phone's step counter on or off, as the dashboard's settings
     * replies do.
     */
    public final void applyUserSettings(UserSettings settings) {
        AppPreferences.setEnableStepCounter(this, settings.isEnableStepCounter());
        if (settings.isEnableStepCounter() && hasStepCounterSensor()) {
            startPhonePedometer();
        }
    }

    public final void stopPhonePedometer() {
        stopService(new Intent(this, PedometerService.class));
    }

    /**
     * A user who has not done the fit test yet is still being shown around the workouts.
     */
    public final boolean isOnboarding() {
        UserProfile user = UserProfile.loadSavedUser(this);
        return user != null && !user.getFitTestComplete();
    }

    /**
     * The workout list is shown: it becomes the download service's client again, and hears of a
     * download that goes on.
     */
    public final void onFragmentResumed() {
        sendToActionService(DownloadService.MSG_REGISTER_CLIENT, null);
    }

    /**
     * The workout list has gone: the progress that it showed while it asked the download service
     * goes with it.
     */
    public final void onFragmentStopped() {
        hideProgress();
    }

    /**
     * The download service's answers (DownloadService's MSG_ numbers) for the workout list,
     * a workout's screen and the storage settings.
     */
    final boolean onServiceReply(Message message) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.activityMainFragmentContainer);
        FragmentWorkoutExercise exercise = shown instanceof FragmentWorkoutExercise ? (FragmentWorkoutExercise) shown : null;
        FragmentWorkout list = shown instanceof FragmentWorkout ? (FragmentWorkout) shown : null;
        switch (message.what) {
            case DownloadService.MSG_SERVICE_ACTIVITY_LOG:
                // A download goes on: the list asked for the workout it should open.
                if (list != null && lastServiceRequest == DownloadService.MSG_REGISTER_DETAIL) {
                    list.onWorkoutSelected((Workout) message.obj);
                } else if (exercise != null) {
                    exercise.showDownloadingButton();
                }
                break;
            case DownloadService.MSG_SERVICE_FINISHED:
                if (list != null) {
                    list.startSelectedWorkout();
                }
                break;
            case DownloadService.MSG_CREATE_MOVIE:
                if (exercise != null && exercise.isResumed()) {
                    exercise.loadVideoDurationsIfResumed();
                } else {
                    sendToActionService(DownloadService.MSG_SERVICE_READY, null);
                    if (exercise != null) {
                        exercise.restoreStartButton();
                    }
                }
                break;
            case DownloadService.MSG_TRANSFER_TO_EXTERNAL:
            case DownloadService.MSG_TRANSFER_TO_INTERNAL:
                // The media moved to the phone (to its external files folder) or to the SD card,
                // or stayed there when a move away failed: the choice holds.
                if (shown instanceof FragmentStorageSettings) {
                    if (message.what == DownloadService.MSG_TRANSFER_TO_EXTERNAL) {
                        ((FragmentStorageSettings) shown).selectDeviceStorage();
                    } else {
                        ((FragmentStorageSettings) shown).selectSdCard();
                    }
                }
                hideProgress();
                break;
            case DownloadService.MSG_TRANSFER_STILL_IN_PROGRESS:
                // A download or another move is under way: nothing moves now.
                hideProgress();
                break;
            default:
                if (exercise != null) {
                    onDownloadReply(exercise, message);
                }
                break;
        }
        return true;
    }

    private void onDownloadReply(FragmentWorkoutExercise exercise, Message message) {
        switch (message.what) {
            case DownloadService.MSG_SERVICE_PROGRESS:
                exercise.showDownloadProgress(message);
                break;
            case DownloadService.MSG_SERVICE_PROCESSED:
                exercise.showPreparingButton();
                break;
            case DownloadService.MSG_CREATE_MOVIE_ALL_FILES:
                exercise.loadVideoDurations();
                break;
            case DownloadService.MSG_SERVICE_VIDEOS_MISSING:
                exercise.showUsableDuringDownloadInfo();
                break;
            case DownloadService.MSG_NEEDS_UPDATE:
                exercise.showDownloadButton();
                break;
            case DownloadService.MSG_STATIC_FILES_CHECKED:
                exercise.onNetworkStatus(message);
                break;
            default:
                break;
        }
    }

    /**
     * Google Fit follows the settings: while it counts the steps its data is read again, otherwise
     * its recording stops.
     */
    public final void startSyncing() {
        if (AppPreferences.getEnableGoogleFitStepCounter(this)) {
            refreshData();
        } else {
            stopService(new Intent(this, GoogleFitService.class));
        }
    }

    /**
     * Google Fit records the steps (GoogleFitService) and today's count goes to the back end as
     * Google Fit's (source 3). Without the body sensors' permission it asks first
     * (BodySensorsPermissionListener), or turns Google Fit off (GoogleFitDisableListener).
     */
    public final void refreshData() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.BODY_SENSORS") != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setTitle(R.string.main_permission_title).setMessage(R.string.main_permission_google_fit)
                    .setPositiveButton(R.string.main_permission_allow, new BodySensorsPermissionListener(this))
                    .setNegativeButton(R.string.main_logout_no, new GoogleFitDisableListener(this)).show();
            return;
        }
        startService(new Intent(this, GoogleFitService.class));
        HealthKitSample steps = new HealthKitSample();
        steps.setDate(DateUtils.todayIsoDate());
        steps.setLogTime(DateUtils.nowIsoDateTime());
        steps.setValue(GoogleFitService.getTodaySteps(this));
        HealthKitUpload upload = new HealthKitUpload();
        upload.setSamples(Collections.singletonList(steps));
        upload.useHealthKitSource();
        webService.addGoogleFitStepLog(authHeader, upload, new Callback<HealthKitUpload>() {
            @Override
            public void success(HealthKitUpload result, Response response) {
                refreshHeader();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshData();
        }
    }

    /**
     * The screen in front is built again, so that it shows the changed settings.
     */
    public final void resetFragments() {
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().detach(currentFragment).attach(currentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Google Fit is off: its recording stops, and the phone's step counter counts when the
     * settings turn it on.
     */
    public final void applyPedometerSettings() {
        stopService(new Intent(this, GoogleFitService.class));
        if (AppPreferences.getEnableStepCounter(this) && hasStepCounterSensor()) {
            startPhonePedometer();
        }
    }

    /**
     * The premium screen, in its campaign form while the campaign of a special offer runs.
     */
    public final void openPurchaseOrCampaign() {
        if (AppPreferences.getCampaignRemainingTime(this) > System.currentTimeMillis()) {
            showInAppCampaign();
        } else {
            showFragmentWithTitleRes(new FragmentPurchase_(), null, R.string.fragment_settings_rallenix_premium_action_bar);
        }
    }

    public final void showInAppCampaign() {
        Bundle args = new Bundle();
        args.putBoolean("inAppCampaign", true);
        showFragmentWithTitleRes(new FragmentPurchase_(), args, R.string.fragment_settings_rallenix_premium_action_bar);
    }

    /**
     * The store's billing, with the store's key from the back end; once it is set up the premium
     * screen gets the prices.
     */
    final void setupBilling() {
        String key = AppPreferences.getLicenseKey(this);
        if (key == null) {
            webService.getStaticData(authHeader, new ServerCallback<LicenseInfo>() {
                @Override
                public void success(LicenseInfo info, Response response) {
                    if (info.getLicenseKey() != null) {
                        info.saveLicenseKey(ActivityMain.this);
                        runOnUiThread(ActivityMain.this::setupBilling);
                    }
                }
            });
            return;
        }
        billingHelper = new BillingHelper(this, key);
        billingHelper.startSetup(result -> {
            if (result.isSuccess()) {
                querySubscriptionSkus();
            }
        });
    }

    /**
     * The store's prices of the subscriptions, for the premium screen that is shown.
     */
    public final void querySubscriptionSkus() {
        if (billingHelper == null) {
            return;
        }
        billingHelper.querySkuDetailsAsync(Arrays.asList(SUBSCRIPTION_SKUS), (result, inventory) -> {
            if (result.isSuccess() && currentFragment instanceof FragmentPurchase) {
                for (int type = 0; type < SUBSCRIPTION_SKUS.length; type++) {
                    ImageLoader sku = inventory.getSkuDetails(SUBSCRIPTION_SKUS[type]);
                    if (sku != null) {
                        ((FragmentPurchase) currentFragment).showPrice(sku.getPriceAmount(), sku.getCurrencyCode(), type);
                    }
                }
            }
        });
    }

    /**
     * Buys the subscription in the store; the back end then checks the store's receipt.
     */
    public final void purchaseSubscription(String sku) {
        if (billingHelper == null) {
            return;
        }
        showProgress();
        billingHelper.launchSubscriptionPurchaseFlow(sku, (result, purchase) -> {
            if (result.isSuccess()) {
                validatePurchase(purchase, new ActivityMain$80(this));
            } else {
                hideProgress();
                PopupDialogs.showGenericPopup(getSupportFragmentManager(), getString(R.string.dialog_error_purchase_title),
                        getString(R.string.dialog_generic_error_message), getString(R.string.dialogs_okay_button));
            }
        });
    }

    /**
     * The subscriptions that the store's account owns are checked again by the back end.
     */
    public final void restorePurchases() {
        if (billingHelper == null) {
            return;
        }
        billingHelper.queryInventoryAsync((result, inventory) -> {
            for (Purchase purchase : inventory.getAllPurchases()) {
                showProgress();
                validatePurchase(purchase, new ActivityMain$83(this));
            }
        });
    }

    /**
     * The back end validates the store's receipt as a payment instrument, and the purchase of the
     * sku's product on it goes to the purchase check.
     */
    final void validatePurchase(Purchase purchase, Callback<ResultStatus> check) {
        webService.transactionInstrument(authHeader, new GooglePlayPurchase(purchase), new Callback<ReturnUrlInfo>() {
            @Override
            public void success(ReturnUrlInfo instrument, Response response) {
                webService.getPurchase(authHeader, new Callback<ProductListResponse>() {
                    @Override
                    public void success(ProductListResponse products, Response response) {
                        buyProduct(products, purchase.getSubscriptionId(), instrument.getId(), check);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        check.failure(error);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                check.failure(error);
            }
        });
    }

    /**
     * The back end's product of the sku, bought on the instrument; the purchase is kept until the
     * back end confirms it.
     */
    final void buyProduct(ProductListResponse products, String sku, String instrumentId, Callback<ResultStatus> check) {
        QuoteProduct product = new QuoteProduct();
        for (PurchaseItem item : products.getProductList()) {
            if (sku.equals(item.getStoreSku())) {
                product.setId(item.getId());
            }
        }
        product.resetQuantity();
        ProductPurchase request = new ProductPurchase();
        request.setTransactionInstrumentId(instrumentId);
        request.setQuoteProductList(new ArrayList<>(Collections.singletonList(product)));
        request.saveToPreferences(this);
        webService.setPurchase(authHeader, request, check);
    }

    public final void completePendingPurchase() {
        hasPendingPurchase = false;
    }

    /**
     * Carrier billing: the carrier's sign-in gives a token with which the back end looks up the
     * user's verified number ($90), then the confirmation follows.
     */
    public final void startSysabexLogin() {
        new SysabexIdManager(this, SYSABEX_APP_ID, false).showLoginDialog(new SysabexIdManager.SysabexIdListener() {
            @Override
            public void onSysabexIdAuthorized(String token) {
                showProgress();
                webService.getVerifiedGsmNumber(authHeader, token, new ActivityMain$90(ActivityMain.this));
            }

            @Override
            public void onSysabexIdDialogDismissed() {
            }
        }, true);
    }

    public final void showPurchaseConfirmation() {
        Bundle args = new Bundle();
        args.putString("beforePage", "sysabex");
        showFragmentWithTitleRes(new FragmentSysabexPurchaseConfirmation_(), args, R.string.fragment_settings_rallenix_premium_action_bar);
    }

    /**
     * The membership changed (settings, purchases): the drawer's user header shows the fresh
     * profile.
     */
    public final void refreshHeader() {
        webService.getUser(authHeader, new UserProfileCallback(this));
    }

    /**
     * Paying with a Hopi card: the back end's payment instrument answers with the card payment's
     * return page or id ($20).
     */
    public final void openHopiConnect() {
        showProgress();
        TokenRequest request = new TokenRequest();
        request.setType("Hopi");
        webService.transactionInstrument(authHeader, request, new ActivityMain$20(this));
    }

    public final void showCampaignScreen() {
        openHopiConnect();
    }

    static void openReturnUrl(ActivityMain activity, String url) {
        activity.startActivity(new Intent(activity, InAppBrowserActivity.class).putExtra(InAppBrowserActivity.EXTRA_URL, url));
    }

    static void openReturnId(ActivityMain activity, String id) {
        Bundle args = new Bundle();
        args.putString("beforePage", "migros");
        args.putString("transactionId", id);
        activity.showFragmentWithTitleRes(new FragmentSysabexPurchaseConfirmation_(), args, R.string.fragment_settings_rallenix_premium_action_bar);
    }

    /**
     * No drawer entry stays marked while an entry of the timeline is deleted.
     */
    public final void clearSelection() {
        menuAdapter.setSelectedPosition(-1);
    }

    /**
     * Deleting a water or meal entry changes what the invites and widget part shows; it comes
     * with that part.
     */
    public final void refreshInvites() {
    }

    /**
     * Full-screen ads are not served here (see the ads stand-in): none shows.
     */
    public final void showInterstitialAd(int location) {
    }

    /**
     * A profile without daily targets goes through the assessment first.
     */
    public final void onProfileIncomplete() {
        runOnUiThread(() -> showFragmentWithTitleRes(new FragmentEvaluationFirst_(), null, R.string.fragment_evaluation_first_action_bar));
    }

    /**
     * A log or card action changed today's numbers: the dashboard loads them again.
     */
    public final void refreshDailyPlan() {
        if (currentFragment instanceof DashBoardFragment) {
            ((DashBoardFragment) currentFragment).loadData();
        }
    }

    /**
     * A food was added to or removed from the meal being logged: the meal log shows it.
     */
    public final void refreshLogMeal() {
        if (currentFragment instanceof LogMealFragments) {
            ((LogMealFragments) currentFragment).refreshSavedFood();
        }
    }

    /**
     * The chooser clears the draft of an earlier meal log itself; nothing else starts with it.
     */
    public final void onMealLogStarted() {
    }

    /**
     * The push notification that opened the main screen, while its extras are on the intent;
     * dashboard popups wait for it.
     */
    public final Object getPendingNotification() {
        return getIntent().hasExtra("notifType") ? getIntent().getExtras() : null;
    }

    public final void shareMealPlan(SuggestedMeal meal, String title) {
        StringBuilder text = new StringBuilder(title);
        for (FoodNutrition food : meal.getFoods()) {
            text.append('\n').append(food.getFoodName()).append(", ").append(food.getPortionName());
        }
        text.append('\n').append(meal.getCalorie()).append(" kcal");
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString()), title));
    }

    /**
     * The screens shown so far go: the next one starts afresh.
     */
    public final void clearCurrentFragment() {
        clearBackStack();
        currentFragment = null;
    }

    public final void showFragment(MenuItem2 item) {
        navigateTo(item, null);
    }

    /**
     * The assessment is done: back to the main screen's first page.
     */
    public final void setUiFlag(boolean fromProfile) {
        navigateTo(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD), null);
    }

    /**
     * Shows the saved user's name and data. Web service replies call it from their own thread.
     */
    public final void refreshUserInfo() {
        runOnUiThread(() -> userInfoView.setUserInfo(UserProfile.loadSavedUser(this), this));
    }

    /**
     * The assessment's body values and the water, weight and activity logs would go to the
     * phone's health store (Google Fit), which is not connected here.
     */
    public final void dispatchActivityEvent(Object entry) {
    }

    /**
     * A finished workout: the phone's health store would get its session, as startSyncing would.
     */
    public final void dispatchSyncEvent() {
        startSyncing();
    }

    public final void showProgress() {
        runOnUiThread(() -> {
            if (!hudDialog.isAdded()) {
                hudDialog.showWithContext(getSupportFragmentManager(), "HUD", this);
            }
        });
    }

    public final void hideProgress() {
        runOnUiThread(() -> {
            if (hudDialog.isAdded()) {
                hudDialog.dismissAllowingStateLoss();
            }
        });
    }

    public final void hideNotification() {
        notificationView.setVisibility(View.GONE);
    }

    /** Shown on the main thread, as showProgress, also when a request's callback asks for it. */
    public final void showSnackbar(String message, String action) {
        runOnUiThread(() -> {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.activityMainFragmentContainer), message,
                    action == null ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
            if (action != null) {
                snackbar.setAction(action, v -> snackbar.dismiss());
            }
            snackbar.show();
        });
    }

    /**
     * A notice with its title and the label of its button, as showSnackbar takes them (OK when
     * none is given).
     */
    public final void showAlert(String title, String button) {
        new AlertDialog.Builder(this).setTitle(title)
                .setPositiveButton(button != null ? button : getString(R.string.dialogs_okay_button), null).show();
    }

    /**
     * A screen has its data: the progress shown while it loaded goes away.
     */
    public final void onContentLoaded() {
        hideProgress();
    }

    public final void sendToActionService(int what, Object data) {
        if (actionService != null) {
            try {
                Message message = Message.obtain(null, what, data);
                message.replyTo = serviceReplies;
                lastServiceRequest = what;
                actionService.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startVideoPlayer(Intent intent, Fragment fragment) {
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * Registers this phone's push token with the back end.
     */
    static void sendPushToken(ActivityMain activity, String token) {
        DeviceInfo device = DeviceInfo.ofThisPhone(activity);
        device.setFirebaseToken(token);
        activity.webService.setDevice(activity.authHeader, device, activity.new ServerCallback<Object>());
    }

    /**
     * Invites friends: Facebook's invite dialog can't be had, so the invite goes out through the
     * phone's share sheet, with the link to the app's site.
     */
    public final void inviteFriends() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                getString(R.string.invite_friends_share_text) + " " + getString(R.string.social_website_url)),
                getString(R.string.notification_invite_friends_button)));
    }

    /**
     * Shares a post on Facebook; the link is always the app's site.
     */
    public final void shareAchievement(String text, String title, Uri image) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            new ShareDialog(this).show(new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(text)
                    .setImageUrl(image)
                    .setContentUrl(Uri.parse(getString(R.string.social_website_url)))
                    .build());
        }
    }

    /**
     * Tells the server that a card's action was done, with the id of what the action created.
     */
    public final void postTimelineCardWithText(int action, String cardId, String relationId) {
        CardRelationRequest request = new CardRelationRequest();
        request.setType(action);
        request.setCardId(cardId);
        request.setRelationId(relationId);
        request.setDate(DateUtils.nowIsoDateTime());
        webService.setTimelineCardAction(authHeader, request, new ServerCallback<CardRelationRequest>());
    }

    /**
     * After the cancellation the settings screen opens with its cancellation notice.
     */
    public final void cancelSubscription(String sku) {
        webService.cancelSubscription(authHeader, sku, new CancellationCallback());
    }

    /**
     * Ends the progress that the caller showed, whatever the server answers.
     */
    class ServerCallback<T> implements Callback<T> {
        @Override
        public void success(T result, Response response) {
            hideProgress();
        }

        @Override
        public void failure(RetrofitError error) {
            hideProgress();
        }
    }

    final class CancellationCallback extends ServerCallback<ResultStatus> {
        @Override
        public void success(ResultStatus result, Response response) {
            super.success(result, response);
            runOnUiThread(new ActivityMain$36(ActivityMain.this));
        }
    }
}
