/*
 * Pages recommendation photos through the older View-based PagerAdapter callbacks. instantiateItem
 * builds a new full-page ImageView for each page. It loads the photo when it has an http URL and
 * adds the view to the container, which must be a ViewPager; destroyItem removes the view again.
 * add fills the list but does not refresh, so callers must call notifyDataSetChanged afterwards.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.bean.Recommand;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 外卖推荐图片翻页适配器
 */
public class TakeoutPageAdapter extends PagerAdapter {

    private Context mContext;
    // 图片铺满整页
    private LinearLayout.LayoutParams params;

    private DisplayImageOptions options;

    private ArrayList<Recommand> list;

    public TakeoutPageAdapter(Context mContext) {

        super();
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.mContext = mContext;
        list = new ArrayList<Recommand>();
        // default_recommend is shown for an empty URI and default_list while a photo loads;
        // RGB_565, integer downsampling and disk caching reduce memory and repeat downloads.
        options =
                new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.default_recommend)
                        .showStubImage(R.drawable.default_list)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .cacheOnDisc().build();

    }

    /**
     * 处理图片链接
     */
    private String getImageUrl(String url) {
        String newUrl;
        // Replaces escaped "\/" with "/" and otherwise returns the url unchanged.
        if (url.contains("\\/")) {
            newUrl = url.replace("\\/", "/");
        } else {
            newUrl = url;
        }
        return newUrl;

    }

    /**
     * True clears existing recommendations before appending the new ones.
     */
    public void add(ArrayList<Recommand> list, boolean isNeedClear) {
        if (isNeedClear) {
            this.list.clear();
        }
        this.list.addAll(list);
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        // The container is cast to ViewPager, so this adapter only works inside one.
        ImageView imageView = (ImageView) arg2;
        ((ViewPager) arg0).removeView(imageView);

    }

    /**
     * Intentionally empty update hook.
     */
    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        // No view reuse: each page gets a new ImageView.
        ImageView mImageView = new ImageView(mContext);
        
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(params);
        if (!TextUtils.isEmpty(list.get(arg1).photo)) {
            String url = getImageUrl(list.get(arg1).photo);
            if (url != null && URLUtil.isHttpUrl(url)) {

                ImageLoader imageLoader = ImgLoaderUtil.getImageLoader();
                imageLoader.displayImage(url, mImageView, options,
                        new AnimateFirstDisplayListener());

            }
        }
        ((ViewPager) arg0).addView(mImageView); // 添加view

        return mImageView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        // The page's key object is the ImageView itself.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No pager state is saved or restored.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
