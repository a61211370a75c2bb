/*
 * Static helpers for screens. They cover window sizing (translucent status bar, action bar and
 * status bar heights, screen width, dp to px), a short toast, a blank check for an EditText, and
 * device lookups that report a missing package, a null device id or a null MAC as false or an
 * empty string.
 */
package com.zalletix.zhuanduobao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

public class Utils {
	/** Makes the status bar translucent where the platform can (KitKat on) and says whether it did. */
	public static boolean translucentStatus(Activity activity) {
		// The flag only exists from KitKat on; earlier versions get false, and callers then keep
		// the title bar's own height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			return true;
		}
		return false;
	}

	public static int getActionBarSize(Context context) {
		TypedValue value = new TypedValue();
		// Uses the theme's actionBarSize. If the theme has none, 48 dp is used, e.g. 96 px at
		// density 2.0.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
		}
		return dip2px(context, 48);
	}

	public static int getStatusHeight(Context context) {
		// Looks the platform dimension up by name; 0 when that resource is not found.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 is
		// 16.5, plus 0.5 gives 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void toast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** True when the text is blank. */
	public static boolean checkIsEmpty(EditText edit) {
		// Whitespace-only input counts as empty, since "  " trims to length 0.
		return edit.getText().toString().trim().length() == 0;
	}

	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A null device id, or a SecurityException when the permission is missing, both give
			// an empty string.
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
