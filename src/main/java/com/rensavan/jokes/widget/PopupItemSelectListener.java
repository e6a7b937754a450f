/*
 * Receives the PopupItem a user tapped and its row position.
 */
package com.rensavan.jokes.widget;

public interface PopupItemSelectListener {
	public void onItemSelected(PopupItem item, int pos);
}
