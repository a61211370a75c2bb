// Stand-in for the Youmi offer wall SDK: one offer. Points are in hundredths of a yuan.
package aga.fdf.grd.os.df;

public class AppSummaryObject {
	private final String appName, packageName, iconUrl, appSize, adSlogan, taskSteps;
	private final int points;
	int adDownloadStatus;

	public AppSummaryObject(String appName, String packageName, int points, String iconUrl,
			String appSize, String adSlogan, String taskSteps) {
		this.appName = appName;
		this.packageName = packageName;
		this.points = points;
		this.iconUrl = iconUrl;
		this.appSize = appSize;
		this.adSlogan = adSlogan;
		this.taskSteps = taskSteps;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getPoints() {
		return points;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getAdSlogan() {
		return adSlogan;
	}

	public String getTaskSteps() {
		return taskSteps;
	}

	/** 0 not started, 1 download started */
	public int getAdDownloadStatus() {
		return adDownloadStatus;
	}
}
