// Stand-in for the Umeng share SDK: the listener of a share.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** status 200: posted */
		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}
}
