// Stand-in for SmartImageView's WebImage: a picture by its URL, read from the image cache folder
// (cacheDir/web_image_cache, the file the app's ImageCacheFile names for the URL) when it is there,
// else fetched over HTTP on the calling thread.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rensavan.jokes.util.ImageCacheFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebImage {
	private final String url;

	public WebImage(String url) {
		this.url = url;
	}

	/** The picture's bytes, or null when it cannot be had. */
	public byte[] getBytes(Context context) {
		File cached = new ImageCacheFile(context).fileFor(url);
		HttpURLConnection connection = null;
		try {
			InputStream in;
			if (cached.isFile()) {
				in = new FileInputStream(cached);
			} else {
				// A downloaded picture is never written to the cache folder, unlike
				// SmartImageView's WebImage, which puts each bitmap it fetches into its cache.
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				if (connection.getResponseCode() / 100 != 2) {
					return null;
				}
				in = connection.getInputStream();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The picture decoded, or null when it cannot be had. */
	public Bitmap getBitmap(Context context) {
		byte[] bytes = getBytes(context);
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
