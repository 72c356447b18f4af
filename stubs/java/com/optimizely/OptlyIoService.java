/* Stand-in for the Optimizely SDK's OptlyIoService (not served here): it sends and syncs nothing, so
   each intent it gets only ends it. */
package com.optimizely;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class OptlyIoService extends Service {

    public static Intent getLogsIntent(Context context) {
        return intent(context, "com.optimizely.LOGS");
    }

    public static Intent getSyncIntent(Context context) {
        return intent(context, "com.optimizely.SYNC");
    }

    public static Intent getEventsIntent(Context context) {
        return intent(context, "com.optimizely.EVENTS");
    }

    public static Intent getScheduleIntent(Context context) {
        return intent(context, "com.optimizely.SCHEDULE");
    }

    public static Intent createIntent(Context context, String eventData) {
        return intent(context, "com.optimizely.EVENT").putExtra("com.optimizely.EVENT_DATA", eventData);
    }

    private static Intent intent(Context context, String action) {
        return new Intent(context, OptlyIoService.class).setAction(action);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
