package com.cysavan.homectrl.uploadlocation;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the service to keep alive: which one, on what context, and how often the wake-up starts it.
 */
public class DaemonEnv {
    public static Context sApp;
    public static Class<? extends Service> sServiceClass;
    public static int sWakeUpInterval;
    public static boolean sInitialized;

    private static final Map<Class<? extends Service>, ServiceConnection> BIND_STATE_MAP = new HashMap<>();

    public static void initialize(Context app, Class<? extends Service> serviceClass, int wakeUpInterval) {
        sApp = app;
        sServiceClass = serviceClass;
        sWakeUpInterval = wakeUpInterval;
        sInitialized = true;
    }

    /**
     * Starts the service and, once per service class, binds to it; when that binding is lost the
     * service is started and bound again.
     */
    public static void startServiceMayBind(final Class<? extends Service> serviceClass) {
        if (!sInitialized) return;
        final Intent intent = new Intent(sApp, serviceClass);
        sApp.startService(intent);
        if (BIND_STATE_MAP.containsKey(serviceClass)) return;
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BIND_STATE_MAP.remove(serviceClass);
                startServiceMayBind(serviceClass);
            }
        };
        BIND_STATE_MAP.put(serviceClass, connection);
        sApp.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
