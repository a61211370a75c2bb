package com.zalletix.zhuanduobao.myview;

import android.app.Application;

import java.util.Map;

/** The application; its static fields hold what the screens share. */
public class MyApp extends Application {
	/** title, content and createtime of the message that XtxtShowActivity shows */
	public static Map<String, Object> msg;
	public static String photo, name, userid, nowScore;
}
