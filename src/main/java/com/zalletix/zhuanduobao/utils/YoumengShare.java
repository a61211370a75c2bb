package com.zalletix.zhuanduobao.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class YoumengShare {
	public static final UMSocialService mController = new UMSocialService();

	/** Sets what a share to WeChat, WeChat moments, QQ and QZone posts. */
	public static void configPlatforms(String link, String content, String title, Activity activity) {
		for (SHARE_MEDIA platform : new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE }) {
			mController.setShareContent(platform, title, content, link);
		}
	}
}
