/*
 * Builds auth page URLs for login and password change and shows them in a LoginDialogFragment
 * hosted by the given activity. The constructor picks one of two base URLs and writes it to a
 * static field, so the most recently constructed manager decides the server for every instance.
 * Each show method starts from that base, appends a path and query parameters, and passes the
 * builder to showDialog with a flag marking whether it is a login flow. logout clears stored
 * credentials through LoginDialogFragment.
 */
package tr.com.sysabex.turkcellid;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

public final class SysabexIdManager {
	final FragmentActivity activity;
	private final String applicationId;
	private static String baseUrl;

	/**
	 * Creates the SysabexIdManager object. Application ID of your Sysabex ID application
	 * should be passed to this constructor.
	 * 
	 * @param context
	 * @param applicationId
	 * @param isTestServer
	 */
	public SysabexIdManager(FragmentActivity context, String applicationId,
			boolean isTestServer) {
		SdkLog.logBuildInfo(context);
		SdkLog.logVersion();

		this.activity = context;
		this.applicationId = applicationId;

		if (isTestServer) {
			baseUrl = "https://oid.sysabex.com.tr/BigLdapProxy/SDK/AuthUI/";
		} else {
			baseUrl = "https://sdk.sysabex.com.tr/BigLdapProxy/SDK/AuthUI/";
		}
	}

	public void showLoginDialog(SysabexIdListener listener,
			boolean isFullScreen, boolean smsSupport) {
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		builder.appendPath("serviceLogin");
		builder.appendQueryParameter("appId", applicationId);
		builder.appendQueryParameter("client", "android");
		// sms_supported is sent as yes or no; the two-argument overload leaves the parameter out
		// entirely.
		builder.appendQueryParameter("sms_supported", smsSupport ? "yes"
				: "no");

		showDialog(builder, listener, true, isFullScreen);
	}

	public void showLoginDialog(SysabexIdListener listener,
			boolean isFullScreen) {
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		builder.appendPath("serviceLogin");
		builder.appendQueryParameter("appId", applicationId);
		builder.appendQueryParameter("client", "android");

		showDialog(builder, listener, true, isFullScreen);
	}

	public void logout() {
		LoginDialogFragment.clearCredentials(activity);
	}

	public void showChangePasswordDialog(SysabexIdListener listener,
			boolean isFullScreen) {
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		builder.appendPath("changePassword");
		builder.appendQueryParameter("appId", applicationId);
		builder.appendQueryParameter("client", "android");

		// false tells the dialog this is the password change flow rather than login.
		showDialog(builder, listener, false, isFullScreen);
	}

	private void showDialog(Uri.Builder builder, SysabexIdListener listener,
			boolean showLoginDialog, boolean isFullScreen) {
		LoginDialogFragment dialog = new LoginDialogFragment(builder, listener, showLoginDialog,
				isFullScreen);

		dialog.show(activity.getSupportFragmentManager(), "");
	}

	public interface SysabexIdListener {
		public void onSysabexIdAuthorized(String token);

		public void onSysabexIdDialogDismissed();
	}
}
