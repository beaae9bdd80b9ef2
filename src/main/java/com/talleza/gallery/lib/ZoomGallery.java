/*
 * Turns a list of image URLs into a swipeable, zoomable gallery. Each URL gets one inflated child
 * view in a ViewSwitcher, and its image is loaded through Universal Image Loader only when that
 * screen is shown. Showing a screen notifies the listener, then replaces the views up to two
 * positions away with fresh ones to release their bitmaps. It then loads the current image and,
 * once that completes, reloads the two direct neighbours. Callers place getLayout() in their
 * hierarchy, may jump with goToPic, and call recycleAll to tear everything down.
 */
package com.talleza.gallery.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ZoomGallery {
    ViewSwitcher viewSwitcher;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ArrayList<String> Urls;
    private OnScreenChangedListener onScreenChangedListener;
    Boolean busy = true;
    int total_views = 0;
    private Context mContext;
    /**
     * Inflater used by this instance to create its child views.
     */
    private LayoutInflater inflater = null;
    /**
     * Receives the index of the newly shown screen; it is called before that screen's image load
     * starts.
     */
    public interface OnScreenChangedListener {
        void onScreenChanged(int newScreen);
    }

    /**
     * Receives the switcher's click events, forwarded with the index of the clicked screen.
     */
    public interface OnScreenClickListener {
        void onScreenClicked(int newScreen);
    }

    public OnScreenClickListener pvtOnScreenClickListener;

    /**
     * Inflates every child during construction, so the number of screens is fixed by the size of
     * Urls at this point.
     */
    public ZoomGallery(Context mContext, ArrayList<String> Urls,
            ImageLoader imageLoader) {

        this.Urls = Urls;
        this.mContext = mContext;
        this.imageLoader = imageLoader;
        this.init();
    }

    /**
     * Disposes the touch view when one is found, then puts a newly inflated view at the same
     * index. This keeps the child count and the child-to-URL mapping unchanged.
     */
    private void cleanBitmap(ImageViewTouch target, int i) {
        try {
            if (target!=null)
                target.dispose();
            viewSwitcher.removeViewAt(i);
            createChild(i);
        } catch (Exception e) {
        }
    }

    /**
     * addView at index i shifts any later children right, so callers either add in ascending order
     * or remove index i first.
     */
    private void createChild(int i) {
        View item = inflater.inflate(R.layout.image_zoom, null);
        viewSwitcher.addView(item, i);
    }

    private void init() {
        // get inflater
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Initiate Switcher
        viewSwitcher = new ViewSwitcher(mContext.getApplicationContext());

        // Define Standard Behaviours for default TouchListeners on viewSwitcher
        viewSwitcher.setOnScreenSwitchListener(new ViewSwitcher.OnScreenSwitchListener() {
            @Override
            public void onScreenSwitched(final int screen) {
                if (onScreenChangedListener != null) {
                    onScreenChangedListener.onScreenChanged(screen);
                }
                loadImageAtPosition(screen, false);
            }
        });

        viewSwitcher.setOnScreenClickListener(new ViewSwitcher.OnScreenClickListener() {
            @Override
            public void onScreenClicked(int screen) {
                if (pvtOnScreenClickListener != null) {
                    pvtOnScreenClickListener.onScreenClicked(screen);
                }
            }
        });

        for (int i = 0; i < Urls.size(); i++) {
            createChild(i);
        }
        // Holds the child count after inflation; saveMemory uses it as the upper bound for
        // neighbours.
        total_views = viewSwitcher.getChildCount();

        // RGB_565 stores two bytes per pixel instead of four, and IN_SAMPLE_INT decodes at an
        // integer-downsampled size. Both limit memory for large photos; the empty drawable shows
        // for missing URIs and while loading.
        options = new DisplayImageOptions.Builder().cacheOnDisc()
                .showImageForEmptyUri(R.drawable.empty)
                .showStubImage(R.drawable.empty)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    }

    protected int numTimes = 0;

    /*
     * load image at given position.
     * 
     * @params position - screen position.
     * 
     * @params isSameItself- itself or load both next and previous controls
     */
    private synchronized void loadImageAtPosition(final int position,
            final Boolean isSameItself) {
        busy = true;
        // Accepts only 0 to childCount-1; the neighbour loads for the first and last screens pass
        // -1 or childCount and stop here.
        if (!(position >= 0 && position <= viewSwitcher.getChildCount() - 1)) {
            return;
        }

        // Only a real screen change clears neighbours; the reentrant neighbour loads pass true so
        // they do not wipe each other.
        if (!isSameItself) {
            saveMemory(position);
        }

        try {
            View subView = viewSwitcher.getChildAt(position);
            if (subView != null) {
                final ImageView image_default = (ImageView) subView
                        .findViewById(R.id.image_default);
                final ImageViewTouch photo = (ImageViewTouch) subView
                        .findViewById(R.id.image_touch);
                String url = Urls.get(position);
                // A freshly recreated view has no drawable, so the placeholder stays visible until
                // onLoadingComplete hides it.
                if (photo.getDrawable() == null) {
                    image_default.setVisibility(View.VISIBLE);
                }
                imageLoader.displayImage(url, photo, options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0,
                                    View arg1, FailReason arg2) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0,
                                    View arg1, Bitmap arg2) {
                                photo.setImageBitmapReset(arg2, 0, true);
                                photo.setClickable(true);
                                image_default.setVisibility(View.GONE);
                                busy = false;
                                // Preloads the two direct neighbours only after the current image
                                // is done. Java monitors are reentrant, so these nested
                                // synchronized calls proceed on the same thread.
                                if (!isSameItself) {
                                    loadImageAtPosition(position - 1, true);
                                    loadImageAtPosition(position + 1, true);
                                }
                                numTimes = 0;
                            }

                            @Override
                            public void onLoadingCancelled(String arg0,
                                    View arg1) {
                            }
                        });
            }
        } catch (Exception ex) {
        }
    }

    // Disposes the neighbouring screens and replaces them with fresh views
    private void saveMemory(int position) {

        int pos;

        // For position 3 of 6 screens this recreates children 2, 1, 4 and 5. For position 0 only
        // children 1 and 2 are recreated, since the lower indices fail the checks.
        if (((pos = position - 1) >= 0)) {
            ImageViewTouch photo = (ImageViewTouch) viewSwitcher
                    .getChildAt(pos).findViewById(R.id.image_touch);
            cleanBitmap(photo, pos);
        }

        if (((pos = position - 2) >= 0)) {
            ImageViewTouch photo = (ImageViewTouch) viewSwitcher
                    .getChildAt(pos).findViewById(R.id.image_touch);
            cleanBitmap(photo, pos);
        }

        if (((pos = position + 1)) < total_views) {
            ImageViewTouch photo = (ImageViewTouch) viewSwitcher
                    .getChildAt(pos).findViewById(R.id.image_touch);
            cleanBitmap(photo, pos);
        }

        if (((pos = position + 2)) < total_views) {
            ImageViewTouch photo = (ImageViewTouch) viewSwitcher
                    .getChildAt(pos).findViewById(R.id.image_touch);
            cleanBitmap(photo, pos);
        }
        // Asks the runtime to collect the just-disposed bitmaps before the new image is decoded.
        System.gc();
    }

    public ViewSwitcher getLayout() {
        return viewSwitcher;
    }

    /**
     * Moves the switcher to picNum and loads it with neighbour cleanup, as a swipe would.
     */
    public void goToPic(int picNum) {
        viewSwitcher.setCurrentScreen(picNum);
        loadImageAtPosition(picNum, false);
    }

    /**
     * Cancels pending loads and recycles both the drawable's bitmap and the displayed bitmap of
     * each screen, then removes every child. The gallery has no screens afterwards.
     */
    public void recycleAll() {
        ImageViewTouch photo;
        for (int i = 0; i < viewSwitcher.getChildCount(); i++) {
            photo = (ImageViewTouch) viewSwitcher.getChildAt(i).findViewById(
                    R.id.image_touch);
            imageLoader.cancelDisplayTask(photo);
            if (photo != null) {
                try {
                    Drawable dil = photo.getDrawable();
                    if (dil instanceof BitmapDrawable)
                        ((BitmapDrawable) dil).getBitmap().recycle();
                    photo.getDisplayBitmap().recycle();
                    ImgLoaderUtil.getImageLoader().cancelDisplayTask(photo);
                } catch (Exception ex) {
                }
            }

        }
        viewSwitcher.removeAllViews();
    }

    public void setOnClickListener(OnScreenClickListener listener) {
        this.pvtOnScreenClickListener = listener;
    }

    public void setOnScreenChangedListener(OnScreenChangedListener listener) {
        this.onScreenChangedListener = listener;
    }
}
