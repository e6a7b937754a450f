/*
 * Keeps the text, image and GIF views of one news detail row; NewsDetailAdapter shows exactly one
 * of them per block.
 */
package com.rensavan.jokes.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.rensavan.jokes.gif.GifView;

public class NewsDetailViewHolder {
	final NewsDetailAdapter adapter;

	public GifView gifView;
	public SmartImageView imageView;
	public TextView textView;

	public NewsDetailViewHolder(NewsDetailAdapter newsDetailAdapter) {
		this.adapter = newsDetailAdapter;
	}

}
