/*
 * A PhotoView subclass that exposes only the context constructor.
 */
package com.lanbelia.view;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

public class LanbeliaPhotoView extends PhotoView {

	public LanbeliaPhotoView(Context context) {
		super(context);
	}
}
