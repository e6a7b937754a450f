/*
 * Passes every touch event that reaches this layout to an optional TouchDownListener before normal
 * dispatch, whatever the event's action and whether or not a child consumes it.
 */
package com.rensavan.jokes.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	
	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
   @SuppressLint("NewApi")
	public MyRelativeLayout(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	private TouchDownListener touchListener;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(touchListener!=null){
			touchListener.onTouchDown(ev);
		}
		// The listener cannot block the event; the layout's usual result is returned.
		return super.dispatchTouchEvent(ev);
	}
	
	public void setOnTouchDownListener(TouchDownListener listener){
		touchListener = listener;
	}

}
