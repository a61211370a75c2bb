// Stand-in for the Youmi offer wall SDK: records each wall shown.
package aga.fdf.grd.os;

import android.content.Context;

public class OffersManager {
	private static final OffersManager instance = new OffersManager();
	public static int wallsShown;

	public static OffersManager getInstance(Context context) {
		return instance;
	}

	public void showOffersWall() {
		wallsShown++;
	}
}
