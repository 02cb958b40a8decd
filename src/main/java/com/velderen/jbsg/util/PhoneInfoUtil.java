/*
 * Builds a comma-joined device description from the model, the Android release and the Wi-Fi MAC
 * address.
 */
package com.velderen.jbsg.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class PhoneInfoUtil {
	/**
	 * Wi-Fi的MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	/**
	 * 手机信息: 型号,系统版本,MAC
	 */
	public static String getPhoneInfo(Context context) {
		// For example model Pixel, release 13 and MAC aa:bb:cc:dd:ee:ff give
		// "Pixel,13,aa:bb:cc:dd:ee:ff".
		return Build.MODEL + "," + Build.VERSION.RELEASE + "," + getMacAddress(context);
	}
}
