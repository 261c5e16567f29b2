/*
 * Prepares photos for display and sharing. getCroppedAndScaledBitmap decodes a file, scales it so
 * the shorter side is 800 px and center-crops an 800 px square; setPicWithFrame rotates that
 * square by the EXIF angle from getCameraPhotoOrientation and shows it in an ImageView.
 * applyFrameAndSave scales a bitmap to 800 by 800, draws a SelfieFrameHelper frame over it, writes
 * a JPEG into a WooWoo folder and has the media scanner index it. Most failures are caught and
 * printed rather than thrown.
 */
package com.pridadex.woowoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

public class ImageHelper {
	public static final int IMAGE_TO_SEND_SIZE_PX = 800;


	public static int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath){
		int rotate = 0;
		try {
			File imageFile = new File(imagePath);

			ExifInterface exif = new ExifInterface(
					imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotation tags map to degrees; normal, missing, mirrored or
			// transposed tags, and any read failure, give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}

			Log.v("NEW_QUEST_CAM_ORIENT", "Exif orientation: " + orientation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}
	
	public static void setPicWithFrame(Context context, ImageView imageView, String picPath) {
		try {
			// When the crop step returns null and the rotation is 0, the null reaches the view as
			// it is. Otherwise the null makes the size lookup throw, and that exception is caught
			// and printed.
			Bitmap	bitmap = getCroppedAndScaledBitmap(picPath);
			int rot = getCameraPhotoOrientation(context, null, picPath);
			Log.d("PHOTO_ROT","gradi: "+rot);
			Matrix matrix;
			if (rot!=0){
				matrix= new Matrix();
				matrix.postRotate(rot);
				bitmap  = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Ridimensiona l'immagine memorizzata in pathImage così da avere la dimensione del lato della dimensione
	 * IMAGE_TO_SEND_SIZE_PX e con eventuale crop. 
	 * @param pathImage	Path dell'immagine sulla memoria interna/esterna del device
	 * @return	L'immagine ridimensionata in memoria, oppure null in caso di errore.
	 */
	public static Bitmap getCroppedAndScaledBitmap(String pathImage) {
		Bitmap bitmap = null;
		try {
		if (!TextUtils.isEmpty(pathImage)){
			
			// On OutOfMemoryError the decode is retried once after a garbage collection request.
			// If the retry also fails, or the file can't be decoded, bitmap is null, the next line
			// throws, and the outer catch returns null.
			try{
				bitmap = BitmapFactory.decodeFile(pathImage);
			}catch (OutOfMemoryError oom){
				oom.printStackTrace();
				System.gc();
				try{
					bitmap = BitmapFactory.decodeFile(pathImage);
				}catch (OutOfMemoryError oom2){
					oom2.printStackTrace();
				}
				
			}
			
			Log.d("DIM_IMG "+pathImage,"W:"+bitmap.getWidth()+" H:"+bitmap.getHeight());
			float imW = 0;
			float imH = 0;
			// Example: a 1600 by 1200 photo gives ratioW 1.5, so it scales to 1066 by 800 and the
			// crop below starts at x 133. Images smaller than 800 are scaled up the same way.
			if (bitmap.getWidth()>bitmap.getHeight()){//landscape mode!
				float ratioW = ((float)bitmap.getHeight())/IMAGE_TO_SEND_SIZE_PX;
				imW = bitmap.getWidth()/ratioW;
				imH = IMAGE_TO_SEND_SIZE_PX;
				if (imW<IMAGE_TO_SEND_SIZE_PX)
					imW = IMAGE_TO_SEND_SIZE_PX;
			}else if (bitmap.getWidth()<bitmap.getHeight()){//portrait mode
				float ratioH = ((float)bitmap.getWidth())/IMAGE_TO_SEND_SIZE_PX;
				imH = bitmap.getHeight()/ratioH;
				imW = IMAGE_TO_SEND_SIZE_PX;
				if (imH<IMAGE_TO_SEND_SIZE_PX)
					imH = IMAGE_TO_SEND_SIZE_PX;
			}else{//W == H
				imW = IMAGE_TO_SEND_SIZE_PX;
				imH = IMAGE_TO_SEND_SIZE_PX;
			}
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)imW, (int)imH, true);
		
		Log.d("DIM_IMG_SCALED","W:"+bitmap.getWidth()+" H:"+bitmap.getHeight());
		
		bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-IMAGE_TO_SEND_SIZE_PX)/2, (bitmap.getHeight()-IMAGE_TO_SEND_SIZE_PX)/2, IMAGE_TO_SEND_SIZE_PX,IMAGE_TO_SEND_SIZE_PX);
		
		Log.d("DIM_IMG_CROPPED","W:"+bitmap.getWidth()+" H:"+bitmap.getHeight());		
		}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	public static String applyFrameAndSave(Context context, Bitmap bitmap, int framePos, String photoPath){
		String savedPhotoPath = photoPath;
		try {
			Log.d("applyFrameAndSave", "input: " + bitmap.getWidth() + " " + bitmap.getHeight());

			// Scales to 800 by 800 without keeping the aspect ratio, so a non-square input is
			// stretched.
			Bitmap result = Bitmap.createScaledBitmap(bitmap, ImageHelper.IMAGE_TO_SEND_SIZE_PX, ImageHelper.IMAGE_TO_SEND_SIZE_PX, true);
			Bitmap bmOverlay = BitmapFactory.decodeResource(context.getResources(), SelfieFrameHelper.getFrameResId(framePos));
			Log.d("result", "result: " + result.getWidth() + " " + result.getHeight());

			Log.d("bitmap", "bitmap: " + bitmap.getWidth() + " " + bitmap.getHeight());
			Log.d("overlay", "overlay: " + bmOverlay.getWidth() + " " + bmOverlay.getHeight());
			// Canvas needs a mutable bitmap, so the result is copied as mutable ARGB_8888. The
			// frame is then drawn at its own size from the top-left corner.
			result = result.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(bmOverlay, new Matrix(), null);
			bmOverlay.recycle();

			// The name keeps its leading slash, so /IMG_1.jpg with framePos 2 becomes
			// /IMG_1_2.jpg; only lowercase .jpg gets the number. A path without any slash throws
			// here, and the original photoPath is returned.
			String file = photoPath.substring(photoPath.lastIndexOf("/"));
			String name = file.replace(".jpg", "_"+framePos+".jpg");

			String state = Environment.getExternalStorageState();
			File mSavedFile = null;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mSavedFile = new File(Environment.getExternalStorageDirectory()+"/WooWoo", name);
			} else {
				mSavedFile = new File(context.getFilesDir()+"/WooWoo", name);
			}

			try{
				mSavedFile.getParentFile().mkdir();
			}catch(Exception e){e.printStackTrace();}

			// The path is set before writing, so it is returned even if the JPEG write below
			// fails.
			savedPhotoPath = mSavedFile.getPath();
			try (FileOutputStream out = new FileOutputStream(savedPhotoPath)) {
				result.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error er) {
				er.printStackTrace();
			}
			result.recycle();

			MediaScannerConnection.scanFile(context,
					new String[] { savedPhotoPath },
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error er){
			er.printStackTrace();
		}
		return savedPhotoPath;
	}

}
