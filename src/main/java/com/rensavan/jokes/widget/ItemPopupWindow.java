/*
 * Shows a focusable popup list of PopupItem rows, placed near the right screen edge just under an
 * anchor view. addItem queues items and marks the list dirty; showAt rebuilds the adapter over
 * mItems only when dirty, then positions the window. PopupItemAdapter and PopupItemClickListener
 * read mItems, context and listener straight from this window.
 */
package com.rensavan.jokes.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensavan.jokes.R;
import com.rensavan.jokes.util.CommonUtil;

import java.util.ArrayList;

public class ItemPopupWindow extends PopupWindow {

	protected final int margin = 10;

	private int rightEdge;
	private int gravity;
	private ListView mList;
	private boolean dirty;
	private Rect anchorRect = new Rect();
	private final int[] location = new int[2];
	Context context;

	private int xGravity = 1;

	PopupItemSelectListener listener;
	ArrayList<PopupItem> mItems = new ArrayList<PopupItem>();

	public ItemPopupWindow(final Context context, final int width, final int height) {
		super(context);
		this.context = context;
		gravity = Gravity.NO_GRAVITY;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		// Screen width is read only once here, so a later change in screen width leaves the old
		// right edge in place.
		rightEdge = CommonUtil.getScreenWidth(this.context);

		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(new BitmapDrawable());

		LayoutInflater inflater = LayoutInflater.from(this.context);

		setContentView(inflater.inflate(R.layout.popup_item_list, null));

		initList();
	}

	private void initList() {
		mList = (ListView) getContentView().findViewById(R.id.listmain);
		mList.setOnItemClickListener(new PopupItemClickListener(this));
	}

	public void addItem(final PopupItem item) {
		if (item != null) {
			mItems.add(item);
			dirty = true;
		}
	}

	public void setItemSelectListener(final PopupItemSelectListener l) {
		this.listener = l;
	}

	/* Rebuild list */
	private void refreshList() {
		dirty = false;

		mList.setAdapter(new PopupItemAdapter(this));
	}

	public void showAt(final View anchor) {
		anchor.getLocationOnScreen(location);
		anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1]
				+ anchor.getHeight());

		if (dirty) {
			refreshList();
		}

		// With NO_GRAVITY the offsets are screen coordinates: on a 1080 px screen with a 400 px
		// popup, x = 1080 - 10 - 400 = 670, and y sits a little above the anchor's bottom edge.
		showAtLocation(anchor, gravity, rightEdge  - margin
				- getWidth(), anchorRect.bottom - CommonUtil.dpToPx(context, 12));
	}
}
