/*
 * Stand-in for the store app's billing service (the store can't be had here). It knows the app's
 * subscriptions with their prices and answers every purchase unpaid: no payment can be taken
 * here, and the account owns no subscription.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class InAppBillingService extends IInAppBillingService.Stub {

    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ERROR = 6;
    private static final String CURRENCY = "TRY";

    /** The app's subscriptions in the store's console: sku, title and price. */
    private static final Object[][] CATALOG = {
            {"tr.com.rallenix.app.fitwellpremium.monthly", "Premium monthly", 19.99},
            {"tr.com.rallenix.app.fitwellpremium.annual", "Premium annual", 149.99},
            {"tr.com.rallenix.app.fitwellpremium.monthlyspecial", "Premium monthly offer", 9.99},
            {"tr.com.rallenix.app.fitwellpremium.annualspecial", "Premium annual offer", 99.99}};

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            for (Object[] product : CATALOG) {
                if (product[0].equals(sku)) {
                    details.add(details(product, type));
                }
            }
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        boolean known = false;
        for (Object[] product : CATALOG) {
            known |= product[0].equals(sku);
        }
        if (!known) {
            return answer(ITEM_UNAVAILABLE);
        }
        // Known skus get ERROR and no BUY_INTENT, where the store answers RESULT_OK with a
        // BUY_INTENT pending intent that opens its payment screen.
        return answer(ERROR);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = answer(OK);
        // Only the data list is given, and empty; the store also sends INAPP_PURCHASE_ITEM_LIST
        // and INAPP_DATA_SIGNATURE_LIST alongside it.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        return answer;
    }

    private static Bundle answer(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    private static String details(Object[] product, String type) {
        double price = (Double) product[2];
        try {
            return new JSONObject().put("productId", product[0]).put("type", type)
                    .put("price", String.format(java.util.Locale.US, "%.2f %s", price, CURRENCY))
                    .put("price_amount_micros", Math.round(price * 1000000)).put("price_currency_code", CURRENCY)
                    .put("title", product[1]).put("description", product[1]).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
