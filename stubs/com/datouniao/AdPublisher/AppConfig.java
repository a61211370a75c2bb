// Stand-in for the Datouniao offer wall SDK: its set-up, the app's context and user.
package com.datouniao.AdPublisher;

import android.content.Context;

public class AppConfig {
	public final Context context;
	public final String userId;

	public AppConfig(Context context, String userId) {
		this.context = context;
		this.userId = userId;
	}
}
