/*
 * Restarts the host app on a Handler post. When the PreviewManager reached through the editor
 * module holds a restart PendingIntent, it stops the SDK, schedules that intent with AlarmManager
 * shortly ahead and kills the current process. With no intent, it starts the package's launch
 * activity in a fresh, cleared task.
 */
package com.optimizely.editor;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;

/**
 * Logic to exit and re-open the application.
 */
public final class AppRestarter {
    private final Optimizely optimizely;
    private final OptimizelyEditorModule editorModule;
    private final String logTag;

    public AppRestarter(Optimizely optimizely, final OptimizelyEditorModule editorModule, String logTag) {
        this.optimizely = optimizely;
        this.editorModule = editorModule;
        this.logTag = logTag;
    }

    @TargetApi(11)
    public final void restartApp() {
        // new Handler() binds to the calling thread's Looper, so restartApp must be called from a
        // thread that has one, such as the main thread; posting also lets the caller return before
        // any teardown.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PendingIntent intent = editorModule.getPreviewManager().getRestartIntent();
                if (intent != null) {
                    AlarmManager mgr = (AlarmManager) optimizely.getContext().getSystemService(
                            Context.ALARM_SERVICE);
                    // With no AlarmManager the restart is abandoned: the SDK is not stopped and
                    // nothing is launched.
                    if (mgr == null) {
                        optimizely.logMessage(true, logTag, "AlarmManager is null, couldn't schedule app restart");
                        return;
                    }
                    // schedule the restart intent, then end this process
                    optimizely.stop();
                    // RTC uses wall-clock time without waking the device; the 200 ms offset
                    // (now=1000 fires at 1200) leaves time for the kill on the next line before
                    // the intent fires.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                // launch a new copy of this application's main activity
                Intent mStartActivity = optimizely.getContext().getPackageManager()
                        .getLaunchIntentForPackage(optimizely.getContext().getPackageName());
                if (mStartActivity != null) {
                    // NEW_TASK is needed when starting from a non-Activity context; CLEAR_TASK,
                    // added in API 11 (hence @TargetApi), drops any existing activities in that
                    // task.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    optimizely.getContext().startActivity(mStartActivity);
                }
            }
        });
    }
}
