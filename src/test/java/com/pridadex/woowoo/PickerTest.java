/*
 * Robolectric tests for the image picker and its crop screen, run with native graphics so JPEGs
 * are really encoded and decoded and pixel colours can be checked. picker() brings the picker up
 * with its camera or gallery dialog showing, pick() answers the dialog and returns the request the
 * picker then launched, and each test feeds a result back with receiveResult so the picker goes on
 * to start CropImage. cropAndReturn then saves that crop and checks what the picker finally
 * returns. The image, colour and directory helpers come from SelfieTest through the static import,
 * and the files are written to the app's files dir or external cache dir.
 */
package com.pridadex.woowoo;

import static com.pridadex.woowoo.SelfieTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.pridadex.woowoo.cropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Native mode makes Bitmap, Canvas and BitmapFactory do real pixel work, which every red() check
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

	// Starts the picker and picks item (0 camera, 1 gallery) in its dialog.
	static IntentForResult pick(ImagePickerActivity p, int item) {
		// The dialog is the one the picker showed during setup(), the most recent dialog shown.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the item order too, so index 0 is the camera and index 1 the gallery.
		assertEquals(Arrays.asList(p.getString(R.string.camera), p.getString(R.string.gallery)), Arrays.asList(shadowOf(d).getItems()));
		shadowOf(d).clickOnItem(item);
		// Pops the activity the click launched for result; Robolectric gives null if nothing was
		// started.
		return shadowOf(p).getNextStartedActivityForResult();
	}

	/**
	 * setup() runs create, start and resume, so the picker's dialog is already showing when pick
	 * is called.
	 */
	static ImagePickerActivity picker() {
		return Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
	}

	/**
	 * Takes the next activity a started, checks it is the crop screen and returns the path it was
	 * handed.
	 */
	static String cropPath(Activity a) {
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		return crop.getStringExtra("image-path");
	}

	static CropImage crop(File f) {
		// Builds the crop screen as if asked for a square 800 by 800 crop of f, so tests can drive
		// it without the picker.
		Intent i = new Intent().putExtra("image-path", f.getPath()).putExtra("scale", true).putExtra("aspectX", 1).putExtra("aspectY", 1)
				.putExtra("outputX", 800).putExtra("outputY", 800).putExtra("scaleUpIfNeeded", true);
		return Robolectric.buildActivity(CropImage.class, i).setup().get();
	}

	// Saves the crop that the picker started on img, a 100 by 50 picture with a red centre, and
	// hands it back: the picker returns the crop's file, now 800 by 800 and red at the centre.
	static File cropAndReturn(ImagePickerActivity p, byte[] img) throws Exception {
		// The picker must have just launched CropImage for result; its request intent carries the
		// file to crop.
		IntentForResult c = shadowOf(p).getNextStartedActivityForResult();
		String path = c.intent.getStringExtra("image-path");
		// The file handed to the crop holds exactly the source bytes, so the picker copied the
		// image without re-encoding it.
		assertArrayEquals(img, Files.readAllBytes(new File(path).toPath()));
		// Builds the crop screen from the very intent the picker sent.
		CropImage ci = Robolectric.buildActivity(CropImage.class, c.intent).setup().get();
		ci.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ci).getResultCode());
		// The crop reports the same path it was given, so the save overwrote the picker's file in
		// place.
		assertEquals(path, shadowOf(ci).getResultIntent().getStringExtra("image-path"));
		Bitmap bm = BitmapFactory.decodeFile(path);
		assertEquals(800, bm.getWidth());
		assertEquals(800, bm.getHeight());
		// The 100 by 50 source is red only on x 25 to 75, exactly its centre 50 by 50 square; a
		// centre square crop scaled up 16 times is all red, so both corners of the 800 by 800
		// result are red.
		assertTrue(red(bm, 40, 40) && red(bm, 760, 760));
		// Handing the crop result to the picker must make it finish at once with RESULT_OK and the
		// path as its data.
		shadowOf(p).receiveResult(c.intent, Activity.RESULT_OK, shadowOf(ci).getResultIntent());
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals(path, shadowOf(p).getResultIntent().getDataString());
		return new File(path);
	}

	@Test
	public void galleryImageIsCopiedCroppedAndReturned() throws Exception {
		ImagePickerActivity p = picker();
		IntentForResult g = pick(p, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, g.intent.getAction());
		assertEquals("image/*", g.intent.getType());
		// 100 by 50 with red on x 25 to 75: the red part is exactly the centre square, the shape
		// cropAndReturn expects.
		byte[] img = Files.readAllBytes(jpg(new File(dir(false), "g.jpg"), 100, 50, 25, 0, 75, 50).toPath());
		Uri u = Uri.parse("content://gallery/1");
		// The shadow resolver serves these bytes for the content URI, the way a gallery app would.
		shadowOf(p.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(img));
		// The gallery answers with the URI as the intent's data.
		shadowOf(p).receiveResult(g.intent, Activity.RESULT_OK, new Intent().setData(u));
		cropAndReturn(p, img);
	}

	@Test
	public void cameraWritesIntoTempFileOrThroughProvider() throws Exception {
		// With external storage mounted, the camera is told to write into a file in the external
		// cache dir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImagePickerActivity p = picker();
		IntentForResult cam = pick(p, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(dir(true), new File(out.getPath()).getParentFile());
		// The camera answers with no intent, so the picker must crop the output file it chose
		// itself.
		shadowOf(p).receiveResult(cam.intent, Activity.RESULT_OK, null);
		assertEquals(out.getPath(), cropPath(p));
		// With storage unmounted, the output becomes a content URI of the crop image provider
		// instead of a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		p = picker();
		cam = pick(p, 0);
		out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(Uri.parse("content://com.pridadex.woowoo.cropimage/"), out);
		byte[] img = Files.readAllBytes(jpg(new File(dir(false), "c.jpg"), 100, 50, 25, 0, 75, 50).toPath());
		// Writing through the resolver acts as the camera; cropAndReturn then checks that the
		// crop's file holds these same bytes.
		try (OutputStream o = p.getContentResolver().openOutputStream(out)) {
			o.write(img);
		}
		shadowOf(p).receiveResult(cam.intent, Activity.RESULT_OK, null);
		// The bytes written through the provider land in a WooWoo_tmp folder under the files dir.
		assertEquals(new File(dir(false), "WooWoo_tmp"), cropAndReturn(p, img).getParentFile());
	}

	@Test
	public void recreatedWhileCameraIsOpenKeepsTempFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ImagePickerActivity> c = Robolectric.buildActivity(ImagePickerActivity.class).setup();
		Uri out = pick(c.get(), 0).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Kept to check that the recreated picker shows no new dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The temp file's name changes with the second.
		Thread.sleep(1000);
		ImagePickerActivity p = c.recreate().get();
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		// Calls the new instance directly, as the camera returning to the recreated picker.
		p.onActivityResult(ImagePickerActivity.REQUEST_CODE_TAKE_PICTURE, Activity.RESULT_OK, null);
		assertEquals(out.getPath(), cropPath(p));
	}

	@Test
	public void backingOutReturnsNoResult() throws Exception {
		ImagePickerActivity p = picker();
		// Cancelling the dialog without picking anything.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// Runs the callbacks that cancel posted to the main looper, after which the picker is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.isFinishing());
		p = picker();
		// A cancelled gallery pick must end the picker with RESULT_CANCELED and no result intent.
		shadowOf(p).receiveResult(pick(p, 1).intent, Activity.RESULT_CANCELED, null);
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
		assertNull(shadowOf(p).getResultIntent());
	}

	@Test
	public void cropTurnsAndSavesCentre() throws Exception {
		// 200 by 100 with the left half red.
		File f = jpg(new File(dir(false), "t.jpg"), 200, 100, 0, 0, 100, 100);
		CropImage c = crop(f);
		// Turning left puts the left half at the bottom: the view is now 100 wide and 200 tall,
		// red at (50, 150) and blue at (50, 50).
		c.findViewById(R.id.rotateLeft).performClick();
		Bitmap bm = shown(c, R.id.image);
		assertEquals(100, bm.getWidth());
		assertTrue(red(bm, 50, 150) && !red(bm, 50, 50));
		c.findViewById(R.id.rotateRight).performClick();
		// Two right turns after one left leave one net right turn, which puts the red half on top.
		c.findViewById(R.id.rotateRight).performClick();
		c.findViewById(R.id.save).performClick();
		assertEquals(f.getPath(), shadowOf(c).getResultIntent().getStringExtra("image-path"));
		bm = BitmapFactory.decodeFile(f.getPath());
		assertEquals(800, bm.getHeight());
		// The centre square of the 100 by 200 picture is rows 50 to 150, its top half red; scaled
		// to 800, red fills rows 0 to 400, so (200, 100) is red and (200, 700) is not.
		assertTrue(red(bm, 200, 100) && !red(bm, 200, 700));
	}

	@Test
	public void cropDiscardOrUnreadableCancels() throws Exception {
		// A 20 by 10 all-blue image, since a zero-size rectangle draws nothing.
		CropImage c = crop(jpg(new File(dir(false), "t.jpg"), 20, 10, 0, 0, 0, 0));
		c.findViewById(R.id.discard).performClick();
		File bad = new File(dir(false), "bad.jpg");
		// Two bytes that decode to no image; a crop screen opened on them must give up by itself.
		Files.write(bad.toPath(), new byte[] {1, 2});
		// Both the discarded crop and the unreadable one must finish with RESULT_CANCELED.
		for (CropImage a : new CropImage[] {c, crop(bad)}) {
			assertTrue(a.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		}
	}
}
