package com.rensavan.jokes.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.rensavan.jokes.XHApp;

import org.apache.http.Header;

/**
 * Only shows one of two fixed toasts depending on the overload; no fragment state is touched.
 */
class JokeDetailToastHandler extends AsyncHttpResponseHandler
{
    final JokeDetailFragment fragment;

    JokeDetailToastHandler(JokeDetailFragment paramJokeDetailFragment)
    {
        this.fragment = paramJokeDetailFragment;
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
    {
        XHApp.showToast(2131165314);
    }

    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
    {
        XHApp.showToast(2131165313);
    }
}
