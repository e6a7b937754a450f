/*
 * Shows a stack of downloaded pictures as one bitmap scaled to the view's width, and lets a
 * one-finger drag pan it, dropping steps that would move an image edge inside the view. The
 * constructors start a BitmapLoadThread that fills bitmaps from urls and then messages handler.
 * The ImageLoadHandler then merges the parts with mergeBitmaps and passes the result to
 * setImageBitmap. onDraw picks a drawing routine by mode; the routines write offsetX, offsetY,
 * imageWidth and imageHeight, which onTouchEvent reads to clamp each drag step.
 */
package com.rensavan.jokes.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rensavan.jokes.XHApp;

import java.util.ArrayList;
import java.util.List;

public class JokeImageView extends View {

	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private int viewWidth;
	private int viewHeight;
	/**
	 * 1 draws the fit-to-width layout, 4 pans by the pending drag, and 2 and 3 redraw at the
	 * current scale; onTouchEvent switches to 4 on the first move.
	 */
	private int mode;
	private float offsetX;
	private float offsetY;
	private float imageWidth;
	private float imageHeight;
	/**
	 * -1 means no drag is in progress, so the next move starts from its own position.
	 */
	private float lastTouchX = -1f;
	private float lastTouchY = -1f;
	private float deltaX;
	private float deltaY;
	private double pinchDistance;
	private float scale;
	private float baseScale;
	private float blend;
	private float originX;
	private float originY;
	ImageLoadListener imgListener;
	Context context;
	
	List<String> urls;
	List<Bitmap> bitmaps ;
	
	private XHApp app;
	
