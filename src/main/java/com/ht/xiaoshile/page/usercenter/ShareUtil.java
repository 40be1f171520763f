/*
 * Opens the share panel for an activity. The title, text and target link kept from the constructor
 * are passed into a ShareAction when share is called.
 */
package com.ht.xiaoshile.page.usercenter;

import android.app.Activity;

import com.umeng.socialize.ShareAction;

/**
 * 分享：标题、内容和链接交给分享面板
 */
public class ShareUtil {
	private Activity activity;
	private String title;
	private String content;
	private String url;

	public ShareUtil(Activity activity, String title, String content, String url, String img, int type) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void share() {
		new ShareAction(activity).withTitle(title).withText(content).withTargetUrl(url).open();
	}
}
