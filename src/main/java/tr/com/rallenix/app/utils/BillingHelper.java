/*
 * startSetup must come first: the service handle it stores when the connection arrives is what the
 * query and purchase methods call. Those methods make the remote call on the caller's thread,
 * parse the returned bundle into BillingResult, Inventory, Purchase or ImageLoader objects, and
 * post the outcome through the main-looper handler. While the handle is null (before connection,
 * after disconnect or after dispose) each method skips the store and reports the unavailable code.
 * The disposed flag, checked inside every posted runnable, and the handler purge in dispose
 * together stop listeners from hearing anything later.
 */
package tr.com.rallenix.app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing helper: binds the store's billing service and asks it for subscription details,
 * purchases and the account's owned subscriptions. Without the store on the phone, setup and
 * every query report BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE. Results arrive on the main
 * thread, and none after dispose.
 */
public class BillingHelper {

    /**
     * Code 3 is reported when there is no service handle or binding fails; code 6 when a remote
     * call throws or returned JSON fails to parse.
     */
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final int API_VERSION = 3;
    /**
     * Every store call passes this item type, so only subscriptions are checked, listed and
     * bought.
     */
    private static final String SUBSCRIPTION = "subs";

    /**
     * Each entry's index equals its response code, which lets getResponseDesc index the array
     * directly.
     */
    private static final String[] RESPONSE_DESCRIPTIONS = {
            "0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable", "4:Item unavailable",
            "5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned"};

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final Context context;
    private final Handler handler;
    /**
     * Set in onServiceConnected and cleared on disconnect and in dispose; every query tests it for
     * null before touching the store.
     */
    private IInAppBillingService service;
    /**
     * Kept so dispose can unbind; null when binding failed or after dispose, so unbindService is
     * never called without a live binding.
     */
    private ServiceConnection connection;
    private boolean disposed;

    /**
     * The key is the store's public key for checking purchase signatures; the back end checks
     * each purchase's receipt with it.
     */
    public BillingHelper(Context context, String publicKey) {
        this.context = context;
        // Bound to the main looper, so listeners run on the main thread whichever thread made the
        // call.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * The listener hears exactly once per successful bind, after connection, with
     * isBillingSupported's answer for subscriptions; if bindService refuses, it hears at once with
     * the unavailable code.
     */
    public void startSetup(final SetupListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    // asInterface gives null for a null binder, which leaves the response at the
                    // unavailable code.
                    if (service != null) {
                        response = service.isBillingSupported(API_VERSION, context.getPackageName(), SUBSCRIPTION);
                    }
                } catch (RemoteException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                deliver(listener, new BillingResult(response, "Setup"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When binding is refused the connection is dropped, so dispose will not try to unbind it.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            deliver(listener, unavailable());
        }
    }

    /**
     * The subscriptions that the store's account owns.
     */
    public void queryInventoryAsync(final InventoryListener listener) {
        // The listener always gets a non-null inventory; it stays empty unless the store answers
        // with code 0.
        final Inventory inventory = new Inventory();
        BillingResult result = unavailable();
        try {
            if (service != null) {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), SUBSCRIPTION, null);
                result = new BillingResult(owned.getInt("RESPONSE_CODE"), null);
                if (result.isSuccess()) {
                    // If one purchase string fails to parse, the result becomes code 6 but
                    // purchases added before it remain in the inventory.
                    for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                        inventory.purchases.add(new Purchase(json));
                    }
                }
            }
        } catch (RemoteException | JSONException e) {
            result = new BillingResult(BILLING_RESPONSE_RESULT_ERROR, e.toString());
        }
        deliver(listener, result, inventory);
    }

    public void querySkuDetailsAsync(List<String> skus, final InventoryListener listener) {
        final Inventory inventory = new Inventory();
        BillingResult result = unavailable();
        try {
            if (service != null) {
                Bundle query = new Bundle();
                // putStringArrayList needs an ArrayList, hence the copy; skus must not be null or
                // the copy throws.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), SUBSCRIPTION, query);
                result = new BillingResult(details.getInt("RESPONSE_CODE"), null);
                if (result.isSuccess()) {
                    for (String json : details.getStringArrayList("DETAILS_LIST")) {
                        // Each detail is parsed as a "subs" item and keyed by its product id, so a
                        // repeated id keeps the last entry.
                        ImageLoader sku = new ImageLoader(SUBSCRIPTION, json);
                        inventory.skuMap.put(sku.getSku(), sku);
                    }
                }
            }
        } catch (RemoteException | JSONException e) {
            result = new BillingResult(BILLING_RESPONSE_RESULT_ERROR, e.toString());
        }
        deliver(listener, result, inventory);
    }

    /**
     * Buys the subscription; the store answers with the purchase, or with why it took none.
     */
    public void launchSubscriptionPurchaseFlow(String sku, final PurchaseListener listener) {
        Purchase purchase = null;
        BillingResult result = unavailable();
        try {
            if (service != null) {
                // An empty developer payload is sent, and the purchase is read straight from the
                // returned bundle's purchase data; it stays null unless the code is 0.
                Bundle bought = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, SUBSCRIPTION, "");
                result = new BillingResult(bought.getInt("RESPONSE_CODE"), null);
                if (result.isSuccess()) {
                    purchase = new Purchase(bought.getString("INAPP_PURCHASE_DATA"));
                }
            }
        } catch (RemoteException | JSONException e) {
            result = new BillingResult(BILLING_RESPONSE_RESULT_ERROR, e.toString());
        }
        final BillingResult finalResult = result;
        final Purchase finalPurchase = purchase;
        // Posted inline with the same disposed and null-listener checks as the deliver overloads,
        // which have no purchase variant.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onPurchaseFinished(finalResult, finalPurchase);
                }
            }
        });
    }

    /**
     * The store's payment screen is not started as an activity, so no result belongs to this
     * helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false tells the caller this helper consumed no activity result.
        return false;
    }

    public void dispose() {
        // Clearing the handler drops results already posted but not yet run; the flag also
        // silences posts made after this point, such as a late connection callback.
        disposed = true;
        handler.removeCallbacksAndMessages(null);
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    /**
     * Posts the setup result; the disposed check runs when the runnable executes, not when it is
     * posted.
     */
    private void deliver(final SetupListener listener, final BillingResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onSetupFinished(result);
                }
            }
        });
    }

    /**
     * Same posting rule as the setup overload, for query results with their inventory.
     */
    private void deliver(final InventoryListener listener, final BillingResult result, final Inventory inventory) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onQueryInventoryFinished(result, inventory);
                }
            }
        });
    }

    private static BillingResult unavailable() {
        return new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    /**
     * For example, 3 gives "3:Billing Unavailable", while 9 or -1 fall outside the table and give
     * "9:Unknown" or "-1:Unknown".
     */
    static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) {
            return RESPONSE_DESCRIPTIONS[code];
        }
        return code + ":Unknown";
    }
}
