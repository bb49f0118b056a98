package com.cysavan.homectrl.utils;

import android.provider.Settings;

import com.cysavan.homectrl.IpsLocationSDK;

public class IpsUtils {

	/**
	 * 设备唯一标识: the ANDROID_ID of the device the SDK was initialised on.
	 */
	public static String getDeviceID() {
		return Settings.Secure.getString(IpsLocationSDK.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
