/*
 * Shows short or long toast messages from either a string resource id or literal text, reusing one
 * shared static Toast built with the context held by IpsLocationSDK. Each call cancels the shared
 * toast, swaps its text and duration (or builds it on first use), then shows it. If any of that
 * throws, a new toast is posted to the main looper instead. The four methods differ only in
 * argument type and duration.
 */
package com.cysavan.homectrl.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cysavan.homectrl.IpsLocationSDK;

public class T {
	/**
	 * Shared by all four methods and, being private, set only by them; once built it is never
	 * reset to null.
	 */
	private static Toast toast;

	public static void showShort(int resId) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			// Duration is set again on every call because another method may have left it at a
			// different length, e.g. showLong then showShort would otherwise keep LENGTH_LONG.
			if (toast != null) {
				toast.setText(resId);
				toast.setDuration(Toast.LENGTH_SHORT);
			} else {
				// Built only on the first call; later calls swap its text and duration.
				toast = Toast.makeText(IpsLocationSDK.context, resId,
						Toast.LENGTH_SHORT);
			}

			toast.show();
		} catch (Exception e) {
			// Reached when the calling thread has no Looper, where a toast cannot be built; the
			// main thread shows it instead, so this thread does not block.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IpsLocationSDK.context, resId, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

	}

	/**
	 * Same steps as the resource-id version, with literal text.
	 */
	public static void showShort(String message) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			if (toast != null) {
				toast.setText(message);
				toast.setDuration(Toast.LENGTH_SHORT);
			} else {
				toast = Toast.makeText(IpsLocationSDK.context, message,
						Toast.LENGTH_SHORT);
			}

			toast.show();
		} catch (Exception e) {
			// The fallback toast is not stored in the field, so a later call cannot cancel it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IpsLocationSDK.context, message, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	public static void showLong(int resId) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			if (toast != null) {
				toast.setText(resId);
				// Overwrites the shared duration, so the next showShort must set it back.
				toast.setDuration(Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(IpsLocationSDK.context, resId,
						Toast.LENGTH_LONG);
			}

			toast.show();
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IpsLocationSDK.context, resId, Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	public static void showLong(String message) {
		if(toast!=null){
			toast.cancel(); // 显示之前执行此操作
		}
		try {
			if (toast != null) {
				toast.setText(message);
				toast.setDuration(Toast.LENGTH_LONG);
			} else {
				toast = Toast.makeText(IpsLocationSDK.context, message,
						Toast.LENGTH_LONG);
			}

			toast.show();
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IpsLocationSDK.context, message, Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}
}
