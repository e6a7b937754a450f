/*
 * Lays out a list of comments as a vertical stack of nested floors, drawing a border drawable
 * behind each child so the stack looks like boxes inside boxes. Callers set the comments with
 * setComments and then call populate, which gets each child view from the subclass's
 * createFloorView and createCollapsedView. Lists of up to five comments are shown in full. Longer
 * lists show the last two comments, a collapsed placeholder and the first comment, and clicking
 * the placeholder rebuilds the stack with every comment.
 */
package com.rensavan.jokes.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class FloorView<T extends Comment> extends LinearLayout {

	private List<T> comments;
	private float spacing;

	public FloorView(final Context context) {
		this(context, null);
	}

	public FloorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloorView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// Three density-independent pixels converted to pixels; each nesting level adds this much
		// margin.
		spacing = getResources().getDisplayMetrics().density * 3;
	}

	public void setComments(List<T> coms) {
		comments = coms;
	}

	/* 设置分割线 */
	private Drawable boundDrawer;

	public void setBoundDrawer(final Drawable drawer) {
		boundDrawer = drawer;
	}

	public void populate() {
		if (comments.iterator() == null)
			return;
		removeAllViews();
		// With seven comments the children are comment 6 at position 0, comment 5 at position 1,
		// the placeholder, then comment 0 at position 6, the same positions addAllViews gives
		// those comments.
		if (comments.size() <= 5)
			addAllViews();
		else {

			//添加一楼
			View lastview;
			View lastview2;
			View initview;
			int index = comments.size() - 1;
			lastview = createFloorView(comments.get(index),comments.size() - index-1,this);
			addView(lastview);
			index = index-1;
			lastview2 = createFloorView(comments.get(index),comments.size() - index-1,this);
			addView(lastview2);
			
			// collapsed placeholder that expands all floors when clicked
			index = index-1;
			lastview = createCollapsedView(comments.get(comments.size()-index-1),this);
			lastview.setOnClickListener(createClickListener());
			addView(lastview);
			initview = createFloorView(comments.get(0),comments.size() - 1,this);
			addView(initview);
		}
		applyMargins();
	}

	protected void applyMargins() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			// Child i is inset by spacing times the number of children after it, capped at four
			// levels; with four children and spacing 6 px the insets are 18, 12, 6 and 0, so the
			// last child is widest.
			params.leftMargin = params.rightMargin = (int) (spacing * Math
					.min(childCount - i - 1, 4));
			if (i == childCount - 1) {
				params.topMargin = 0;
			} else {
				params.topMargin = (int) (spacing * Math
						.min(childCount - i - 1, 4));
			}

			child.setLayoutParams(params);
		}
	}

	protected void rebuild(View coll) {
		removeAllViews();
		addAllViews();
		applyMargins();
	}

	private void addAllViews() {
		View view;
		// Walks the list backwards, so the last comment gets position 0 and the first comment gets
		// size - 1.
		for (int i = comments.size() - 1, j = 0; i >= 0; i--, j++) {
			view = createFloorView(comments.get(i),j,this);
			addView(view);
		}
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rebuild(v);
			}
		};
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		final int cnt = getChildCount();
		if (boundDrawer != null && cnt > 0) {
			// Draws the borders behind the children from last to first; the last child is widest,
			// so each narrower border lands on top of the wider one.
			for (int i = cnt - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				boundDrawer.setBounds(child.getLeft(), child.getTop(),
						child.getRight(), child.getBottom());
				boundDrawer.draw(canvas);
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() < 0) {
			setMeasuredDimension(0, 0);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/*
	 * This method takes a comment, the position and the FloorView and must
	 * return the view showing that comment
	 */
	public abstract View createFloorView(final T comment, final int pos,
			final ViewGroup parent);

	/* Returns the view that stands for the collapsed comments. */
	public abstract View createCollapsedView(final T comment,
			final ViewGroup parent);
}
