/*
 * Caches the avatar, text and floor views of one comment row; CommentAdapter fills it once on
 * inflation and reuses it when the row is recycled.
 */
package com.rensavan.jokes.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.rensavan.jokes.widget.MyFloorView;

class CommentViewHolder {
	final CommentAdapter adapter;

	SmartImageView avatar;
	TextView name;
	TextView time;
	TextView location;
	TextView content;
	MyFloorView floorView;
	
	CommentViewHolder(CommentAdapter commentAdapter) {
		this.adapter = commentAdapter;
	}
}
