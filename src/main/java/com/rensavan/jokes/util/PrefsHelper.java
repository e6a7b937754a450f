/*
 * Reads and writes single values in one private SharedPreferences file named "config", so all keys
 * share one namespace whatever their type. Getters return the given default when a key is absent;
 * reading a key under a different type than it was stored with throws ClassCastException.
 */
package com.rensavan.jokes.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	
	public static boolean getPrefBoolean(Context ctx, String key,
			boolean defaultValue) {
		SharedPreferences settings = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

	public static String getPrefString(Context ctx, String key,
			String defaultValue) {
		SharedPreferences settings = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	public static int getPrefInt(Context ctx, String key, int defaultValue) {
		SharedPreferences settings = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}
	
	/**
	 * commit writes to disk synchronously on the calling thread and its success flag is ignored; a
	 * null Boolean throws on unboxing.
	 */
	public static void putPrefBoolean(Context ctx, String key,
			Boolean value) {
		SharedPreferences settings = ctx.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void putPrefInt(Context ctx, String key, int value) {
		SharedPreferences settings = ctx.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putPrefString(Context ctx, String key,
			String value) {
		SharedPreferences settings = ctx.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
