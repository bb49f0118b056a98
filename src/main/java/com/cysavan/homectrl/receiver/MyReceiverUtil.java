/*
 * Process-wide holder that starts and stops the battery, install, Bluetooth, network and
 * location-setting watchers as one group. initReceiver creates each watcher only if its field is
 * null, then records whether location and Bluetooth are on at that moment. utilDestory unregisters
 * each watcher and nulls its field, so a later initReceiver builds fresh ones. The isOpenGps and
 * isOpenBle flags are set only in initReceiver, not by the status callbacks.
 */
package com.cysavan.homectrl.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.cysavan.homectrl.utils.L;

public class MyReceiverUtil {

	private static MyReceiverUtil mInstance;
	private BatteryListener batteryListener;
	private InstallListener installListener;
	private NetworkReceiver mNetworkReceiver;
	private BlueToochReceiver mBlueToochReceiver;
	private GpsStatusReceiver mGpsStatusReceiver;

	public boolean isOpenGps =false;
	public boolean isOpenBle =false;
	public static final String TAG = "MyReceiverUtil";

	private Context mContext;

	/**
	 * The context from the first call is kept for the life of the process: later arguments are
	 * ignored, and mInstance is never cleared, even by utilDestory.
	 */
	public static MyReceiverUtil getInstance(Context context){
		if(mInstance == null){
			mInstance = new MyReceiverUtil(context);
		}
		return mInstance;
	}
	private MyReceiverUtil(Context context) {
		mContext = context;
	}

	public void initReceiver(BlueToochReceiver.BlueStatusListen blueStatusListen, GpsStatusReceiver.GpsStatusListenr gpsStatusListenr, NetworkReceiver networkReceiver){
		initBatteryListener();
		initInstallListener();
		initBlueToochReceiver(blueStatusListen);
		// The caller builds the network receiver, which registers itself in its own constructor;
		// it is stored here only so utilDestory can unregister it.
		initNetworkReceiver(networkReceiver);
		initGpsStatusReceiver(gpsStatusListenr);
		L.e(TAG,"Register");

		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// If there is no location service the flag keeps its previous value; otherwise it is true
		// when either the GPS or the network provider is enabled.
		if (locationManager != null) {
			isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth, and isOpenBle then keeps its previous
		// value.
		if (bluetoothAdapter!=null) {
			if(bluetoothAdapter.isEnabled()){
				isOpenBle = true;
			}else {
				isOpenBle = false;
			}
		}

	}

	public void utilDestory(){
		unRegisterPowerReceiver();
		unRegisterInstallReceiver();
		unRegisterNetwork();
		unRegisterBleStatus();
		unRegisterGpsStatusReceiver();
		L.e(TAG,"unRegister");
	}

	private void initBatteryListener() {
		if (batteryListener == null) {
			// Only power connect and disconnect are logged; the other battery callbacks are empty,
			// and the install callbacks below do nothing.
			batteryListener = new BatteryListener(mContext, new BatteryListener.BatteryStateListener() {

				@Override
				public void onStatePowerDisconnected() {
					L.e(TAG,"电源断开!");


				}

				@Override
				public void onStatePowerConnected() {
					L.e(TAG,"电源连接!");
				}

				@Override
				public void onStateChanged() {}

				@Override
				public void onStateOkay() {}

				@Override
				public void onStateLow() {}
			});
		}
	}
	private void initInstallListener() {
		if(installListener == null){
			installListener = new InstallListener(mContext, new InstallListener.InstallStateListener() {

				@Override
				public void onPackageReplaced() {

				}

				@Override
				public void onPackageRemoved() {

				}

				@Override
				public void onPackageAdded() {

				}
			});
		}
	}
	private void initBlueToochReceiver(BlueToochReceiver.BlueStatusListen blueStatusListen) {
		if(mBlueToochReceiver == null){
			mBlueToochReceiver = new BlueToochReceiver(mContext,blueStatusListen);
		}
	}
	private void initNetworkReceiver(NetworkReceiver networkReceiver) {
		if(mNetworkReceiver == null){
			mNetworkReceiver = networkReceiver;
		}
	}

	private void initGpsStatusReceiver(GpsStatusReceiver.GpsStatusListenr gpsStatusListenr) {
		if(mGpsStatusReceiver == null){
			mGpsStatusReceiver = new GpsStatusReceiver(mContext,gpsStatusListenr);
		}
	}

	private void unRegisterPowerReceiver() {
		try {
			if(batteryListener != null){
				batteryListener.unregister();
			}
			// The null assignment sits inside the try, after unregister, so if unregister throws,
			// the field keeps the old object and the next initReceiver will not create a new one;
			// the other unRegister methods follow the same pattern.
			batteryListener = null;
		} catch (Exception e) {
			L.e(TAG,e.toString());
		}
	}

	private void unRegisterInstallReceiver() {
		try {
			if(installListener != null){
				installListener.unregister();
			}
			installListener = null;
		} catch (Exception e) {
			L.e(TAG,e.toString());
		}
	}

	private void unRegisterNetwork() {
		try {
			if(mNetworkReceiver != null){
				mNetworkReceiver.unregister();
			}
			mNetworkReceiver = null;
		} catch (Exception e) {
			L.e(TAG,e.toString());
		}
	}
	private void unRegisterBleStatus() {
		try {
			if(mBlueToochReceiver != null){
				mBlueToochReceiver.unRegisterReceiver();
			}
			mBlueToochReceiver = null;
		} catch (Exception e) {
			L.e(TAG,e.toString());
		}
	}

	private void unRegisterGpsStatusReceiver() {
		try {
			if(mGpsStatusReceiver != null){
				mGpsStatusReceiver.unregister();
			}
			mGpsStatusReceiver = null;
		} catch (Exception e) {
			L.e(TAG,e.toString());
		}
	}
	
}
