/*
 * Starts the daemon service in response to broadcasts. The outer receiver first checks for its
 * cancel action, which cancels the sub alarm and returns. Otherwise both receivers call
 * DaemonEnv.startServiceMayBind with DaemonEnv.sServiceClass.
 */
package com.cysavan.homectrl.uploadlocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakeUpReceiver extends BroadcastReceiver {
    protected static final String ACTION_CANCEL_JOB_ALARM_SUB = "com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_CANCEL_JOB_ALARM_SUB.equals(intent.getAction())) {
            WatchDogService.cancelJobAlarmSub();
            return;
        }
        // Broadcasts that arrive before DaemonEnv is initialized are dropped, not queued.
        if (!DaemonEnv.sInitialized) {
            return;
        }
        DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);
    }

    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DaemonEnv.sInitialized) {
                return;
            }
            DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);
        }
    }
}
