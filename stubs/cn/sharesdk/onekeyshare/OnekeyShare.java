/*
 * Stands in for cn.sharesdk.onekeyshare.OnekeyShare of the ShareSDK sharing service, which no
 * Maven registry serves. Only what JsToJava uses: its setters and show(Context), which hands the
 * title, the text and the link to Android's own share chooser (ACTION_SEND) instead of the
 * service's platform list. The chooser has no place for the SSO, notification, image and site
 * name settings, so those setters take their values and do nothing with them.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String siteUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * Opens the share chooser with the title as subject and the text followed by the title's link
	 * (the site's link when there is none) as the shared text.
	 */
	public void show(Context context) {
		String url = titleUrl != null ? titleUrl : siteUrl;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + "\n" + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
