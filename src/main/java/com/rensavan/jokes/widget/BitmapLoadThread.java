package com.rensavan.jokes.widget;

import android.graphics.Bitmap;

import com.loopj.android.image.WebImage;

class BitmapLoadThread extends Thread{
	 
	final JokeImageView view;
	
	BitmapLoadThread(JokeImageView view){
		this.view = view;
	}
	@Override
	public void run() {
		// Downloads in list order, leaving out pictures that fail, then signals the handler once.
		for (int i = 0; i < view.urls.size(); i++) {
			Bitmap bitmap = new WebImage(
					view.urls.get(i)).getBitmap(view.context);
			if (bitmap != null)
				view.bitmaps.add(bitmap);
		}
		view.handler.sendEmptyMessage(0);
	}
}
