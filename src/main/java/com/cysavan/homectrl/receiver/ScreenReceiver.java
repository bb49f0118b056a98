/*
 * Listens for screen-on, screen-off and user-present broadcasts and forwards each one to the
 * matching ScreenListener callback. Registration happens inside the constructor, so an instance
 * starts receiving broadcasts as soon as it is built. Callers must call unRegisterReceiver when
 * they are done with it.
 */
package com.cysavan.homectrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.cysavan.homectrl.utils.L;

public class ScreenReceiver {
    private ScreenListener mScreenListener;
    private Context mContext;

    public interface ScreenListener {
        void screenOn();

        void screenOff();

        void userPresent();
    }

    public ScreenReceiver(Context context, ScreenListener listener) {
        this.mContext = context;
        this.mScreenListener = listener;
        // This works because field initializers run before the constructor body, so screenReceiver
        // is already created at this point.
        registerReceiver();
    }

    public void unRegisterReceiver() {
        try {
            if (screenReceiver != null) {
                mContext.unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            // Android throws IllegalArgumentException when a receiver that is not registered is
            // unregistered; the exception is logged and swallowed, so a repeated call does not
            // throw.
            L.e("MyReceiverUtil", e.toString());
        }
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        //屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is registered on the constructor's context, so unregistering must use that
        // same context.
        mContext.registerReceiver(screenReceiver, filter);
    }

    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // With a null listener, broadcasts are ignored and nothing is logged.
                if (mScreenListener != null) {
                    mScreenListener.screenOn();
                    Log.d("ScreenReceiver", "screenOn");
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (mScreenListener != null) {
                    mScreenListener.screenOff();
                    Log.d("ScreenReceiver", "screenOff");
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (mScreenListener != null) {
                    mScreenListener.userPresent();
                    Log.d("ScreenReceiver", "userPresent");
                }
            }
        }
    };
}
