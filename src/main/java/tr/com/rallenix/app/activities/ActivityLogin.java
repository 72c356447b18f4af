/*
 * Runs the sign-in screen. At creation an onboarding fragment is pushed, and later fragments are
 * swapped into one container while a parallel stack of BackStackEntry records keeps each screen's
 * toolbar title. Google sign-in starts in startGoogleSignIn; onActivityResult then trades the ID
 * token for an access token through loginCallback, which fetches the profile through userCallback,
 * which settles the app language and opens ActivityMain. A separate Wearable client connects in
 * onStart and, once connected, publishes the login state to paired nodes. Intent extras captured
 * in onCreate are exposed to hosted fragments through has/get pairs.
 */
package tr.com.rallenix.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.CallbackManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.login.FragmentLoginByEmail_;
import tr.com.rallenix.app.fragments.login.FragmentLoginOnBoarding_;
import tr.com.rallenix.app.model.AccessToken2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.CultureRequest;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.DialogFragmentHud;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;

public class ActivityLogin extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Login state sent to the wearable in onConnected; sendWearLoginData stores its argument here
     * when it has to start a connection, so the value goes out once the client connects.
     */
    boolean wearLoginFlag = true;
    /**
     * Each flag is set only when onCreate finds its extra key in the launching intent; the paired
     * string holds that extra's value, which can still be null.
     */
    private boolean facebookReferralFlag = false;
    private String facebookReferral;
    private boolean campaignTokenFlag = false;
    private String campaignToken;
    private boolean rallenixSchemeFlag = false;
    private String rallenixScheme;
    private boolean deepLinkFlag = false;
    private String deepLink;

    private boolean specialOfferFlag = false;
    private PromoCampaign specialOffer;


    /**
     * Set to this activity in onCreate; the network callbacks check it for null before touching
     * the HUD or preferences.
     */
    Context activityContext;

    @SuppressWarnings("unused")
    private boolean initialized = false;

    /**
     * Mirrors the fragment manager's back stack: pushFragment adds one entry per back-stack
     * transaction and popFragment removes one from each, so the top entry always carries the
     * visible screen's title.
     */
    private Stack<BackStackEntry>               backStack;

    private Toolbar                             toolbar;
    private TextView                            actionBarLabel;
    private ImageView                           actionBarBackImage;
    private LinearLayout                        rallenixLayout;
    private ImageView                           rallenixImage;
    private TextView                            taglineView;
    private VideoView                           videoView;
    private ImageView                           videoImage;


    private Tracker analyticsTracker = null;

    DialogFragmentHud hudDialog;

    private GoogleSignInOptions signInOptions;
    private GoogleApiClient signInClient;
    /**
     * Only saved and restored across instance state in this class; nothing here reads them
     * otherwise.
     */
    private boolean isResolving = false;
    private boolean shouldResolve = false;
    /**
     * Holds the last Google ID token, which is stored in preferences and sent to the login
     * endpoint.
     */
    private String idToken = "";

    CallbackManager callbackManager;

    private IWebServiceQueries webService;
    
    /**
     * Sent with the token request; taken from the saved preference, or the device locale when none
     * is saved.
     */
    private String language = "";


    /**
     * Records only the fragment's class and title, not the instance, so holding an entry does not
     * keep a fragment alive.
     */
    private final class BackStackEntry
    {
        final Class<? extends Fragment> fragmentClass;
        String title;

        public BackStackEntry(Fragment f, String title)
        {
            fragmentClass = f.getClass();
            this.title = title;
        }
    }

    public final void showTagline()
    {
        taglineView.setText(getResources().getString(R.string.tagline));
    }


    /**
     * An empty title hides the toolbar instead of showing a blank label; the title must be
     * non-null because equals is called on it.
     */
    private void setActionBarTitle(String title)
    {
        if(title.equals("")){
            hideActionBar();
        }else{
            actionBarLabel.setText(title);
            if(getSupportActionBar() != null)
                getSupportActionBar().show();
        }
    }



    public final void hideActionBar(){

        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

    }

    /**
     * The tagline is made INVISIBLE, not GONE, so it keeps its layout space until showTagline
     * fills it; hideSplash removes all three views from layout.
     */
    public final void showSplash(){
        rallenixLayout.setVisibility(View.VISIBLE);
        rallenixImage.setVisibility(View.VISIBLE);
        taglineView.setVisibility(View.INVISIBLE);
    }

    public final void hideSplash(){
        rallenixLayout.setVisibility(View.GONE);
        rallenixImage.setVisibility(View.GONE);
        taglineView.setVisibility(View.GONE);
    }

    /**
     * Fetched lazily from the application once and cached for later calls.
     */
    public final Tracker getAnalyticsTracker(){
        if(analyticsTracker == null){
            getApplication();
            analyticsTracker = ((RalleNixApplication) getApplication()).getTracker(
                    RalleNixApplication.TrackerId.APP_TRACKER);
        }
        return analyticsTracker;
    }

    /**
     * Pops one transaction from the fragment manager and one entry from the local stack, then
     * restores the title of the new top entry. onBackPressed calls it only when more than one
     * entry exists, since peek on an empty stack throws.
     */
    public final void popFragment()
    {
        GeneralUtils.hideKeyboard(this);

        getSupportFragmentManager().popBackStack();
        backStack.pop();

        setActionBarTitle(backStack.peek().title);

    }

    /**
     * Adds the transaction to the back stack under a null name, so each pop undoes exactly one
     * push. Any exception is printed and swallowed.
     */
    public final void pushFragment(Fragment fragment, String title)
    {
        try{

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.activityLoginFragmentContainer, fragment);
            backStack.push(new BackStackEntry(fragment, title));
            ft.addToBackStack(null);
            ft.commit();

            setActionBarTitle(title);

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Swaps the visible fragment without a back-stack transaction or a BackStackEntry, so the new
     * title is shown but not stored; a later pop restores the title kept in the entry below the
     * top.
     */
    public final void replaceFragment(Fragment fragment, String title){

        try{

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.activityLoginFragmentContainer, fragment);
            ft.commit();

            setActionBarTitle(title);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posted to the UI thread so callbacks on any thread can call it; the isAdded check keeps the
     * same DialogFragment from being added twice.
     */
    public final void showHud(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(hudDialog != null && hudDialog.isAdded() == false){

                    try{

                        hudDialog.showWithContext(getSupportFragmentManager(), "HUD", ActivityLogin.this);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * dismissAllowingStateLoss lets the dismissal go through even after the activity has saved its
     * state.
     */
    public final void hideHud(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(hudDialog != null && hudDialog.isAdded()){
                    try {
                        hudDialog.dismissAllowingStateLoss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Request code shared by startGoogleSignIn and the check below; any value works as long as
     * both use the same one.
     */
    private static final int RC_SIGN_IN = 9002;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){


        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager sees every result first, so the Facebook login flow in the
        // hosted fragments gets its results through this activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        Log.d("GOOGLEPLUSSIGN", "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("GOOGLEPLUSSIGN", "onActivityResult:GET_TOKEN:success:" + result.getStatus().isSuccess());

            if (result.isSuccess())
            {
                // Get Token
                GoogleSignInAccount acct = result.getSignInAccount();

                idToken = acct.getIdToken();

                Log.d("GOOGLEPLUSSIGN", "idToken received");

                // Re-enables the sign-in control on the email fragment if that is the fragment
                // currently shown.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.activityLoginFragmentContainer);
                if (currentFragment instanceof FragmentLoginByEmail_) {
                    ((FragmentLoginByEmail_) currentFragment).setSignInEnabled(true);
                }
                // The Google token is stored and the Facebook token cleared, so only the social
                // token of the current login is kept.
                AppPreferences.getInstance().setGoogleLoginToken(this, idToken);
                AppPreferences.getInstance().setFacebookLoginToken(this, null);

                // The ID token is exchanged under grant type "password" with the current language;
                // the reply goes to loginCallback, and the HUD stays up until the chain ends.
                webService.getLoginTokenFromGPlus("password", idToken, language, loginCallback);

            } else
            {
                // Hides the HUD that startGoogleSignIn showed before launching the picker.
                hideHud();
                Toast.makeText(this, "fail", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success the access token is saved and reused, with a "Bearer " prefix, to fetch the
     * profile; on failure the HUD is hidden and both social tokens are cleared, so none stays
     * stored after a failed exchange.
     */
    public retrofit.Callback<AccessToken2> loginCallback = new retrofit.Callback<AccessToken2>()
    {

        @Override
        public void failure(RetrofitError arg0){

            if(activityContext != null){
                ActivityLogin.this.hideHud();
                AppPreferences.getInstance().setGoogleLoginToken(ActivityLogin.this.activityContext, null);
                AppPreferences.getInstance().setFacebookLoginToken(ActivityLogin.this.activityContext, null);
            }

        }
        @Override
        public void success(AccessToken2 arg0, Response arg1)
        {

            BearerStore.getInstance().saveBearerId(arg0.getAccessToken());

            String bearerId = "Bearer "+BearerStore.getInstance().getBearerId();
            webService.getUser(bearerId, userCallback);

        }
    };

    /**
     * Ends the login chain: it saves the profile, aligns the app language with the server, then
     * replaces this activity with ActivityMain.
     */
    public retrofit.Callback<UserProfile> userCallback = new retrofit.Callback<UserProfile>()
    {

        @Override
        public void failure(RetrofitError arg0){

            if(activityContext != null){
                ActivityLogin.this.hideHud();

            }
        }


        @Override
        public void success(UserProfile arg0, Response arg1)
        {

            ActivityLogin.this.hideHud();

            arg0.saveUser(ActivityLogin.this);

            Intent mainIntent = new Intent(ActivityLogin.this, ActivityMain.class);
            // Extra read by ActivityMain.
            mainIntent.putExtra("ActivityMainSetDevice", true);

            AppPreferences.getInstance().setLoginType(ActivityLogin.this, "Google Plus");



            // The locally saved language wins and the server is updated to match. Example: culture
            // "en-US" with saved "tr" takes the else branch below, applies Turkish and sends "tr".
            // Culture "tr-TR" with saved "tr" just applies Turkish with no request; a null culture
            // is handled like a non-Turkish one.
            String culture = arg0.getCulture();

            if(culture != null && 0 == culture.compareToIgnoreCase("tr-TR")){

                if(0 == AppPreferences.getInstance().getLanguage2(ActivityLogin.this).compareToIgnoreCase("tr")
                        ){

                    Locale locale = new Locale("tr");
                    Configuration config = new Configuration();
                    applyLocale(locale);

                }else{

                    Locale locale = new Locale("en");
                    Configuration config = new Configuration();
                    applyLocale(locale);


                        String bearerId = "Bearer "+BearerStore.getInstance().getBearerId();
                        CultureRequest cl = new CultureRequest();
                        cl.setCulture("en");
                        // Tells the server the user's language; languageCallback saves the profile
                        // it returns.
                        webService.setUserLanduage(bearerId, cl, languageCallback);

                }

            }else{

                if(0 == AppPreferences.getInstance().getLanguage2(ActivityLogin.this).compareToIgnoreCase("en")
                        ){

                    Locale locale = new Locale("en");
                    Configuration config = new Configuration();
                    applyLocale(locale);


                }else{

                    Locale locale = new Locale("tr");
                    Configuration config = new Configuration();
                    applyLocale(locale);

                        String bearerId = "Bearer "+BearerStore.getInstance().getBearerId();
                        CultureRequest cl = new CultureRequest();
                        cl.setCulture("tr");
                        webService.setUserLanduage(bearerId, cl, languageCallback);

                }

            }


            // ActivityMain starts at once and does not wait for the language request, whose reply
            // is handled independently by languageCallback.
            startActivity(mainIntent);
            finish();
        }
    };


    /**
     * Failures are ignored; on success the returned profile replaces the saved user.
     */
    retrofit.Callback<UserProfile> languageCallback = new retrofit.Callback<UserProfile>()
    {

        @Override
        public void failure(RetrofitError arg0){

        }


        @Override
        public void success(UserProfile arg0, Response arg1)
        {

            if(activityContext != null){
                arg0.saveUser(ActivityLogin.this.activityContext);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);


        activityContext = this;

        // The special offer comes in as a Serializable extra and is cast to PromoCampaign.
        if(getIntent().hasExtra("specialOfferItem")){
            specialOfferFlag = true;
            specialOffer = (PromoCampaign)getIntent().getExtras().getSerializable("specialOfferItem");
        }

        // Must exist before pushFragment is called further down.
        backStack = new Stack<BackStackEntry>();

        toolbar = (Toolbar) findViewById(R.id.toolbar_top_login);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
        }



        // The toolbar supplies its own label and back image, so the default title and up arrow are
        // turned off.
        if (toolbar != null)
        {
            if(getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

            actionBarBackImage = (ImageView)    toolbar.findViewById(R.id.activityLoginActionBarBackImageView);
            actionBarLabel = (TextView)         toolbar.findViewById(R.id.activityLoginActionBarLabel);
        }

        rallenixLayout = (LinearLayout) findViewById(R.id.rallenixLayout);
        rallenixImage = (ImageView) findViewById(R.id.rallenixImage);
        taglineView = (TextView) findViewById(R.id.splashYourCoach);
        videoView = (VideoView) findViewById(R.id.videoViews);
        videoImage = (ImageView) findViewById(R.id.videoImage);


        FontUtils.applyFont(this, taglineView);

        videoImage.setVisibility(View.GONE);



        // Total memory is converted to MiB (1048576 = 1024 × 1024). Example: a 2 GiB device gives
        // 2048 > 1600 and plays the video; a 1.5 GiB device gives 1536 and shows the still image.
        // The outcome is stored through setTotalRam.
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem / 1048576L;

        Log.i("totalMemory", String.valueOf(totalMemory));

        if(totalMemory > 1600)
        {
            AppPreferences.getInstance().setTotalRam(this, true);


            // The URI addresses a packaged resource by the number after the package name; onResume
            // builds the same URI.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131230731");
            videoView.setVideoURI(uri);


            // Playback starts and looping is switched on only once the media is prepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    videoView.start();
                    mp.setLooping(true);

                }

            });

            // On a playback error the still image replaces the video; returning true marks the
            // error as handled, so VideoView shows no error dialog of its own.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {


                @Override
                public boolean onError(MediaPlayer mediaPlayer,
                                       int i, int i2) {


                    videoImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    return true;


                }

            });

        }
        else
        {

        AppPreferences.getInstance().setTotalRam(this, false);
        videoImage.setVisibility(View.VISIBLE);

        videoView.setVisibility(View.GONE);


        }
        // Falls back to the device's language code when nothing is saved.
        language = getSavedLanguage();
        if (language == null)
        {
            language = Locale.getDefault().getLanguage();
        }

        // Must exist before onActivityResult, which forwards every result to it.
        callbackManager = CallbackManager.Factory.create();

        webService = WebServiceClient.createWebService(this);
        // Init google analytics

        try{
            getApplication();
            analyticsTracker = ((RalleNixApplication) getApplication()).getTracker(
                    RalleNixApplication.TrackerId.APP_TRACKER);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Restores the flags written in onSaveInstanceState.
        if(savedInstanceState != null){
            isResolving = savedInstanceState.getBoolean("is_resolving");
            shouldResolve = savedInstanceState.getBoolean("should_resolve");
        }

        // Kept apart from the sign-in client; onStart connects it, and on connection the current
        // wearLoginFlag is sent both as a data item and as messages.
        wearClient = new GoogleApiClient.Builder( this )
                .addApi( Wearable.API )
                .addConnectionCallbacks( new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected( Bundle bundle ) {
                        Log.d("GOOGLEPLUSSIGN", "onConnected: " + bundle);
                        sendWearLoginData(wearLoginFlag);
                        notifyWearNodes(wearLoginFlag);
                    }
                    @Override
                    public void onConnectionSuspended( int cause ) {
                        Log.d( "loginWear", "onConnectionSuspended: " + cause);
                    }
                } )
                .addOnConnectionFailedListener( new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed( ConnectionResult result ) {
                        Log.d( "loginWear", "onConnectionFailed: " + result );
                    }
                } )
                .build();

        // Requesting an ID token for the server client id is what makes getIdToken return the
        // token that onActivityResult sends to the backend.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();


        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to this activity's onConnectionFailed.
        signInClient = new GoogleApiClient.Builder(ActivityLogin.this)
                .enableAutoManage(ActivityLogin.this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();

        if (toolbar != null)
        {
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.activityLoginActionBarLabel);
            ImageView backImage = (ImageView) toolbar.findViewById(R.id.activityLoginActionBarBackImageView);

            FontUtils.applyFont(this, toolbarTitle);

            backImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    popFragment();
                }
            });

            hideActionBar();

        }

        // On recreation the fragment manager restores its old back stack, but the local stack
        // starts empty, so all restored transactions are popped and onboarding is pushed again,
        // keeping the two stacks in step.
        if (savedInstanceState != null)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        pushFragment(new FragmentLoginOnBoarding_(), "");


        // Created after the first push; showHud and hideHud skip their work while it is null.
        hudDialog = new DialogFragmentHud();
        hudDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        if(getIntent().hasExtra("facebookReferral")){
            facebookReferralFlag = true;
            facebookReferral = getIntent().getExtras().getString("facebookReferral");
        }

        if(getIntent().hasExtra("campaignToken")){
            campaignTokenFlag = true;
            campaignToken = getIntent().getExtras().getString("campaignToken");
        }


        // The key is spelled "rallenixSchme", and senders must use the same spelling.
        if(getIntent().hasExtra("rallenixSchme")){
            rallenixSchemeFlag = true;
            rallenixScheme = getIntent().getExtras().getString("rallenixSchme");
        }


        if(getIntent().hasExtra("rallenixSchmeDeepLink")){
            deepLinkFlag = true;
            deepLink = getIntent().getExtras().getString("rallenixSchmeDeepLink");
        }


    }

    /**
     * Hosted fragments read the launch extras through these pairs; each has method reports whether
     * the key was present, not whether its value is non-null.
     */
    public final boolean hasFacebookReferral(){
        return facebookReferralFlag;
    }

    public final String getFacebookReferral(){
        return facebookReferral;
    }

    public final boolean hasCampaignToken(){
        return campaignTokenFlag;
    }

    public final String getCampaignToken(){
        return campaignToken;
    }

    public final boolean hasRallenixScheme(){
        return rallenixSchemeFlag;
    }

    public final String getRallenixScheme(){
        return rallenixScheme;
    }

    public final boolean hasDeepLink(){
        return deepLinkFlag;
    }

    public final String getDeepLink(){
        return deepLink;
    }


    public final boolean hasSpecialOffer(){
        return specialOfferFlag;
    }

    public final PromoCampaign getSpecialOffer(){
        return specialOffer;
    }




    /**
     * With one entry left, only the onboarding screen remains, so the activity finishes instead of
     * popping to an empty container.
     */
    @Override
    public void onBackPressed()
    {

        if(backStack.size() == 1)
        {
            finish();

        }
        else
        {
            popFragment();
        }



    }


    /**
     * Persists the language code, then has the application apply the locale to the base context's
     * configuration.
     */
    public final void applyLocale(Locale loc)
    {
        String lang = loc.getLanguage();
        AppPreferences.getInstance().setLanguage(this, lang);
        ((RalleNixApplication)getApplication()).applyLocale(getBaseContext().getResources().getConfiguration(), loc);
    }



    /**
     * Can return null; onCreate then falls back to the device language.
     */
    public final String getSavedLanguage()
    {
        return AppPreferences.getInstance().getLanguage2(this);
    }

    /**
     * Setting the URI again makes the view prepare anew on each resume, and the listener restarts
     * looping playback.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(videoView != null)
        {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131230731");
            videoView.setVideoURI(uri);


            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    videoView.start();
                    mp.setLooping(true);

                }

            });
        }
    }

    /**
     * Wearable connection used by onStart/onStop, notifyWearNodes and sendWearLoginData.
     */
    GoogleApiClient wearClient;

    /**
     * connect is called only when the client is neither connected nor connecting, so repeated
     * starts don't stack connection attempts.
     */
    @Override
    protected void onStart( ) {
        super.onStart();
        if( wearClient != null && !( wearClient.isConnected() || wearClient.isConnecting() ) )
            wearClient.connect();

        getApplication();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * The wear client is disconnected before the superclass stop, and the analytics stop is
     * reported afterward.
     */
    @Override
    protected void onStop( ) {
        if( wearClient != null && wearClient.isConnected() )
            wearClient.disconnect();
        super.onStop();

        getApplication();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_resolving", isResolving);
        outState.putBoolean("should_resolve", shouldResolve);
    }

    /**
     * Reached through enableAutoManage when the sign-in client fails; hides any HUD left up by
     * startGoogleSignIn.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult){

        Log.d("GOOGLEPLUSSIGN", "onConnectionFailed:" + connectionResult);

        hideHud();
    }

    /**
     * Request code 1 handles the accounts permission. If it is granted, sign-in starts; if it is
     * denied while a rationale may still be shown, a plain dialog appears; if not, the dialog also
     * offers a button to the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AlertDialog.Builder builder = null;

        switch(requestCode){

            case 1:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startGoogleSignIn();
                }else{
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.GET_ACCOUNTS)){

                        builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.get_account_no_permission));
                        builder.setPositiveButton(getString(R.string.done), null);

                    }else{

                        builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.get_account_no_permission));
                        builder.setPositiveButton(getString(R.string.done), null);


                        builder.setNegativeButton(getString(R.string.action_settings).toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Activity activity = ActivityLogin.this;
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                // These flags open the settings screen in its own task and keep it
                                // out of history and the recents list.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                activity.startActivity(intent);
                            }
                        });
                    }
                }
                break;
        }
        // The builder stays null when the permission was granted or the request code is unknown,
        // so no dialog is shown.
        if(builder != null){
            builder.show();
        }

    }

    /**
     * Shows the HUD before the picker opens; it is hidden in onActivityResult, in the login
     * callbacks, or in onConnectionFailed.
     */
    public final void startGoogleSignIn(){

        showHud();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(signInClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * getConnectedNodes().await() blocks, so the node list is gathered in doInBackground and the
     * messages are sent from onPostExecute on the UI thread.
     */
    public final void notifyWearNodes(final boolean isLoggedIn){

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {

                List<Node> nodes = new ArrayList<>();

                NodeApi.GetConnectedNodesResult rawNodes = Wearable.NodeApi.getConnectedNodes(wearClient).await();

                for(Node node : rawNodes.getNodes()){
                    nodes.add(node);
                }

                return nodes;
            }

            @Override
            protected void onPostExecute(Object o) {

                List<Node> nodes = (List<Node>)o;
                for(Node node : nodes){

                    Log.v("GOOGLEPLUSSIGN", "telling " + node.getId() + " i am " + isLoggedIn);

                    // The state is carried in the path, for example
                    // "/wearable_login_data_loginstate_true", and the message has no payload.
                    Wearable.MessageApi.sendMessage(wearClient, node.getId(), "/wearable_login_data_loginstate_" + isLoggedIn, null)
                            .setResultCallback(
                                    new ResultCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            Log.v("GOOGLEPLUSSIGN", "Phone: " + ((MessageApi.SendMessageResult) result).getStatus().getStatusMessage());
                                        }
                                    }
                            );


                }


            }
        }.execute();

    }

    /**
     * When connected, writes the state as the string "true" or "false" under key "loginType" in a
     * data item; when neither connected nor connecting, it starts a connection and keeps the value
     * in wearLoginFlag for onConnected to send.
     */
    public final void sendWearLoginData(boolean isLoggedIn) {

        if(wearClient.isConnected()){

            String isLoginString = String.valueOf(isLoggedIn);

            PutDataMapRequest dataMap = PutDataMapRequest.create("/wearable_login_data2");
            dataMap.getDataMap().putString("loginType", isLoginString);
            PutDataRequest request = dataMap.asPutDataRequest();

            PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi
                    .putDataItem(wearClient, request);
            pendingResult.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    if (Log.isLoggable("GOOGLEPLUSSIGN", Log.DEBUG)) {
                        Log.d("GOOGLEPLUSSIGN", "Sending login was successful: "
                                + ((DataApi.DataItemResult) result).getStatus().isSuccess());
                    }

                }
            });

            // Returns so a connected client is not also asked to connect.
            return;
        }

        if(!wearClient.isConnecting()){
            wearClient.connect();
            wearLoginFlag = isLoggedIn;

        }




    }

    @Override
    public void onTrimMemory(int level){

        super.onTrimMemory(level);

    }

    /**
     * Dismisses the HUD so the dialog does not outlive the activity, and calls hideHud as a second
     * attempt if it is still attached; super.finish runs without waiting for the posted runnable.
     */
    @Override
    public void finish(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hudDialog != null && hudDialog.isAdded()) {
                    try {
                        hudDialog.dismissAllowingStateLoss();
                        if(hudDialog.isAdded()){
                            hideHud();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        super.finish();

    }

}
