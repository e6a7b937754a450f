// Stand-in for the analytics SDK the app calls as com.a.a.b: page and session calls do nothing;
// onEvent keeps the event ids it is given, so tracked events can be seen.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {

	/** Event ids given to onEvent, oldest first. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

	public static void a(String page) {
	}

	public static void b(String page) {
	}
}
