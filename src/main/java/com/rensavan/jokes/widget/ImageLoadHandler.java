/*
 * Runs on the thread that built the JokeImageView, merging its downloaded bitmaps into the shown
 * image and then notifying the view's listener.
 */
package com.rensavan.jokes.widget;

import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
	
	final JokeImageView view;
	
	ImageLoadHandler(final JokeImageView imageview){
		view = imageview;
	}
	
	@Override
	public void handleMessage(Message msg) {
		view.setImageBitmap(view.mergeBitmaps());
		if(view.imgListener!=null){
			view.imgListener.onImageLoaded();
		}
	}
}
