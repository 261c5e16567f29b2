/*
 * Shows a photo under a selectable overlay frame, then saves a framed copy and shares it. The
 * photo comes from ImagePickerActivity, from an image shared by another app, or from saved state,
 * and every source ends in mPhotoPathOriginalTemp and ImageHelper.setPicWithFrame. The framed file
 * is made only when sharing, and it is reused while the photo and frame stay the same, tracked by
 * mPhotoPathFramed and savedFrameIndex. When the activity finishes for good, temp JPEGs named like
 * ImagePickerActivity's are deleted.
 */
package com.pridadex.woowoo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.pridadex.woowoo.utils.DisplayUtils;
import com.pridadex.woowoo.utils.ImageHelper;
import com.pridadex.woowoo.utils.SelfieFrameHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class NewSelfieActivity extends AnalyticsActivity implements View.OnClickListener {
	
	private static final int PICK_IMAGE_REQUEST_CODE = 345; 
	
	ImageView imageSelfie;
	LinearLayout.LayoutParams paramsSelected, paramsUnselected;
	ImageView imageFrame;
	
	/**
	 * Path of the photo shown; empty means there is none yet, and then share opens the picker
	 * instead.
	 */
	String mPhotoPathOriginalTemp = "";
	String mPhotoPathFramed = "";
	/**
	 * Frame index shown now; savedFrameIndex is the one used for mPhotoPathFramed, and -1 before
	 * any save.
	 */
	int currentFrameIndex = 0;
	int savedFrameIndex = -1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView( R.layout.activity_selfie );
		
		imageSelfie = (ImageView) findViewById(R.id.imageView);
		imageSelfie.setOnClickListener(this);
		imageFrame = (ImageView) findViewById(R.id.imageFrame);
		
		
		findViewById(R.id.btn_frame_01).setOnClickListener(this);
		findViewById(R.id.btn_frame_02).setOnClickListener(this);
		findViewById(R.id.btn_frame_03).setOnClickListener(this);
		findViewById(R.id.btn_frame_04).setOnClickListener(this);
		findViewById(R.id.btn_frame_05).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		
		Intent newIntent = getIntent();
		String action = newIntent.getAction();
	    String type = newIntent.getType();

	    if (Intent.ACTION_SEND.equals(action) && type != null) {
	        if (type.startsWith("image/")) {
	            handleSendImage(newIntent); // Handle single image being sent
	        }
	    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
	        if (type.startsWith("image/")) {
	            handleSendMultipleImages(newIntent); // Handle multiple images being sent
	        }
	    }
		
		int marginSmallPx = DisplayUtils.convertDpToPixel(this, 8f);
		int marginMediumPx = DisplayUtils.convertDpToPixel(this, 10f);
		int normalSizePx = DisplayUtils.convertDpToPixel(this, 48f);
	
		// Selected buttons get the 10 dp margin on the left and unselected ones get it on the
		// right, so the chosen frame shifts sideways inside the same width.
		paramsSelected = new LinearLayout.LayoutParams(normalSizePx, normalSizePx);
		paramsSelected.setMargins(marginMediumPx, marginSmallPx,0, marginSmallPx);
		
		paramsUnselected = new LinearLayout.LayoutParams(normalSizePx, normalSizePx);
		paramsUnselected.setMargins(0, marginSmallPx, marginMediumPx, marginSmallPx);
		
		
		// Must come after both layout params exist, since setCurrentFrame applies them; the start
		// frame is random from 0 to getFramesCount() - 1.
		setCurrentFrame(new Random().nextInt(SelfieFrameHelper.getFramesCount()));
		
		
	}
	
	
	protected void onResume() {
		
		super.onResume();
	}
	
	void handleSendImage(Intent intent) {
	    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

	    // A Uri without a scheme is ignored, leaving the activity with no photo.
	    if (imageUri != null && imageUri.getScheme() != null) {
	        // Update UI to reflect image being shared
	    	
	    	Log.d("RECEIVED_FROM_OTHER_APP", "Uri: "+imageUri);
			
			String mPhotoPath = imageUri.toString();
			// A file Uri gives its path directly. A content Uri is resolved to the DATA column of
			// its first row, if there is one. Any other scheme keeps the Uri string.
			if(imageUri.getScheme().equals("file")) {
				
				mPhotoPath = new File(imageUri.getPath()).getAbsolutePath();
				Log.d("FOTO_RESULT_STEP", "1: scheme=file" );
			}
			else if(imageUri.getScheme().equals("content")) {
				Cursor cursor = getContentResolver().query(imageUri,new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			    if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0)
			    	mPhotoPath = cursor.getString(0);
			    if (cursor != null)
			    	cursor.close();
			    Log.d("FOTO_RESULT_STEP", "2: scheme=content" );
			}
			
	    	// caricare il frame qui
	    	ImageHelper.setPicWithFrame(getApplicationContext(), imageSelfie , mPhotoPath);
	    	
			mPhotoPathOriginalTemp = mPhotoPath;
		}
	}

	void handleSendMultipleImages(Intent intent) {
	    ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

	    if (imageUris != null) {
	        // Only the first shared image is used
	    	
	    	for (int i = 0; i < imageUris.size() && i < 1; i++) {
				Uri currImageUri = imageUris.get(i);
				
				if(currImageUri != null){
					
					String mPhotoPath = currImageUri.toString();
					if(currImageUri.getScheme().equals("file")) {
						mPhotoPath = new File(currImageUri.getPath()).getAbsolutePath();
						Log.d("FOTO_RESULT_STEP", "1: scheme=file" );
					}
					else if(currImageUri.getScheme().equals("content")) {
						Cursor cursor = getContentResolver().query(currImageUri,new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
					    if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 0)
					    	mPhotoPath = cursor.getString(0);
					    if (cursor != null)
					    	cursor.close();
					    Log.d("FOTO_RESULT_STEP", "2: scheme=content" );
					}
				
					
					//set image
					if(i == 0) {
				    	// caricare il frame qui
				    	ImageHelper.setPicWithFrame(getApplicationContext(), imageSelfie , mPhotoPath);
						mPhotoPathOriginalTemp = mPhotoPath;
					}
				}
				
			}
	    }
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("NewQuestionActivity", "---OnSaveInstanceState");
		// Only the photo path is saved; after recreation, onCreate chooses a new random frame.
		outState.putString("mPhotoPathA", mPhotoPathOriginalTemp);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("NewQuestionActivity", "---onRestoreInstanceState");
		//restore la foto una volta chiusa la gallery
		mPhotoPathOriginalTemp = savedInstanceState.getString("mPhotoPathA");
		if(mPhotoPathOriginalTemp == null) {
			mPhotoPathOriginalTemp = "";
		}
		// The recreated view has lost the photo, so it is loaded again.
		if(!TextUtils.isEmpty(mPhotoPathOriginalTemp)) {
			ImageHelper.setPicWithFrame(getApplicationContext(), imageSelfie , mPhotoPathOriginalTemp);
		}
	}
	
	
	protected void pickImage(int request) {
		// ImagePickerActivity replies with a bare file path as its data, which is handled in
		// onActivityResult.
		Intent intent = new Intent(this, ImagePickerActivity.class);
		startActivityForResult(intent, request);
	}
	
	
	protected void onActivityResult(int request , int response , Intent data) {
		super.onActivityResult(request , response , data);
        // Every result is also passed to the active Facebook session, if one exists, before the
        // picker result is handled.
        if(Session.getActiveSession()!=null){
        	Session.getActiveSession().onActivityResult(this, request, response, data);
        }
        
		
        
        if(request == PICK_IMAGE_REQUEST_CODE && response == RESULT_OK) {
			
			// The data string is the plain temp file path set by
			// ImagePickerActivity.resultSuccess.
			String mPhotoPath = data.getDataString();
			
			ImageHelper.setPicWithFrame(getApplicationContext(), imageSelfie , mPhotoPath);
			mPhotoPathOriginalTemp = mPhotoPath;
			
		}
	    
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {

		
		case R.id.btn_frame_01:
			setCurrentFrame(0);
			break;
		case R.id.btn_frame_02:
			setCurrentFrame(1);
			break;
		case R.id.btn_frame_03:
			setCurrentFrame(2);
			break;
		case R.id.btn_frame_04:
			setCurrentFrame(3);
			break;
		case R.id.btn_frame_05:
			setCurrentFrame(4);
			break;
		// Tapping the photo and pressing the camera button both open the picker.
		case R.id.imageView:
		case R.id.camera:
			
			pickImage(PICK_IMAGE_REQUEST_CODE);
			
			break;
		case R.id.exit:
			finish();
			break;
		case R.id.share:
			//share picture
			sharePressed();
			break;
		
		
			
		}

	}
	
	
	
	private void sharePressed() {
		try{
			
		// Sharing with no photo opens the picker instead; the user has to press share again after
		// choosing.
		if(TextUtils.isEmpty(mPhotoPathOriginalTemp)) {
			pickImage(PICK_IMAGE_REQUEST_CODE);
		}
		else {
			//create frame and save photo
			Log.d("mPhotoPathOriginal", "mPhotoPathOriginal "+ mPhotoPathOriginalTemp);
			Log.d("mPhotoPathFramed", "mPhotoPathFramed " + mPhotoPathFramed);
			//se la foto original temp non contiene framed (filepath) oppure è stata cambiata, quindi creo nuova foto con frame
			if(TextUtils.isEmpty(mPhotoPathFramed)  || savedFrameIndex != currentFrameIndex  ||  !mPhotoPathFramed.substring(mPhotoPathFramed.lastIndexOf("/")).contains(mPhotoPathOriginalTemp.substring(mPhotoPathOriginalTemp.lastIndexOf("/")).replace(".jpg", ""))) {
				// The frame is applied to the bitmap currently displayed, not to the file at the
				// path.
				mPhotoPathFramed = ImageHelper.applyFrameAndSave(this, ((BitmapDrawable) imageSelfie.getDrawable()).getBitmap(), currentFrameIndex, mPhotoPathOriginalTemp);
				savedFrameIndex = currentFrameIndex;
				
				Toast.makeText(this, R.string.saved_image, Toast.LENGTH_SHORT).show();
			}
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			// The share points at the saved framed file through a file Uri, offered in a system
			// chooser.
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPhotoPathFramed)));
			startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image)));
		}
		
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	private void setCurrentFrame(int pFrameNumber) {
		
		currentFrameIndex = pFrameNumber;
		imageFrame.setImageResource(SelfieFrameHelper.getFrameResId(pFrameNumber));
		
		// Buttons 01 to 05 stand for indices 0 to 4; the chosen one gets paramsSelected and the
		// other four get paramsUnselected, so an index above 4 leaves all five unselected.
		findViewById(R.id.btn_frame_01).setLayoutParams(pFrameNumber == 0 ? paramsSelected : paramsUnselected);
		findViewById(R.id.btn_frame_02).setLayoutParams(pFrameNumber == 1 ? paramsSelected : paramsUnselected);
		findViewById(R.id.btn_frame_03).setLayoutParams(pFrameNumber == 2 ? paramsSelected : paramsUnselected);
		findViewById(R.id.btn_frame_04).setLayoutParams(pFrameNumber == 3 ? paramsSelected : paramsUnselected);
		findViewById(R.id.btn_frame_05).setLayoutParams(pFrameNumber == 4 ? paramsSelected : paramsUnselected);
		
	}
	
	
	protected void onDestroy()
	{
	   super.onDestroy();
	   Log.d("onDestroy", "onDestroy");
	   // Only when leaving for good: a recreated activity still shows and shares these files.
	   if (isFinishing()) {
		   deleteCurrentOriginalTempPhoto();
		   deleteAllTempFiles();
	   }
	   
	}
	
	private void deleteCurrentOriginalTempPhoto() {
		if(!TextUtils.isEmpty(mPhotoPathOriginalTemp)) {
			try {
				File f = new File(mPhotoPathOriginalTemp);
				// Only names of the form WooWoo_*.jpg, as made by
				// ImagePickerActivity.getTempFileName, are deleted, so a photo shared from another
				// app under another name is kept.
				if(f.isFile() && f.exists()  && f.getName().startsWith("WooWoo_")  && f.getName().endsWith(".jpg")) {
					f.delete();
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void deleteAllTempFiles() {

		try {
			// Only the external cache is scanned, not the internal WooWoo_tmp fallback folder; if
			// getExternalCacheDir or listFiles returns null, the exception ends the scan.
			File f = getExternalCacheDir();
			File[] deleteList = f.listFiles();
			for (File tempFile:deleteList) {

				if(tempFile.isFile() && tempFile.exists()  && tempFile.getName().startsWith("WooWoo_")  && tempFile.getName().endsWith(".jpg")) {
					try {
						tempFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

	}
	
}
