/*
 * Sends every GET and POST through one shared asynchronous client after resolveUrl has pointed the
 * URL at the configured base server.
 */
package com.rensavan.jokes;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHelper {
	private static final Pattern HOST = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.get(resolveUrl(url), params, handler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		client.post(resolveUrl(url), params, handler);
	}

	/**
	 * Points a URL at XHApp.apiUrls.baseUrl: a blank one is the base itself, a relative one is
	 * resolved against it, and an absolute one keeps its path and query on the base's scheme,
	 * host and port.
	 */
	public static String resolveUrl(String url) {
		String base = XHApp.apiUrls.baseUrl;
		if (url == null || url.length() == 0) {
			return base;
		}
		Matcher m = HOST.matcher(url);
		if (m.find()) {
			Matcher b = HOST.matcher(base);
			b.find();
			return b.group() + url.substring(m.end());
		}
		// Standard URI resolution: against a base path /v1/ the URL jokes gives /v1/jokes, but
		// against /v1 it gives /jokes.
		return URI.create(base).resolve(url).toString();
	}
}
