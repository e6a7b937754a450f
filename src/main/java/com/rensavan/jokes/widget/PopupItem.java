/*
 * Holds a popup row's title and icon, resolved from resource ids once at construction.
 */
package com.rensavan.jokes.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupItem {
	public CharSequence title;
	public Drawable icon;

	public PopupItem(final Context context, final int titleId, final int iconId) {
		title = context.getResources().getText(titleId);
		icon = context.getResources().getDrawable(iconId);
	}
}
