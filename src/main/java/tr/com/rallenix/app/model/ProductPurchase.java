/*
 * Holds a transaction instrument id and a list of quote products. It saves itself as JSON in
 * shared preferences so loadSaved can rebuild it later, and clearSaved drops the stored copy.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored as Gson JSON under "ProductPurchaseNew" in the "tr.rallenix.app" preferences. Save, clear
 * and load must keep that file name and key in step.
 */
public class ProductPurchase implements Serializable {

    @SerializedName("TransactionInstrumentId")
    private String transactionInstrumentId;
    @SerializedName("QuoteProductList")
    private ArrayList<QuoteProduct> quoteProductList;

    public void setTransactionInstrumentId(String transactionInstrumentId) {
        this.transactionInstrumentId = transactionInstrumentId;
    }

    public void setQuoteProductList(ArrayList<QuoteProduct> quoteProductList) {
        this.quoteProductList = quoteProductList;
    }

    /**
     * Serializes first and only then checks the context, so a null context silently skips the
     * save. commit() writes synchronously on the calling thread.
     */
    public void saveToPreferences(Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        if(context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("ProductPurchaseNew", json);
            editor.commit();
        }
    }

    /**
     * Unlike the other two methods, this one has no null check. A null context or any preference
     * failure is caught and printed, and the stored value stays untouched.
     */
    public static void clearSaved(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("ProductPurchaseNew");
            editor.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the context is null, when nothing is stored (Gson maps a null string to
     * null), or when parsing throws, since the exception is caught and printed.
     */
    public static ProductPurchase loadSaved(Context context) {
        ProductPurchase productPurchase = null;
        Gson gson = new Gson();
        if(context != null) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
                String json = sharedPreferences.getString("ProductPurchaseNew", null);
                productPurchase = gson.fromJson(json, ProductPurchase.class);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return productPurchase;
    }
}
