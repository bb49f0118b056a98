package com.cysavan.homectrl.utils;

import android.os.Looper;
import android.widget.Toast;

import com.cysavan.homectrl.IpsLocationSDK;

public class T {
	/**
	 * One toast shared by all four methods, so each new message replaces the one on screen.
	 */
	private static Toast toast;

	public static void showShort(int resId) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			if (toast != null) {
				toast.setText(resId);
			} else {
				// Built only on the first call; later calls only swap its text.
				toast = Toast.makeText(IpsLocationSDK.context, resId,
						Toast.LENGTH_SHORT);
			}

			toast.show();
		} catch (Exception e) {
			// Reached when the calling thread has no Looper, where a toast cannot be built;
			// prepare gives it one.
			Looper.prepare();
			Toast.makeText(IpsLocationSDK.context, resId, Toast.LENGTH_SHORT)
					.show();
			// Blocks this thread until its Looper is quit.
			Looper.loop();
		}

	}

	public static void showShort(String message) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			if (toast != null) {
				toast.setText(message);
			} else {
				toast = Toast.makeText(IpsLocationSDK.context, message,
						Toast.LENGTH_SHORT);
			}

			toast.show();
		} catch (Exception e) {
			Looper.prepare();
			Toast.makeText(IpsLocationSDK.context, message, Toast.LENGTH_SHORT)
					.show();
			Looper.loop();
		}
	}

	public static void showLong(int resId) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			if (toast != null) {
				toast.setText(resId);
			} else {
				toast = Toast.makeText(IpsLocationSDK.context, resId,
						Toast.LENGTH_LONG);
			}

			toast.show();
		} catch (Exception e) {
			Looper.prepare();
			Toast.makeText(IpsLocationSDK.context, resId, Toast.LENGTH_LONG)
					.show();
			Looper.loop();
		}
	}

	public static void showLong(String message) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			if (toast != null) {
				toast.setText(message);
			} else {
				toast = Toast.makeText(IpsLocationSDK.context, message,
						Toast.LENGTH_LONG);
			}

			toast.show();
		} catch (Exception e) {
			Looper.prepare();
			Toast.makeText(IpsLocationSDK.context, message, Toast.LENGTH_LONG)
					.show();
			Looper.loop();
		}
	}
}
