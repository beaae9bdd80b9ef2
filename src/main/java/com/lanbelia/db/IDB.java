/*
 * Contract for beans that build themselves from a cursor row and export themselves as
 * ContentValues.
 */
package com.lanbelia.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface IDB<T> {
	public T cursorToBean(Cursor cursor);
	public ContentValues beanToCV();
}
