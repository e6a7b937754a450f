/*
 * Callback for a loader's stage number with a percent, or for a failure.
 */
package com.rensavan.jokes.util;

public interface ProgressListener {
	public void onProgress(int which, int percent);
	public void onError();
}