	/**
	 * Created while the view is constructed, so its messages are handled on the constructing
	 * thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ImageLoadHandler(this);
	
	public JokeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflated from a layout, it has no picture to load.
		this.urls = new ArrayList<String>();
		bitmaps = new ArrayList<Bitmap>();
		mode = 1;
		loadBitmaps();
	}

	public JokeImageView(Context context, XHApp app, List<String> urls) {
		super(context);
		this.context = context;
		this.app = app;
		// The list is kept, not copied, and the loader thread reads it.
		this.urls = urls;
		mode = 1;
		bitmaps = new ArrayList<Bitmap>();
		loadBitmaps();
	}

	final void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			this.bitmap = bitmap;
			this.invalidate();
		}
	}

	public Bitmap getImageBitmap() {
		return this.bitmap;
	}

	public void setImgListener(ImageLoadListener listener) {
		imgListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_UP:
			lastTouchX = -1f;
			lastTouchY = -1f;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() == 1) {
				final float x = ev.getX();
				final float y = ev.getY();

				if (lastTouchX == -1 && lastTouchY == -1) {
					// first move of a drag starts from the current point
					lastTouchX = x;
					lastTouchY = y;
				}

				mode = 4;
				deltaX = x - lastTouchX;
				deltaY = y - lastTouchY;
				// A step that would pull an image edge inside the view is dropped whole rather
				// than shortened; e.g. a view 800 px high showing an image 2000 px high at offsetY
				// 0 keeps dy = -50 but drops dy = +10.
				if ((offsetX + deltaX) > 0) {
					deltaX = 0f;
				} else if (viewWidth - (offsetX + deltaX) > imageWidth) {
					deltaX = 0f;
				}
				if ((offsetY + deltaY) > 0) {
					deltaY = 0f;
				} else if (viewHeight - (offsetY + deltaY) > imageHeight) {
					deltaY = 0;
				}

				this.invalidate();

				lastTouchX = x;
				lastTouchY = y;
			} else if (ev.getPointerCount() == 2) {

			}

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			if (ev.getPointerCount() == 2) {
				// The pointer count includes the finger that just went down, so 2 marks a new
				// second finger.
				pinchDistance = calcPinchDistance(ev);
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Here the count still includes the lifting finger; resetting the anchor keeps the
			// remaining finger from causing a jump.
			if (ev.getPointerCount() == 2) {
				lastTouchX = -1f;
				lastTouchY = -1f;
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (mode) {
		case 1:
			drawInitial(canvas);
			break;
		case 4:
			drawPan(canvas);
			break;
		case 2:
		case 3:
			drawFit(canvas);
			break;
		default:
			if (bitmap != null)
				canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	private void drawFit(Canvas canvas) {
		if (bitmap != null) {
			matrix.reset();

			float x = 0f;
			float y = 0f;
			final float targetWidth = bitmap.getWidth() * scale;
			final float targetHeight = bitmap.getHeight() * scale;
			matrix.postScale(scale, scale);

			// Centers when the last drawn width was narrower than the view; otherwise mixes
			// offsetX and originX by blend and clamps into [viewWidth - targetWidth, 0], e.g. view
			// 500, target 800, x -400 becomes -300.
			if (imageWidth < viewWidth) {
				x = (viewWidth - targetWidth) / 2.0f;
			} else {
				x = (offsetX * blend + originX * (1 - blend));
				if (x > 0) {
					x = 0;
				} else if (viewWidth - x > targetWidth) {
					x = (viewWidth - targetWidth);
				}
			}

			if (imageHeight < viewHeight) {
				y = (viewHeight - targetHeight) / 2.0f;
			} else {
				y = (offsetY * blend + originY * (1 - blend));
				if (y > 0) {
					y = 0;
				} else if (viewHeight - y > targetHeight) {
					y = (viewHeight - targetHeight);
				}
			}

			matrix.postTranslate(x, y);

			offsetX = x;
			offsetY = y;
			imageWidth = targetWidth;
			imageHeight = targetHeight;

			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	private void drawPan(Canvas canvas) {
		if (bitmap != null) {
			matrix.reset();

			float x = offsetX + deltaX;
			float y = offsetY + deltaY;

			matrix.postScale(scale, scale);
			matrix.postTranslate(x, y);

			offsetX = x;
			offsetY = y;
			// Applied once: a later redraw leaves the picture where the drag took it.
			deltaX = 0f;
			deltaY = 0f;

			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	private void drawInitial(Canvas canvas) {
		if (bitmap != null) {
			matrix.reset();

			float x = 0f;
			float y = 0f;

			final int bmpWidth = bitmap.getWidth();
			final int bmpHeight = bitmap.getHeight();
			// scale the image to the view's width
			final float proportion = viewWidth / (1f * bmpWidth);
			matrix.postScale(proportion, proportion);
			baseScale = proportion;
			scale = baseScale;

			final float targetWidth = bitmap.getWidth() * scale;
			final float targetHeight = bitmap.getHeight() * scale;

			if (imageWidth < viewWidth) {
				x = (viewWidth - targetWidth) / 2.0f;
			} else {
				x = (offsetX * blend + originX * (1 - blend));
				if (x > 0) {
					x = 0;
				} else if (viewWidth - x > targetWidth) {
					x = (viewWidth - targetWidth);
				}
			}

			// On the first draw imageHeight is still 0: in a 500x800 view a 250x300 bitmap becomes
			// 500x600 and is centered at y = 100, while a taller one is top-aligned at 0.
			if (imageHeight < viewHeight) {
				if (viewHeight < targetHeight) {
					y = 0;
				} else {
					y = (viewHeight - targetHeight) / 2.0f;
				}
			} else {
				y = (offsetY * blend + originY * (1 - blend));
				if (y > 0) {
					y = 0;
				} else if (viewHeight - y > targetHeight) {
					y = (viewHeight - targetHeight);
				}
			}

			matrix.postTranslate(x, y);

			offsetX = x;
			offsetY = y;
			imageWidth = bmpWidth*baseScale;
			imageHeight = bmpHeight*baseScale;

			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	private double calcPinchDistance(MotionEvent ev) {
		float dX = Math.abs(ev.getX(0) - ev.getX(1));
		float dY = Math.abs(ev.getY(0) - ev.getY(1));
		return Math.sqrt((dX * dX) + (dY * dY));
	}
	
	// stacks all loaded bitmaps vertically into one bitmap
	final Bitmap mergeBitmaps(){
		Bitmap bitmap = null;
		// Returns null for an empty list, which setImageBitmap ignores, leaving any earlier image.
		if (!(bitmaps.size() == 0) && bitmaps.get(0) != null) {
			int width = bitmaps.get(0).getWidth();
			int height = 0;
			for (Bitmap part : bitmaps) {
				height += part.getHeight();
			}
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			int top = 0;
			for (Bitmap part : bitmaps) {
				// Each part is centered on the first part's width: a 300 px part under a 400 px
				// first part starts at x = 50, and a wider part is cropped on both sides.
				canvas.drawBitmap(part, (width - part.getWidth()) / 2.0f,
						top, null);
				top = part.getHeight() + top;
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			return bitmap;
		}
		return null;
	}

	/**
	 * bitmaps is never cleared, so each call appends its downloads after those already in the
	 * list.
	 */
	public void loadBitmaps(){
		new BitmapLoadThread(this).start();
	}
}
