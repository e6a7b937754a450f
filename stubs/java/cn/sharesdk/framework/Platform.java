// Stand-in for ShareSDK's Platform: a plain sign-in stand-in. authorize() and showUser() "sign
// in" with a fixed local identity made from the platform's name (user id "local_<name>", user
// name "<name> user", no icon) and call the listener's onComplete on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 2;

	private final Context context;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	/** account is ignored: the stand-in always shows its own user. */
	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	private void signIn(final int action) {
		db.userId = "local_" + name.toLowerCase();
		db.userName = name + " user";
		db.userIcon = "";
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", db.userName);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// onError and onCancel are never called here, whereas the real Platform reports
				// failed or cancelled sign-ins through them.
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** What a share carries to a platform; the stand-in's callers only pass it along. */
	public static class ShareParams {
	}
}
