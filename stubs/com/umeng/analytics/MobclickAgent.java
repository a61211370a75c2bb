// Stand-in for the Umeng analytics SDK: counts the pages resumed and paused, reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static int resumed, paused;

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		paused++;
	}
}
