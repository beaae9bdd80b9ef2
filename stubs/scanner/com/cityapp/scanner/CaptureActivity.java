/*
 * Stand-in for the camera QR scanner (zxing's Barcode Scanner, which answers the action
 * com.google.zxing.client.android.SCAN), not the real scanner: there is no camera here, so the
 * picture in front of it is an image file whose path comes in the string extra "image" (the host
 * or a test puts it on the scan intent). It decodes the QR code in that image with zxing core and
 * answers RESULT_OK with the text in SCAN_RESULT (and the format in SCAN_RESULT_FORMAT), as the
 * scanner does; without an image, or with no code in it, it answers RESULT_CANCELED.
 */
package com.cityapp.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CaptureActivity extends Activity {

	/** The path of the image the scanner "sees". */
	public static final String EXTRA_IMAGE = "image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap picture = picture(getIntent().getStringExtra(EXTRA_IMAGE));
		Result code = picture == null ? null : decode(picture);
		if (code == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent answer = new Intent(getIntent().getAction());
			answer.putExtra("SCAN_RESULT", code.getText());
			answer.putExtra("SCAN_RESULT_FORMAT", code.getBarcodeFormat().toString());
			setResult(RESULT_OK, answer);
		}
		finish();
	}

	/** The image file at path, or null when there is none. */
	private static Bitmap picture(String path) {
		if (path == null) {
			return null;
		}
		try {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}

	/** The QR code in the picture, or null when there is none. */
	private static Result decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			return new QRCodeReader().decode(bitmap);
		} catch (ReaderException e) {
			return null;
		}
	}
}
