/*
 * Dismisses ItemPopupWindow on a row click, then reports the PopupItem at that position, which
 * indexes mItems as the adapter does, to the window's listener if one is set.
 */
package com.rensavan.jokes.widget;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

	
	final ItemPopupWindow popup;
	
	PopupItemClickListener(ItemPopupWindow pop){
		popup = pop;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
		popup.dismiss();

		if (popup.listener != null) {
			popup.listener.onItemSelected(popup.mItems.get(position), position);
		}
	}
}
