/*
 * Android logging helpers, all tagged with VersionInfo.revision. Debug messages and the version
 * line are written only when VersionInfo.debug is true, while errors and exceptions are always
 * logged.
 */
package tr.com.sysabex.turkcellid;

import android.content.Context;
import android.util.Log;

final class SdkLog
{
    static final String TAG = VersionInfo.revision;

    static void logBuildInfo (Context context)
    {
        Log.i (TAG, "Acme ID v" + AppUtils.getVersionName (context) + " build date " + AppUtils.getBuildDate (context));
    }

    static void logVersion ()
    {
        if (VersionInfo.debug)
        {
            // In debug builds this warns at error level on every call, so the message shows even
            // when debug-level output is filtered.
            logError ("Debug version of " + VersionInfo.revision + " should not be used in production environment.");
        }
        String message = "version: " + VersionInfo.version;
        if (VersionInfo.debug)
        {
            Log.i (TAG, message);
        }
    }

    static void logDebug (String message)
    {
        if (VersionInfo.debug)
        {
            Log.d (TAG, message);
        }
    }

    static void logError (String message)
    {
        Log.e (TAG, message);
    }

    static void logException (String message, Throwable throwable)
    {
        Log.e (TAG, message, throwable);
    }
}
