package com.cysavan.homectrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cysavan.homectrl.utils.L;

/***
 * <br>功能简述:电池与电源状态的监听器
 * The constructor registers the receiver; unregister releases it on the same context.
 */
public class BatteryListener {
	private Context mContext;
	private BatteryBroadcastReceiver receiver;
	private BatteryStateListener mBatteryStateListener;

	public interface BatteryStateListener {
		public void onStateChanged();
		public void onStateLow();
		public void onStateOkay();
		public void onStatePowerConnected();
		public void onStatePowerDisconnected();
	}

	public BatteryListener(Context context, BatteryStateListener listener) {
		mContext = context;
		mBatteryStateListener = listener;
		receiver = new BatteryBroadcastReceiver();
		register();
	}

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);//电量变化
		filter.addAction(Intent.ACTION_BATTERY_LOW);//电量低
		filter.addAction(Intent.ACTION_BATTERY_OKAY);//电量恢复
		filter.addAction(Intent.ACTION_POWER_CONNECTED);//电源连接
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);//电源断开
		mContext.registerReceiver(receiver, filter);
	}

	public void unregister() {
		try {
			if (receiver != null) {
				mContext.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			L.e(MyReceiverUtil.TAG, e.toString());
		}
	}

	private class BatteryBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				mBatteryStateListener.onStateChanged();
			} else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
				mBatteryStateListener.onStateLow();
			} else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
				mBatteryStateListener.onStateOkay();
			} else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
				mBatteryStateListener.onStatePowerConnected();
			} else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
				mBatteryStateListener.onStatePowerDisconnected();
			}
		}
	}
}
