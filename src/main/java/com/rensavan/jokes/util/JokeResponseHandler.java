/*
 * Receives each joke page JokeLoader requests and parses it with JsonUtil.parseJokes. It then
 * either asks for the next page or starts the loader's caching thread. A failed request ends
 * paging through onError, with no further page requested.
 */
package com.rensavan.jokes.util;

import java.util.ArrayList;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rensavan.jokes.model.JokeInfo;

class JokeResponseHandler extends AsyncHttpResponseHandler {
	final String url;
	final JokeLoader loader;

	JokeResponseHandler(JokeLoader loader, String url) {
		this.loader = loader;
		this.url = url;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		ArrayList<JokeInfo> jokes = new ArrayList<JokeInfo>();
		if (JsonUtil.parseJokes(new String(responseBody), jokes)) {
			loader.jokes.addAll(jokes);
			loader.loadedCount = loader.jokes.size();
			// lastId becomes the redispk of the last joke held. With pages of 30, paging stops
			// after 7 requests at 210 jokes; with pages of 20, it stops at 10 requests and 200
			// jokes.
			if (loader.loadedCount > 0)
				loader.lastId = loader.jokes.get(loader.jokes.size() - 1)
						.getRedispk();
			// keep paging until 200 jokes or 10 requests, then start caching
			if (loader.loadedCount >= 200 || loader.retryCount >= 10) {
				loader.start();
			} else {
				loader.requestPage(url);
			}
		} else if (loader.listener != null) {
			// a refused or unreadable answer ends the download as a failed request does
			loader.listener.onError();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		if (loader.listener != null) {
			loader.listener.onError();
		}
	}
}
