package module.purchase.util;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product details parsed from a billing JSON string. Keys that are absent are read as empty
 * strings.
 */
public class SkuDetails {

    String mItemType;
    String mSku;
    String mType;
    String mPrice;
    float  mPriceValue;
    String mCurrency;
    String mTitle;
    String mDescription;
    String mJson;

    /**
     * Without an explicit type, the item is treated as an "inapp" product.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }
    
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        // Throws JSONException if the string is not a JSON object.
        JSONObject o = JSONObjectInstrumentation.init(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mCurrency = o.optString("price_currency_code");
        String priceValueString = o.optString("price_amount_micros");
        this.setPriceValueFromMicro(priceValueString);
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }
    
    // Price is given in micro-units; falls back to parsing the formatted price string
    private void setPriceValueFromMicro(String priceValueString) {
		if (priceValueString != null && priceValueString.length() > 0) {
			try {
				Long priceValue = Long.parseLong(priceValueString);
				mPriceValue = (float) priceValue.longValue() / 1000000f;
			} catch (Exception e) {
				this.setPriceValueFromPriceString();
			}
		}
	}
    
    /**
     * mPrice and mCurrency must be read before this runs, as the constructor does. The currency
     * code is stripped and the rest must parse as a whole number. Otherwise the value becomes 0.
     */
    private void setPriceValueFromPriceString() {
    	if (mPrice != null && mCurrency != null) {
			try {
				String priceValueString = mPrice.replace(mCurrency, "");
				mPriceValue = Long.parseLong(priceValueString);
			} catch (Exception e) {
				e.printStackTrace();
				mPriceValue = 0;
			}
		}
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    public String getPrice() { return mPrice; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
    public float getPriceValue() { return mPriceValue; }
    public String getCurrency() { return mCurrency; }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
