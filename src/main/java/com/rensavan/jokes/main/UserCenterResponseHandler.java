/*
 * Handles the server reply to a user-center request for UserCenterActivity. A success body is read
 * as a status map and its msg is shown as a toast; status "1" clears the stored email in both the
 * user object and the preferences before the screen is refreshed. A failure shows a network error
 * toast instead. Both paths end by dismissing the activity's progress indicator.
 */
package com.rensavan.jokes.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.R;
import com.rensavan.jokes.util.JsonUtil;
import com.rensavan.jokes.util.PrefsHelper;
import com.rensavan.jokes.XHApp;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class UserCenterResponseHandler extends AsyncHttpResponseHandler {

	final UserCenterActivity activity;

	UserCenterResponseHandler(final UserCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {

		// Decodes the bytes with the platform default charset.
		final String result = new String(responseBody);

		final Map<String, String> map = new HashMap<String, String>();
		JsonUtil.parseStatus(result, map);

		XHApp.showToast(map.get("msg"));

		if (map.get("status").equals("1")) {
			activity.app.user.setEmail("");
			PrefsHelper.putPrefString(activity.context, "email", "");
		}

		activity.refreshUserInfo();
		activity.dismissProgress();

	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
			final Throwable error) {
		error.printStackTrace();
		XHApp.showToast(R.string.network_exception);
		activity.dismissProgress();
	}
}
