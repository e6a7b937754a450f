// Stand-in for ShareSDK's entry class: init/stop do nothing; getPlatform hands out the plain
// sign-in stand-in Platform of that name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
