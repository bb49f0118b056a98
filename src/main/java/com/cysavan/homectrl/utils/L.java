package com.cysavan.homectrl.utils;

import android.util.Log;

/**
 * Log helper: writes through android.util.Log only while debug is on.
 */
public class L {
	private static boolean isDebug = true;

	public static void setIsDebug(boolean isDebug) {
		L.isDebug = isDebug;
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, msg);
		}
	}
}
