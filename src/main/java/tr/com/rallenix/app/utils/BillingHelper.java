package tr.com.rallenix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

/**
 * In-app billing helper. No store is reachable here, so billing is unavailable: setup and every
 * query report BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, and the inventory they hand over is
 * empty (nothing bought, no product details). Results arrive on the main thread, as a store's
 * would, and none after dispose.
 */
public class BillingHelper {

    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String[] RESPONSE_DESCRIPTIONS = {
            "0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable", "4:Item unavailable",
            "5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned"};

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    private final Handler handler;
    private boolean disposed;

    /**
     * The key is the store's public key for checking purchase signatures; with no store there is
     * nothing to check.
     */
    public BillingHelper(Context context, String publicKey) {
        handler = new Handler(context.getMainLooper());
    }

    public void startSetup(final SetupListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onSetupFinished(unavailable());
                }
            }
        });
    }

    public void queryInventoryAsync(InventoryListener listener) {
        querySkuDetailsAsync(null, listener);
    }

    public void querySkuDetailsAsync(List<String> skus, final InventoryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onQueryInventoryFinished(unavailable(), new Inventory());
                }
            }
        });
    }

    /**
     * No purchase flow is ever started, so no result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private static BillingResult unavailable() {
        return new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) {
            return RESPONSE_DESCRIPTIONS[code];
        }
        return code + ":Unknown";
    }
}
