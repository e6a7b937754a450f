/*
 * Caches one channel row's icon and name views so SelectableImageAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.rensavan.jokes.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

class ChannelViewHolder {
	final SelectableImageAdapter adapter;

	public SmartImageView icon;
	public TextView name;

	ChannelViewHolder(SelectableImageAdapter selectableImageAdapter) {
		this.adapter = selectableImageAdapter;
	}
}
