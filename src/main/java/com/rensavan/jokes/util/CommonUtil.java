/*
 * Static helpers used across the app: storage and directory checks, app version lookup and
 * comparison, screen metrics and unit scaling, lenient number parsing, date formatting, MD5 hex
 * digests and token building. md5 feeds both token builders, which hash the user credentials, pass
 * the text to TripleDesCipher.encrypt3Des with the MD5 of the fcc value as its second argument,
 * and Base64-encode the bytes. formatDate relies on parseLong, so an empty or "null" timestamp
 * formats as the epoch instead of failing. The methods keep no state, so calls may come in any
 * order.
 */
package com.rensavan.jokes.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class CommonUtil {
	/**
	 * Determines whether the shared/external storage media is currently mounted
	 * at its designated mount point.
	 * 
	 * @return true if the shared/external storage media is currently mounted at
	 *         its designated mount point; false otherwise.
	 */
	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(status));
	}

	/**
	 * mkdir creates only the last path element and its result is ignored, so if the parent is
	 * missing no directory appears and no error is raised.
	 */
	public static void createDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdir();
	}

	/**
	 * Any failure while reading the package info, such as the package not being found, is printed
	 * and the given default is returned instead.
	 */
	public static String getVersionName(Context ctx, String defaultValue) {
		String version = defaultValue;

		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/** Compares dotted versions part by part, numbers as numbers: "1.10" is after "1.9". */
	public static int compareVersions(String a, String b) {
		// Missing trailing parts count as "0", so "1.2" equals "1.2.0"; a part that is not all
		// digits is compared as text ignoring case, so "2.RC" equals "2.rc", and a digit run too
		// long for a long throws NumberFormatException.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p),
					Long.parseLong(q)) : p.compareToIgnoreCase(q);
			if (c != 0)
				return c;
		}
		return 0;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		// The screen width cancels out, leaving dp × density × 320 / 480; with density 2, 30 dp
		// gives 40. The context must be an Activity or the cast throws ClassCastException.
		return (int) (screenWidth * dp / 480.0f * 320.0f / (screenWidth / 1.0f / displayMetrics.density));
	}

	public static int pxToDp(int px, Context context) {
		// applyDimension in DIP units multiplies the value by the display density, so with density
		// 3 an input of 10 returns 30; any fraction is dropped by the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				px, context.getResources().getDisplayMetrics());
	}

	public static int parseInt(String value) {
		int result = 0;
		// Only the exact strings "" and "null" yield 0; other non-numeric text throws
		// NumberFormatException, and a null argument throws NullPointerException on equals.
		if (value.equals("") || value.equals("null"))
			return result;
		return Integer.valueOf(value);
	}

	public static long parseLong(String value) {
		long result = 0;
		if (value.equals("") || value.equals("null"))
			return result;
		return Long.valueOf(value);
	}

	public static String intToString(int value) {
		return String.valueOf(value);
	}

	public static String md5(String string) {
		byte[] hash;

		try {
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on it; if MD5 is unavailable an empty string is returned.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}

		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Java bytes are signed, so negatives are shifted into 0–255 and values below 16 get a
			// leading zero: -1 becomes "ff" and 5 becomes "05", giving 32 characters for the
			// 16-byte digest.
			int b = hash[i];
			if (b < 0)
				b += 256;
			if (b < 16)
				hex.append("0");

			hex.append(Integer.toHexString(b));
		}
		return hex.toString();
	}

	/**
	 * Takes milliseconds and formats them in the device's default time zone, so the same value
	 * reads differently across zones.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long timeStamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		String date = "";
		return date + formatter.format(calendar.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String timeStamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// The string is read as seconds and scaled to milliseconds, so "60" becomes 60000.
		calendar.setTimeInMillis(parseLong(timeStamp) * 1000);
		String date = "";
		return date + formatter.format(calendar.getTime());
	}

	public static String buildAuthToken(String uname, String upass, String fcc) {
		// The inner hash is md5(fcc + md5(upass)), so the plaintext is the user name, a bar, then
		// 32 hex characters; fcc also enters the cipher call through its own MD5.
		String token = String.format("%s%s", fcc, CommonUtil.md5(upass));
		token = String.format("%s|%s", uname, CommonUtil.md5(token));

		String secret = CommonUtil.md5(fcc);
		byte[] data = TripleDesCipher.encrypt3Des(token, secret);
		// Base64.DEFAULT wraps long output and ends it with a newline, so the returned text
		// carries line breaks.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static String buildTypeToken(String uname, int type, String fcc) {
		// For user name "u1" and type 3 the plaintext is "u1|type_3".
		String token = String.format("%s|type_%d", uname, Integer.valueOf(type));
		String secret = CommonUtil.md5(fcc);
		byte[] data = TripleDesCipher.encrypt3Des(token, secret);
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static String getDeviceId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String tmDevice, tmSerial, androidId;
		tmDevice = tm.getDeviceId();
		tmSerial = tm.getSimSerialNumber();

		androidId = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		if (tmSerial == null) {
			tmSerial = "";
		}
		if (tmDevice == null) {
			tmDevice = "";
		}
		if (androidId == null) {
			androidId = "";
		}
		// Nulls were replaced first so hashCode cannot throw. The ANDROID_ID hash fills the high
		// 64 bits; the low 64 bits hold the device ID hash in the top half and the SIM serial hash
		// in the bottom half, masked with 0xffffffffL so sign extension of a negative hash cannot
		// overwrite the top half.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		return deviceUuid.toString();
	}

}
