package com.cysavan.homectrl.uploadlocation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Schedules the repeating wake-up that starts DaemonEnv's service again every DaemonEnv interval.
 */
public class WatchDogService extends Service {
    private static final int WAKE_UP_REQUEST_CODE = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DaemonEnv.sInitialized) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + DaemonEnv.sWakeUpInterval,
                    DaemonEnv.sWakeUpInterval, wakeUpIntent(DaemonEnv.sApp));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static PendingIntent wakeUpIntent(Context context) {
        return PendingIntent.getService(context, WAKE_UP_REQUEST_CODE, new Intent(context, DaemonEnv.sServiceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Cancels the wake-up; before DaemonEnv is set up none was scheduled.
     */
    public static void cancelJobAlarmSub() {
        if (!DaemonEnv.sInitialized) return;
        AlarmManager am = (AlarmManager) DaemonEnv.sApp.getSystemService(Context.ALARM_SERVICE);
        am.cancel(wakeUpIntent(DaemonEnv.sApp));
    }
}
