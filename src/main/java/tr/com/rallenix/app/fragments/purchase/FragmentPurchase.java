/*
 * Builds the premium purchase screen: it shows or hides plan cards, fills in prices, runs a
 * campaign countdown and starts a purchase or carrier login when a plan is picked. onCreate reads
 * the bearer token, the campaign flag and the stored purchase type, and then setupPurchaseScreen
 * drives the layout. It decides whether to offer the carrier card and the "Hopi" product from the
 * telephony operator codes, the network country and, failing those, a reverse-geocoded last known
 * location. Prices arrive from outside through showPrice and are posted to the UI thread. The
 * select*Plan methods save the shown price before handing off to ActivityMain, and onDestroy stops
 * the countdown.
 */
package tr.com.rallenix.app.fragments.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.fragments.navigation.MenuItem2;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.ProductListResponse;
import tr.com.rallenix.app.model.PurchaseItem;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.PopupDialogs;

public class FragmentPurchase extends Fragment {

    /**
     * Plain view fields with no initializer: every method that touches them assumes they are
     * already bound to the layout, since each is used without a null check.
     */
    TextView monthlyTitle;
    TextView trialPriceLabel;
    TextView monthlyPriceValue;
    TextView trialTitle;
    TextView sysabexPriceValue;
    TextView trialTextLabel;
    TextView planNameLabel;

    TextView annualTitle;
    TextView yearlyPriceValue;
    TextView annualPriceLabel;
    TextView sysabexPriceStrike;
    TextView annualDiscountLabel;
    TextView trialSubtitle;
    TextView annualSubtitle;

    /**
     * Static image shown instead of the looping promo video when the video is skipped or fails to
     * play.
     */
    ImageView promoFallbackImage;

    VideoView promoVideo;

    TextView promoTitleOne;

    TextView monthlyPriceHeader;

    TextView yearlyPriceHeader;

    TextView monthlyStrikePrice;

    TextView yearlyStrikePrice;

    TextView monthlyPriceLabel;

    TextView yearlyPriceLabel;

    TextView sysabexPriceLabel;

    TextView sysabexTitle;

    TextView sysabexSubtitle;

    /**
     * Carrier plan card: hidden at setup, shown by showCarrierCard and hidden again by
     * hideCarrierCards or when geocoding fails.
     */
    CardView carrierCard;

    /**
     * Shown only when the product list from getPurchase contains an item named "Hopi".
     */
    CardView hopiCard;

    /**
     * Monthly campaign card: swapped in for trialCard during a monthly campaign and swapped back
     * when the countdown ends.
     */
    CardView subscriptionCard;

    CardView trialCard;

    CardView annualCard;

    /**
     * Both timer views get the same formatted countdown text on every tick.
     */
    TextView campaignTimerMain;

    TextView campaignTimerDetail;

    TextView sysabexDescription;

    /**
     * Annual campaign card: swapped in for annualCard during an annual campaign and swapped back
     * when the countdown ends.
     */
    CardView campaignAnnualCard;

    TelephonyManager telephonyManager;

    /**
     * Built once in onCreate as "Bearer " plus the stored id, so getPurchase always sends the
     * token that was current when the fragment was created.
     */
    private String authHeader;

    private IWebServiceQueries webService;

    /**
     * Purchase type read from AppPreferences; used only to build event names such as "P3_1_2" when
     * storeStep is 3.
     */
    private int storeStep = 0;

    /**
     * Read from the "inAppCampaign" argument and false when no arguments were passed; it selects
     * between the normal card layout and the campaign layout, and it stops fetchPurchase from
     * making any request.
     */
    private boolean inAppCampaign = false;

    /**
     * Held so onDestroy can cancel it; stays null when there is no campaign or the campaign end
     * time has already passed.
     */
    private CountDownTimer campaignTimer;

    /**
     * Overwritten from the "CampaignType" preference during campaign setup; true picks the monthly
     * cards, false the annual ones.
     */
    boolean isMonthlyCampaign = true;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the web service and auth header here, before any call to fetchPurchase that needs
        // them.
        webService = WebServiceClient.createWebService(getActivity());
        BearerStore.getInstance();
        authHeader = "Bearer " + BearerStore.getBearerId();

        Bundle arguments = getArguments();
        if (arguments != null) {
            inAppCampaign = arguments.getBoolean("inAppCampaign");
        }

