/*
 * Joins strings with a separator: a, b and c joined with "," give "a,b,c", an empty array gives an
 * empty string and null gives null.
 */
package com.rensavan.jokes.util;

public class StringUtils {

	/**
	 * 
	 * @param array
	 *            要处理的字符串数组
	 * @param separator
	 *            分隔符
	 */
	public static String join(String[] array, String separator) {
		if (array == null) {
			return null;
		}
		final int arraySize = array.length;
		if (arraySize == 0) {
			return "";
		}
		final StringBuilder buf = new StringBuilder(array[0]);
		for (int i = 1; i < arraySize; i++) {
			buf.append(separator);
			buf.append(array[i]);
		}
		return buf.toString();
	}

}
