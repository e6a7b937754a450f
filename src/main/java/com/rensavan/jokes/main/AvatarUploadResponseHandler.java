/*
 * Handles the server's reply to an avatar upload. The body is parsed into a string map, and the
 * returned avatar path is made to start with a slash. On status "1" the new path is stored on the
 * user, shown in the avatar view and saved in preferences. A reply toasts the server's msg, a
 * connection failure toasts a fixed error, and both end by dismissing the progress display.
 */
package com.rensavan.jokes.main;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.CommonUtil;
import com.rensavan.jokes.util.JsonUtil;
import com.rensavan.jokes.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

class AvatarUploadResponseHandler extends AsyncHttpResponseHandler {
    final AvatarUploadHandler parent;

    AvatarUploadResponseHandler(AvatarUploadHandler handler) {
        super();
        parent = handler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Map<String, String> status = new HashMap<String, String>();
        JsonUtil.parseStatus(new String(responseBody), status);

        // indexOf("/") != 0 covers both "no slash" and "slash not first", so "img/a.png" becomes
        // "/img/a.png" while "/img/a.png" is left as it is.
        if (status.get("avatar").indexOf("/") != 0) {
            status.put("avatar", "/" + status.get("avatar"));
        }

        if (status.get("status").equals("1")) {
            parent.activity.app.user.setAvatar(status.get("avatar"));
            // The size passed is 40dp converted to pixels for the screen's density.
            parent.activity.avatarView.setImageUrl(parent.activity.app.user.getAvatarUrl(), null, null,
                    CommonUtil.dpToPx(parent.activity.context, 40));
            PrefsHelper.putPrefString(parent.activity.context, "avatar", status.get("avatar"));
        }
        XHApp.showToast(status.get("msg"));
        parent.activity.dismissProgress();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        XHApp.showToast(R.string.connect_error);
        parent.activity.dismissProgress();
    }

}
