/*
 * Hook that the one-key share flow calls with each target platform and its share parameters; it
 * compares the platform's name with "Twitter".
 */
package com.rensavan.jokes.main;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.rensavan.jokes.R;

public class ShareCustomizeCallback implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		
		if ("Twitter".equals(platform.getName())) {
			platform.getContext().getString(R.string.app_name);
		}
	}
}
