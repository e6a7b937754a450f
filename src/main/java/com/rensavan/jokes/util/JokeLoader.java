/*
 * Loads a joke list page by page, then saves it and downloads its images. loadFirstPage sends the
 * first request. JokeResponseHandler appends each page and requests the next until it has 200
 * jokes or 10 requests, then calls start so that run does the caching on this thread. The listener
 * hears stage 1 from the caller's thread, and stages 2 and 3 from the loader thread. start must be
 * reached only once, since a Thread cannot be restarted.
 */
package com.rensavan.jokes.util;

import android.content.Context;

import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.model.JokeInfo;

import java.util.ArrayList;
import java.util.List;

public class JokeLoader extends Thread {

	private String category;
	private final String prefix = "";
	private Context context;
	private String url;
	/**
	 * These fields are package-private so JokeResponseHandler can read and update them.
	 */
	String lastId;
	List<JokeInfo> jokes;
	int loadedCount;
	int retryCount = 0;
	ProgressListener listener;

	public JokeLoader(Context context, String url, String category) {
		super();
		this.context = context;
		this.url = url;
		this.category = category;
		lastId = "";
		jokes = new ArrayList<JokeInfo>();
		loadedCount = 0;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		super.run();

		cacheImages();
	}

	public void loadFirstPage() {
		try {
			if (listener != null) {
				listener.onProgress(1, 0);
			}
			requestPage(url);
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError();
			}
		}
	}

	/**
	 * retryCount counts every request sent, the first included, and this count caps paging at ten.
	 */
	void requestPage(String url) {
		retryCount++;
		ApiRequests.fetchJokeList(url, lastId, "", category,
				new JokeResponseHandler(this, url));
	}

	/**
	 * Copies the list into an array and hands it to ObjectFileStore under key in private mode; a
	 * null key or list, or an empty list, saves nothing.
	 */
	private synchronized void saveJokes(String key, List<JokeInfo> jokes) {
		if (key != null && jokes != null) {
			int n = jokes.size();
			if (n == 0) {
				return;
			}
			JokeInfo[] arr = new JokeInfo[n];
			for (int i = 0; i < n; i++) {
				arr[i] = jokes.get(i);
			}
			ObjectFileStore.saveObject(context, arr, key, Context.MODE_PRIVATE);
		}
	}

	// Saves the loaded jokes under the key their list reads (a hot list's adds "t=" and its sort),
	// then downloads each image as thumbnail and full size.
	private void cacheImages() {
		try {
			saveJokes(category.equals("") ? url : url + "t=" + category, jokes);
			for (int i = 0; i < jokes.size(); i++) {
				JokeInfo joke = jokes.get(i);
				for (int j = 0; j < joke.getCgraph().size(); j++) {
					String image = joke.getCgraph().get(j);
					if (!image.equals("")) {
						new ImageDownloader(this, context, XHApp.apiUrls.imageBaseUrl + image + "!160")
								.download();
						new ImageDownloader(this, context, XHApp.apiUrls.imageBaseUrl + image).download();
					}
				}
				if (listener != null) {
					// Percent assumes 200 jokes: index 100 reports 50 and index 199 reports 99,
					// while a shorter list stops lower before stage 3 reports 100.
					listener.onProgress(2, (int) (i * 100 / 200.0));
				}
			}
			if (listener != null) {
				listener.onProgress(3, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError();
			}
		}
	}

}
