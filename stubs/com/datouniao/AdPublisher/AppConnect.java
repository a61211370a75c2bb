// Stand-in for the Datouniao offer wall SDK: records each wall shown and the set-up it was shown with.
package com.datouniao.AdPublisher;

public class AppConnect {
	public static int wallsShown;
	public static AppConfig config;
	private static final AppConnect instance = new AppConnect();

	public static AppConnect getInstance(AppConfig config) {
		AppConnect.config = config;
		return instance;
	}

	public void ShowAdsOffers() {
		wallsShown++;
	}
}
