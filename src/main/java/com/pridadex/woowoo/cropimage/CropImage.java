package com.pridadex.woowoo.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pridadex.woowoo.R;
import com.pridadex.woowoo.utils.ImageHelper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen. Shows the image at "image-path" upright, turns it a quarter left or right, and on
 * save writes the largest centred crop at aspectX:aspectY over the same file as JPEG, scaled to
 * fit outputX by outputY when "scale" is set (up only with "scaleUpIfNeeded"). The result carries
 * the path as "image-path". Discard, back, or an image that can't be read give RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {

	public static final String TAG = "CropImage";
	public static final String IMAGE_PATH = "image-path";

	private String mImagePath;
	private Bitmap mBitmap;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);

		mImagePath = getIntent().getStringExtra(IMAGE_PATH);
		mBitmap = mImagePath == null ? null : BitmapFactory.decodeFile(mImagePath);
		if (mBitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mImageView = (ImageView) findViewById(R.id.image);
		// The saved crop carries no EXIF orientation, so the pixels are turned upright here.
		rotate(ImageHelper.getCameraPhotoOrientation(this, null, mImagePath));

		findViewById(R.id.rotateLeft).setOnClickListener(this);
		findViewById(R.id.rotateRight).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rotateLeft:
				rotate(-90);
				break;
			case R.id.rotateRight:
				rotate(90);
				break;
			case R.id.save:
				save();
				break;
			case R.id.discard:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}

	// Turns the image clockwise by degrees and shows it.
	private void rotate(int degrees) {
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		}
		mImageView.setImageBitmap(mBitmap);
	}

	private void save() {
		Intent intent = getIntent();
		int aspectX = intent.getIntExtra("aspectX", 0);
		int aspectY = intent.getIntExtra("aspectY", 0);
		int outputX = intent.getIntExtra("outputX", 0);
		int outputY = intent.getIntExtra("outputY", 0);

		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		int cropWidth = width;
		int cropHeight = height;
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				cropWidth = height * aspectX / aspectY;
			} else {
				cropHeight = width * aspectY / aspectX;
			}
		}

		Matrix matrix = new Matrix();
		if (intent.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
			float scale = Math.min((float) outputX / cropWidth, (float) outputY / cropHeight);
			if (scale < 1 || (scale > 1 && intent.getBooleanExtra("scaleUpIfNeeded", false))) {
				matrix.setScale(scale, scale);
			}
		}
		Bitmap cropped = Bitmap.createBitmap(mBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
				cropWidth, cropHeight, matrix, true);

		try (FileOutputStream out = new FileOutputStream(mImagePath)) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.e(TAG, "cannot save " + mImagePath, e);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, mImagePath));
		finish();
	}
}
