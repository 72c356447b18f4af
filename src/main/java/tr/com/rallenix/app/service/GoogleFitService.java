package tr.com.rallenix.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import tr.com.rallenix.app.utils.DateUtils;

/**
 * Stand-in for the step recording through Google Fit, a service that can't be had here: while it
 * runs it records the steps that the phone's step counter reports, as Google Fit would, and keeps
 * each day's count for the app to read.
 */
public class GoogleFitService extends Service implements SensorEventListener {
    private float lastCount = -1;

    /** Today's steps that Google Fit has recorded. */
    public static int getTodaySteps(Context context) {
        return context.getSharedPreferences("GoogleFit", Context.MODE_PRIVATE).getInt(DateUtils.todayIsoDate(), 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter counts from the phone's start; the first reading is where recording begins.
        if (lastCount >= 0 && event.values[0] > lastCount) {
            SharedPreferences days = getSharedPreferences("GoogleFit", Context.MODE_PRIVATE);
            String today = DateUtils.todayIsoDate();
            days.edit().putInt(today, days.getInt(today, 0) + (int) (event.values[0] - lastCount)).apply();
        }
        lastCount = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
