// Stand-in for the DOW offer wall SDK: starts at once (or fails to, when a test says so), serves
// the offers of a list that a test may replace (points in hundredths of a yuan), records walls
// shown and downloads started, and keeps the listeners, so a test can fire their callbacks.
package cn.dow.android;

import android.content.Context;

import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;
import cn.dow.android.listener.DownloadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DOW {
	public static List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>(Arrays.asList(
			offer(7, "快读小说", "com.example.xiaoshuo", "200", "12.5M", "海量免费小说"),
			offer(9, "省钱购", "com.example.shengqian", "120", "9.1M", "购物返利")));
	public static final List<DownloadListener> downloadListeners = new ArrayList<DownloadListener>();
	public static final List<DataListener> missionListeners = new ArrayList<DataListener>();
	/** "id:package" of the downloads started */
	public static final List<String> downloads = new ArrayList<String>();
	public static int wallsShown;
	public static String userId;
	public static boolean launched;
	/** set by a test to make init fail */
	public static boolean initFails;
	private static final DOW instance = new DOW();

	public static Map<String, Object> offer(int id, String name, String packName, String point, String size, String desc) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("name", name);
		map.put("pack_name", packName);
		map.put("point", point);
		map.put("size", size);
		map.put("brife_desc", desc);
		map.put("setup_tips", "下载安装并打开");
		map.put("logo", " http://www.app.example/icon.png ");
		return map;
	}

	public static DOW getInstance(Context context) {
		return instance;
	}

	public void init(String userId, DLoadListener listener) {
		DOW.userId = userId;
		listener.onStart();
		if (initFails) {
			listener.onFail();
			return;
		}
		listener.onSuccess();
	}

	public void onAOWLaunch() {
		launched = true;
	}

	public void addMissionListener(Context context, DataListener listener) {
		missionListeners.add(listener);
	}

	public void getNormalAdList(Context context, int page, DataListener listener) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : offers) {
			list.add(new HashMap<String, Object>(map));
		}
		listener.onResponse(list);
	}

	public void registerDownLoadListener(DownloadListener listener) {
		downloadListeners.add(listener);
	}

	public void download(Context context, int id, String packName) {
		downloads.add(id + ":" + packName);
	}

	public void show(Context context) {
		wallsShown++;
	}
}
