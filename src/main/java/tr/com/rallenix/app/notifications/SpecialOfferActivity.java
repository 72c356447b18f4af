/*
 * Shows a time-limited offer popup once its store prices are known, through a chain of
 * asynchronous steps. setupBilling starts billing with the stored license key, first fetching the
 * key if none is stored; a successful inventory query then fetches the offer. offerDetailCallback
 * stores the deadline and campaign type, loads the image, keeps the offer and requests the product
 * list, from which purchaseCallback takes prices and store SKUs to query. A price listener writes
 * store prices, and showOfferDetails enables the button and counts down to the deadline. onDestroy
 * nulls billingHelper, which the inventory and product-list callbacks check.
 */
package tr.com.rallenix.app.notifications;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.ProductListResponse;
import tr.com.rallenix.app.model.PurchaseItem;
import tr.com.rallenix.app.model.PromoCampaign;
import tr.com.rallenix.app.model.LicenseInfo;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.BillingHelper;
import tr.com.rallenix.app.utils.BillingResult;
import tr.com.rallenix.app.utils.Inventory;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.ImageLoader;

public class SpecialOfferActivity extends Activity {
    /**
     * Required extra; without it onCreate finishes at once.
     */
    public static String offerIdExtra = "ActivityPopupOfferId";
    /**
     * Optional boolean extra copied into persistCampaignTimer; when absent the field stays true.
     */
    public static String offerStatusExtra = "ActivityPopupOfferStatus";
    ImageView offerImage;
    /**
     * Assigned only on the UI thread in offerDetailCallback, just before the product list is
     * requested, so purchaseCallback and the price listeners, which all dereference it, run after
     * it is set.
     */
    PromoCampaign offer;
    BillingHelper billingHelper;
    IWebServiceQueries webService;
    private TextView remainingTimeCampaignView, remainingTimeView, titleView, campaign1View, campaign2View, closeView;
    private Button showOfferButton;
    private CountDownTimer countDownTimer;
    /**
     * Store SKUs to look up: purchaseCallback sets them and the price listeners read them back
     * from the returned inventory.
     */
    private String offerId = "", primaryCode = "", secondaryCode = "";
    /**
     * When true, each fetched offer writes a fresh deadline; when false the deadline already
     * stored in preferences is left as it is and used for the countdown.
     */
    boolean persistCampaignTimer = true;

