/*
 * Receives each touch event MyRelativeLayout sees, before its children do.
 */
package com.rensavan.jokes.widget;

import android.view.MotionEvent;

public interface TouchDownListener {
	public void onTouchDown(MotionEvent ev);
}
