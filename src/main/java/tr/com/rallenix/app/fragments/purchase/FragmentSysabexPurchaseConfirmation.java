/*
 * Confirms a premium purchase along one of two paths, chosen in onCreate from the "beforePage"
 * argument. On either path, loadPurchaseOptions fetches the product list and its callback picks
 * one product by exact name: the fromSysabex path shows that product's price, and the other path
 * stores hopiProductId. submitPurchase then either requests a transaction instrument and buys in
 * transactionCallback, or buys directly using hopiProductId and the transactionId argument. The
 * product ids, bearerToken and funnelStep are fields that the callbacks write and later steps
 * read. A successful purchase refreshes the user through userCallback, opens the dashboard, resets
 * the stored purchase type to 0 and shows either the premium tutorial or a welcome popup.
 */
package tr.com.rallenix.app.fragments.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import tr.com.rallenix.app.ActivityMain;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.data.IWebServiceQueries;
import tr.com.rallenix.app.data.WebServiceClient;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.model.ProductListResponse;
import tr.com.rallenix.app.model.ProductPurchase;
import tr.com.rallenix.app.model.PurchaseItem;
import tr.com.rallenix.app.model.QuoteProduct;
import tr.com.rallenix.app.model.ResultStatus;
import tr.com.rallenix.app.model.ReturnUrlInfo;
import tr.com.rallenix.app.model.TokenRequest;
import tr.com.rallenix.app.model.UserProfile;
import tr.com.rallenix.app.model.MessageResponse;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.FontUtils;
import tr.com.rallenix.app.utils.GeneralUtils;
import tr.com.rallenix.app.utils.PopupDialogs;
import tr.com.rallenix.app.utils.Tutorial;

/**
 * Confirms a premium purchase paid through Sysabex or through Migros (Hopi).
 */
public class FragmentSysabexPurchaseConfirmation extends Fragment {

    /**
     * Every request in this class goes through this client. onCreate builds it, and
     * loadPurchaseOptions builds it again on the fromSysabex path.
     */
    IWebServiceQueries webService;
    /**
     * loadPurchaseOptions applies a font and text to this view and to messageView without a null
     * check, so both must point at views before it is called.
     */
    TextView priceTitleView;
    TextView messageView;
    /**
     * Stays true unless the arguments carry "beforePage". Any value other than exactly "sysabex"
     * selects the hopiProductId path.
     */
    private boolean fromSysabex = true;
    /**
     * Rebuilt from BearerStore right before each request that sends it, so a token change between
     * steps is picked up. The success callbacks build their own local copy instead.
     */
    String bearerToken;
    /**
     * Holds the stored purchase type, read in loadPurchaseOptions. It builds funnel event names
     * such as "P2_4_2" and, after success, "P2_4_3" for a value of 2. It stays 0 on the
     * non-fromSysabex path.
     */
    int funnelStep = 0;
    String sysabexProductId;
    /**
     * Stays null until migrosOptionsCallback finds the matching item. While it is null,
     * submitPurchase sends nothing on the non-fromSysabex path.
     */
    String hopiProductId;
    /**
     * Set only from the "transactionId" argument. It is the instrument id for the non-fromSysabex
     * purchase.
     */
    private String transactionId;

