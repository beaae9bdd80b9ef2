/*
 * Builds the app's storage paths once, when the class loads, from the external storage root and
 * the download cache directory, and creates the image cache and download folders under whichever
 * root is usable. It also holds shared constants and converts sizes between dip and pixels using
 * the screen density.
 */
package com.bririvio.personal;

import android.content.Context;
import android.os.Environment;

import com.bririvio.personal.util.FileTools;

import java.io.File;

/**
 * 应用程序配置
 */
public class AppConfig {
    public static final String APP_NAME = "BririVio";
    public static File CamerPhotoFile;

    /**
     * This field is not final, but every path constant below is computed from it at class load, so
     * reassigning it later leaves those paths unchanged.
     */
    public static String SD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    public static String DATA_PATH = Environment.getDownloadCacheDirectory()
            .getAbsolutePath();
    /**
     * 缓存图片路径
     */
    public static final String IMAGE_SD_CACHE_PATH = SD_PATH + "/"
            + APP_NAME + "/image_cache/";
    public static final String IMAGE_DATA_CACHE_PATH = DATA_PATH + "/"
            + APP_NAME + "/image_cache/";
    /**
     * 下载路径
     */
    public static final String DOWNLOAD_SD_PATH = SD_PATH + "/"
            + APP_NAME + "/download/";
    public static final String DOWNLOAD_DATA_PATH = DATA_PATH + "/"
            + APP_NAME + "/download/";

    public static final String ROOT_SD_PATH = SD_PATH + "/"
            + APP_NAME + "/";
    public static final String ROOT_DATA_PATH = DATA_PATH + "/"
            + APP_NAME + "/"; 

    /**
     * 初始化目录
     */
    public static void initPath()
    {

        // Uses the external tree when FileTools reports external storage and the download cache
        // tree otherwise; mkdirs also creates missing parents such as the app root, and its result
        // is ignored.
        if (FileTools.isExternalStorage()) {

            File dirImage = new File(IMAGE_SD_CACHE_PATH);
            if (!dirImage.exists()) {
                dirImage.mkdirs();
            }
            File dirDown = new File(DOWNLOAD_SD_PATH);
            if (!dirDown.exists()) {
                dirDown.mkdirs();
            }
        } else {
            File dirImage = new File(IMAGE_DATA_CACHE_PATH);
            if (!dirImage.exists()) {
                dirImage.mkdirs();
            }
            File dirDown = new File(DOWNLOAD_DATA_PATH);
            if (!dirDown.exists()) {
                dirDown.mkdirs();
            }

        }

    }

    /**
     * 图片格式
     */
    public static final String TYPE_PNG = ".png";

    public static final String CROP_LOGO = "/crop_logo.png";

    /** dip 转  px */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative values: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** px 转 dip */
    public static int pxToDip(Context context, float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which truncates
        // to 3 dip.
        return (int) (pxValue / scale + 0.5f);
    }

}
