// Stand-in for the SlidingMenu library's SlidingMenu: a horizontal row holding the content and
// the menu beside it (the menu on the right in RIGHT mode, else on the left). The menu starts
// closed and the content takes the whole row; while the menu shows, the content keeps the behind
// offset's width and the menu takes the rest. As with TOUCHMODE_MARGIN, a drag from the content's
// edge on the menu's side opens the menu; a tap on the content beside the open menu closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;

	private View content;
	private View menu;
	private int mode;
	private int behindOffset;
	private boolean menuShowing;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		arrange();
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		arrange();
	}

	public View getMenu() {
		return menu;
	}

	public void setMode(int mode) {
		this.mode = mode;
		arrange();
	}

	/**
	 * touchMode is ignored and a margin drag always opens the menu, whereas the library also
	 * offers full-screen and no-touch modes.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		arrange();
	}

	/**
	 * Ignored here; in the library it fades the menu in as it slides.
	 */
	public void setFadeEnabled(boolean enabled) {
	}

	public void showMenu() {
		menuShowing = true;
		arrange();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float edge = 48 * getResources().getDisplayMetrics().density;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			if (menuShowing && downX >= content.getLeft() && downX < content.getRight()) {
				menuShowing = false;
				arrange();
				return true;
			}
		} else if (!menuShowing && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& (mode == RIGHT ? downX > getWidth() - edge && downX - ev.getX() > edge / 2
						: downX < edge && ev.getX() - downX > edge / 2)) {
			showMenu();
			return true;
		}
		return false;
	}

	private void arrange() {
		boolean menuShown = menuShowing && menu != null;
		if (content != null) {
			if (content.getParent() == null) {
				addView(content);
			}
			content.setLayoutParams(menuShown ? new LayoutParams(behindOffset, LayoutParams.MATCH_PARENT)
					: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (menu != null) {
			int at = mode == RIGHT ? getChildCount() - (indexOfChild(menu) >= 0 ? 1 : 0) : 0;
			if (indexOfChild(menu) != at) {
				removeView(menu);
				addView(menu, at);
			}
			menu.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			menu.setVisibility(menuShown ? VISIBLE : GONE);
		}
	}
}
