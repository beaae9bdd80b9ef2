/*
 * Gives the app one Universal Image Loader instance, fetched once when the class loads and
 * returned by getImageLoader.
 */
package com.lanbelia.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * <p>
 * 图片加载工具类
 */
public class ImgLoaderUtil {
    /**
     * 单例模式
     */
    private static final ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * 调取图片加载器方法  用来显示图片
     */
    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
