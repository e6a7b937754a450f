/*
 * Shared test helpers: one lazily started stub server per JVM, and a polling loop that drives the
 * main looper.
 */
package com.rensavan.jokes;

import android.os.Looper;

import com.rensavan.jokes.model.ApiUrls;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The stub server every test talks to, and waiting for the app's HTTP answers. */
public final class TestSupport {
	private static StubServer server;

	/** Starts the stub server once and points the app's one base address at it. */
	public static StubServer server() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.baseUrl() + "/");
		// A new ApiUrls is needed because its addresses are computed from the property in field
		// initializers.
		XHApp.apiUrls = new ApiUrls();
		return server;
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 500 rounds of at least 10 ms each allow roughly five seconds before the AssertionError
		// is thrown.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
