// Stand-in for the Umeng share service: keeps the content set for each platform and what was
// posted; every post succeeds (200). No platform is reached.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	/** title, text and link for each platform */
	public final Map<SHARE_MEDIA, String[]> contents = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);
	/** one entry a post: the platform and its title, text and link */
	public final List<String> posted = new ArrayList<String>();

	public void setShareContent(SHARE_MEDIA platform, String title, String text, String link) {
		contents.put(platform, new String[] { title, text, link });
	}

	public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		String[] content = contents.get(platform);
		posted.add(platform + (content == null ? "" : ":" + String.join("|", content)));
		listener.onComplete(platform, 200, new SocializeEntity(platform));
	}

	/** The share board: the stand-in's user picks its first platform, WeChat. */
	public void openShare(Activity activity, SnsPostListener listener) {
		postShare(activity, SHARE_MEDIA.WEIXIN, listener);
	}
}
