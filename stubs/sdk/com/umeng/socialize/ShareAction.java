/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.ShareAction), an outside service:
 * open() records the share in SHARED and does no network work.
 */
package com.umeng.socialize;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
	/** The shares opened so far, newest last. */
	public static final List<ShareAction> SHARED = new ArrayList<ShareAction>();

	public String title, text, targetUrl;

	public ShareAction(Activity activity) {
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.targetUrl = url;
		return this;
	}

	public void open() {
		SHARED.add(this);
	}
}
