// Stand-in for the comment service's CyanRequestListener (com.sohu.cyan): answered on the main
// thread with the response or the failure.
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {

	void onRequestSucceeded(T response);

	void onRequestFailed(CyanException e);
}
