/*
 * Finishes a cache clear on the handler's looper: closes the progress dialog carried as the
 * message object, then has MineFragment show the new cache size.
 */
package com.rensavan.jokes.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class CacheClearHandler extends Handler {
	final MineFragment fragment;

	CacheClearHandler(MineFragment mineFragment) {
		super();
		fragment = mineFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		((ProgressDialog) msg.obj).dismiss();
		fragment.refreshCacheSize();
	}
}
