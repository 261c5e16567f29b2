/*
 * Robolectric tests for the selfie screen, NewSelfieActivity, and the ImageHelper and
 * SelfieFrameHelper it uses, along with drawing and lookup helpers that PickerTest imports
 * statically. Photos reach the screen through ACTION_SEND and ACTION_SEND_MULTIPLE intents,
 * through content URIs served by the Pics provider, or as a path handed back by the picker. Each
 * test then checks the 800 by 800 bitmap shown, the frame chosen by the frame buttons, and the
 * file that is saved and shared. Images are JPEGs with a red rectangle on blue, so positions of
 * the red part can be traced through turns, crops and scaling.
 */
package com.pridadex.woowoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridadex.woowoo.utils.ImageHelper;
import com.pridadex.woowoo.utils.SelfieFrameHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make pixel reads real, which red() and the frame colour check depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfieTest {
	/**
	 * FRAMES and BTNS are parallel: BTNS[i] must select FRAMES[i], and the frame loop in the first
	 * test relies on that order.
	 */
	static final int[] FRAMES = {R.drawable.selfie_frame_01, R.drawable.selfie_frame_02, R.drawable.selfie_frame_03, R.drawable.selfie_frame_04, R.drawable.selfie_frame_05};
	static final int[] BTNS = {R.id.btn_frame_01, R.id.btn_frame_02, R.id.btn_frame_03, R.id.btn_frame_04, R.id.btn_frame_05};

	// A JPEG, blue with the rectangle l,t,r,b red.
	static File jpg(File f, int w, int h, int l, int t, int r, int b) throws Exception {
		// A rectangle with l equal to r draws nothing, so 0, 0, 0, 0 gives an all-blue image.
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.BLUE);
		Paint p = new Paint();
		p.setColor(Color.RED);
		new Canvas(bm).drawRect(l, t, r, b, p);
		try (FileOutputStream o = new FileOutputStream(f)) {
			// JPEG at quality 95 is lossy, so colours near the rectangle's edges blur; tests read
			// pixels well inside or outside it.
			bm.compress(Bitmap.CompressFormat.JPEG, 95, o);
		}
		return f;
	}

	/**
	 * Red above 200 and blue under 60 tolerates JPEG noise yet rejects the blue background.
	 */
	static boolean red(Bitmap b, int x, int y) {
		int p = b.getPixel(x, y);
		return Color.red(p) > 200 && Color.blue(p) < 60;
	}

	static Bitmap shown(Activity a, int id) {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw.
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	static File dir(boolean cache) {
		// true gives the external cache dir, false the internal files dir.
		return cache ? RuntimeEnvironment.getApplication().getExternalCacheDir() : RuntimeEnvironment.getApplication().getFilesDir();
	}

	/**
	 * Reads back, through the Robolectric shadow, which resource the frame drawable was loaded
	 * from.
	 */
	static int frame(Activity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.imageFrame)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void sharedPhotoIsTurnedFramedSavedAndShared() throws Exception {
		// 400 by 300 with the top half red.
		File photo = jpg(new File(dir(true), "WooWoo_1.jpg"), 400, 300, 0, 0, 400, 150);
		ExifInterface exif = new ExifInterface(photo.getPath());
		// A 90 degree EXIF turn makes it 300 by 400 with the red half on the right; its centre 300
		// square scaled to 800 is red at (700, 200) and blue at (100, 200).
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		// After exit both WooWoo_ files in the cache dir are gone while keep.jpg, with another
		// name, survives.
		File temp = jpg(new File(dir(true), "WooWoo_0.jpg"), 8, 8, 0, 0, 0, 0), keep = jpg(new File(dir(true), "keep.jpg"), 8, 8, 0, 0, 0, 0);
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		ActivityController<NewSelfieActivity> c = Robolectric.buildActivity(NewSelfieActivity.class, send).setup();
		NewSelfieActivity a = c.get();
		Bitmap bm = shown(a, R.id.imageView);
		assertEquals(800, bm.getWidth());
		assertEquals(800, bm.getHeight());
		assertTrue(red(bm, 700, 200) && !red(bm, 100, 200));
		// Any of the five frames may show at start.
		assertTrue(Arrays.toString(FRAMES).contains("" + frame(a)));
		// Going from the last button to the first leaves frame 0 selected, which the saved file is
		// compared with below.
		for (int i = 4; i >= 0; i--) {
			a.findViewById(BTNS[i]).performClick();
			assertEquals(FRAMES[i], frame(a));
			for (int j = 0; j < 5; j++) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) a.findViewById(BTNS[j]).getLayoutParams();
				// The selected button is the only one with a left margin wider than its right.
				assertEquals(i == j, lp.leftMargin > lp.rightMargin);
			}
		}
		a.findViewById(R.id.share).performClick();
		assertEquals(a.getString(R.string.saved_image), ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(a).getNextStartedActivity(), share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		// The saved copy goes to a WooWoo folder in the files dir, named after the source WooWoo_1
		// with _0 added.
		File saved = new File(dir(false), "WooWoo/WooWoo_1_0.jpg");
		assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// No open file descriptor of this process points at the saved file, so its output stream
		// was closed.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(saved.getCanonicalPath(), fd.getCanonicalPath());
		Bitmap out = BitmapFactory.decodeFile(saved.getPath()), fr = BitmapFactory.decodeResource(a.getResources(), FRAMES[0]);
		assertEquals(800, out.getWidth());
		// Red still shows on the right half through the frame.
		assertTrue(red(out, 600, 400));
		for (int k = 0; k < 3; k++)
			assertTrue(Math.abs((out.getPixel(4, 4) >> 8 * k & 255) - (fr.getPixel(4, 4) >> 8 * k & 255)) < 40);
		a.findViewById(R.id.exit).performClick();
		assertTrue(a.isFinishing());
		// Cleanup of the temp and source files has happened by the end of destroy.
		c.pause().stop().destroy();
		assertFalse(photo.exists() || temp.exists());
		assertTrue(keep.exists() && saved.exists());
	}

	@Test
	public void sentSeveralShowsFirstResolvedThroughContent() throws Exception {
		Robolectric.setupContentProvider(Pics.class, "pics");
		// a.jpg is 100 by 200 and all red.
		Pics.path = jpg(new File(dir(false), "a.jpg"), 100, 200, 0, 0, 100, 200).getPath();
		// The second image is all blue, so a red result proves the first URI was used and resolved
		// through the provider's path.
		ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("content://pics/1"), Uri.fromFile(jpg(new File(dir(false), "b.jpg"), 100, 200, 0, 0, 0, 0))));
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		Bitmap bm = shown(Robolectric.buildActivity(NewSelfieActivity.class, send).setup().get(), R.id.imageView);
		// The centre 100 square of a 100 by 200 image, scaled to 800.
		assertEquals(800, bm.getHeight());
		assertTrue(red(bm, 400, 400));
	}

	@Test
	public void contentWithoutPathStillOpens() {
		Robolectric.setupContentProvider(Pics.class, "pics");
		// Each id makes the provider answer without a usable path; the test passes if both single
		// and multiple sends set up without throwing.
		for (String id : new String[] {"null", "empty", "nocolumn"}) {
			Uri u = Uri.parse("content://pics/" + id);
			Robolectric.buildActivity(NewSelfieActivity.class, new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, u)).setup();
			Robolectric.buildActivity(NewSelfieActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
					.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(u)))).setup();
		}
	}

	// Picks f on the selfie screen, as the picker hands it back.
	static void picked(NewSelfieActivity a, File f) {
		// With no photo yet, the camera button starts the picker for result.
		a.findViewById(R.id.camera).performClick();
		// The picker hands back a bare file path parsed as a URI, with no scheme.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(f.getPath())));
	}

	@Test
	public void pickedPhotoOutlivesRecreationAndSharesAgain() throws Exception {
		ActivityController<NewSelfieActivity> c = Robolectric.buildActivity(NewSelfieActivity.class).setup();
		// 900 by 900 and all red.
		File f = jpg(new File(dir(true), "WooWoo_2.jpg"), 900, 900, 0, 0, 900, 900);
		picked(c.get(), f);
		NewSelfieActivity a = c.recreate().get();
		// The picked photo is still shown after recreation.
		assertTrue(red(shown(a, R.id.imageView), 400, 400));
		// A .png name holding JPEG bytes is picked and shown too.
		picked(a, jpg(new File(dir(false), "photo.png"), 900, 900, 0, 0, 900, 900));
		// Sharing twice must start a chooser each time.
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.share).performClick();
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void withoutPhotoSharePhotoAndCameraPickOne() throws Exception {
		NewSelfieActivity a = Robolectric.buildActivity(NewSelfieActivity.class).setup().get();
		IntentForResult pick = null;
		// With no photo, share, tapping the image and the camera button each start the picker with
		// request code 345.
		for (int id : new int[] {R.id.share, R.id.imageView, R.id.camera}) {
			a.findViewById(id).performClick();
			pick = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
			assertEquals(345, pick.requestCode);
		}
		// No toast is shown on the way.
		assertNull(ShadowToast.getTextOfLatestToast());
		String p = jpg(new File(dir(false), "c.jpg"), 900, 900, 0, 0, 900, 900).getPath();
		// Answering the last request shows the photo, scaled from 900 down to 800.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(p)));
		Bitmap bm = shown(a, R.id.imageView);
		assertEquals(800, bm.getWidth());
		assertTrue(red(bm, 400, 400));
	}

	@Test
	public void croppedScaledSquareFromCentreExifTurnsAndFrameFallback() throws Exception {
		// Wide, tall and square shapes, red only on their centre square: for 300 by 100, s is 100,
		// l is 100 and t is 0, so red covers x 100 to 200.
		for (int[] d : new int[][] {{300, 100}, {100, 300}, {100, 100}}) {
			int s = Math.min(d[0], d[1]), l = (d[0] - s) / 2, t = (d[1] - s) / 2;
			Bitmap bm = ImageHelper.getCroppedAndScaledBitmap(jpg(new File(dir(false), "d.jpg"), d[0], d[1], l, t, l + s, t + s).getPath());
			assertEquals(800, bm.getWidth());
			assertEquals(800, bm.getHeight());
			// A centre square crop of these images is all red, so both corners are red after
			// scaling to 800.
			assertTrue(red(bm, 40, 40) && red(bm, 760, 760));
		}
		// Reuses the last d.jpg, the 100 by 100 one.
		String p = new File(dir(false), "d.jpg").getPath();
		// Pairs of EXIF orientation and expected angle; a horizontal flip counts as no turn.
		int[][] turns = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180}, {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
		for (int[] o : turns) {
			ExifInterface exif = new ExifInterface(p);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + o[0]);
			exif.saveAttributes();
			// With the first two arguments null, the angle is read from the file at p alone.
			assertEquals(o[1], ImageHelper.getCameraPhotoOrientation(null, null, p));
		}
		// Indexes out of range, -1 and 5, fall back to the first frame.
		assertEquals(FRAMES[0], SelfieFrameHelper.getFrameResId(-1));
		assertEquals(FRAMES[0], SelfieFrameHelper.getFrameResId(5));
	}

	/**
	 * A test provider whose query answers with the file path in path, or with a broken cursor for
	 * three special ids.
	 */
	public static class Pics extends ContentProvider {
		/**
		 * Static, so the test sets it before the activity queries whichever instance Robolectric
		 * made.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		// Ids "null", "empty" and "nocolumn" give no cursor, no row and no column.
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			String id = u.getLastPathSegment();
			// Columns are the caller's projection, except for nocolumn, which gets none; the one
			// row holds path.
			MatrixCursor c = new MatrixCursor(id.equals("nocolumn") ? new String[0] : p);
			if (!id.equals("empty"))
				c.addRow(id.equals("nocolumn") ? new Object[0] : new Object[] {path});
			// For "null" the cursor is built but null is returned.
			return id.equals("null") ? null : c;
		}

		/**
		 * Nothing else is served: no type, and inserts, deletes and updates change nothing.
		 */
		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
