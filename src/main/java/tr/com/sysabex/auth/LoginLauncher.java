/*
 * Starts the login flow for one app id. The constructor logs SDK build and version info and keeps
 * the activity and the id. startLogin then adds a serviceLogin path, the appId and client=android
 * to the base address, and shows a dialog fragment with the result and the listener.
 */
package tr.com.sysabex.auth;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

public final class LoginLauncher
{
    private static String baseUrl;
    final FragmentActivity activity;
    private final String appId;

    public LoginLauncher (FragmentActivity paramActivity, String paramString)
    {
        SdkLog.logBuildInfo (paramActivity);
        SdkLog.logVersion ();
        this.activity = paramActivity;
        this.appId = paramString;
        // The field is static and set by every constructor, so all launchers share one value.
        // startLogin depends on a constructor having run first.
        baseUrl = "https://auth.provider.example/BigLdapProxy/SDK/AuthUI/";
    }

    public final void startLogin (LoginListener paramLoginListener)
    {
        Uri.Builder localBuilder = Uri.parse (baseUrl).buildUpon ();
        localBuilder.appendPath ("serviceLogin");
        localBuilder.appendQueryParameter ("appId", this.appId);
        localBuilder.appendQueryParameter ("client", "android");
        // The fragment is shown with an empty tag.
        new LoginDialogFragment (localBuilder, paramLoginListener).show (this.activity.getSupportFragmentManager (), "");
    }

    public static abstract interface LoginListener
    {
        public abstract void onFailure2 (String paramString);

        public abstract void onCancel2 ();
    }
}
