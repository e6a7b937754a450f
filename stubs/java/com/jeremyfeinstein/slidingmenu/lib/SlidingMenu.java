// Stand-in for the SlidingMenu library's SlidingMenu: a horizontal row holding the content and
// the menu beside it (the menu on the right in RIGHT mode, else on the left). While the menu
// shows, the content keeps the behind offset's width and the menu takes the rest; showContent()
// hides the menu and gives the content the whole row. The menu shows from the start.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;

	private View content;
	private View menu;
	private int mode;
	private int behindOffset;
	private boolean menuShowing = true;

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

	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		arrange();
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		arrange();
	}

	public void showContent() {
		menuShowing = false;
		arrange();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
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
