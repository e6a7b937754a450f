/*
 * Merges the current page's cartoon bitmaps off the main thread, then reports to the fragment's
 * handler with code 1 on success or code 2 on a missing file.
 */
package com.rensavan.jokes.fragment;

import android.os.Message;

import java.io.FileNotFoundException;

class CartoonLoadThread extends Thread {
	final CartoonContentFragment fragment;
	CartoonLoadThread(CartoonContentFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
	      super.run();
	      Message msg = new Message();
	      try {
	        fragment.mergeBitmaps(fragment.loadBitmaps(fragment.cartoons.get(fragment.currentPage)));
	        msg.what = 1;
	      }
	      catch (FileNotFoundException e)
	      {
	          e.printStackTrace();
	          msg.what = 2;
	      }
	      // Only FileNotFoundException is caught, so any other exception ends the thread before
	      // this send.
	      fragment.handler.sendMessage(msg);
	    }
}
