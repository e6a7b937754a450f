/*
 * Callback JokeImageView invokes after merging its downloaded pictures, even when none loaded.
 */
package com.rensavan.jokes.widget;

public interface ImageLoadListener {
	public void onImageLoaded();
}
