/*
 * Binds Shop entries to takeout list rows, inflating each row once and caching its views in a
 * ViewHolder. Each bind sets the visibility of the average section from the isShow flag. It then
 * loads a small thumbnail whose URL is derived from the shop's cover. addList and clear change the
 * data and refresh the view. setShow only stores the flag, which takes effect on the next bind.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.utils.ImgLoaderUtil;
import com.bririvio.food.AnimateFirstDisplayListener;
import com.bririvio.food.R;
import com.bririvio.food.bean.Shop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 外卖商家列表适配器
 */
public class TakeoutDistanceListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * True hides the average section of every row; false shows it.
     */
    private boolean isShow;

    private DisplayImageOptions options;

    ArrayList<Shop> beanList;

    public TakeoutDistanceListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        beanList = new ArrayList<Shop>();
        // Both the loading image and the empty-URI image are default_list; RGB_565 and integer
        // downsampling reduce bitmap memory, and results are cached on disk.
        options =
                new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.default_list)
                        .showStubImage(R.drawable.default_list).cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    }

    /**
     * 处理图片链接，换成小图地址
     */
    private String getImageUrl(String url) {
        // Turns escaped "\/" sequences into plain slashes.
        if (url.contains("\\/")) {
            url = url.replace("\\/", "/");
        }

        // Drops the last four characters, taken to be the extension, and appends "_small.jpg"; for
        // example "img/b.png" becomes "img/b_small.jpg". The url must be at least four characters
        // long.
        return url.substring(0, url.length() - 4) + "_small.jpg";

    }

    /**
     * True replaces the current shops; false appends to them.
     */
    public void addList(ArrayList<Shop> beanList, boolean isNeedClean) {
        if (isNeedClean) {
            this.beanList.clear();
        }
        this.beanList.addAll(beanList);
        notifyDataSetChanged();
    }

    public void clear() {
        beanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated only when no recycled row is given; price_details, average and the image
            // view are looked up once and stored in the tag.
            convertView =
                    LayoutInflater.from(mContext).inflate(
                            R.layout.takeout_list_item, null);
            viewHolder.price_details =
                    (TextView) convertView.findViewById(R.id.price_details);
            viewHolder.average =
                    (LinearLayout) convertView.findViewById(R.id.average);
            viewHolder.imageView =
                    (ImageView) convertView
                            .findViewById(R.id.nearby_item_imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set both ways on every bind because a recycled row keeps whatever state it
        // had before.
        if (isShow) {
            viewHolder.average.setVisibility(View.GONE);
        } else {
            viewHolder.average.setVisibility(View.VISIBLE);
        }
        // A null URI makes the loader show the empty-URI image first, so a row whose shop has no
        // usable cover shows the default picture rather than the one left over from its previous
        // shop.
        ImgLoaderUtil.getImageLoader().displayImage(null, viewHolder.imageView, options);
        if (!TextUtils.isEmpty(beanList.get(position).cover)) {
            String url = getImageUrl(beanList.get(position).cover);
            if (url != null && URLUtil.isHttpUrl(url)) {

                ImageLoader imageLoader = ImgLoaderUtil.getImageLoader();
                imageLoader.displayImage(url, viewHolder.imageView, options,
                        new AnimateFirstDisplayListener());

            }
        }
        return convertView;
    }

    public class ViewHolder {

        public TextView price_details;

        public LinearLayout average;

        public ImageView imageView;
    }

    /**
     * Read during getView, so the caller must refresh the list for a change to appear.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
