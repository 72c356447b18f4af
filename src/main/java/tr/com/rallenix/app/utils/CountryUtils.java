package tr.com.rallenix.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class CountryUtils {

    /**
     * The SIM's country, else the country of the device locale (the system one, since the app
     * sets its own language without a country), in upper case, e.g. "TR". Null when neither has
     * one.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (country == null || country.length() == 0) {
            country = Resources.getSystem().getConfiguration().locale.getCountry();
        }
        return country == null || country.length() == 0 ? null : country.toUpperCase(Locale.US);
    }
}
