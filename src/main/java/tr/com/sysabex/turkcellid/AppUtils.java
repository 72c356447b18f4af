/*
 * Static helpers for checking empty strings, converting dp to pixels and reading the version and
 * build-date string resources, with "UNKNOWN" as the fallback.
 */
package tr.com.sysabex.turkcellid;

import android.content.Context;
import android.util.TypedValue;

final class AppUtils {

    static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    static int dpToPx(Context context, int dp) {
        // The value is rounded up rather than truncated, so 1.5 px becomes 2 px, and any positive
        // dp gives at least 1 px.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    static String getVersionName(Context appContext) {
        String versionName = "UNKNOWN";
        try {
            // Any exception, such as a missing resource, is swallowed and leaves the "UNKNOWN"
            // fallback.
            versionName = appContext.getString(Resources2.Ids.version_name);
        } catch (Exception e) {
        }
        return versionName;
    }

    static String getBuildDate(Context appContext) {
        String utcDate = "UNKNOWN";
        try {
            utcDate = appContext.getString(Resources2.Ids.build_date);
        } catch (Exception e) {
        }
        return utcDate;
    }

}
