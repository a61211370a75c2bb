// Stand-in for the Youmi offer wall SDK: serves the offers of a list that a test may replace,
// records each download started and keeps the listeners, so a test can fire their callbacks.
package aga.fdf.grd.os.df;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiyOfferWallManager {
	public static List<AppSummaryObject> offers = new ArrayList<AppSummaryObject>(Arrays.asList(
			new AppSummaryObject("记账本", "com.example.jizhang", 150, "http://www.app.example/icon.png",
					"8.2M", "轻松记账", "下载安装并试用3分钟"),
			new AppSummaryObject("天气通", "com.example.tianqi", 90, "http://www.app.example/icon.png",
					"5.6M", "准确的天气预报", "下载安装并打开")));
	public static final List<DiyAppNotify> listeners = new ArrayList<DiyAppNotify>();
	/** package names of the downloads started */
	public static final List<String> downloads = new ArrayList<String>();
	private static final DiyOfferWallManager instance = new DiyOfferWallManager();
	private Context context;

	public static DiyOfferWallManager getInstance(Context context) {
		instance.context = context;
		return instance;
	}

	public void loadOfferWallAdList(int requestType, int page, int count, AppSummaryDataInterface callback) {
		AppSummaryObjectList list = new AppSummaryObjectList();
		list.addAll(offers.subList(0, Math.min(count, offers.size())));
		callback.onLoadAppSumDataSuccess(context, list);
	}

	public void registerListener(DiyAppNotify listener) {
		listeners.add(listener);
	}

	public void loadAppDetailData(AppSummaryObject summary, AppDetailDataInterface callback) {
		callback.onLoadAppDetailDataSuccess(context, new AppDetailObject(summary));
	}

	public void openOrDownloadApp(Activity activity, AppDetailObject detail) {
		detail.summary.adDownloadStatus = 1;
		downloads.add(detail.summary.getPackageName());
	}
}