    /**
     * Handles the product list on the fromSysabex path. It takes the first item named exactly
     * "Sysabex 6.99", records its id and puts its price into the message. If no item matches, the
     * message text is left unchanged.
     */
    private Callback<ProductListResponse> purchaseOptionsCallback = new Callback<ProductListResponse>() {
        @Override
        public void success(final ProductListResponse productListResponse, Response response) {
            // The response can arrive after the fragment has left its activity. In that case
            // nothing is done, not even hiding the progress indicator.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (productListResponse != null && productListResponse.getProductList() != null) {
                            PurchaseItem sysabexItem = null;
                            // The break keeps the first match, so a duplicate name later in the
                            // list is ignored.
                            for (PurchaseItem item : productListResponse.getProductList()) {
                                if (item.getName().equals("Sysabex 6.99")) {
                                    sysabexProductId = item.getId();
                                    sysabexItem = item;
                                    break;
                                }
                            }
                            if (sysabexItem != null) {
                                // DecimalFormat uses the default locale's symbols, so a comma
                                // decimal separator is turned back into a dot. For example, 6.99
                                // becomes "6,99" and then "6.99". The pattern drops trailing
                                // zeros, so 7.0 prints as "7". It rounds to two places, so 6.999
                                // also prints as "7".
                                String priceText = new DecimalFormat("#.##").format(sysabexItem.getPrice()).replace(",", ".");
                                // The message is the confirmation text, the price and the
                                // continuation text, joined by single spaces.
                                String message = getResources().getString(R.string.fragment_purchase_confirmation_text) + " " + priceText + " " + getResources().getString(R.string.fragment_purchase_confirmation_text_continue);
                                messageView.setText(message);
                                if (getActivity() != null) {
                                    ((ActivityMain) getActivity()).hideProgress();
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A failed list request only hides progress. No popup is shown and the message keeps
            // whatever text it had.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };

    /**
     * Handles the product list on the non-fromSysabex path. It only records the product id,
     * because loadPurchaseOptions has already filled in the text for this path.
     */
    private Callback<ProductListResponse> migrosOptionsCallback = new Callback<ProductListResponse>() {
        @Override
        public void success(final ProductListResponse productListResponse, Response response) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (productListResponse != null && productListResponse.getProductList() != null) {
                            for (PurchaseItem item : productListResponse.getProductList()) {
                                // The match is exact and case-sensitive, and the break keeps only
                                // the first item with this name.
                                if (item.getName().equals("Hopi")) {
                                    hopiProductId = item.getId();
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();
            }
        }
    };

    /**
     * Result of the fromSysabex purchase. Success refreshes the user, navigates to the dashboard
     * and records the final funnel step.
     */
    Callback<ResultStatus> setPurchaseCallback = new retrofit.Callback<ResultStatus>() {
        @Override
        public void success(final ResultStatus resultStatus, retrofit.client.Response response) {
            if (getActivity() != null) {
                // A success requires both a body and isSuccess. A null body goes to the error
                // branch, which shows nothing because it has no message.
                if (resultStatus != null && resultStatus.isSuccess()) {

                    String bearerToken = "Bearer " + BearerStore.getInstance().getBearerId();
                    // The user refresh runs alongside the navigation below. Its result is handled
                    // by userCallback, which saves the profile and updates the activity.
                    webService.getUser(bearerToken, userCallback);

                    ((ActivityMain) getActivity()).hideProgress();
                    final ActivityMain activity = (ActivityMain) getActivity();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.showFragment(new tr.com.rallenix.app.fragments.navigation.MenuItem2(tr.com.rallenix.app.fragments.navigation.MenuItem2.MenuItemType.DASHBOARD));
                            activity.trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 5 - Success", "Sysabex Subscription Success");
                            activity.trackEventName("Premium Step 5 - Success");
                            ((ActivityMain) getActivity()).trackEventName("P" + funnelStep + "_4_3");
                            // Resetting the stored purchase type means a later loadPurchaseOptions
                            // would emit "P0_4_2". For example, a stored type of 1 gives "P1_4_2"
                            // before the purchase and "P0_4_2" after it.
                            AppPreferences.getInstance().setPurchaseType(activity, 0);
                            // Which branch runs depends on a flag stored in AppPreferences. This
                            // code reads the flag but never sets it.
                            if (!AppPreferences.getInstance().getIsTutorialPremiumSeen(activity)) {
                                activity.logIntercomEventWithData("Started PM Tutorial", true);
                                // Create and show the tutoria fragment
                                Tutorial newFragment = Tutorial.newInstance(Tutorial.TutorialType.PREMIUM);
                                newFragment.show(activity.getSupportFragmentManager(), "tutorial");
                            } else {
                                PopupDialogs.showGenericPopup(activity.getSupportFragmentManager(), getResources().getString(R.string.dialog_rallenix),
                                        getResources().getString(R.string.dialog_welcome_rallenix),
                                        getResources().getString(R.string.fragment_analysis_first_continue_button));
                            }
                        }
                    });

                } else {
                    ((ActivityMain) getActivity()).hideProgress();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A server-side refusal shows a popup only when it carries a message.
                            // Otherwise the user sees progress disappear with no text.
                            if (resultStatus != null && resultStatus.getMessage() != null) {
                                PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(), getResources().getString(R.string.dialog_error_purchase_title),
                                        resultStatus.getMessage(),
                                        getResources().getString(R.string.dialogs_okay_button));
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void failure(final RetrofitError error) {
            if (getActivity() != null) {
                final ActivityMain activity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgress();
                        // In Retrofit 1.x a RetrofitError has no response when there is no HTTP
                        // reply, for example on a network error. Those cases get the generic
                        // message, while HTTP errors first try the message in the response body.
                        if (error != null && error.getResponse() != null) {
                            MessageResponse messageResponse = GeneralUtils.parseErrorResponse(error);
                            if (messageResponse != null && messageResponse.getMessage() != null) {
                                PopupDialogs.showGenericPopup(activity.getSupportFragmentManager(), getString(R.string.dialog_error_purchase_title),
                                        messageResponse.getMessage(), getString(R.string.dialogs_close_button).toUpperCase());
                            } else {
                                // Reached when the error body cannot be parsed or has no message.
                                // It shows the same generic popup as the no-response case.
                                PopupDialogs.showGenericPopup(activity.getSupportFragmentManager(), getString(R.string.dialog_error_purchase_title),
                                        getString(R.string.dialog_generic_error_message), getString(R.string.dialogs_okay_button).toUpperCase());
                            }
                        } else {
                            PopupDialogs.showGenericPopup(activity.getSupportFragmentManager(), getString(R.string.dialog_error_purchase_title),
                                    getString(R.string.dialog_generic_error_message), getString(R.string.dialogs_okay_button).toUpperCase());
                        }
                    }
                });
            }
        }
    };

    /**
     * Mirrors setPurchaseCallback for the non-fromSysabex purchase. The differences are that it
     * records no "P…_4_3" funnel event, it hides progress on the UI thread, and its failure
     * handler never reads the error body.
     */
    Callback<ResultStatus> migrosPurchaseCallback = new retrofit.Callback<ResultStatus>() {
        @Override
        public void success(final ResultStatus resultStatus, retrofit.client.Response response) {
            if (getActivity() != null) {
                if (resultStatus != null && resultStatus.isSuccess()) {
                    //Update user profile
                    String bearerToken = "Bearer " + BearerStore.getInstance().getBearerId();
                    // Same user refresh as the fromSysabex success path, handled by the shared
                    // userCallback.
                    webService.getUser(bearerToken, userCallback);

                    final ActivityMain activity = (ActivityMain) getActivity();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideProgress();
                            activity.showFragment(new tr.com.rallenix.app.fragments.navigation.MenuItem2(tr.com.rallenix.app.fragments.navigation.MenuItem2.MenuItemType.DASHBOARD));
                            activity.trackEvent("User Interaction - Premium Conversion Funnel", "Premium Step 5 - Success", "Migros Subscription Success");
                            activity.trackEventName("Premium Step 5 - Success");
                            // Resets the stored purchase type to 0, as the other success path
                            // does.
                            AppPreferences.getInstance().setPurchaseType(activity, 0);
                            if (!AppPreferences.getInstance().getIsTutorialPremiumSeen(activity)) {
                                activity.logIntercomEventWithData("Started PM Tutorial", true);
                                // Create and show the tutoria fragment
                                Tutorial newFragment = Tutorial.newInstance(Tutorial.TutorialType.PREMIUM);
                                newFragment.show(activity.getSupportFragmentManager(), "tutorial");
                            } else {
                                PopupDialogs.showGenericPopup(activity.getSupportFragmentManager(), getResources().getString(R.string.dialog_rallenix),
                                        getResources().getString(R.string.dialog_welcome_rallenix),
                                        getResources().getString(R.string.fragment_analysis_first_continue_button));
                            }
                        }
                    });

                } else {
                    ((ActivityMain) getActivity()).hideProgress();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultStatus != null && resultStatus.getMessage() != null) {
                                PopupDialogs.showGenericPopup(getActivity().getSupportFragmentManager(), getResources().getString(R.string.dialog_error_purchase_title),
                                        resultStatus.getMessage(),
                                        getResources().getString(R.string.dialogs_okay_button));
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The error is not inspected, so HTTP and network failures both produce the same
            // generic popup.
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).hideProgress();

                final ActivityMain activity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PopupDialogs.showGenericPopup(activity.getSupportFragmentManager(), getString(R.string.dialog_error_purchase_title),
                                getString(R.string.dialog_generic_error_message), getString(R.string.dialogs_okay_button).toUpperCase());
                    }
                });
            }
        }
    };

    /**
     * First step of the fromSysabex flow. The server returns a transaction instrument whose id
     * becomes the purchase's TransactionInstrumentId, and only then is setPurchase called.
     */
    public Callback<ReturnUrlInfo> transactionCallback = new Callback<ReturnUrlInfo>() {
        @Override
        public void success(final ReturnUrlInfo returnUrlInfo, Response response) {
            if (getActivity() != null) {
                // Only a non-null instrument id leads on to setPurchase. Otherwise the flow stops
                // here without any popup.
                if (returnUrlInfo.getId() != null) {
                    ((ActivityMain) getActivity()).hideProgress();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            QuoteProduct product = new QuoteProduct();
                            // The fromSysabex purchase names its product by the exact string
                            // matched in purchaseOptionsCallback and sends a null id.
                            // sysabexProductId is not used for the request, so both name strings
                            // must stay identical.
                            product.setId(null);
                            product.setName("Sysabex 6.99");
                            product.resetQuantity();
                            ArrayList<QuoteProduct> productList = new ArrayList<>();
                            productList.add(product);

                            ProductPurchase purchase = new ProductPurchase();
                            // The instrument id from this response becomes the purchase's
                            // instrument. This is what ties the two requests of the fromSysabex
                            // path together.
                            purchase.setTransactionInstrumentId(returnUrlInfo.getId());
                            purchase.setQuoteProductList(productList);

                            // This writes the shared field, unlike the success callbacks, which
                            // build a local token.
                            bearerToken = "Bearer " + BearerStore.getInstance().getBearerId();
                            // The outcome of this second request is handled by
                            // setPurchaseCallback.
                            webService.setPurchase(bearerToken, purchase, setPurchaseCallback);
                        }
                    });
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null) {
                final ActivityMain activity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ActivityMain) getActivity()).hideProgress();
                        // A failed instrument request hides progress and shows a generic message.
                        // No purchase is attempted.
                        PopupDialogs.showGenericPopup(activity.getSupportFragmentManager(), getString(R.string.fragment_lchange_password_failed_message_title), getString(R.string.dialog_generic_error_message), getString(R.string.dialogs_okay_button).toUpperCase());
                    }
                });
            }
        }
    };

    /**
     * Shared by both purchase success paths. It stores the fresh profile and asks the activity to
     * redraw user info. A failure is ignored, so the previously saved profile stays in use.
     */
    public Callback<UserProfile> userCallback = new Callback<UserProfile>() {
        @Override
        public void success(final UserProfile userProfile, Response response) {
            if (getActivity() != null) {
                final ActivityMain activity = (ActivityMain) getActivity();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userProfile.saveUser(activity);
                        activity.refreshUserInfo();
                    }
                });
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The client is built here, so submitPurchase can use it even if loadPurchaseOptions has
        // not run.
        webService = WebServiceClient.createWebService(getActivity());

        // Without arguments the defaults remain: fromSysabex is true and transactionId is null.
        Bundle args = getArguments();
        if (args != null) {
            String beforePage = args.getString("beforePage");
            if (beforePage != null) {
                fromSysabex = beforePage.equals("sysabex");
            }
            String tempTransactionId = args.getString("transactionId");
            // Only a non-null value is copied. An absent "transactionId" leaves the field null,
            // which stops submitPurchase on the non-fromSysabex path.
            if (tempTransactionId != null) {
                transactionId = tempTransactionId;
            }
        }

        // Hides the activity's notification as soon as the fragment is created.
        // loadPurchaseOptions does this again.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).hideNotification();
        }
    }

    /**
     * Must run while attached to an ActivityMain, because getActivity() is used for fonts and the
     * cast before any null check. Both views must also be set. On the fromSysabex path it sets
     * funnelStep, which setPurchaseCallback later reads.
     */
    final void loadPurchaseOptions() {
        FontUtils.applyFont(getActivity(), priceTitleView);
        FontUtils.applyFont(getActivity(), messageView);

        ((ActivityMain) getActivity()).hideNotification();
        if (fromSysabex) {
            priceTitleView.setText(getResources().getString(R.string.fragment_purchase_confirmation_price_for_sysabex_title));
            if (getActivity() != null) {
                // For example, a stored purchase type of 2 emits "P2_4_2" here.
                funnelStep = AppPreferences.getInstance().getPurchaseType(getActivity());
                ((ActivityMain) getActivity()).trackEventName("P" + funnelStep + "_4_2");

                webService = WebServiceClient.createWebService(getActivity());
                bearerToken = "Bearer " + BearerStore.getInstance().getBearerId();
                // The progress shown below is hidden again by purchaseOptionsCallback on both
                // success and failure.
                webService.getPurchase(bearerToken, purchaseOptionsCallback);

                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).showProgress();
                }
            }

        } else {
            if (getActivity() != null) {
                // This path sets fixed texts right away, since nothing shown depends on the
                // product list.
                priceTitleView.setText(getResources().getString(R.string.fragment_purchase_confirmation_price_for_migros_title));
                String message = getResources().getString(R.string.fragment_purchase_confirmation_migros_text);
                messageView.setText(message);

                bearerToken = "Bearer " + BearerStore.getInstance().getBearerId();
                // Same endpoint as the fromSysabex path, but the callback looks for a different
                // product name and only stores its id.
                webService.getPurchase(bearerToken, migrosOptionsCallback);

                if (getActivity() != null) {
                    ((ActivityMain) getActivity()).showProgress();
                }
            }
        }
    }

    /**
     * The fromSysabex path takes two requests: an instrument, then the purchase. The other path
     * purchases directly with ids gathered earlier.
     */
    final void submitPurchase() {
        // Progress is shown before either path starts. The callbacks along each path are what hide
        // it.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).showProgress();
        }
        if (fromSysabex) {
            bearerToken = "Bearer " + BearerStore.getInstance().getBearerId();
            TokenRequest tokenRequest = new TokenRequest();
            // Asks the server for an instrument of this type with a null token value.
            // transactionCallback continues from its answer.
            tokenRequest.setType("SysabexGsmNumber");
            tokenRequest.setTokenValue(null);
            webService.transactionInstrument(bearerToken, tokenRequest, transactionCallback);
        } else {
            // Both values must already be present: hopiProductId from migrosOptionsCallback and
            // transactionId from the arguments. If either is missing, no request is sent.
            if (hopiProductId != null && transactionId != null) {
                QuoteProduct product = new QuoteProduct();
                // This path names the product by id, while the fromSysabex path sends a null id
                // and a name.
                product.setId(hopiProductId);
                product.resetQuantity();
                ArrayList<QuoteProduct> productList = new ArrayList<>();
                productList.add(product);

                ProductPurchase purchase = new ProductPurchase();
                // The transactionId argument is used directly as the instrument, so no instrument
                // request is made on this path.
                purchase.setTransactionInstrumentId(transactionId);
                purchase.setQuoteProductList(productList);

                bearerToken = "Bearer " + BearerStore.getInstance().getBearerId();
                // The result is handled by migrosPurchaseCallback.
                webService.setPurchase(bearerToken, purchase, migrosPurchaseCallback);
            }
        }
    }

}
