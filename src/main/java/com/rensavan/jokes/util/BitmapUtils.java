/*
 * Decodes image files into bitmaps of reduced size and converts bitmaps to JPEG streams. Both
 * decoders first read only the image bounds, pick a sample size from them, then decode for real.
 * decodeFileSampled also re-encodes its result through compressBitmap, which lowers JPEG quality
 * until the data is about 40 KB.
 */
package com.rensavan.jokes.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	/**
	 * Halves both sides only when the height exceeds 2048 pixels, so a 1500x3000 file decodes at
	 * 750x1500. Anything thrown is printed and yields null.
	 */
	public static Bitmap decodeFileScaled(String path) {
		Bitmap bitmap;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outHeight > 2048)
				options.inSampleSize = 2;
			else
				options.inSampleSize = 1;
			System.out.println("options.outWidth "+options.outWidth);
			System.out.println("options.outHeight "+options.outHeight);
			System.out.println("options.inSampleSize "+options.inSampleSize);
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Encodes at quality 100 into memory and returns a stream over those bytes; a null bitmap
	 * gives null.
	 */
	public static InputStream bitmapToStream(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	public static Bitmap decodeFileSampled(String filepath) {
		Bitmap bm = null;
		// 设置为true,decodeFile先不会返回一个Bitmap给你,但是还是能得到一些参数,比如Option.outWidth,Option.outHeight(分别为原始图片的高和宽)
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inJustDecodeBounds = true;
		// 加载文件
		BitmapFactory.decodeFile(filepath, ops);
		ops.inJustDecodeBounds = false;
		// 按较长的一边计算缩放比（宽480、高800）
		int ratio;
		// A 1920x1080 file is wider than tall, so ratio is (int)(1920/480) = 4 and it decodes near
		// 480x270; a 1080x1920 file gives (int)(1920/800) = 2.
		if (ops.outWidth > ops.outHeight && ops.outWidth > 480f) {
			ratio = (int) (ops.outWidth / 480f);
		} else if (ops.outWidth < ops.outHeight && ops.outHeight > 800f) {
			ratio = (int) (ops.outHeight / 800f);
		} else {
			ratio = 1;
		}
		ops.inSampleSize = ratio > 0 ? ratio : 1;
		bm = BitmapFactory.decodeFile(filepath, ops);
		if (bm != null)
			bm = compressBitmap(bm);// 执行压缩算法

		return bm;

	}

	/*
	 * 以JPEG质量压缩，每次降低10，直到大小不超过40KB或质量到0
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bit = bitmap;
		int quality = 100;
		bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Sizes are compared in whole kilobytes, so 41,983 bytes counts as 40 and stops the loop.
		// After the quality-0 pass, quality drops below 0 and the loop ends whatever the size.
		while (baos.toByteArray().length / 1024 > 40 && quality >= 0) {
			baos.reset();// 重置baos即清空baos
			bit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;// 每次都减少10
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

		// The result is decoded back from the final JPEG bytes, so it carries that quality loss.
		bit = BitmapFactory.decodeStream(bais, null, null);
		return bit;
	}

}