    private Callback<LicenseInfo> offerCallback = new Callback<LicenseInfo>() {
        @Override
        public void success(LicenseInfo licenseInfo, Response response) {
            // Only a non-null key is saved and triggers a second setupBilling, which now finds the
            // key; a null key or a failed request stops the chain with the show button still
            // disabled.
            if (licenseInfo.getLicenseKey() != null) {
                licenseInfo.saveLicenseKey(SpecialOfferActivity.this);
                setupBilling();
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

    BillingHelper.InventoryListener restoreListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // A null helper means onDestroy already ran, so the offer is not fetched for a closed
            // activity.
            if (billingHelper == null) return;
            // The inventory contents are not used; only the query's success moves the chain on.
            if (!result.isFailure()) {
                webService.specialOffer(offerId, offerDetailCallback);
            }
        }
    };

    private Callback<PromoCampaign> offerDetailCallback = new Callback<PromoCampaign>() {
        @Override
        public void success(final PromoCampaign offer, Response response) {
            if (offer != null) {
                if (persistCampaignTimer) {
                    // An absolute deadline in epoch milliseconds: an offer expiring in 90 minutes
                    // stores 5,400,000 plus the current time, and showOfferDetails later subtracts
                    // the then-current time.
                    long remainingTime = TimeUnit.MINUTES.toMillis(offer.getExpiresInMinutes()) + System.currentTimeMillis();
                    AppPreferences.getInstance().setCampaignRemainingTime(SpecialOfferActivity.this, remainingTime);
                }
                // contains is case-sensitive, so only product codes with exactly Monthly set the
                // campaign type to true.
                if (offer.getNewAndroidProductCode().contains("Monthly")) {
                    AppPreferences.getInstance().setCampaignType(SpecialOfferActivity.this, true);
                } else {
                    AppPreferences.getInstance().setCampaignType(SpecialOfferActivity.this, false);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // With no background URL the image view keeps its layout image and
                        // styleViews is not called again; it already ran in onCreate.
                        if (offer != null && offer.getBackgroundImageUrl() != null) {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(offer.getBackgroundImageUrl(), offerImage, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    offerImage.setImageResource(R.drawable.fragment_evaluation_warning_icon);
                                    styleViews();
                                }

                                @Override
                                public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                                    styleViews();
                                }
                            });
                        }
                        // The assignment must come before getPurchase, since purchaseCallback
                        // reads offer fields straight away.
                        SpecialOfferActivity.this.offer = offer;
                        webService.getPurchase(purchaseCallback);
                    }
                });
            } else {
                // A null offer or a failed request closes the popup instead of showing it
                // half-filled.
                finish();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_show_special_offer_not_popup);


        remainingTimeCampaignView = (TextView) findViewById(R.id.remainingTimeCampaign);
        remainingTimeView = (TextView) findViewById(R.id.remainingTime);
        titleView = (TextView) findViewById(R.id.titleTextView);
        campaign1View = (TextView) findViewById(R.id.campaign1);
        campaign2View = (TextView) findViewById(R.id.campaign2);
        showOfferButton = (Button) findViewById(R.id.showOffer);
        closeView = (TextView) findViewById(R.id.closeButton);
        offerImage = (ImageView) findViewById(R.id.offerImage);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        webService = WebServiceClient.createWebService(this);

        // An offer id is required; without one the popup closes before any network or billing
        // work.
        if (getIntent().hasExtra(offerIdExtra)) {
            if (getIntent().hasExtra(offerStatusExtra)) {
                persistCampaignTimer = getIntent().getExtras().getBoolean(offerStatusExtra);
            }
            offerId = getIntent().getExtras().getString(offerIdExtra);
            // Stays disabled until showOfferDetails has prices and a title to show.
            showOfferButton.setClickable(false);
            // Fonts are applied up front so the views are styled while prices load.
            styleViews();
            setupBilling();
        } else {
            finish();
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the offer arrives do nothing; afterwards the whole offer travels
                // in the broadcast and the popup closes.
                if (offer != null) {
                    Intent intent = new Intent("tr.com.rallenix.app.SHOW_SPECIAL_OFFER_PAGE");
                    intent.putExtra("notificationSpecialOfferItem", offer);
                    sendBroadcast(intent);

                    finish();
                }
            }
        });
        // setOnClickListener makes the button clickable again, so it is disabled once more here.
        showOfferButton.setClickable(false);
    }

    public void styleViews() {
        FontUtils.applyBoldFont(SpecialOfferActivity.this, titleView);
        FontUtils.applyBoldFont(this, closeView);
        FontUtils.applyBoldFont(this, showOfferButton);
        FontUtils.applyRegularFont(this, campaign1View);
        FontUtils.applyBoldFont(this, campaign2View);
        FontUtils.applyBoldFont(this, remainingTimeView);
        FontUtils.applyRegularFont(this, remainingTimeCampaignView);

        // OR-ing keeps the existing paint flags and adds strike-through, marking campaign1 as the
        // old price.
        campaign1View.setPaintFlags(campaign1View.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void setupBilling() {
        // BillingHelper is built with this stored key, so a missing key sends the flow through
        // offerCallback first.
        String productServiceKey = AppPreferences.getInstance().getLicenseKey(this);
        if (productServiceKey != null) {
            billingHelper = new BillingHelper(this, productServiceKey);
            billingHelper.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    // A failed setup only logs, so the chain stops here with the button disabled.
                    if (!result.isSuccess()) {
                        Log.e("InAppBilling", "Problem setting up in-app billing: " + result);
                    } else {
                        // onDestroy can null billingHelper before setup finishes, hence the check.
                        if (billingHelper != null)
                            billingHelper.queryInventoryAsync(restoreListener);
                    }
                }
            });
        } else {
            // No license key stored yet: fetch it first, then set up billing again
            webService.getStaticData(offerCallback);
        }
    }

    Callback<ProductListResponse> purchaseCallback = new Callback<ProductListResponse>() {
        @Override
        public void success(ProductListResponse response, Response arg1) {
            // For each product whose code equals the offer's old or new code, its price, price
            // amount and store SKU go into the offer; if several items match, the last one wins. A
            // null store SKU becomes the text null through string concatenation.
            if (response != null && response.getProductList() != null) {
                // These prices are provisional. The SKU listeners overwrite them with store prices
                // when their query succeeds, for the store SKUs that are kept beside them.
                for (final PurchaseItem item : response.getProductList()) {
                    if (item.getProductCode().equals(offer.getOldAndroidProductCode())) {
                        offer.setExtraText1("" + item.getPrice());
                        offer.setOldPriceAmount("" + item.getPriceAmount());
                        offer.setExtraText3("" + item.getStoreSku());
                    }
                    if (item.getProductCode().equals(offer.getNewAndroidProductCode())) {
                        offer.setExtraText2("" + item.getPrice());
                        offer.setNewPriceAmount("" + item.getPriceAmount());
                        offer.setExtraText4("" + item.getStoreSku());
                    }
                }

                // Old codes containing either substring skip the store lookup for the old product:
                // its product-list price gets a TL suffix, e.g. 49.90 becomes 49.90 TL, and
                // singlePriceListener prices only the new SKU.
                if (offer.getOldAndroidProductCode().contains("Sysabex") || offer.getOldAndroidProductCode().contains("Migros")) {
                    // Only the new product is priced from the store; the old price comes from the campaign text
                    offer.setExtraText1(offer.getExtraText1() + " TL");
                    Log.e("setprice", "t&m");
                    final String code1 = offer.getExtraText4();
                    // primaryCode is not set on this path; singlePriceListener reads only
                    // secondaryCode.
                    secondaryCode = code1;
                    String serviceKey = AppPreferences.getInstance().getLicenseKey(SpecialOfferActivity.this);
                    // Without a key or helper no prices are queried, so showOfferDetails never
                    // runs and the button stays disabled.
                    if (serviceKey != null) {
                        if (billingHelper == null)
                            return;
                        final ArrayList<String> productIds = new ArrayList<>();
                        productIds.add(code1);
                        // The query is started on the UI thread, as with the dual query below.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                billingHelper.querySkuDetailsAsync(productIds, singlePriceListener);
                            }
                        });

                    }
                } else {
                    final String code = offer.getExtraText3();
                    final String code1 = offer.getExtraText4();

                    // primaryCode names the old product's SKU and secondaryCode the new one;
                    // dualPriceListener maps them to extraText1 and extraText2.
                    primaryCode = code;
                    secondaryCode = code1;
                    Log.e("CODES", "code: " + code + " code1: " + code1);
                    String serviceKey = AppPreferences.getInstance().getLicenseKey(SpecialOfferActivity.this);
                    if (serviceKey != null) {
                        if (billingHelper == null)
                            return;
                        final ArrayList<String> productIds = new ArrayList<>();
                        productIds.add(code);
                        productIds.add(code1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                billingHelper.querySkuDetailsAsync(productIds, dualPriceListener);
                            }
                        });

                    }
                }

            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }
    };

    /**
     * A failed query only logs and leaves the popup open with the button disabled; a missing
     * inventory or SKU closes it. Otherwise only the new price is replaced, so the old price keeps
     * its product-list text.
     */
    BillingHelper.InventoryListener singlePriceListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (result.isFailure()) {
                Log.i("FAILURE1", "" + result.getMessage());


            } else if (inventory == null || inventory.getSkuDetails(secondaryCode) == null) {
                finish();
            } else {
                ImageLoader details = inventory.getSkuDetails(secondaryCode);
                // The pattern gives two decimals but no leading zero below one, and the separator
                // follows the default locale: 29.9 gives 29.90 (or 29,90) and 0.5 gives .50.
                // Currency TRY is then shown as TL, e.g. 29.90 TL.
                DecimalFormat df = new DecimalFormat("#.00");
                String formattedPrice = df.format(details.getPriceAmount()) + " " + details.getCurrencyCode();
                formattedPrice = formattedPrice.replace("TRY", "TL");

                offer.setExtraText2(formattedPrice);

                showOfferDetails();
            }
        }
    };

    BillingHelper.InventoryListener dualPriceListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (result.isFailure()) {
                Log.i("FAILURE", "" + result.getMessage());


            } else if (inventory == null || inventory.getSkuDetails(primaryCode) == null || inventory.getSkuDetails(secondaryCode) == null) {
                // Both SKUs must come back; if either is missing the popup closes rather than
                // showing one store price beside one provisional price.
                finish();
            } else {
                ImageLoader details = inventory.getSkuDetails(primaryCode);
                DecimalFormat df = new DecimalFormat("#.00");
                String formattedPrice = df.format(details.getPriceAmount()) + " " + details.getCurrencyCode();
                formattedPrice = formattedPrice.replace("TRY", "TL");

                // Primary is the old product, so its store price lands in extraText1, the
                // struck-through view.
                offer.setExtraText1(formattedPrice);

                ImageLoader details1 = inventory.getSkuDetails(secondaryCode);
                DecimalFormat df1 = new DecimalFormat("#.00");
                String formattedPrice1 = df1.format(details1.getPriceAmount()) + " " + details1.getCurrencyCode();
                formattedPrice1 = formattedPrice1.replace("TRY", "TL");

                offer.setExtraText2(formattedPrice1);

                showOfferDetails();
            }
        }
    };

    /**
     * Reads the stored absolute deadline and shows the offer only while it lies in the future; a
     * stored 0 or a past deadline closes the popup. The remaining time drives a one-second
     * countdown whose finish also closes it.
     */
    public void showOfferDetails() {
        final long remainingTime = AppPreferences.getInstance().getCampaignRemainingTime(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOfferButton.setClickable(true);
                titleView.setText(Html.fromHtml(offer.getAcceptTitle()));

                campaign1View.setText(offer.getExtraText1());
                campaign2View.setText(offer.getExtraText2());
                if (remainingTime != 0) {
                    long currentTime = System.currentTimeMillis();
                    long time = remainingTime - currentTime;
                    if (time > 0) {
                        countDownTimer = new CountDownTimer(time, 1000) {

                            public void onTick(long millisUntilFinished) {
                                // Each unit is printed from the remainder after the larger units
                                // are removed. For 7,503,000 ms: 2 hours gives 02, the remaining
                                // 303,000 ms gives 5 minutes as 05, and the remaining 3,000 ms
                                // gives 03. Hours above 99 print in full, as %02d only pads.
                                String textHrs = SpecialOfferActivity.this.getString(R.string.puchase_campaign_time).replace("[hr]", "" + String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                                millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

                                String textHrsMins = textHrs.replace("[mi]", "" + String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                                millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

                                String textHrsMinsSecs = textHrsMins.replace("[secs]", "" + String.format(Locale.getDefault(), "%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));

                                remainingTimeView.setText(textHrsMinsSecs);
                            }

                            public void onFinish() {
                                finish();
                            }
                        };

                        countDownTimer.start();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Stops further ticks before the activity leaves, so onTick no longer updates the view.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onBackPressed();
    }

    @Override
    public void finish() {

        // Close paths through finish cancel the timer here; onDestroy cancels it for the others.
        if (countDownTimer != null)
            countDownTimer.cancel();

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing releases the billing connection; nulling the field makes restoreListener and
        // purchaseCallback return if their results arrive afterwards.
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }
}
