package com.rensavan.jokes.widget;

import android.view.View;

/**
 * Focus callback that receives the view and the flag.
 */
public interface FocusChangeListener {
	public void onFocusChange(View view,boolean on);
}
