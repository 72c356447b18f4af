package tr.com.rallenix.app.utils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store details of one product (SKU), parsed from a billing JSON string. Keys that are absent are
 * read as empty strings.
 */
public class ImageLoader {

    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    float  mPriceAmount;
    String mCurrency;
    String mTitle;
    String mDescription;
    String mJson;

    /**
     * Without an explicit type, the item is treated as an "inapp" product.
     */
    public ImageLoader(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public ImageLoader(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        // Throws JSONException if the string is not a JSON object.
        JSONObject o = JSONObjectInstrumentation.init(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mCurrency = o.optString("price_currency_code");
        String priceAmountString = o.optString("price_amount_micros");
        this.setPriceAmountFromMicro(priceAmountString);
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    // Price is given in micro-units; falls back to parsing the formatted price string
    private void setPriceAmountFromMicro(String priceAmountString) {
        if (priceAmountString != null && priceAmountString.length() > 0) {
            try {
                Long priceAmount = Long.parseLong(priceAmountString);
                mPriceAmount = (float) priceAmount.longValue() / 1000000f;
            } catch (Exception e) {
                this.setPriceAmountFromPriceString();
            }
        }
    }

    /**
     * mPrice and mCurrency must be read before this runs, as the constructor does. The currency
     * code is stripped and the rest must parse as a whole number. Otherwise the value becomes 0.
     */
    private void setPriceAmountFromPriceString() {
        if (mPrice != null && mCurrency != null) {
            try {
                String priceAmountString = mPrice.replace(mCurrency, "");
                mPriceAmount = Long.parseLong(priceAmountString);
            } catch (Exception e) {
                e.printStackTrace();
                mPriceAmount = 0;
            }
        }
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    /** The price as a number, as getPriceAmount (the store's formatted text is in the JSON's "price"). */
    public float getPrice() { return mPriceAmount; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
    public float getPriceAmount() { return mPriceAmount; }
    /** The ISO 4217 currency code, e.g. "TRY"; getCurrencyCode is the same value. */
    public String getCurrency() { return mCurrency; }
    public String getCurrencyCode() { return mCurrency; }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
