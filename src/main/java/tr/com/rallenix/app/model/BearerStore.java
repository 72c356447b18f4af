/*
 * Stores, reads and removes one string under the key bearerId in a private shared-preferences
 * file, through a context set once by a static setter.
 */
package tr.com.rallenix.app.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the bearer id in the "tr.rallenix.app" preferences. setContext must run before any static
 * method, or they throw on the null context.
 */
public final class BearerStore {

	private static BearerStore instance;
	private static Context appContext;

	private BearerStore() {

	}

	/**
	 * Creates the one instance on first call; every other member is static, so reaching the stored
	 * value needs no instance.
	 */
	public static BearerStore getInstance() {
		if (instance == null) {
			instance = new BearerStore();
		}
		return instance;
	}

	public static void setContext(Context mContext) {
		appContext = mContext;
	}

	public static void saveBearerId(String bearerId) {
		SharedPreferences preferences = appContext.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("bearerId", bearerId);
		// commit blocks until the write reaches disk, so the saved id outlives a process that ends
		// right after.
		editor.commit();
	}

	public static String getBearerId() {
		SharedPreferences preferences = appContext.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
		// Returns null when no id was saved or after clearBearerId.
		return preferences.getString("bearerId", null);
	}

	public static void clearBearerId() {
		SharedPreferences preferences = appContext.getSharedPreferences("tr.rallenix.app", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("bearerId");
		editor.commit();
	}
}
