/*
 * Builds the IWebServiceQueries implementation on a Retrofit RestAdapter that is created once and
 * kept in a static field along with its Gson. Each call first refreshes the static last-known
 * coordinates when fine location permission is granted. The request interceptor then reads those
 * coordinates plus stored login tokens, step total, time zone and language on every request and
 * adds them as headers. Because only the first call builds the adapter, that call's context,
 * endpoint and interceptor serve every later proxy.
 */
package tr.com.rallenix.app.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import tr.com.rallenix.app.R;
import tr.com.rallenix.app.utils.AppPreferences;

public final class WebServiceClient {

    private static RestAdapter restAdapter;
    private static Gson gson;
    /**
     * Shared between this method and the interceptor. 0 means no fix yet, and both keep their last
     * values when no provider reports a location.
     */
    static double lastLongitude = 0;
    static double lastLatitude = 0;

    public static IWebServiceQueries createWebService(final Context context) {
        String server = context.getString(R.string.web_service_end_point);
        String appVersionName = "2.10.4";
        String rallenix = "RalleNix/";
        // A "-TEST" suffix is moved into the agent prefix. For example, "2.10.4-TEST" becomes
        // "RalleNix-TEST/2.10.4".
        if (appVersionName.contains("-TEST")) {
            appVersionName = appVersionName.replace("-TEST", "");
            rallenix = "RalleNix-TEST/";
        }
        // Without the permission the lookup is skipped, and coordinates stored earlier keep being
        // sent.
        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Location bestLocation = null;
            LocationManager mLocationManager = null;
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = mLocationManager.getProviders(true);
            if (providers != null && providers.size() > 0) {
                // keep the coordinates of the most accurate last known location
                for (String provider : providers) {
                    Location l = mLocationManager.getLastKnownLocation(provider);
                    // Accuracy is a radius in meters, so the smaller value wins. For example, a 20
                    // m fix from one provider replaces a 500 m fix from another.
                    if (l != null && (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy())) {
                        bestLocation = l;
                        lastLongitude = l.getLongitude();
                        lastLatitude = l.getLatitude();
                    }
                }
            }
        }
        // The anonymous interceptor needs final copies because rallenix and appVersionName are
        // reassigned above.
        final String finalRallenix = rallenix;
        final String finalAppVersionName = appVersionName;
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                TimeZone tz = TimeZone.getDefault();
                String timeZone = tz.getID();
                String culture = AppPreferences.getInstance().getLanguage2(context);
                // Preferences are read on each request rather than captured once. A token stored
                // or cleared after the adapter was built is therefore used from the next call on.
                String googleLoginToken = context.getSharedPreferences("tr.rallenix.app", 0).getString("GoogleLoginToken", null);
                String facebookLoginToken = context.getSharedPreferences("tr.rallenix.app", 0).getString("FacebookLoginToken", null);
                Integer totalStepServer = context.getSharedPreferences("tr.rallenix.app", 0).getInt("StepsCounterTotal", 0);
                String totalStepServer2 = "" + totalStepServer;
                // A Google token takes precedence. The Facebook token is sent only when no
                // non-empty Google token is stored.
                if (googleLoginToken != null && !googleLoginToken.equals("")) {
                    request.addHeader("googlelogintoken", googleLoginToken);
                } else if (facebookLoginToken != null && !facebookLoginToken.equals("")) {
                    request.addHeader("facebooktoken", facebookLoginToken);
                }
                // A coordinate of exactly 0 counts as unknown and suppresses both headers.
                if (lastLatitude != 0 && lastLongitude != 0) {
                    request.addHeader("longitude", lastLongitude + "");
                    request.addHeader("latitude", lastLatitude + "");

                }
                request.addHeader("stepcount", totalStepServer2);
                request.addHeader("timeZone", timeZone);
                request.addHeader("culture", culture);
                // For example: "RalleNix/2.10.4 (ACME; ANDROID 9)".
                request.addHeader("User-Agent", finalRallenix + finalAppVersionName + " (" + Build.MANUFACTURER.toUpperCase() + "; ANDROID " + Build.VERSION.RELEASE + ")");

            }
        };


        // Only the first call builds the adapter. Interceptors from later calls are dropped, so
        // the first call's context stays referenced for as long as the process lives.
        if (restAdapter == null) {
            final ExecutorService httpExecutor = Executors.newCachedThreadPool();
            // IDENTITY keeps the JSON keys equal to the Java field names of the model classes.
            gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                    .create();

            // With a null callback executor, Retrofit runs callbacks on the pool thread that made
            // the request, not on the main thread, so UI work inside a callback has to be posted
            // back.
            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(server)
                    .setRequestInterceptor(requestInterceptor)
                    .setConverter(new GsonConverter(gson))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setLog(new RestAdapter.Log() {
                        // With LogLevel.NONE nothing reaches this logger; raising the level sends
                        // Retrofit's log lines to Log.e under the [WEB_SERVICE] tag.
                        @Override
                        public void log(String message) {
                            Log.e("[WEB_SERVICE]", message);
                        }
                    })
                    .setExecutors(httpExecutor, null)
                    .build();
        }
        // Each call returns a new proxy, but all of them share the one adapter, executor and
        // interceptor.
        return restAdapter.create(IWebServiceQueries.class);
    }

}
