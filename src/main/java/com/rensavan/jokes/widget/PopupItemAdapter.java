/*
 * Turns ItemPopupWindow's mItems into single-line white TextViews with the item's icon on the
 * left, using the position as the item id.
 */
package com.rensavan.jokes.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class PopupItemAdapter extends BaseAdapter {

	
	final ItemPopupWindow popup;
	
	PopupItemAdapter(ItemPopupWindow pop){
		popup = pop;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;

		// Styling is set only on new rows; padding 5 and the icon gap of 10 are raw pixels.
		if (null == convertView) {
			view = new TextView(popup.context);
			view.setTextColor(popup.context.getResources().getColor(android.R.color.white));
			view.setTextSize(18f);
			view.setPadding(0, 5, 0, 5);
			view.setSingleLine(true);
		} else {
			view = (TextView) convertView;
		}

		// Text and icon are set on every call because a recycled row still shows its earlier item.
		PopupItem item = popup.mItems.get(position);
		view.setText(item.title);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setCompoundDrawablePadding(10);
		view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return popup.mItems.get(position);
	}

	@Override
	public int getCount() {
		return popup.mItems.size();
	}
}
