/*
 * Groups the images in a media cursor by album name and, along the way, records the media id on
 * each entry in DataUtils.checkedIms whose path matches a row.
 */
package com.bririvio.food.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.lanbelia.utils.DataUtils;
import com.bririvio.food.adapter.GridViewAdapter;

import java.util.HashMap;
import java.util.LinkedList;

public class ImageCommon {

    /**
     * 获得相册信息, 按相册名分组, 每项为 "id&路径"
     * @param cursor
     * @param numberOfimssLinearLayout
     * @param context
     * @param resolver
     * @param mGridViewAdapter
     */
    public static HashMap<String, LinkedList<String>> getAlbumsInfo(Cursor cursor,
                                                                    LinearLayout numberOfimssLinearLayout, Context context, ContentResolver resolver,
                                                                    GridViewAdapter mGridViewAdapter) {
        // The map key is the bucket display name and each value lists "id&path" strings in cursor
        // order; for example, row id 42 at path /sdcard/DCIM/a.jpg in bucket Camera adds
        // "42&/sdcard/DCIM/a.jpg" under Camera.
        HashMap<String, LinkedList<String>> hashMap = new HashMap<String, LinkedList<String>>();
        // An empty cursor skips the loop and returns an empty map; the cursor is left moved past
        // its last row and is not closed here.
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                String bucketName = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                // The first checked image whose path equals this row's path gets the row id as a
                // string, and the scan stops at that match.
                for (ImageData imageData : DataUtils.checkedIms) {
                    if (path.equals(imageData.getPath())) {
                        imageData.setId(id + "");
                        break;
                    }
                }

                if (hashMap.containsKey(bucketName)) {
                    LinkedList<String> getValues = hashMap.remove(bucketName);
                    getValues.add(id + "&" + path);
                    hashMap.put(bucketName, getValues);
                } else {
                    LinkedList<String> getValues = new LinkedList<String>();
                    getValues.add(id + "&" + path);
                    hashMap.put(bucketName, getValues);
                }
            } while (cursor.moveToNext());
        }
        return hashMap;
    }

}
