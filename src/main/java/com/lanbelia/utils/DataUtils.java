/*
 * Builds thumbnail ImageViews for images the user has picked and keeps the selection in static
 * lists shared by all callers. Tapping a thumbnail looks up its id in checkedIms, then removes
 * both the view and the entry, refreshes the grid adapter and rewrites the counter on the shared
 * button. So button must be assigned before any thumbnail is tapped, and each view's tag must hold
 * its image id.
 */
package com.lanbelia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririvio.food.adapter.GridViewAdapter;
import com.bririvio.food.bean.ImageData;

import java.util.ArrayList;

@Deprecated
public class DataUtils {
    public static ArrayList<String> checkedIds = new ArrayList<String>();
    public static ArrayList<ImageData> checkedIms = new ArrayList<ImageData>();
    public static Button button;

    public static ImageView getImageView(String id, final LinearLayout layout, Context context, final ContentResolver contentResolver, final GridViewAdapter adapter) {
        ImageView imageView = new ImageView(context);
        // Size is 82 by 90 dip converted to pixels for the current screen, while the margins below
        // are raw pixels, not dip.
        int dimensionPixelSize1 = (int) DimensionPixelUtil.getDimensionPixelSize(DimensionPixelUtil.DIP, 82, context);
        int dimensionPixelSize2 = (int) DimensionPixelUtil.getDimensionPixelSize(DimensionPixelUtil.DIP, 90, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensionPixelSize1, dimensionPixelSize2);
        layoutParams.leftMargin = 8;
        layoutParams.rightMargin = 8;
        imageView.setLayoutParams(layoutParams);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The id is parsed as a MediaStore image id. Any failure, such as a non-numeric id or
            // a missing thumbnail, is swallowed and leaves the view without an image.
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, Integer.valueOf(id), MediaStore.Images.Thumbnails.MICRO_KIND, options);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
        // Tapping a thumbnail removes it from the selection
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                // The id comes from the view's tag, which getImageView never sets, so the caller
                // must tag the view with the image id.
                ImageData isContains = isContains((String) imageView.getTag());
                if (isContains != null) {
                    layout.removeView(imageView);
                    checkedIms.remove(isContains);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The counter is shown against a fixed limit of nine, so removing one of four
                    // picked images shows "3/9".
                    button.setText(checkedIms.size() + "/9");
                }
            }
        });
        return imageView;
    }

    /**
     * Scans checkedIms in order and returns the first entry whose id equals the given id, or null
     * if none does. The id must not be null, since equals is called on it.
     */
    public static ImageData isContains(String id) {
        ImageData rs = null;
        for (ImageData imageData : checkedIms) {
            if (id.equals(imageData.getId())) {
                rs = imageData;
                break;
            }
        }
        return rs;
    }

}
