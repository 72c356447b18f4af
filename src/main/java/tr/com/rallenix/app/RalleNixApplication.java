/*
 * Sets up the app process. onCreate starts crash reporting, experiments, messaging, the database,
 * attribution, the Facebook SDK, the image loader and BearerStore, then applies the stored
 * language and records whether a second storage volume exists. The chosen locale is kept in a
 * field and reapplied by onConfigurationChanged, so system configuration changes do not replace
 * it. Static flags hold enabled and demo-mode state for the process, and getTracker creates one
 * Analytics tracker per TrackerId on first request.
 */
package tr.com.rallenix.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.optimizely.Optimizely;

import io.fabric.sdk.android.Fabric;
import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import tr.com.rallenix.app.data.database.DatabaseManager;
import tr.com.rallenix.app.model.BearerStore;
import tr.com.rallenix.app.utils.AppPreferences;
import tr.com.rallenix.app.utils.StorageUtils;

public class RalleNixApplication extends Application {
    String language;
    private Locale locale;
    /**
     * Cache of trackers keyed by id, filled lazily by getTracker.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<>();
    /**
     * Held only in memory, so this flag and demoMode start as false each time the process starts.
     */
    private static boolean enabled = false;

    public enum TrackerId {
        APP_TRACKER
    }

    private static boolean demoMode = false;

    /**
     * Stores the locale, makes it the JVM default and writes it into the given configuration, then
     * pushes that configuration into the base context's resources.
     */
    public final void applyLocale(Configuration configuration, Locale loc) {
        this.locale = loc;
        Locale.setDefault(locale);
        // Configuration.setLocale exists from API 17; older versions set the public locale field
        // directly.
        if (Build.VERSION.SDK_INT < 17) {
            configuration.locale = this.locale;
        } else {
            configuration.setLocale(this.locale);
        }
        Resources resources = getBaseContext().getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Optimizely.initialize(getString(R.string.com_optimizely_api_key), this);
        Intercom.initialize(this, getString(R.string.intercom_app_android_id), getString(R.string.intercom_app_id));
        DatabaseManager.init(this);
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        Adjust.onCreate(config);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The system language is assigned first, but the stored preference read two lines below
        // replaces it before any use.
        String lang = Locale.getDefault().getLanguage();
        language = lang;
        AppPreferences.getInstance();
        language = AppPreferences.getLanguage2(this);
        locale = new Locale(language);
        applyLocale(new Configuration(), locale);
        // Images are cached both in memory and on disk for every display that relies on these
        // default options.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration.Builder configurationBuilder = new ImageLoaderConfiguration.Builder(this.getApplicationContext());
        ImageLoaderConfiguration configuration = configurationBuilder.defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(configuration);
        BearerStore.setContext(getApplicationContext());
        // A second volume (an SD card) can hold the workout media in place of the phone: its app
        // directory and its mount root, whose free space the storage settings show.
        List<String> volumes = StorageUtils.getCacheDirectories(this);
        File[] filesDirs = ContextCompat.getExternalFilesDirs(this, null);
        // A second volume counts only when both lists have more than one entry and the second
        // files directory is not null, since getExternalFilesDirs returns null for a volume that
        // is unavailable.
        boolean sdCard = volumes != null && volumes.size() > 1 && filesDirs.length > 1 && filesDirs[1] != null;
        AppPreferences.setStorageTypeA(this, sdCard);
        // Without a second volume, the path preferences are not written, so any values stored
        // earlier remain.
        if (sdCard) {
            AppPreferences.setStorageTypeP(this, filesDirs[1].getPath());
            AppPreferences.setStorageTypePS(this, volumes.get(1));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the stored locale to a copy of the new configuration, so a system language
        // change does not override the app language.
        applyLocale(new Configuration(newConfig), locale);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isDemoMode() {
        return demoMode;
    }

    public static void enableDemoMode() {
        demoMode = true;
    }

    public static void disableDemoMode() {
        demoMode = false;
    }

    public static boolean isDemoFlavor() {
        // Compares two fixed strings, so it always returns false.
        return "prodVer".equals("demoVer");
    }

    /**
     * Synchronized so that two threads cannot both create a tracker for the same id; every id gets
     * a tracker built from app_tracker_prod.
     */
    public final synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker t = analytics.newTracker(R.xml.app_tracker_prod);

            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here so the extra dex files are loaded before onCreate and its SDK
        // setup run.
        MultiDex.install(this);
    }
}
