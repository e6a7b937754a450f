/*
 * Shows a splash screen, asks the server for update info on start and then forwards after a delay.
 * onCreate leads to checkVersion, which sends the device id without dashes and a fixed version
 * string along with a response handler holding this activity. needsUpdate, showUpdateDialog and
 * goNext are package-private and not called from this class; goNext registers the device and posts
 * the redirect.
 */
package com.rensavan.jokes.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.rensavan.jokes.R;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.util.ApiRequests;
import com.rensavan.jokes.util.CommonUtil;

public class SplashActivity extends Activity {
	/**
	 * Milliseconds goNext waits before running the redirect runnable.
	 */
	private final int splashDelay = 3000;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		com.a.a.b.c(this);
		initContext();
	}

	private void initContext() {
		context = this;
		checkVersion();
	}

	private void checkVersion() {
		ApiRequests.checkUpdate(
				CommonUtil.getDeviceId(this).replace("-", ""),
				"1.3.0",
				new SplashConfigResponseHandler(this));
	}

	private void registerDevice() {
		ApiRequests.registerDevice(new SplashNoopResponseHandler(this));
	}

	final boolean needsUpdate() {
		boolean update = false;
		String version = XHApp.apiUrls.version;
		// Numbers compared as numbers: "1.10.0" against an installed "1.3.0" shows the dialog.
		if (CommonUtil.compareVersions(version, CommonUtil.getVersionName(context, version)) > 0) {
			update = true;
		}
		return update;
	}

	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.update_if);
		builder.setMessage(R.string.update_why);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				goNext();
			}
		});
		// Confirming only opens the download link with ACTION_VIEW; goNext is not called on this
		// path.
		builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(XHApp.apiUrls.apkUrl);
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(downloadIntent);
			}
		});
		builder.show();
	}

	final void goNext() {
		registerDevice();
		// new Handler() binds to the calling thread's Looper, so goNext must run on a thread that
		// has one, such as the main thread.
		new Handler().postDelayed(new SplashRedirectRunnable(SplashActivity.this), splashDelay);
	}
}
