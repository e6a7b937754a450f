// Stand-in for SmartImageView's TopCropImageView: a SmartImageView that scales its picture to
// cover the view and shows the picture's top, centred across.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class TopCropImageView extends SmartImageView {

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		cropTop(getWidth(), getHeight());
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		cropTop(getWidth(), getHeight());
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		cropTop(r - l, b - t);
		return super.setFrame(l, t, r, b);
	}

	private void cropTop(int width, int height) {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.max((float) width / drawable.getIntrinsicWidth(),
				(float) height / drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2, 0);
		setImageMatrix(matrix);
	}
}
