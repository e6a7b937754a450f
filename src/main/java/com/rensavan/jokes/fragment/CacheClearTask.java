/*
 * A Thread runs only once, so each clear needs a new instance.
 */
package com.rensavan.jokes.fragment;

import android.app.ProgressDialog;
import android.os.Message;

import com.rensavan.jokes.util.ObjectFileStore;

/**
 * Clears the stored lists off the main thread, then hands the dialog to MineFragment's handler.
 */
class CacheClearTask extends Thread {
	final MineFragment fragment;
	final ProgressDialog dialog;

	CacheClearTask(MineFragment mineFragment, ProgressDialog dialog) {
		super();
		fragment = mineFragment;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		ObjectFileStore.clearCache(fragment.context);
		// Message what is 0 and obj the dialog; CacheClearHandler casts obj straight to
		// ProgressDialog.
		Message msg = fragment.handler.obtainMessage(0, dialog);
		fragment.handler.sendMessage(msg);
	}
}
