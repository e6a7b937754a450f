/*
 * Robolectric test that starts the app against the stub server and follows the splash screen into
 * RootActivity. It then prints the visible text and renders the window to a PNG file.
 */
package com.rensavan.jokes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavan.jokes.main.RootActivity;
import com.rensavan.jokes.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stub server, the launcher activity past its splash, and the
 * root screen, printed as its visible texts and saved as target/root-screen.png.
 */
@RunWith(TabRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		TestSupport.server();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Moves the main looper's clock ahead four seconds, so anything the splash posted with a
		// delay has run before the started intent is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
		// About two seconds of idle-and-sleep rounds let answers from background HTTP threads post
		// back and fill the screen.
		for (int i = 0; i < 200; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		View window = root.getWindow().getDecorView();
		System.out.println("== " + root.getClass().getSimpleName());
		print(window);
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/root-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children, so only what is on screen is
		// printed, in tree order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
