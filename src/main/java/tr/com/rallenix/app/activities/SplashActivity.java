/*
 * Runs the launch screen: it sets the app language, records a first-launch analytics event once,
 * then reads an app-invite link and the launching intent's extras and data URI to decide what to
 * forward to ActivityLogin. Without a special-offer id it waits two seconds on a background thread
 * and opens ActivityLogin with any referral, token, settings flag or deep-link id as extras. With
 * an id it runs a chain of async steps, each started from the previous one's callback:
 * setupBilling (fetching a license key first if none is stored), an inventory query, the
 * special-offer request, the product list request and a store SKU price query. Shared fields carry
 * the campaign object along that chain, and it is passed on as the specialOfferItem extra; a
 * failure at several of the steps opens ActivityLogin without it.
 */
package tr.com.rallenix.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.ProductListResponse;
import tr.com.rallenix.app.model.PurchaseItem;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.LicenseInfo;
import tr.com.rallenix.app.utils.BillingHelper;
import tr.com.rallenix.app.utils.BillingResult;
import tr.com.rallenix.app.utils.Inventory;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.ImageLoader;

/**
 * Launch screen. Reads app invites and deep links, optionally loads a special
 * offer together with its store prices, and then opens {@link ActivityLogin}.
 */
public class SplashActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Same object as this activity, set in onCreate; setLocale uses it to store the language.
     */
    Context context;
    private RalleNixApplication application;


    /**
     * Auto-managed by the activity through enableAutoManage, so it connects and disconnects with
     * the activity lifecycle.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Created only by setupBilling once a license key exists; onDestroy disposes it and sets it to
     * null, and the billing callbacks check for that null before using it.
     */
    BillingHelper billingHelper;

    /**
     * Store SKUs chosen in purchaseCallback: firstCode is the old product's SKU (two-price case
     * only), secondCode the new product's; the price listeners look them up in the returned
     * inventory.
     */
    String firstCode = "";
    String secondCode = "";


    /**
     * Campaign returned by the special-offer request; purchaseCallback and the price listeners
     * write prices and SKUs into its extra texts before it is sent to ActivityLogin.
     */
    PromoCampaign specialOfferData;

    /**
     * Checked for null before the install event is sent.
     */
    private Tracker analyticsTracker = null;

    /**
     * Special-offer id from an invite or deep link; when it is non-null, handleDeepLink takes the
     * billing path instead of the timed jump to ActivityLogin.
     */
    String specialOfferId;
    /**
     * facebookReferral, rallenixScheme and deepLinkId are set by handleDeepLink and forwarded as
     * ActivityLogin extras only when non-null.
     */
    String facebookReferral;
    String rallenixScheme;
    String deepLinkId;

    /**
     * Taken from the token extra, then replaced by the token query parameter of a campaignConnect
     * link if one is present.
     */
    String campaignToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        context = this;
        application = (RalleNixApplication) getApplication();

        // Only a stored language of tr, in any letter case, selects Turkish; every other value
        // falls back to English, and setLocale stores the chosen code back.
        if (AppPreferences.getInstance().getLanguage2(this).compareToIgnoreCase("tr") == 0) {

                Locale locale = new Locale("tr");
                Configuration config = new Configuration();
                setLocale(locale);
        } else {
                Locale locale = new Locale("en");
                Configuration config = new Configuration();
                setLocale(locale);
        }
        analyticsTracker = ((RalleNixApplication) getApplication()).getTracker(RalleNixApplication.TrackerId.APP_TRACKER);
        SharedPreferences prefs = getSharedPreferences("tr.rallenix.app", MODE_PRIVATE);
        // AppInstall stays false only until this block first runs, so the Onboarding install event
        // is sent once for as long as these preferences persist.
        boolean appWasLaunchedBefore = prefs.getBoolean("AppInstall", false);
        if(appWasLaunchedBefore == false) {
            if (analyticsTracker != null) {
                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                eventBuilder.setCategory("Onboarding");
                eventBuilder.setAction("Login / Signup");
                eventBuilder.setLabel("App Install");
                analyticsTracker.send(eventBuilder.build());
            }
            SharedPreferences.Editor editor = getSharedPreferences("tr.rallenix.app", MODE_PRIVATE).edit();
            editor.putBoolean("AppInstall", true);
            // commit writes synchronously, so the flag is saved before the launch continues.
            editor.commit();
        }

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();

        // The false argument keeps the invite's deep link from being launched automatically; the
        // link is read from the result instead.
        AppInvite.AppInviteApi.getInvitation(googleApiClient, this, false)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>() {
                            @Override
                            public void onResult(AppInviteInvitationResult result) {
                                if (result.getStatus().isSuccess()) {
                                    // Extract deep link from Intent
                                    Intent intent = result.getInvitationIntent();
                                    String deepLink = AppInviteReferral.getDeepLink(intent);
                                    Log.d("GoogleAppInvite", deepLink);

                                    // A parsed openspecialoffer link ends the callback here,
                                    // starting billing when it carries Id; only a parse exception
                                    // falls through to handleDeepLink and the normal route.
                                    if (deepLink.contains("openspecialoffer")) {
                                        try {
                                            Map<String, String> prms = parseQuery(new URI(deepLink));
                                            if (prms.containsKey("Id")) {
                                                specialOfferId = prms.get("Id");
                                                Log.d("GoogleAppInvite", specialOfferId);
                                                setupBilling();
                                            }
                                            return;
                                        } catch (URISyntaxException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Invites with any other link, and failed invite lookups, go
                                    // through the launching intent instead.
                                    handleDeepLink();
                                } else {
                                    handleDeepLink();
                                    Log.d("GoogleAppInvite", "getInvitation: no deep link found.");
                                }
                            }
                        });

        // Deferred Facebook app link data is only logged, and only when ref, arguments, target URI
        // and referer data are all present; nothing from it reaches the navigation fields.
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData){

                        if(appLinkData != null)
                            if ((appLinkData.getRef() != null) && (appLinkData.getArgumentBundle() != null) && (appLinkData.getTargetUri() != null) && (appLinkData.getRefererData() != null)) {

                                Log.i("appLinkDatagetRef", "" + appLinkData.getRef());
                                Log.i("appLinkDatagetArgumentB", "" + appLinkData.getArgumentBundle());
                                Log.i("appLinkDatagetRefererDa", "" + appLinkData.getRefererData());
                                Log.i("appLinkDataggetTargetUr", "" + appLinkData.getTargetUri());

                            }
                    }
                }
        );

    }

    /**
     * Reads the launching intent's extras and data URI into the navigation fields, then either
     * starts billing for a special offer or schedules the jump to ActivityLogin. The URI branches
     * are tested in order and the first matching substring wins, so a URI containing both settings
     * and opendeeplink is treated as a settings link.
     */
    private void handleDeepLink() {
        // Handle the deep link.
        Intent intent1 = getIntent();
        intent1.hasExtra("loginPath");

        if(intent1.hasExtra("token"))
            campaignToken = getIntent().getExtras().get("token").toString();


        Uri data = intent1.getData();
        if (data != null) {

            String incomingstuff = String.valueOf(data);
            Log.i("fbindata", incomingstuff);

                if(incomingstuff.contains("invitefriends")) {

                    // Takes the text between referral= and &target_url=, e.g.
                    // ...?referral=AB12&target_url=x gives AB12; the link must contain referral=.
                    String[] in1 = incomingstuff.split("referral=");
                    String[] ar2 = in1[1].split("&target_url=");
                    facebookReferral = ar2[0];

                }
                else if(incomingstuff.contains("settings")) {

                    // A URI that mentions settings sets the flag only when its scheme contains
                    // rallenix.
                    if (data.getScheme().contains("rallenix")) {
                        rallenixScheme = "goRalleNixSettings";
                    }
                }
                else if(incomingstuff.contains("opendeeplink")) {

                    try {

                        // Whitespace is stripped first because java.net.URI rejects spaces with
                        // URISyntaxException.
                        incomingstuff= incomingstuff.replaceAll("\\s","");
                        Map<String, String> prms = parseQuery(new URI(incomingstuff));
                        // Four spellings of the id key are tried in this order and the first
                        // present wins; parseInt followed by valueOf normalises the value, so 007
                        // becomes 7, and a non-number throws NumberFormatException, leaving
                        // deepLinkId unset.
                        if(prms.containsKey("deeplinkid"))
                        {
                            deepLinkId = String.valueOf(Integer.parseInt(prms.get("deeplinkid")));
                        }
                        else if(prms.containsKey("deeplinkId"))
                        {
                            deepLinkId = String.valueOf(Integer.parseInt(prms.get("deeplinkId")));
                        }
                        else if(prms.containsKey("id"))
                        {
                            deepLinkId  = String.valueOf(Integer.parseInt(prms.get("id")));
                        }
                        else if(prms.containsKey("Id"))
                        {
                            deepLinkId  = String.valueOf(Integer.parseInt(prms.get("Id")));

                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (URISyntaxException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                else if(incomingstuff.contains("openspecialoffer"))
                {
                    Log.i("fbindata", "openspecialoffer");
                    try {
                        // Only the exact key Id is read here.
                        Map<String, String> prms = parseQuery(new URI(incomingstuff));
                        if(prms.containsKey("Id"))
                        {
                            specialOfferId = prms.get("Id");
                            Log.i("fbindata", ""+specialOfferId);

                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                else if(incomingstuff.contains("campaignConnect"))
                {
                    Log.i("fbindata", "campaignConnect");
                    try {
                        Map<String, String> prms = parseQuery(new URI(incomingstuff));
                        // Overrides any token taken from the intent extra.
                        if(prms.containsKey("token"))
                        {
                            campaignToken = prms.get("token");
                            Log.i("fbindata", ""+campaignToken);

                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
        }
        // A special-offer id sends control into the billing chain, whose callbacks open
        // ActivityLogin themselves.
        if(specialOfferId != null) {
            setupBilling();
        }
        else {

            // The two-second sleep runs off the main thread so the splash layout stays on screen;
            // the fields are read after the sleep, when the intent is built. An interrupted sleep
            // or any other exception is only printed, and ActivityLogin is then not started.
            Thread welcomeThread = new Thread() {

                @Override
                public void run() {
                    try {
                        sleep(2000);
                        Intent i = new Intent(getBaseContext(), ActivityLogin.class);
                        if (facebookReferral != null) i.putExtra("facebookReferral", facebookReferral);
                        if (campaignToken != null) {
                            Log.i("campaignToken", campaignToken);
                            i.putExtra("campaignToken", campaignToken);
                        }
                        // The extra keys are spelled exactly as ActivityLogin reads them,
                        // including "rallenixSchme"; both sides must change together.
                        if(rallenixScheme!= null)i.putExtra("rallenixSchme", rallenixScheme);
                        // The deep-link id is sent already normalised to a plain integer string.
                        if(deepLinkId != null) i.putExtra("rallenixSchmeDeepLink", deepLinkId);
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            welcomeThread.start();
        }
    }


    /**
     * The billing helper sees the result first; super runs only when a helper exists and reports
     * it did not handle the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if ((billingHelper != null) && (!billingHelper.handleActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Saves the language code, e.g. tr, in preferences and applies the locale to the base
     * context's current resource configuration through the application.
     */
    private void setLocale(Locale lang) {

        String language = lang.getLanguage();

        AppPreferences.getInstance().setLanguage(context, language);
        application.applyLocale(getBaseContext().getResources().getConfiguration(), lang);
    }

    /**
     * Splits a URI's query into an insertion-ordered map of URL-decoded keys and values, cutting
     * each &-separated item at its first =, so Id=12&lang=tr gives {Id=12, lang=tr} and a value
     * may itself contain =. A repeated key keeps its last value. Callers must pass a URI that has
     * a query and whose items each contain =.
     */
    public static Map<String, String> parseQuery(URI uri) throws UnsupportedEncodingException {

        Map<String, String> prms = new LinkedHashMap<String, String>();
        String sq = uri.getQuery();

        // The single-item branch does the same split as one loop pass.
        if (sq.contains("&")) {
            String[] items = sq.split("&");
            for (String i : items) {
                int j = i.indexOf("=");
                prms.put(URLDecoder.decode(i.substring(0, j), "UTF-8"), URLDecoder.decode(i.substring(j + 1), "UTF-8"));
            }
        } else {
            int j = sq.indexOf("=");
            prms.put(URLDecoder.decode(sq.substring(0, j), "UTF-8"), URLDecoder.decode(sq.substring(j + 1), "UTF-8"));
        }

        return prms;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Disposing and nulling the helper makes the billing callbacks that check billingHelper stop
     * instead of using a disposed helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) billingHelper.dispose();
        billingHelper = null;
    }
    /**
     * Second step of the billing chain: once inventory has been queried without failure, the
     * special offer for specialOfferId is requested; a failed query or a destroyed activity ends
     * the chain.
     */
    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            if (billingHelper == null) return;
            if (!result.isFailure()) {

                WebServiceClient.createWebService(SplashActivity.this).specialOffer(specialOfferId, specialOfferCallback);

            }
        }
    };

    /**
     * Third step: a returned campaign has its expiry and type stored, then the product list is
     * requested; a null campaign or a failed request opens ActivityLogin without an offer.
     */
    private Callback<PromoCampaign> specialOfferCallback = new Callback<PromoCampaign>() {

        @Override
        public void success(final PromoCampaign campaign, Response response) {

            if (campaign != null) {

                // The expiry is stored as an absolute end time, e.g. 90 minutes is 5,400,000 ms
                // added to the current time.
                long remaingTime = TimeUnit.MINUTES.toMillis(campaign.getExpiresInMinutes());
                long campaignEnd = System.currentTimeMillis() + remaingTime;

                AppPreferences.getInstance().setCampaignRemainingTime(SplashActivity.this, campaignEnd);

                // The campaign type flag is true only when the new product code contains Monthly.
                if(campaign.getNewAndroidProductCode().contains("Monthly"))
                {
                    AppPreferences.getInstance().setCampaignType(SplashActivity.this,true);
                }else{
                    AppPreferences.getInstance().setCampaignType(SplashActivity.this,false);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // specialOfferData is set before the product request starts, since
                        // purchaseCallback reads it when matching product codes.
                        specialOfferData = campaign;
                        WebServiceClient.createWebService(SplashActivity.this).getPurchase(purchaseCallback);
                    }
                });

            }
            else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getBaseContext(), ActivityLogin.class);
                        startActivity(i);
                        finish();
                    }
                });
            }

        }

        @Override
        public void failure(RetrofitError error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(getBaseContext(), ActivityLogin.class);
                    startActivity(i);
                    finish();
                }
            });

        }
    };

    /**
     * Fourth step: copies the server prices and store SKUs of the offer's old and new products
     * into the campaign, then asks the store for localised prices. The old product's price and SKU
     * go to extra texts 1 and 3, the new product's to 2 and 4; a product matching both codes fills
     * all four.
     */
    retrofit.Callback<ProductListResponse> purchaseCallback = new retrofit.Callback<ProductListResponse>() {
        @Override
        public void success(final ProductListResponse purchaseResponse, Response response) {

            if (purchaseResponse != null) {
                if (purchaseResponse.getProductList() != null) {
                    for (PurchaseItem item : purchaseResponse.getProductList()) {
                        if (item.getProductCode().equals(specialOfferData.getOldAndroidProductCode())) {
                            specialOfferData.setExtraText1("" + item.getPrice());
                            specialOfferData.setExtraText3("" + item.getStoreSku());
                        }
                        if (item.getProductCode().equals(specialOfferData.getNewAndroidProductCode())) {
                            specialOfferData.setExtraText2("" + item.getPrice());
                            specialOfferData.setExtraText4("" + item.getStoreSku());
                        }
                    }

                    // For old codes containing Sysabex or Migros, the store prices only the new
                    // product, and extra text 1 keeps the server price with TL appended, e.g. a
                    // price text of 49.9 becomes 49.9 TL; all other offers price both SKUs.
                    if ((specialOfferData.getOldAndroidProductCode().contains("Sysabex")) || (specialOfferData.getOldAndroidProductCode().contains("Migros"))) {
                        String code1 = specialOfferData.getExtraText1() + " TL";
                        specialOfferData.setExtraText1(code1);
                        String code2 = specialOfferData.getExtraText4();
                        secondCode = code2;
                        // The store query runs only with a saved license key and a live helper;
                        // otherwise no further step follows.
                        if ((AppPreferences.getInstance().getLicenseKey(SplashActivity.this) != null) && (billingHelper != null)) {

                            final ArrayList<String> skuList = new ArrayList<String>();
                            skuList.add(code2);
                            Runnable mTask = new Runnable() {
                                public void run() {
                                    billingHelper.querySkuDetailsAsync(skuList, singlePriceListener);
                                }
                            };
                            // The SKU query is posted to the main thread with runOnUiThread.
                            runOnUiThread(mTask);


                        }



                    } else {
                        String code = specialOfferData.getExtraText3();
                        String code2 = specialOfferData.getExtraText4();
                        firstCode = code;
                        secondCode = code2;
                        Log.e("CODES", "code: " + code + " code1: " + code2);
                        if ((AppPreferences.getInstance().getLicenseKey(SplashActivity.this) != null) && (billingHelper != null)) {

                            final ArrayList<String> skuList = new ArrayList<String>();
                            skuList.add(code);
                            skuList.add(code2);
                            Runnable mTask = new Runnable() {
                                public void run() {
                                    billingHelper.querySkuDetailsAsync(skuList, dualPriceListener);
                                }
                            };
                            runOnUiThread(mTask);


                        }

                    }

                }

            }

        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    /**
     * Last step of the two-price case: both SKUs must be in the inventory; their store prices
     * replace the server prices in extra texts 1 and 2 and the campaign goes to ActivityLogin as
     * specialOfferItem. A missing SKU opens ActivityLogin without the offer; a failed query is
     * only logged.
     */
    BillingHelper.InventoryListener dualPriceListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            if (result.isFailure()) {
                Log.i("FAILURE", "" + result.getResponse());
            } else if ((inventory != null) && (inventory.getSkuDetails(firstCode) != null) && (inventory.getSkuDetails(secondCode) != null)) {

                ImageLoader sku = inventory.getSkuDetails(firstCode);
                ImageLoader sku2 = inventory.getSkuDetails(secondCode);

                // #.00 always gives two decimals and drops a zero integer part, e.g. 29.9 with TRY
                // gives 29.90 TRY and 0.5 gives .50; the decimal separator follows the default
                // locale.
                String text = new DecimalFormat("#.00").format(sku.getPrice()) + " " + sku.getCurrency();
                specialOfferData.setExtraText1(text);
                String text2 = new DecimalFormat("#.00").format(sku2.getPrice()) + " " + sku2.getCurrency();
                specialOfferData.setExtraText2(text2);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getBaseContext(), ActivityLogin.class);
                        i.putExtra("specialOfferItem", specialOfferData);
                        startActivity(i);
                        finish();
                    }
                });


            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getBaseContext(), ActivityLogin.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        }
    };

    /**
     * Last step of the single-price case: only the new product's store price is fetched, into
     * extra text 2, while extra text 1 keeps the server price with TL; success, missing SKU and
     * failure are handled as in dualPriceListener.
     */
    BillingHelper.InventoryListener singlePriceListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            if (result.isFailure()) {
                Log.i("FAILURE1", "" + result.getResponse());
            } else if ((inventory != null) && (inventory.getSkuDetails(secondCode) != null)) {

                ImageLoader sku2 = inventory.getSkuDetails(secondCode);

                String text2 = new DecimalFormat("#.00").format(sku2.getPrice()) + " " + sku2.getCurrency();
                specialOfferData.setExtraText2(text2);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getBaseContext(), ActivityLogin.class);
                        i.putExtra("specialOfferItem", specialOfferData);
                        startActivity(i);
                        finish();
                    }
                });


            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getBaseContext(), ActivityLogin.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        }
    };
    /**
     * Used when no license key is stored: a returned key is saved and setupBilling runs again so
     * it can build the helper with that key; a null key ends the chain.
     */
    private Callback<LicenseInfo> staticDataCallback = new Callback<LicenseInfo>() {

        @Override
        public void success(LicenseInfo licenseInfo, Response response) {

            if (licenseInfo.getLicenseKey() != null) {
                licenseInfo.saveLicenseKey(SplashActivity.this);
                setupBilling();
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };
    /**
     * First step of the billing chain. With a stored license key it builds the helper and, after a
     * successful setup, queries inventory with inventoryListener; without one it requests the key
     * through staticDataCallback, which calls back here. A failed setup is logged and nothing
     * follows.
     */
    private void setupBilling() {
        String licenseKey = AppPreferences.getInstance().getLicenseKey(this);

        if (licenseKey != null) {
            this.billingHelper = new BillingHelper(this, licenseKey);

            this.billingHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess()) {
                        Log.e("InAppBilling", "Problem setting up in-app billing: " + result);

                        return;
                    }


                    // The helper may have been disposed and nulled by onDestroy while setup was
                    // running.
                    if (SplashActivity.this.billingHelper != null) {
                        SplashActivity.this.billingHelper.queryInventoryAsync(SplashActivity.this.inventoryListener);
                    }
                }
            });
        } else {
            WebServiceClient.createWebService(this).getStaticData(this.staticDataCallback);
        }
    }

}
