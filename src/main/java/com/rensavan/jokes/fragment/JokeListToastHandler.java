package com.rensavan.jokes.fragment;

import com.rensavan.jokes.XHApp;

import org.apache.http.Header;

/**
 * Only shows one of two fixed toasts depending on the overload; no fragment state is touched.
 */
class JokeListToastHandler extends com.loopj.android.a.f {
    final JokeDetailListFragment fragment;

    JokeListToastHandler(JokeDetailListFragment paramJokeDetailListFragment) {
        this.fragment = paramJokeDetailListFragment;
    }

    public void a(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
        XHApp.showToast(2131165314);
    }

    public void a(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
        XHApp.showToast(2131165313);
    }
}
