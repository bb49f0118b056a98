package com.cysavan.homectrl.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

	/**
	 * 定位是否打开: true when the GPS or the network provider is on.
	 */
	public static boolean isOPen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
