/*
 * Sends a third-party sign-in to the server. A 0x1000 message carries a LoginRequest whose open
 * id, nickname, avatar and type are sent with the device id and platform "android". The progress
 * display is shown first. ThirdPartyLoginResponseHandler later closes it and fills that same
 * request object from the reply.
 */
package com.rensavan.jokes.main;

import android.os.Handler;
import android.os.Message;

import com.rensavan.jokes.R;
import com.rensavan.jokes.model.LoginRequest;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.CommonUtil;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x1000:
            LoginRequest user = (LoginRequest) msg.obj;
            String openId = user.getOpenId();
            String deviceId = CommonUtil.getDeviceId(activity.getApplication());
            String nickname = user.getNickname();
            String avatar = user.getAvatar();
            int type = user.getType();
            activity.showProgress(R.string.logging_in);
            ApiRequests.loginThirdParty(avatar, deviceId, nickname, openId, type, "android",
                    new ThirdPartyLoginResponseHandler(this, user));
            break;
        }
    }
}
