/*
 * Application object that, when the process starts, resets the API URLs, restores the saved login
 * from preferences and loads the stored jokes, then holds them as shared in-memory state. The
 * static helpers use the instance and handler set in onCreate, so they work only after it has run.
 */
package com.rensavan.jokes;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rensavan.jokes.model.ApiUrls;
import com.rensavan.jokes.model.JokeInfo;
import com.rensavan.jokes.model.UserInfo;
import com.rensavan.jokes.util.JokeDao;
import com.rensavan.jokes.util.LocationHelper;
import com.rensavan.jokes.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XHApp extends Application {
	/**
	 * Assigned again in onCreate, so static readers such as HttpHelper.resolveUrl see the instance
	 * made there once it has run.
	 */
	public static ApiUrls apiUrls = new ApiUrls();
	private static XHApp instance;
	private static Handler handler;

	// the logged-in user
	public UserInfo user;
	/**
	 * getJokes hands out this list itself, so callers change the app's list directly; it is empty,
	 * not null, when nothing was stored.
	 */
	private List<JokeInfo> jokes = new ArrayList<JokeInfo>();
	private Map<String, Object> extras = new HashMap<String, Object>();
	private LocationHelper locationHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		apiUrls = new ApiUrls();
		handler = new Handler(Looper.getMainLooper());
		loadUser();
		List<JokeInfo> list = new JokeDao(this).loadJokes();
		if (list != null) {
			jokes.addAll(list);
		}
	}

	private void loadUser() {
		user = new UserInfo();
		// Missing preferences fall back to uid 0, empty strings and not logged in, so user is set
		// even on first launch.
		user.setUid(PrefsHelper.getPrefInt(this, "uid", 0));
		user.setUsername(PrefsHelper.getPrefString(this, "uname", ""));
		user.setNickname(PrefsHelper.getPrefString(this, "nick", ""));
		user.setPassword(PrefsHelper.getPrefString(this, "pawd", ""));
		user.setEmail(PrefsHelper.getPrefString(this, "email", ""));
		user.setAvatar(PrefsHelper.getPrefString(this, "avatar", ""));
		user.setLogin(PrefsHelper.getPrefBoolean(this, "isLogin", false));
	}

	public List<JokeInfo> getJokes() {
		return jokes;
	}

	public void putExtra(String key, Object value) {
		extras.put(key, value);
	}

	public Object getExtra(String key) {
		return extras.get(key);
	}

	public LocationHelper getLocationHelper() {
		// Built and configured on first use only; later calls return the same helper.
		if (locationHelper == null) {
			locationHelper = new LocationHelper(this);
			locationHelper.configureLocationClient();
		}
		return locationHelper;
	}

	public static void trackEvent(String eventId) {
		com.a.a.b.onEvent(instance, eventId);
	}

	public static void showToast(final int resId) {
		showToast(instance.getString(resId));
	}

	// callable from any thread
	public static void showToast(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
