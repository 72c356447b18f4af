/*
 * Starts one step-tracking service on any broadcast it receives, choosing by two stored settings.
 * With the step counter on and Google Fit off, it starts PedometerService and returns. Whenever
 * Google Fit is on, it starts GoogleFitService, whether or not the step counter is on. With both
 * settings off, nothing starts.
 */
package tr.com.rallenix.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import tr.com.rallenix.app.utils.AppPreferences;

public class PedometerStartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        AppPreferences.getInstance();
        if (AppPreferences.getEnableStepCounter(context)) {
            AppPreferences.getInstance();
            if (!AppPreferences.getEnableGoogleFitStepCounter(context)) {
                Intent startServiceIntent = new Intent(context, PedometerService.class);
                context.startService(startServiceIntent);
                Log.e("Pedometer", "Started");
                return;
            }
        }
        AppPreferences.getInstance();
        if (AppPreferences.getEnableGoogleFitStepCounter(context)) {
            Intent startServiceGoogleFitIntent = new Intent(context, GoogleFitService.class);
            context.startService(startServiceGoogleFitIntent);
            Log.e("GoogleFit", "Started");
        }


    }
}
