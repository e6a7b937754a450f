/*
 * Runs on the handler's thread after the decode thread signals; if a stream was produced it
 * uploads it as the current user's avatar, with the user id as a string and the stored password;
 * otherwise it only closes the progress display.
 */
package com.rensavan.jokes.main;

import android.os.Handler;
import android.os.Message;

import com.rensavan.jokes.util.ApiRequests;

class AvatarUploadHandler extends Handler {
    final UserCenterActivity activity;

    AvatarUploadHandler(UserCenterActivity userCenterActivity) {
        super();
        activity = userCenterActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.inputStream != null) {
            String uid = String.valueOf(activity.app.user.getUid());
            // The reply, including closing the progress display, is handled by
            // AvatarUploadResponseHandler, which reaches the activity through this handler.
            ApiRequests.uploadAvatar(uid, activity.inputStream, activity.app.user.getPassword(),
                    new AvatarUploadResponseHandler(this));
        } else {
            // not a picture: nothing to upload
            activity.dismissProgress();
        }
    }
}
