/*
 * Persists objects with Java serialization in the app's private files directory and names each
 * file from its key. It can measure or delete everything it wrote by finding files with the shared
 * name prefix.
 */
package com.rensavan.jokes.util;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in the app's files, one file a key.
 */
public class ObjectFileStore {
	private static final String PREFIX = "store_";

	private static String fileName(String key) {
		// Every stored file starts with PREFIX, and storedFiles relies on that to find them.
		return PREFIX + CommonUtil.md5(key);
	}

	/**
	 * mode goes straight to openFileOutput. Any exception, including one from a non-serializable
	 * object, is printed and reported as false.
	 */
	public static boolean saveObject(Context context, Object object, String key, int mode) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(
					fileName(key), mode));
			out.writeObject(object);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Object loadObject(Context context, String key) {
		// Returns null both for a missing file and for one that fails to read, so callers cannot
		// tell the two cases apart.
		if (!context.getFileStreamPath(fileName(key)).exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName(key)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static File[] storedFiles(Context context) {
		File[] files = context.getFilesDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(PREFIX);
			}
		});
		// listFiles returns null when the directory cannot be listed; the empty array keeps both
		// loops below working.
		return files == null ? new File[0] : files;
	}

	public static long getCacheSize(Context context) {
		long size = 0;
		for (File f : storedFiles(context)) {
			size += f.length();
		}
		return size;
	}

	public static void clearCache(Context context) {
		for (File f : storedFiles(context)) {
			// The result of delete is ignored, so a file that cannot be removed stays and still
			// counts in getCacheSize.
			f.delete();
		}
	}
}
