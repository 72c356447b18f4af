package tr.com.rallenix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;

import retrofit.RetrofitError;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import tr.com.rallenix.app.model.MessageResponse;

public final class GeneralUtils {
    /**
     * hide virtual keyboard if present on Activity
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity is a no-op, and any failure below is only printed.
        if (activity == null) return;

        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            if (activity.getCurrentFocus() != null) {
                View view = activity.getCurrentFocus();
                if (imm != null && view != null && view.getWindowToken() != null) {
                    // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the active network is available and connected and the stored
     * "IsInternetConnection" flag (default true) is also true. A stored false reports offline even
     * on a working network.
     */
    public static boolean isInternetAvailable(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            AppPreferences.getInstance();
            result = context.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE)
                    .getBoolean("IsInternetConnection", true);
        }
        return result;
    }

    /**
     * Returns null when there is no response or body, or when any step throws. Gson gives null for
     * an empty body, so setCode then throws and null comes back. Otherwise the parsed message
     * carries the HTTP status as its code.
     */
    public static MessageResponse parseErrorResponse(RetrofitError error) {
        MessageResponse errorResponse = null;
        try {
            TypedInput body = error.getResponse().getBody();
            if (body != null) {
                byte[] res = ((TypedByteArray) body).getBytes();
                String strResponse = new String(res, MimeUtil.parseCharset(body.mimeType()));
                Gson gson = new Gson();
                Integer code = error.getResponse().getStatus();
                errorResponse = gson.fromJson(strResponse, MessageResponse.class);
                errorResponse.setCode(code);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return errorResponse;
    }

    /**
     * Floors to two decimals, toward negative infinity: 12.349 gives 12.34 and -1.234 gives -1.24.
     * Rounding to eight places first drops the binary error of a value such as 0.29 or a product
     * such as 3.8 * 7. NaN and the infinities come back as they are.
     */
    public static double floorToHundredths(double x) {
        return Double.isNaN(x) || Double.isInfinite(x) ? x
                : new BigDecimal(x).setScale(8, RoundingMode.HALF_UP).setScale(2, RoundingMode.FLOOR).doubleValue();
    }
}
