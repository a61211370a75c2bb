// Stand-in for the Umeng share SDK: what a finished share hands to its listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final SHARE_MEDIA platform;

	public SocializeEntity(SHARE_MEDIA platform) {
		this.platform = platform;
	}
}
