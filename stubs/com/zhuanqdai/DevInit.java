// Stand-in for the Dianle offer wall SDK: serves the offers of a list that a test may replace
// (number in hundredths of a yuan), records the downloads started and keeps the points listeners,
// so a test can fire their callbacks.
package com.zhuanqdai;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevInit {
	public static List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>(Arrays.asList(
			offer("看点新闻", "com.example.kandian", "180", "10.3M", "每天看新闻"),
			offer("音乐盒", "com.example.yinyue", "100", "7.4M", "免费听歌"),
			offer("小游戏", "com.example.youxi", "60", "15.0M", "休闲小游戏")));
	/** names of the offers whose download was started */
	public static final List<String> downloads = new ArrayList<String>();
	public static final List<OnAddPointsListener> pointsListeners = new ArrayList<OnAddPointsListener>();

	public static Map<String, Object> offer(String name, String packName, String number, String size, String text) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("pack_name", packName);
		map.put("number", number);
		map.put("size", size);
		map.put("text", text);
		map.put("setup_tips", "下载安装并注册");
		map.put("icon", "http://www.app.example/icon.png");
		return map;
	}

	public static void getList(Context context, int page, int count, GetAdListListener listener) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : offers.subList(0, Math.min(count, offers.size()))) {
			list.add(new HashMap<String, Object>(map));
		}
		listener.getAdListSucceeded(list);
	}

	public static void download(Context context, String name, AdType type, OnAddPointsListener listener) {
		downloads.add(name);
		pointsListeners.add(listener);
	}
}
