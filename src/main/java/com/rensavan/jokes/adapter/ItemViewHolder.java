/*
 * Filled once by ImageTextAdapter when a news row is inflated, then read back from the row's tag
 * when the row is recycled.
 */
package com.rensavan.jokes.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Cache item view UI references
 */
class ItemViewHolder {
	final ImageTextAdapter adapter;

	public TextView title;
	public TextView author;
	public TextView summary;
	public SmartImageView logo;

	ItemViewHolder(ImageTextAdapter imageTextAdapter) {
		this.adapter = imageTextAdapter;
	}
}
