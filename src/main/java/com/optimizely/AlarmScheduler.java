/*
 * Schedules a list of services, each given as a request code and an intent, as inexact repeating
 * wake-up alarms. Each alarm first fires one period from now and then repeats at that period. The
 * interval is one day, or one minute when the version string contains "rc". The constructor only
 * stores its three references, and the static method uses none of them.
 */
package com.optimizely;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Pair;

import java.util.List;

public final class AlarmScheduler {
    Context context;
    AlarmManager alarmManager;
    OptimizelyManager eventStore;

    public AlarmScheduler(Context context, OptimizelyManager eventStore, AlarmManager alarmManager) {
        this.context = context;
        this.eventStore = eventStore;
        this.alarmManager = alarmManager;
    }

    /**
     * All alarms use elapsed-realtime time and wake the device. The mgr and alarmContext
     * parameters are used in place of any instance fields.
     */
    static void scheduleServices(List<Pair<Integer, Intent>> services, AlarmManager mgr, Context alarmContext) {
        long period = 60L * 60L * 1000 * 24; // 24 hours (one day)
        for (Pair<Integer, Intent> p: services) {
            // If the current SDK is a prerelease then override the interval with a small value.
            Intent i = p.second;
            int requestCode = p.first;
            if ("1.7.0".contains("rc")) {
                period = 60L * 1000; // 1 minute
            }
            // PendingIntent.getService with FLAG_UPDATE_CURRENT reuses a matching pending intent
            // for the same request code and updates its extras. Rescheduling a code therefore
            // replaces that alarm rather than adding a second one.
            mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + period, period, PendingIntent.getService(alarmContext, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
