/*
 * Reports whether the device has an active network connection, asked through the system
 * ConnectivityManager.
 */
package com.velderen.jbsg.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNUtil {
	/**
	 * 当前网络是否已连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline here.
		return info != null && info.isConnected();
	}
}
