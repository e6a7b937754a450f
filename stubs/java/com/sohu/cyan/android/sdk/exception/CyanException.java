// Stand-in for the comment service's CyanException (com.sohu.cyan): why a request failed.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

	public CyanException(String message) {
		super(message);
	}
}
