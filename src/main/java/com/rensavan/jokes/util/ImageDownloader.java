/*
 * Downloads one image URL into the file ImageCacheFile assigns to that URL, so readers can find it
 * by URL. download runs on the calling thread and waits at most six seconds to connect. It saves
 * the body only on HTTP 200, overwriting any earlier copy, and ends silently on any exception.
 */
package com.rensavan.jokes.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

	private String url;
	private ImageCacheFile cache;
	final JokeLoader loader;

	public ImageDownloader(JokeLoader loader, Context context, String url) {
		this.loader = loader;
		cache = new ImageCacheFile(context);
		this.url = url;
	}

	public void download() {
		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(6 * 1000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				byte[] bs = readAll(is);
				File saveFile = cache.fileFor(url);
				FileOutputStream fos = new FileOutputStream(saveFile);
				fos.write(bs);
				fos.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Buffers the whole stream in 1024-byte reads, then closes it. Any failure is rethrown
	 * unchanged through sneakyThrow, so callers can get checked I/O exceptions without a throws
	 * clause.
	 */
	public byte[] readAll(InputStream is) {
		ByteArrayOutputStream baos = null;
		byte[] buffer = null;
		int len = 0;
		try {
			baos = new ByteArrayOutputStream();
			byte[] temp = new byte[1024];
			while ((len = is.read(temp)) != -1) {
				baos.write(temp, 0, len);
			}
			baos.close();
			is.close();
			buffer = baos.toByteArray();

		} catch (Throwable e) {
			throw ImageDownloader.<RuntimeException>sneakyThrow(e);
		}
		return buffer;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
