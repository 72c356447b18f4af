package tr.com.sysabex.turkcellid;

import android.content.Context;
import android.util.Log;

final class SdkLog
{
    static final String TAG = VersionInfo.revision;

    static void logBuildInfo (Context paramContext)
    {
        Log.i (TAG, "Acme ID v" + AppUtils.getVersionName (paramContext) + " build date " + AppUtils.getBuildDate (paramContext));
    }

    static void logVersion ()
    {
        if (VersionInfo.debug)
        {
            logError ("Debug version of " + VersionInfo.revision + " should not be used in production environment.");
        }
        String str = "version: " + VersionInfo.version;
        if (VersionInfo.debug)
        {
            Log.i (TAG, str);
        }
    }

    static void logDebug (String paramString)
    {
        if (VersionInfo.debug)
        {
            Log.d (TAG, paramString);
        }
    }

    static void logError (String paramString)
    {
        Log.e (TAG, paramString);
    }

    static void logException (String paramString, Throwable paramThrowable)
    {
        Log.e (TAG, paramString, paramThrowable);
    }
}
