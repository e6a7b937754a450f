/*
 * Drives the image viewer activity and its GIF decoder against the stub server's pictures. It
 * checks decoding, playback, the stacking of several pictures into one bitmap, saving to external
 * storage, dragging, and closing on a tap. Each test opens the viewer through viewer(), which
 * builds the image URLs from the configured base and passes them, with a type number, as intent
 * extras. Because the images load off the main thread, the tests then poll with waitUntil.
 */
package com.rensavan.jokes.gif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.loopj.android.image.WebImage;
import com.rensavan.jokes.R;
import com.rensavan.jokes.TestSupport;
import com.rensavan.jokes.XHApp;
import com.rensavan.jokes.main.ImageActivity;
import com.rensavan.jokes.widget.JokeImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static com.rensavan.jokes.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer: stacked pictures, a playing GIF, taps and saving. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
	@Before
	public void setUp() throws Exception {
		// Every test needs the stub server running before the viewer asks for images. The return
		// value is not kept because no test here inspects request parameters.
		TestSupport.server();
	}

	/**
	 * Prefixes each name with XHApp.apiUrls.imageBaseUrl, so viewer(2, "p1.png") asks for
	 * imageBaseUrl + "p1.png". setup() runs the activity through create, start and resume before
	 * returning the controller.
	 */
	private static ActivityController<ImageActivity> viewer(int type, String... names) {
		ArrayList<String> urls = new ArrayList<String>();
		for (String name : names)
			urls.add(XHApp.apiUrls.imageBaseUrl + name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
				.putExtra("type", type).putExtra("pic", urls);
		return Robolectric.buildActivity(ImageActivity.class, intent).setup();
	}

	@Test
	public void decoderGivesEveryFrameWithItsDelay() {
		// Fetches the raw GIF bytes directly rather than through the viewer, so the decoder is
		// tested on its own.
		byte[] gif = new WebImage(XHApp.apiUrls.imageBaseUrl + "anim1.gif").getBytes(RuntimeEnvironment.getApplication());
		GifDecoder decoder = new GifDecoder(gif);
		assertEquals(GifDecoder.STATUS_OK, decoder.decode());
		assertEquals(4, decoder.getFrameCount());
		for (int i = 0; i < 4; i++) {
			Bitmap frame = decoder.getFrame(i).image;
			// Frame i must carry a delay of (i + 1) * 100, so the four frames last 100, 200, 300
			// and 400 ms.
			assertEquals((i + 1) * 100, decoder.getFrame(i).delay);
			assertEquals(200, frame.getWidth());
			assertEquals(150, frame.getHeight());
		}
		// the moving square changes the pictures from one frame to the next
		assertFalse(decoder.getFrame(0).image.sameAs(decoder.getFrame(3).image));
		// next() walks the frames in order from the first, and each result equals what getFrame
		// gives for the same index.
		assertEquals(decoder.getFrame(0), decoder.next());
		assertEquals(decoder.getFrame(1), decoder.next());
		// Bytes that are not a GIF must be reported by decode() as a format error rather than
		// thrown.
		assertEquals(GifDecoder.STATUS_FORMAT_ERROR, new GifDecoder("not a gif".getBytes()).decode());
	}

	@Test
	public void gifShowsAStillFrameThenPlays() throws Exception {
		ActivityController<ImageActivity> controller = viewer(3, "anim1.gif");
		final GifView gif = (GifView) controller.get().findViewById(R.id.gif_image);
		// currentImage is filled asynchronously, so its first non-null value is the still frame
		// shown before playback starts.
		waitUntil(() -> gif.currentImage != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		final Bitmap still = gif.currentImage;
		// Playback is proven by the field moving on to a different bitmap object than the still
		// one.
		waitUntil(() -> gif.currentImage != still);
		controller.pause().stop().destroy();
		// Destroying the activity must stop the player, which the isRunning flag reports.
		assertFalse(gif.isRunning);
	}

	@Test
	public void picturesAreStackedSavedAndATapCloses() throws Exception {
		// Saving needs storage reported as mounted; the failure test sets it to unmounted to get
		// the opposite toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageActivity activity = viewer(2, "p1.png", "p4.png").get();
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.image_root);
		// Child 1 of the root is the picture view and child 2 is the save button, an ordering the
		// other tests also rely on.
		final JokeImageView image = (JokeImageView) root.getChildAt(1);
		waitUntil(() -> image.getImageBitmap() != null);
		assertEquals(300, image.getImageBitmap().getWidth()); // p1 is 300x200, p4 320x180:
		assertEquals(380, image.getImageBitmap().getHeight()); // the first width, the heights summed
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		root.getChildAt(2).performClick(); // the corner button saves the first picture
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals(
				activity.getString(R.string.saved_to_phone)));
		// Only saved[0] is checked, so the folder is expected to hold just the one saved file.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "xhcartoon").listFiles();
		byte[] bytes = new WebImage(XHApp.apiUrls.imageBaseUrl + "p1.png").getBytes(activity);
		// The lengths are compared against the bytes fetched for p1.png. A match shows that the
		// first picture's original bytes are written, not the stacked bitmap.
		assertEquals(bytes.length, saved[0].length());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, // and the gallery is told
				shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and the same time make a tap, which must finish the
		// activity.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Renders the view into an off-screen ARGB bitmap of its current size, so two states can be
	 * compared pixel by pixel with sameAs.
	 */
	private static Bitmap drawn(JokeImageView image) {
		Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		image.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDragMovesTheLongPictureOnlyWhileItLasts() throws Exception {
		ImageActivity activity = viewer(2, "p6.png").get();
		final JokeImageView image = (JokeImageView) ((ViewGroup) activity.findViewById(R.id.image_root)).getChildAt(1);
		waitUntil(() -> image.getImageBitmap() != null);
		Bitmap before = drawn(image);
		// The two moves shift the finger up 50 pixels, from y 300 to y 250, and the up event then
		// ends the drag.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 300, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 250, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 250, 0));
		Bitmap moved = drawn(image);
		assertFalse(moved.sameAs(before));
		assertTrue(drawn(image).sameAs(moved)); // a later redraw leaves it where the drag left it
	}

	@Test
	public void failedPicturesStillCloseTheDialogAndAFailedSaveSaysSo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ImageActivity activity = viewer(4, "p1.png", "none.png").get();
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.image_root);
		final JokeImageView image = (JokeImageView) root.getChildAt(1);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// p1 is 200 high, so a height of exactly 200 shows that the missing none.png added nothing
		// to the stack.
		assertEquals(200, image.getImageBitmap().getHeight()); // the missing picture is left out
		root.getChildAt(2).performClick();
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals(
				activity.getString(R.string.img_saved_fail)));
		// A missing GIF must also dismiss the loading dialog.
		viewer(3, "none.gif");
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