        // Without an attached activity storeStep keeps its default of 0.
        if (getActivity() != null) {
            AppPreferences appPreferences = AppPreferences.getInstance();
            storeStep = appPreferences.getPurchaseType(getActivity());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Querying subscription SKUs can throw when billing is unavailable; the catch sends the
        // user back to the dashboard and explains with a popup.
        try {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).querySubscriptionSkus();
            }
        } catch (Exception ex) {
            if (getActivity() != null)
                ((ActivityMain) getActivity()).showFragment(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD));
            PopupDialogs.showGenericPopupWithIcon(getActivity().getSupportFragmentManager(),
                    getString(R.string.fragment_analysis_disease_warning_title),
                    getString(R.string.dialog_warning__no_playstore_subtitle),
                    getString(R.string.dialog_close_button_uppercase), R.drawable.user_err);
        }

    }

    /**
     * Main setup path: it resets the optional cards to hidden, re-queries the SKUs, then picks the
     * video or the image, the trial wording, and either the carrier and Hopi checks or the
     * campaign cards, and finally applies fonts and hides the progress indicator.
     */
    final void setupPurchaseScreen() {

        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackScreen("Vitalo Programs - Purchase Plan");

            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        }

        // The name is compared later ignoring case, so "Sysabex" and "SYSABEX" count as the same
        // carrier.
        String carrierName = telephonyManager.getNetworkOperatorName();

        Log.i("carrierName", "carrierName: " + carrierName);

        // Start with every optional card hidden and not clickable; later branches only turn on the
        // ones that qualify.
        carrierCard.setVisibility(View.GONE);
        carrierCard.setClickable(false);

        hopiCard.setVisibility(View.GONE);
        hopiCard.setClickable(false);

        promoFallbackImage.setVisibility(View.GONE);

        subscriptionCard.setVisibility(View.GONE);
        subscriptionCard.setClickable(false);

        campaignAnnualCard.setVisibility(View.GONE);
        campaignAnnualCard.setClickable(false);

        try {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).querySubscriptionSkus();
            }

        } catch (Exception ex) {
            if (getActivity() != null)
                ((ActivityMain) getActivity()).showFragment(new MenuItem2(MenuItem2.MenuItemType.DASHBOARD));
            PopupDialogs.showGenericPopupWithIcon(getActivity().getSupportFragmentManager(),
                    getString(R.string.fragment_analysis_disease_warning_title),
                    getString(R.string.dialog_warning__no_playstore_subtitle),
                    getString(R.string.dialog_close_button_uppercase), R.drawable.user_err);
        }

        if (getActivity() != null)
        {
            ((ActivityMain) getActivity()).hideNotification();

            ((ActivityMain) getActivity()).logIntercomEvent("looked at premium options");

            // Collect the operator codes and country ISO; they decide both whether the carrier
            // card is offered and whether the product list is fetched.
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            String networkOperator = tm.getNetworkOperator();
            String simOperator = tm.getSimOperator();

            String networkCountryIso = tm.getNetworkCountryIso();
            // cc stays empty on CDMA phones or when the ISO is not exactly two characters; "tr"
            // becomes cc "tr", while "" or "tur" leave cc as "".
            String cc = "";
            int phoneType = tm.getPhoneType();
            if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network countries are 2 characters, we work with lowercase
                    cc = networkCountry.toLowerCase();
                }
            }

            AppPreferences appPreferences = AppPreferences.getInstance();
            // The promo video is played only when getTotalRam returns true; otherwise the fallback
            // image is shown at once.
            if (appPreferences.getTotalRam(getActivity())) {
                String videoPath = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.promo_video;

                Uri videoUri = Uri.parse(videoPath);
                promoVideo.setVideoURI(videoUri);
                // Playback starts only once the player is prepared, and looping is set on that
                // player so the promo repeats.
                promoVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        promoVideo.start();
                        mp.setLooping(true);
                    }
                });
                // On a playback error the image replaces the video; returning true marks the error
                // as handled, so VideoView shows no error dialog of its own.
                promoVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (getActivity() != null)
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    promoFallbackImage.setVisibility(View.VISIBLE);
                                    promoVideo.setVisibility(View.GONE);
                                }
                            });
                        }
                        return true;
                    }
                });
            } else {
                promoFallbackImage.setVisibility(View.VISIBLE);
                promoVideo.setVisibility(View.GONE);
            }

            // With no saved profile the trial text and every card rule below are skipped, and only
            // fonts and the progress hide still run.
            UserProfile loadedProfile = UserProfile.loadSavedUser(getActivity());
            if (loadedProfile != null) {

                // Warning values 1 and 2 both swap the trial wording for the no-free-trial text;
                // any other value keeps the layout text.
                if ((loadedProfile.getPremiumSubscriptionExpireWarning() == 1)
                        || (loadedProfile.getPremiumSubscriptionExpireWarning() == 2)) {
                    trialTextLabel.setText(getString(R.string.fragment_subscription_no_free_trial));
                    trialSubtitle.setText(getString(R.string.fragment_subscription_no_free_trial));
                }

                // Normal path: decide on the carrier card, then on the product fetch. Both checks
                // can fall back to checkLocationCountry, so it may run twice in one setup.
                if (!inAppCampaign) {
                    boolean showDeviceSelection = appPreferences.getIsSysabexButon(getActivity());
                    if (showDeviceSelection) {
                        // Carrier card order: a verified GSM number wins, then the operator name,
                        // then the operator codes or the Turkish country, and only then the
                        // location lookup.
                        if (loadedProfile.getVerifiedGsm() != null) {
                            Log.i("getVerifiedGsm", "true");
                            showCarrierCard();
                        } else if (carrierName.compareToIgnoreCase("SYSABEX") == 0) {
                            Log.i("carrierName", "true");
                            showCarrierCard();
                        } else {
                            // Any one match is enough: network or SIM operator equal to "28601",
                            // network ISO "tr", or cc equal to "TR" ignoring case.
                            if ((networkOperator != null && networkOperator.equals("28601")) || (simOperator != null && simOperator.equals("28601")) ||
                                    (networkCountryIso != null && networkCountryIso.toLowerCase().equals("tr")) || (cc.compareToIgnoreCase("TR") == 0)) {
                                showCarrierCard();
                            } else {
                                if (getActivity() != null) {
                                    checkLocationCountry(getActivity());
                                }
                            }
                        }
                    } else {
                        carrierCard.setVisibility(View.GONE);
                        carrierCard.setClickable(false);
                    }

                    // The product list is fetched only for a Turkish network country; otherwise
                    // the decision waits on the location lookup.
                    if (networkCountryIso != null && networkCountryIso.toLowerCase().equals("tr")) {
                        fetchPurchase(true);
                    } else if (cc.compareToIgnoreCase("TR") == 0) {
                        fetchPurchase(true);
                    } else {
                        if (getActivity() != null) {
                            checkLocationCountry(getActivity());
                        }
                    }

                } else {
                    // Campaign path: the stored value is used as an end time in epoch
                    // milliseconds, since the current time is subtracted from it below.
                    long remainingTime = appPreferences.getCampaignRemainingTime(getActivity());

                    AppPreferences.getInstance();
                    isMonthlyCampaign = getActivity().getSharedPreferences("tr.rallenix.app", 0).getBoolean("CampaignType", true);


                    // A stored value of 0 means no countdown; the campaign cards below are still
                    // shown.
                    if ((remainingTime != 0) && ((inAppCampaign))) {
                        long now = System.currentTimeMillis();

                        long millisRemaining = remainingTime - now;

                        // An end time already in the past starts no timer, so the campaign cards
                        // stay up with no countdown.
                        if (millisRemaining > 0) {

                            // Ticks once per second until the end time and rewrites both timer
                            // views; onFinish swaps the campaign card back for the regular one.
                            campaignTimer = new CountDownTimer(millisRemaining, 1000) {

                                public void onTick(long millisUntilFinished) {

                                    if (getActivity() != null) {
                                        try {
                                            String output = getString(R.string.puchase_campaign_time);
                                            // Hours are not wrapped at 24: 90,000,000 ms becomes
                                            // "25". For 3,725,000 ms the hours are 1, so "[hr]"
                                            // becomes "01".
                                            String hours = output.replace("[hr]", "" + String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                                            // Minutes within the hour: total minutes less whole
                                            // hours in minutes, so 3,725,000 ms gives 62 − 60 = 2,
                                            // shown as "02".
                                            hours = hours.replace("[mi]", "" + String.format(Locale.getDefault(), "%02d",
                                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                                            // Seconds within the minute: 3,725 − 3,720 = 5, shown
                                            // as "05", giving "01", "02", "05" for the three
                                            // placeholders.
                                            hours = hours.replace("[secs]", "" + String.format(Locale.getDefault(), "%02d",
                                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                            campaignTimerMain.setText(hours);
                                            campaignTimerDetail.setText(hours);
                                        } catch (Exception ignored) {
                                            ignored.printStackTrace();
                                        }
                                    }
                                }

                                // Undoes the swap made below, using the same isMonthlyCampaign
                                // value to choose which pair of cards to restore.
                                public void onFinish() {

                                    if (getActivity() != null) {
                                        try {
                                            if (isMonthlyCampaign) {
                                                trialCard.setVisibility(View.VISIBLE);
                                                subscriptionCard.setVisibility(View.GONE);
                                                trialCard.setClickable(true);
                                                subscriptionCard.setClickable(false);
                                            } else {
                                                annualCard.setVisibility(View.VISIBLE);
                                                annualCard.setClickable(true);
                                                campaignAnnualCard.setVisibility(View.GONE);
                                                campaignAnnualCard.setClickable(false);
                                            }
                                        } catch (Exception ignored) {
                                            ignored.printStackTrace();
                                        }
                                    }
                                }


                            }.start();
                        }
                    }

                    // Runs right away, whether or not a timer started: the campaign card replaces
                    // the regular monthly or annual card.
                    if (isMonthlyCampaign) {
                        trialCard.setVisibility(View.GONE);
                        subscriptionCard.setVisibility(View.VISIBLE);
                        trialCard.setClickable(false);
                        subscriptionCard.setClickable(true);
                    } else {
                        annualCard.setVisibility(View.GONE);
                        annualCard.setClickable(false);
                        campaignAnnualCard.setVisibility(View.VISIBLE);
                        campaignAnnualCard.setClickable(true);

                    }
                }
            }

            // Price and timer values get the secondary font and labels the primary one; this runs
            // even when no profile was loaded.
            FontUtils.applySecondaryFont(getActivity(), monthlyTitle);
            FontUtils.applyPrimaryFont(getActivity(), trialPriceLabel);
            FontUtils.applySecondaryFont(getActivity(), monthlyPriceValue);
            FontUtils.applyPrimaryFont(getActivity(), trialTitle);
            FontUtils.applySecondaryFont(getActivity(), sysabexPriceValue);
            FontUtils.applyPrimaryFont(getActivity(), trialTextLabel);
            FontUtils.applyPrimaryFont(getActivity(), planNameLabel);
            FontUtils.applyPrimaryFont(getActivity(), annualTitle);
            FontUtils.applySecondaryFont(getActivity(), yearlyPriceValue);
            FontUtils.applyPrimaryFont(getActivity(), annualPriceLabel);
            FontUtils.applyPrimaryFont(getActivity(), sysabexPriceStrike);
            FontUtils.applyPrimaryFont(getActivity(), annualDiscountLabel);
            FontUtils.applyPrimaryFont(getActivity(), trialSubtitle);
            FontUtils.applyPrimaryFont(getActivity(), annualSubtitle);
            FontUtils.applyPrimaryFont(getActivity(), promoTitleOne);
            FontUtils.applyPrimaryFont(getActivity(), monthlyPriceHeader);
            FontUtils.applyPrimaryFont(getActivity(), yearlyPriceHeader);
            FontUtils.applyPrimaryFont(getActivity(), monthlyPriceLabel);
            FontUtils.applyPrimaryFont(getActivity(), yearlyPriceLabel);
            FontUtils.applyPrimaryFont(getActivity(), sysabexPriceLabel);
            FontUtils.applyPrimaryFont(getActivity(), sysabexTitle);
            FontUtils.applyPrimaryFont(getActivity(), sysabexSubtitle);
            FontUtils.applyPrimaryFont(getActivity(), sysabexDescription);
            FontUtils.applySecondaryFont(getActivity(), campaignTimerMain);
            FontUtils.applySecondaryFont(getActivity(), campaignTimerDetail);

            ((ActivityMain) getActivity()).hideProgress();
        }
    }

    /**
     * Handles the product list for the Hopi card. The UI work is posted to the UI thread and
     * skipped once the fragment is detached.
     */
    private Callback<ProductListResponse> purchaseCallback = new Callback<ProductListResponse>() {
        @Override
        public final void success(final ProductListResponse productList, Response response) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // A null response or a null list hides the Hopi card; a list without a
                        // "Hopi" item leaves the card as it was, hidden since setup.
                        if (productList != null) {
                            if (productList.getProductList() != null) {
                                // The first item named exactly "Hopi" (case-sensitive) shows the
                                // card, and the loop stops there.
                                for (PurchaseItem item : productList.getProductList()) {
                                    if (item.getName().equals("Hopi")) {
                                        hopiCard.setVisibility(View.VISIBLE);
                                        hopiCard.setClickable(true);
                                        break;
                                    }
                                }
                            } else {
                                hopiCard.setVisibility(View.GONE);
                                hopiCard.setClickable(false);
                            }
                        } else {
                            hopiCard.setVisibility(View.GONE);
                            hopiCard.setClickable(false);
                        }
                    }
                });
            }
        }

        // A failed request changes nothing, so the Hopi card keeps its current state.
        @Override
        public final void failure(RetrofitError error) {

        }
    };

    /**
     * Requests the product list only outside a campaign. With false it just hides the Hopi card,
     * and in a campaign it does nothing at all.
     */
    private void fetchPurchase(boolean isSysabexSupported) {
        if (!inAppCampaign) {

            if (isSysabexSupported) {
                webService.getPurchase(authHeader, purchaseCallback);
            } else {

                hopiCard.setVisibility(View.GONE);
                hopiCard.setClickable(false);
            }

        }
    }


    /**
     * Logs the funnel events, stores the monthly price text, then starts the purchase for the
     * monthly SKU string.
     */
    final void selectMonthlyPlan() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 4", "Monthly Subscription");
            ((ActivityMain) getActivity()).trackEventName("Premium Step 4");
            ((ActivityMain) getActivity()).trackEventName("P" + storeStep + "_1_2");
            // The saved value is the on-screen text built by showPrice, for example "12.50 TRY",
            // not the raw float.
            String priceAmount = monthlyPriceValue.getText().toString();
            AppPreferences appPreferences = AppPreferences.getInstance();
            appPreferences.setPurchasePriceCurrency(getActivity(), priceAmount);
            ((ActivityMain) getActivity()).purchaseSubscription("tr.com.rallenix.app.fitwellpremium.monthly");
        }
    }

    /**
     * Same steps as the monthly plan, but with the yearly price text, the "_3_1" event suffix and
     * the annual SKU string.
     */
    final void selectYearlyPlan() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 4", "Yearly Subscription");
            ((ActivityMain) getActivity()).trackEventName("Premium Step 4");
            ((ActivityMain) getActivity()).trackEventName("P" + storeStep + "_3_1");
            String priceAmount = yearlyPriceValue.getText().toString();
            AppPreferences appPreferences = AppPreferences.getInstance();
            appPreferences.setPurchasePriceCurrency(getActivity(), priceAmount);
            ((ActivityMain) getActivity()).purchaseSubscription("tr.com.rallenix.app.fitwellpremium.annual");
        }
    }

    /**
     * Unlike the store plans, it saves no price and starts the carrier login flow instead of a
     * store purchase.
     */
    final void selectSysabexPlan() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 4", "Sysabex Subscription");
            ((ActivityMain) getActivity()).trackEventName("Premium Step 4");
            ((ActivityMain) getActivity()).trackEventName("P" + storeStep + "_4_1");
            ((ActivityMain) getActivity()).startSysabexLogin();
        }
    }

    private void showCarrierCard() {
        carrierCard.setVisibility(View.VISIBLE);
        carrierCard.setClickable(true);
    }

    /**
     * Public so callers outside can withdraw both carrier-related offers at once.
     */
    public final void hideCarrierCards() {
        carrierCard.setVisibility(View.GONE);
        carrierCard.setClickable(false);

        hopiCard.setVisibility(View.GONE);
        hopiCard.setClickable(false);
    }

    /**
     * Cancel the countdown first, so no later tick or finish touches views of a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (campaignTimer != null)
            campaignTimer.cancel();
        super.onDestroy();
    }


    /**
     * With the fine-location permission it reverse-geocodes the most accurate last known fix and
     * fetches with true for country code "TR" and false otherwise. Without the permission it only
     * asks for it, showing a rationale dialog when Android says one is due, and it neither fetches
     * nor hides anything.
     */
    public final void checkLocationCountry(Context context) {

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed; when there are none, or none has a last known
            // fix, nothing is fetched and the cards stay as they are.
            List<String> providers = locationManager.getProviders(true);
            if ((providers == null) || (providers.size() == 0)) {

            } else {
                Location lkLoc = null;
                for (String provider : providers) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l == null) {
                        continue;
                    }

                    // A smaller accuracy value is a tighter fix, so lkLoc keeps the best one seen
                    // so far.
                    if (lkLoc == null || l.getAccuracy() < lkLoc.getAccuracy()) {
                        lkLoc = l;
                    }

                    double latitude = lkLoc.getLatitude();
                    double longitude = lkLoc.getLongitude();

                    // The geocode runs inside the loop, once for each provider with a fix, and
                    // each time it uses the best fix so far; fetchPurchase can therefore be called
                    // more than once.
                    Geocoder gcd = new Geocoder(context, Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        // Asks for a single address; an empty or null result leads to no fetch for
                        // that provider.
                        addresses = gcd.getFromLocation(latitude, longitude, 1);
                        if ((addresses != null) && (addresses.size() > 0)) {
                            String countryCode = addresses.get(0).getCountryCode().toUpperCase();
                            Log.i("_Location", "_Location " + countryCode);
                            // countCode "tr" or "TR" both match here, because the code is
                            // upper-cased and then compared ignoring case.
                            if (countryCode.compareToIgnoreCase("TR") == 0) {
                                if (getActivity() != null) {
                                    AppPreferences appPreferences = AppPreferences.getInstance();
                                    appPreferences.getIsSysabexButon(getActivity());
                                }
                                fetchPurchase(true);
                                Log.i("country", "true");
                            } else {
                                fetchPurchase(false);
                            }
                        }
                    } catch (IOException e) {
                        // A geocoder I/O failure counts as a non-Turkish location: the carrier
                        // card is hidden and the Hopi card along with it.
                        e.printStackTrace();
                        carrierCard.setVisibility(View.GONE);
                        carrierCard.setClickable(false);
                        fetchPurchase(false);
                    }
                }
            }
        } else {
            if (getActivity() != null) {
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        if (getActivity() != null) {

                            // The rationale dialog asks again only when its positive button is
                            // pressed; the negative button just closes it.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getString(R.string.location_permission))
                                    .setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            ActivityCompat.requestPermissions(getActivity(),
                                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                                    1);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.dialog_esc), null)
                                    .show();

                        }
                    } else {
                        // Request code 1 is used on both paths, so the permission result is seen
                        // under the same code either way.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                    }
                }
            }
        }
    }


    /**
     * Formats a price and posts it to the views for the given type; case 3 sets the struck-through
     * carrier price, and any other type does nothing.
     */
    public final void showPrice(float productPrice, String priceAmount, int type) {
        //type 0: monthlyPrice
        //type 1: yearlyPrice
        // type 2: sysabex price

        try {
            // "#.00" keeps exactly two decimals and drops a zero integer part: 12.5 gives "12.50"
            // and 0.5 gives ".50".
            DecimalFormat df = new DecimalFormat("#.00");

            // The string is appended after a space, so 12.5 with "TRY" becomes "12.50 TRY".
            final String priceAmountDouble = df.format(productPrice) + " " + priceAmount;

            switch (type) {
                case 0:
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The same text goes to the value view and the strike view; OR-ing
                                // the flag adds strike-through and keeps the existing paint flags.
                                monthlyPriceValue.setText(priceAmountDouble);
                                monthlyStrikePrice.setText(priceAmountDouble);
                                monthlyStrikePrice.setPaintFlags(monthlyStrikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            }
                        });
                    }
                    break;

                case 1:
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                yearlyPriceValue.setText(priceAmountDouble);
                                yearlyStrikePrice.setText(priceAmountDouble);
                                yearlyStrikePrice.setPaintFlags(yearlyStrikePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            }
                        });
                    }
                    break;

                case 2:
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sysabexPriceValue.setText(priceAmountDouble);

                            }
                        });
                    }
                    break;

                case 3:
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sysabexPriceStrike.setText(priceAmountDouble);

                            }
                        });
                    }
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
