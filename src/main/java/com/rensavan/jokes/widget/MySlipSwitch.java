/*
 * Custom view that draws a two-state switch from three bitmaps and changes state when a touch is
 * released. setImageResources must be called before the view can size itself to the background or
 * draw anything. Each completed touch then either slides or flips the state, and the listener
 * hears only real changes.
 */
package com.rensavan.jokes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide switch drawn from an on background, an off background and a slider; a tap or a slide
 * flips it and tells its OnSwitchListener the new state.
 */
public class MySlipSwitch extends View {
	private Bitmap onBackground, offBackground, slider;
	private boolean on;
	private float downX;
	private OnSwitchListener listener;

	public MySlipSwitch(Context context) {
		super(context);
	}

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResources(int onBackgroundId, int offBackgroundId, int sliderId) {
		onBackground = BitmapFactory.decodeResource(getResources(), onBackgroundId);
		offBackground = BitmapFactory.decodeResource(getResources(), offBackgroundId);
		slider = BitmapFactory.decodeResource(getResources(), sliderId);
		requestLayout();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before the images are set, the view measures like a plain View. Afterwards its size is
		// exactly the on background, and the off background is drawn at the same origin.
		if (onBackground == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(onBackground.getWidth(), onBackground.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (onBackground == null) {
			return;
		}
		canvas.drawBitmap(on ? onBackground : offBackground, 0, 0, null);
		// When on, the slider sits flush right: with an 80 px view and a 20 px slider, left is 60.
		float left = on ? getWidth() - slider.getWidth() : 0;
		canvas.drawBitmap(slider, left, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float moved = event.getX() - downX;
			// a slide sets the side it ends on, a tap flips
			boolean state = Math.abs(moved) > getWidth() / 4f ? moved > 0 : !on;
			if (state != on) {
				on = state;
				invalidate();
				if (listener != null) {
					listener.onSwitch(this, on);
				}
			}
			break;
		}
		// Returning true for every action is needed to keep receiving the ACTION_UP that follows
		// ACTION_DOWN.
		return true;
	}
}
