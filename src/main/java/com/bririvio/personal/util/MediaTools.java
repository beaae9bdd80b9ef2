package com.bririvio.personal.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Starts the system camera or gallery for a picture. The result comes back to the activity's
 * onActivityResult: request 1 with the camera thumbnail in the "data" extra, request 2 with the
 * cropped picture in the "data" extra.
 */
public class MediaTools {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM_CROP = 2;

	/** Side of the square crop, in pixels. */
	private static final int CROP_SIZE = 300;

	public static void chooseCamera(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Picks an image and crops it square; the crop comes back as a Bitmap (return-data).
	 */
	public static void chooseAlbumCrop(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_ALBUM_CROP);
	}
}
