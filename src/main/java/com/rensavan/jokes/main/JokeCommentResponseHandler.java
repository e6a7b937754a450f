/*
 * Reports the result of posting a comment on a joke with a toast and reopens the keyboard either
 * way. Only success clears the input, so after a failure the typed text stays for another attempt.
 */
package com.rensavan.jokes.main;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;

import org.apache.http.Header;

class JokeCommentResponseHandler extends AsyncHttpResponseHandler {

    final JokeDetailActivity activity;

    JokeCommentResponseHandler(JokeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        XHApp.showToast(activity.getString(R.string.comment_done));
        activity.showKeyboard();
        activity.commentInput.setText("");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        XHApp.showToast(activity.getString(R.string.comment_fail));
        activity.showKeyboard();
    }

}
