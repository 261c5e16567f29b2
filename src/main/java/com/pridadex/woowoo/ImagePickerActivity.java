/*
 * Runs a transparent image picker with no screen of its own: a dialog offers camera or gallery,
 * the chosen image lands in one temp JPEG, CropImage is run on that file, and the file's path is
 * returned as the result data. Each step is a startActivityForResult whose request code tells
 * onActivityResult what to do next, and mFileTemp is the one file all steps share. The temp path
 * is saved across recreation so that a result arriving after a rebuild still finds the same file.
 * A cancelled or failed step finishes without setting a result.
 */
package com.pridadex.woowoo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.pridadex.woowoo.cropimage.CropImage;
import com.pridadex.woowoo.cropimage.InternalStorageContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePickerActivity extends BaseActivity {
	
	public static final String TAG = "ImagePickerActivity";
	public static final int REQUEST_CODE_GALLERY      = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;
	public static final int REQUEST_CODE_GOOGLE   = 0x4;
	/**
	 * Temp JPEG shared by capture, gallery copy and crop; it is chosen in onCreate or restored
	 * from saved state.
	 */
	private File mFileTemp;
	/** Set once camera or gallery is chosen, from then on a result is awaited into mFileTemp. */
	private boolean mPicked;

	/**
	 * Crop settings sent as extras to CropImage; they read IMAGE_SIZE when the instance is
	 * created, so changing it affects only later instances.
	 */
	protected int outputX = IMAGE_SIZE;
	protected int outputY = IMAGE_SIZE;
	protected int aspectX = 1;
	protected int aspectY = 1;
	protected boolean scaleUpIfNeeded = true;

	
	public static int IMAGE_SIZE = 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = new View(this);
		v.setBackgroundColor(getResources().getColor(R.color.transparent));
		this.setContentView(v);
		// Recreated while camera, gallery or crop is open: the result goes to the same temp file.
		if (savedInstanceState != null && savedInstanceState.containsKey("mFileTemp")) {
			mFileTemp = new File(savedInstanceState.getString("mFileTemp"));
			mPicked = true;
			return;
		}
		// pickImage only shows the dialog, and no item click can run before the temp file below
		// has been chosen.
		pickImage();

			try {
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					mFileTemp = new File(getExternalCacheDir(), getTempFileName());
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			
			// fall back to internal storage when no external cache is available
			try {
				if(mFileTemp == null) {
				mFileTemp = new File(this.getFilesDir() + "/WooWoo_tmp", getTempFileName());
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			try {
				// mkdir makes one level only: for the external cache the parent is the cache dir
				// itself, and for the fallback it creates the WooWoo_tmp folder under the files
				// dir.
				mFileTemp.getParentFile().mkdir();
			} 
			catch(Exception ex) {
				ex.printStackTrace();
			}

	}
	
	@SuppressLint("NewApi") private void pickImage() {
		final CharSequence[] items = {getString(R.string.camera), getString(R.string.gallery)};

		AlertDialog.Builder alert = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			alert = new AlertDialog.Builder(this , AlertDialog.THEME_HOLO_LIGHT);
		}
		else {
			alert = new AlertDialog.Builder(this);
		}
		
		alert.setTitle(R.string.select_image);
		alert.setItems(items , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog , int item) {
				mPicked = true;
				switch (item) {
					case 0:
						takePicture();
						break;

					case 1:
						openGallery();
						break;
						
					default:
						dialog.dismiss();
						break;
				}
			}
		});
		// Dismissing the dialog without choosing ends the picker with no result.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		alert.show();
	}
	
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			// With external storage mounted, the camera writes straight to the temp file;
			// otherwise the provider's static tempFilename is set to the file's name and a content
			// Uri of that authority is passed instead.
			if ( Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {
				InternalStorageContentProvider.tempFilename = mFileTemp.getName();
				mImageCaptureUri = Uri.parse("content://com.pridadex.woowoo.cropimage/");
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception e) {
			Log.d(TAG, "cannot take picture", e);
			finish();
		}
	}
	
	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}
	
	/**
	 * Names take the form WooWoo_yyMMdd_HHmmss.jpg, so two calls within the same second give the
	 * same name; NewSelfieActivity matches the WooWoo_ prefix and the .jpg suffix when it deletes
	 * temp files.
	 */
	public static String getTempFileName() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss");
	    String timeStamp = sdf.format(new Date()) ;
        return "WooWoo"+"_"+timeStamp+".jpg";
    }
	

	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scaleUpIfNeeded", scaleUpIfNeeded);

		startActivityForResult(intent , REQUEST_CODE_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent imageReturnedIntent) {

		// A cancel at any step (camera, gallery or crop) ends here, and the caller then sees the
		// default RESULT_CANCELED.
		if ( resultCode != RESULT_OK) {
			finish();
			return;
		}

		
		switch (requestCode) {
			case REQUEST_CODE_GALLERY:

				// Gallery content is copied into the temp file so that CropImage always works on a
				// local file path.
				try (InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
					copyStream(inputStream , fileOutputStream);
					fileOutputStream.close();
					inputStream.close();

					startCropImage();

				}
				catch (Exception e) {

					Log.e(TAG, "Error while creating temp file" , e);
					finish();
				}

				break;
				
			case REQUEST_CODE_TAKE_PICTURE:
				
				// The camera has already written into the temp file through EXTRA_OUTPUT, so the
				// returned intent is not read.
				startCropImage();
				break;
				
			case REQUEST_CODE_CROP_IMAGE:

				// The returned path is only checked for null; the result handed back is always
				// mFileTemp's path.
				String path = imageReturnedIntent.getStringExtra("image-path");
				if (path == null) {
					finish();
					return;
				}

				resultSuccess(mFileTemp.getPath());
				break;
		}
	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1 and closes neither stream; 2500
	 * bytes are written as 1024, 1024 and 452.
	 */
	public static void copyStream(InputStream input , OutputStream output) throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer , 0 , bytesRead);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the key onCreate looks for; if nothing was picked yet, onCreate finds no
		// key and shows the dialog again.
		if (mPicked)
			outState.putString("mFileTemp", mFileTemp.getPath());
	}

	private void resultSuccess(String mPhotoPath) {
		Intent resultIntent = new Intent();
        // The data Uri holds the bare file path with no scheme, and NewSelfieActivity reads it
        // back as a plain path string.
        resultIntent.setData(Uri.parse(mPhotoPath));
        
        setResult(RESULT_OK, resultIntent);
        finish();
	}
}
