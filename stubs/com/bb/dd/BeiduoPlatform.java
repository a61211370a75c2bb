// Stand-in for the Beiduo offer wall SDK: records each wall shown.
package com.bb.dd;

import android.content.Context;

public class BeiduoPlatform {
	public static int wallsShown;

	public static void showOfferWall(Context context) {
		wallsShown++;
	}
}
