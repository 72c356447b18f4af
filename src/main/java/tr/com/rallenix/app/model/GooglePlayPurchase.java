/*
 * Holds a purchase record with a type tag, subscription id and token, built either from a Purchase
 * or from raw strings. The load method reads it as JSON from the GooglePlayPurchase key of the
 * tr.rallenix.app preferences, and clear removes that key.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import tr.com.rallenix.app.utils.Purchase;

public class GooglePlayPurchase implements Serializable {

    @SerializedName("Type")
    private String type;

    @SerializedName("SubscriptionId")
    private String subscriptionId;

    @SerializedName("Tokenvalue")
    private String tokenValue;

    /**
     * A null Purchase leaves all three fields null, so Gson omits them all when serializing.
     */
    public GooglePlayPurchase(Purchase p) {
        if (p != null) {
            tokenValue = p.getToken();
            subscriptionId = p.getSubscriptionId();
            type = "GooglePlayToken";
        }
    }

    /**
     * Sets the fields only when both arguments are non-null. Otherwise the object stays as empty
     * as in the null-Purchase case.
     */
    public GooglePlayPurchase(String subscriptionId, String token) {
        if (subscriptionId != null && token != null) {
            tokenValue = token;
            this.subscriptionId = subscriptionId;
            type = "GooglePlayToken";
        }
    }

    public final String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * commit() writes synchronously and returns a success flag, which this method does not check.
     */
    public static void clear(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("GooglePlayPurchase");
        editor.commit();
    }

    /**
     * Returns null for a null context or when nothing is stored, because Gson returns null for
     * null input. A parse failure prints its stack trace and also yields null.
     */
    public static GooglePlayPurchase load(Context context) {
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
                String json = prefs.getString("GooglePlayPurchase", null);

                return (new Gson()).fromJson(json, GooglePlayPurchase.class);
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        return null;
    }
}
