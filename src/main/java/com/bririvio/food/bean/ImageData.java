package com.bririvio.food.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * One photo of a recommendation being posted: a camera shot (path and bitmap), a gallery pick
 * (MediaStore id and path) or, when editing, a photo already on the server (url; fromEdit).
 */
public class ImageData {

	private Context mContext;
	private String id;
	private String path;
	private String url;
	private Bitmap bitmap;
	private boolean fromEdit;

	public ImageData(Context context) {
		mContext = context;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The bitmap that was set; for a gallery pick with none set, the MediaStore thumbnail of its
	 * id, loaded once. A failed lookup leaves it null.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && id != null && !fromEdit) {
			try {
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(
						mContext.getContentResolver(), Long.parseLong(id),
						MediaStore.Images.Thumbnails.MINI_KIND, null);
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isFromEdit() {
		return fromEdit;
	}

	public void setFromEdit(boolean fromEdit) {
		this.fromEdit = fromEdit;
	}
}
