/*
 * Reports network loss and recovery to a NetworkListener by listening for connectivity and WiFi
 * broadcasts and checking mobile and WiFi connection state on each one. The isDisConn flag turns
 * the stream of broadcasts into edges. Every broadcast with neither link connected calls
 * networkDisConnect, and only the first broadcast after that with any link connected calls
 * networkConnect. The constructor registers at once, and unregister removes the receiver.
 */
package com.cysavan.homectrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cysavan.homectrl.utils.L;

public class NetworkReceiver {
	private Context mContext;
	private NetworkReceiver receiver;
	private NetworkListener mNetworkListener;
	private boolean isDisConn = false;
	public NetworkReceiver(Context context,NetworkListener mListener) {
		this.mContext = context;
		mNetworkListener = mListener;
		// On a new instance the receiver is not yet registered, so this unregisterReceiver throws
		// and the catch only logs it before registration follows.
		unregister();
		registerNetwork();
	}

	public void registerNetwork() {
		IntentFilter stateChangeFilter = new IntentFilter();
		stateChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Three actions are subscribed, so one change can arrive as several broadcasts; isDisConn
		// keeps networkConnect from firing more than once per recovery.
		stateChangeFilter .addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		stateChangeFilter .addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mContext.registerReceiver(networkChangeReceiver, stateChangeFilter);    
	}

	public void unregister() {
		try {
			if(networkChangeReceiver!=null){
				mContext.unregisterReceiver(networkChangeReceiver);
			}
		}catch (Exception e){
			L.e(MyReceiverUtil.TAG,e.toString());
		}
	}
	
	/**
     * 获得网络类型
     * 
     * @param type
     * @return
     */
    private String getConnectionType(int type) {
        String connType = "";
        // Only mobile and WiFi get a label; any other type yields an empty string.
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "移动网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }

    
    public BroadcastReceiver networkChangeReceiver =  new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo mobNetInfo = connectivityManager
		            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		    NetworkInfo wifiNetInfo = connectivityManager
		            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    // A device without a mobile or WiFi radio has no NetworkInfo for it: not connected.
		    boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
		    boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			// Trace: WiFi drops with no mobile link, so disconnect fires and the flag is set;
			// mobile then connects, connect fires and the flag clears; later broadcasts while
			// connected call nothing. isDisConn starts false, so a device already connected at
			// startup gets no connect call until a loss is seen.
			if (!mobConnected && !wifiConnected) {
				// 处理网络断开的情况
				L.e(MyReceiverUtil.TAG, "网络断开");
				isDisConn = true;
				 mNetworkListener.networkDisConnect();
			} else if (!mobConnected && wifiConnected) {
				// 处理WIFI网络提升时的情况
				// 处理网络提升的情况
				L.e(MyReceiverUtil.TAG, "wifi连接111");
				if(isDisConn){
					isDisConn = false;
					 mNetworkListener.networkConnect();
				}
				
			} else if (mobConnected && !wifiConnected) {
				// 处理手机网络提升时的情况
				L.e(MyReceiverUtil.TAG, "移动网络连接，wifi断开222");
				if(isDisConn){
					isDisConn = false;
					 mNetworkListener.networkConnect();
				}
				
			} else if (mobConnected && wifiConnected) {
				// 处理网络提升的情况
				L.e(MyReceiverUtil.TAG, "wifi连接333");
				if(isDisConn){
					isDisConn = false;
					 mNetworkListener.networkConnect();
				}
				
			}
		}
	};

	public interface NetworkListener {

		public void networkConnect();

		public void networkDisConnect();
	}
	
}
