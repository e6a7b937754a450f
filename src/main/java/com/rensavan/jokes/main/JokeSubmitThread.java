/*
 * Posts a new joke from a background thread. It builds form fields from the constructor values and
 * the activity's location and anonymity toggle, and it attaches the picked image file for types
 * other than 0 and 1. The reply is parsed as a joke record, and whether that parse succeeds
 * decides the toast. Any reply cancels the dialog and finishes the activity, while a thrown
 * exception cancels the dialog but keeps the activity open.
 */
package com.rensavan.jokes.main;

import android.app.ProgressDialog;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.util.HttpUtil;
import com.rensavan.jokes.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

class JokeSubmitThread extends Thread {

    final WriteJokeActivity activity;
    final String uid;
    final String title;
    final int type;
    final String content;
    final ProgressDialog dialog;

    JokeSubmitThread(WriteJokeActivity writeJokeActivity, String uid, String title, int type,
            String content, ProgressDialog dialog) {
        this.activity = writeJokeActivity;
        this.uid = uid;
        this.title = title;
        this.type = type;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        super.run();

        Map<String, String> values = new HashMap<String, String>();
        values.put("uid", uid);
        values.put("title", title);
        values.put("type", String.valueOf(type));
        values.put("ctext", content);
        // seat joins latitude and longitude with a pipe, so 31.2 and 121.5 give "31.2|121.5".
        values.put("seat", activity.locationHelper.getLatitude() + "|"
                + activity.locationHelper.getLongitude());

        // 是否匿名
        if (activity.anonymousToggle.isSelected()) {
            values.put("anonymity", "1");
        } else {
            values.put("anonymity", "0");
        }

        values.put("celltype", "android");

        // Stays null for types 0 and 1, so those are posted with no file.
        File imagePicFile = null;
        // 非文字笑话需上传图片
        if (type != 1 && type != 0) {
            imagePicFile = new File(activity.imagePath);
        }

        try {
            JokeInfo jokeInfo = new JokeInfo();
            String result = HttpUtil.postFile(XHApp.apiUrls.submitJokeUrl, values, imagePicFile);
            // jokeInfo is filled only to test whether the reply parses; its fields are not read
            // here.
            boolean parseResult = JsonUtil.parseJokeDetail(result, jokeInfo);
            if (parseResult) {
                XHApp.showToast(R.string.submit_succeed);
            } else {
                XHApp.showToast(R.string.submit_fail);
            }
            dialog.cancel();
            activity.finish();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            XHApp.showToast(R.string.submit_fail);
            dialog.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            XHApp.showToast(R.string.submit_fail);
            dialog.cancel();
        }
    }
}
