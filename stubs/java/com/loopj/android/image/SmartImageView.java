// Stand-in for SmartImageView: an ImageView that loads a picture from its URL (WebImage on a
// background thread, shown on the main thread). setImageUrl shows loadingResource meanwhile and
// fallbackResource when the picture cannot be had (null leaves the image as it is); cornerRadius
// > 0 rounds the picture's corners by that many pixels. Only the latest URL asked for is shown.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SmartImageView extends ImageView {
	private static final ExecutorService loaders = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "SmartImageView");
			thread.setDaemon(true);
			return thread;
		}
	});

	private Object currentLoad;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null, null, 0);
	}

	public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
		setImageUrl(url, fallbackResource, loadingResource, 0);
	}

	public void setImageUrl(final String url, final Integer fallbackResource, Integer loadingResource,
			final int cornerRadius) {
		final Object load = new Object();
		currentLoad = load;
		if (loadingResource != null) {
			setImageResource(loadingResource);
		}
		final Context context = getContext();
		loaders.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = new WebImage(url).getBitmap(context);
				if (bitmap != null && cornerRadius > 0) {
					bitmap = roundCorners(bitmap, cornerRadius);
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (currentLoad != load) {
							return;
						}
						if (result != null) {
							setImageBitmap(result);
						} else if (fallbackResource != null) {
							setImageResource(fallbackResource);
						}
					}
				});
			}
		});
	}

	private static Bitmap roundCorners(Bitmap source, int radius) {
		Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(rounded).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		return rounded;
	}
}
