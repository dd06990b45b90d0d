/*
 * Stands in for cn.sharesdk.framework.ShareSDK of the ShareSDK sharing service, which no Maven
 * registry serves. Only what JsToJava uses: initSDK(Context). Sharing goes through Android's own
 * share chooser (see OnekeyShare), so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing in this stub, while ShareSDK's own initSDK has to run before its sharing calls
	 * work.
	 */
	public static void initSDK(Context context) {
	}
}
