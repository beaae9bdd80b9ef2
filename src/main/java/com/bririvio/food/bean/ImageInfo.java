/*
 * Plain holder for an image entry's id, path, name, picture count, icon and tag list.
 */
package com.bririvio.food.bean;

import android.graphics.Bitmap;

import java.util.List;

public class ImageInfo {

    public int id;
    public String path;
    public String displayName;
    public String picturecount;
    public Bitmap icon;
    
    public List tag;
}
