/*
 * Bundle of one joke row's views, its position and its adapter, with no behaviour of its own; code
 * outside fills it and click handlers read it back from a view's tag.
 */
package com.rensavan.jokes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.TopCropImageView;

/**
 * Views of one joke row plus the owning adapter. Every clickable view carries this holder as its
 * tag, and position is the row's index in the adapter.
 */
public class JokeViewHolder {
	final JokeListAdapter adapter;

	public SmartImageView avatar;
	public TopCropImageView image;
	public TextView gifLabel;
	public TextView pin;
	public TextView author;
	public TextView title;
	public TextView date;
	public TextView content;
	public TextView longLabel;
	public TextView fav;
	public TextView hate;
	public TextView reply;
	public ImageView share;
	public ImageView favorite;
	/**
	 * Has to be reset whenever a recycled row is bound to another joke, or a click acts on the old
	 * one.
	 */
	public int position;

	public JokeViewHolder(JokeListAdapter jokeListAdapter) {
		this.adapter = jokeListAdapter;
	}
}
