/*
 * Maps image URLs to files in a web_image_cache folder under the app's cache directory, which is
 * created on construction; fileFor returns null for a null URL.
 */
package com.rensavan.jokes.util;

import android.content.Context;

import java.io.File;

public class ImageCacheFile {
	private File cacheDir;

	public ImageCacheFile(Context context) {
		cacheDir = new File(context.getCacheDir().getAbsolutePath()
				+ "/web_image_cache/");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	private String sanitizeUrl(String url) {
		if (url == null) {
			throw new RuntimeException("Null url passed in");
		}

		return url.replaceAll("[\\\\/:*?\"<>|]", "+").replaceAll("[+]+", "+");
	}

	public File fileFor(String url) {
		if (url == null) {
			return null;
		}

		return new File(cacheDir, sanitizeUrl(url));
	}
}
