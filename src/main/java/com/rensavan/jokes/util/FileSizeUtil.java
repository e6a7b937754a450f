/*
 * Formats a byte count with binary units and two decimals.
 */
package com.rensavan.jokes.util;

import java.text.DecimalFormat;

public class FileSizeUtil {

	// bytes as "0B", "512B", "1.50KB", "2.00MB", "1.00GB"
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// 1536 bytes gives 1536 / 1024.0 = 1.5, printed as "1.50KB". Negative sizes land in this
		// branch and print as raw bytes.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
