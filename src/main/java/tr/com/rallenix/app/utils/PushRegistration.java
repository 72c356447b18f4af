/*
 * Stores push tokens in a private SharedPreferences file and checks Google Play services
 * availability. A registration id and a Firebase token have separate keys but share one appVersion
 * entry, which holds the versionCode from the last store. Each getter returns its token only when
 * the token is non-empty and that entry matches the running versionCode; otherwise it returns an
 * empty string.
 */
package tr.com.rallenix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crash.FirebaseCrash;

import tr.com.rallenix.app.ActivityMain;

public final class PushRegistration
{
	public static boolean checkPlayServices(Context context)
	{
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

		// Any result other than success returns false. Only errors the user cannot resolve are
		// logged, to Crashlytics and Firebase crash logging; resolvable ones return without any
		// prompt.
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (!GoogleApiAvailability.getInstance().isUserResolvableError(resultCode))
			{
				Crashlytics.log(6, "Main activity - Google Play Service", "This device is not supported.");
				try
				{
					FirebaseCrash.log("Main activity - Google Play Service, " + "This device is not supported. ");
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}
			return false;
		}
		return true;
	}

	public static String getRegistrationId(Context c)
	{
		final SharedPreferences prefs = getPreferences(c);
		String registrationId = "";
		registrationId = prefs.getString("registration_id", "");

		if (registrationId.isEmpty())
			return "";

		// A missing appVersion reads as Integer.MIN_VALUE and fails the comparison against any
		// other versionCode. Both store methods write this key, so storing either token after an
		// upgrade also makes the other count as current.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(c);
		if (registeredVersion != currentVersion)
			return "";

		return registrationId;
	}

	public static String getFirebaseToken(Context c)
	{
		final SharedPreferences prefs = getPreferences(c);
		String firebaseToken = "";
		firebaseToken = prefs.getString("firebase_token", "");

		if (firebaseToken.isEmpty())
			return "";

		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(c);
		if (registeredVersion != currentVersion)
			return "";

		return firebaseToken;
	}

	public static SharedPreferences getPreferences(Context context)
	{
		// The file name is ActivityMain's simple class name, so any code that opens that name
		// shares these keys.
		return context.getSharedPreferences(ActivityMain.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static void storeRegistrationId(Context c, String regId)
	{
		final SharedPreferences prefs = getPreferences(c);
		int appVersion = getAppVersion(c);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		// commit writes synchronously, and its success result is ignored.
		editor.commit();
	}

	public static void storeFirebaseToken(Context c, String firebaseToken)
	{
		final SharedPreferences prefs = getPreferences(c);
		int appVersion = getAppVersion(c);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("firebase_token", firebaseToken);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}
}
