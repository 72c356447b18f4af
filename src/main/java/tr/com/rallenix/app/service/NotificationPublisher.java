/*
 * Handles a scheduled broadcast. When RalleNixApplication.isEnabled() is true, it shows a workout
 * popup naming the time one hour ahead. Otherwise, unless demo mode is on, it posts the
 * Notification carried in the intent under the intent's id; in demo mode nothing is shown.
 */
package tr.com.rallenix.app.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Calendar;

import tr.com.rallenix.app.RalleNixApplication;
import tr.com.rallenix.app.R;
import tr.com.rallenix.app.notifications.NotificationPopups;
import tr.com.rallenix.app.utils.DateUtils;

public class NotificationPublisher extends BroadcastReceiver {

    /**
     * These are the extra keys a sender must use: the notification id, which defaults to 0 when
     * absent, and the parcelable Notification.
     */
    public static String notificationIdExtra = "notification-id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {

        Notification notification = intent.getParcelableExtra(notificationExtra);
        int id = intent.getIntExtra(notificationIdExtra, 0);

        if (RalleNixApplication.isEnabled()) {

            // One hour from now
            long time = Calendar.getInstance().getTimeInMillis() + 3600000L;

            String pauseTime = DateUtils.toTime(time);

            // The [00:00] placeholder in the text is replaced by the formatted time; this path
            // does not use the Notification from the intent.
            String resumeText = context.getResources().getText(R.string.dialog_pause_workout_notification).toString().replace("[00:00]", pauseTime);

            NotificationPopups.showWorkoutPopup(context, resumeText, null, true, false);

        } else if (!RalleNixApplication.isDemoMode()) {

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            notificationManager.notify(id, notification);
        }
    }
}
