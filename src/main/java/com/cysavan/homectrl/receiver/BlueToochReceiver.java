/*
 * Watches Bluetooth adapter state broadcasts and passes on only the fully on and fully off states
 * to a BlueStatusListen callback. Registration happens in the constructor, and unRegisterReceiver
 * removes it from the same context.
 */
package com.cysavan.homectrl.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cysavan.homectrl.utils.L;

public class BlueToochReceiver {
	private Context mContext;
	private BlueStatusListen blueStatusListen;
	public BlueToochReceiver(Context context,BlueStatusListen mBlueListen){
		this.mContext = context;
		blueStatusListen = mBlueListen;
		// stateChangeReceiver is a field initializer, which runs before this constructor body, so
		// it is already non-null when it is registered here.
		registerBoradcastReceiver();
	}

	public void unRegisterReceiver() {
		try {
			if(stateChangeReceiver!=null){
				// Android throws IllegalArgumentException when the receiver is not registered, as
				// on a second call; the exception is logged and swallowed.
				mContext.unregisterReceiver(stateChangeReceiver);
			}
		}catch (Exception e){
			L.e(MyReceiverUtil.TAG,e.toString());
		}
	}

	public void registerBoradcastReceiver() {    
		IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);    
		 mContext.registerReceiver(stateChangeReceiver, stateChangeFilter);    
	}    

	public BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {    
		@Override    
		public void onReceive(Context context, Intent intent) {    

			String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

				// The default value 0 matches none of the adapter state constants, so an intent
				// without the extra falls to the default branch.
				int blueState = intent.getIntExtra(    
						BluetoothAdapter.EXTRA_STATE, 0);    

				switch (blueState) {
				case BluetoothAdapter.STATE_TURNING_ON:
					break;
				case BluetoothAdapter.STATE_ON:
					L.e(MyReceiverUtil.TAG, "蓝牙打开");
					if(blueStatusListen != null){
						blueStatusListen.stateOn();
					}
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:    
					break;    
				case BluetoothAdapter.STATE_OFF:
					L.e(MyReceiverUtil.TAG, "蓝牙关闭");
					if(blueStatusListen != null){
						blueStatusListen.stateOff();
					}

					break;    
				default:    
					break;    
				}    
			}    
		}    
	};

	public interface BlueStatusListen {

		public void stateOn();

		public void stateOff();

	}

	
}
