package com.bririvio.personal.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bririvio.personal.R;
import com.bririvio.personal.bean.Shop;
import com.bririvio.personal.util.AsyncImageLoader;

/**
 * Row for a collected Shop. In CHECKMODE a tap on the row reports the shop; in DELMODE a small
 * button flips open a delete button.
 */
public class MyCollectView extends LinearLayout{


    private Activity mContext;
    private Shop shop;
    private int mode;




    public static final int CHECKMODE = 0x01;
    public static final int DELMODE = 0x02;

    public interface OnCheckListener{
        public void onCheck(Shop shop);
    }

    private OnCheckListener onCheckListener;

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }


    //init picture
    private ImageView imageFood;
    //init ratings
    private RatingBar rating;
    //init prices
    private TextView textPre;
    //init name
    private TextView textName;
    //init vip signal
    private ImageView vipImag;
    //init address
    private TextView textAdd;

    private ImageView arrow;

    private ImageButton imageButton_del;
    private Button button_del;

    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;


    /**
     * Needs an Activity, because the image loader is given it. Both rotations pivot on the centre,
     * run 250 ms linearly and fill after, so the button stays at -90 degrees until turned back.
     */
    public MyCollectView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;


        mFlipAnimation = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);

        initView();

        setListener();
    }

    private String getImageUrl(String url) {
        if (url.contains("\\/")) {
            return url.replace("\\/", "/");
        }

        return url;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_food_collect, this);
        textName = (TextView) findViewById(R.id.nearby_item_textview_name);
        textPre = (TextView) findViewById(R.id.nearby_item_textview_pri);
        textAdd = (TextView) findViewById(R.id.nearby_item_textview_address);
        imageFood = (ImageView) findViewById(R.id.nearby_item_imageview);
        rating = (RatingBar) findViewById(R.id.nearby_item_ratingbar);
        vipImag = (ImageView) findViewById(R.id.image_shop_detial_shop_vip);
        arrow = (ImageView)findViewById(R.id.imageview_pre_item_right);
        imageButton_del = (ImageButton)findViewById(R.id.fav_imageButton_del);
        button_del = (Button)findViewById(R.id.fav_button_del);
    }

    /**
     * Rounds to one decimal place: 3.46 gives round(34.6) = 35, then 35 / 10.0 = 3.5.
     */
    public static double meg(double num){
        return (double)(int)(Math.round(num*10))/10;
    }

    private void setListener() {
        imageButton_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The visibility of button_del doubles as the open state; when it is visible the
                // icon sits at -90 degrees and has to be turned back.
                if(button_del.getVisibility() == View.VISIBLE){
                    imageButton_del.clearAnimation();
                    imageButton_del.startAnimation(mReverseFlipAnimation);
                    button_del.setVisibility(View.GONE);

                }else{
                    // Clearing first stops a rotation still in progress from keeping its filled
                    // position.
                    imageButton_del.clearAnimation();
                    imageButton_del.startAnimation(mFlipAnimation);
                    button_del.setVisibility(View.VISIBLE);


                }



            }
        });
        button_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete is reported only in DELMODE and only when a listener is set.
                if (onDeleteListener != null && mode == DELMODE) {
                    onDeleteListener.onDelete(shop);
                }
            }
        });
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap is reported only in CHECKMODE, so taps in DELMODE do nothing.
                if (onCheckListener != null && mode == CHECKMODE) {
                    onCheckListener.onCheck(shop);
                }
            }
        });



    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        final int[] state = getDrawableState();
        // Passes the row's pressed or selected state on to the arrow, so it highlights together
        // with the row.
        arrow.getDrawable().setState(state);



    }


    public interface OnDeleteListener{
        public void onDelete(Shop shop);
    }


    private MyCollectView.OnDeleteListener onDeleteListener;

    public void setOnDeleteListener(MyCollectView.OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Resets the delete controls on every call, so a reused row never shows a flipped button. A
     * mode other than CHECKMODE or DELMODE leaves them as they were, and neither click listener
     * reports.
     */
    public void setData(Shop shop, int mode){
        this.shop = shop;
        this.mode = mode;
        if (mode == CHECKMODE) {
            imageButton_del.clearAnimation();
            imageButton_del.setVisibility(View.GONE);
            button_del.setVisibility(View.GONE);
        } else if (mode == DELMODE) {
            imageButton_del.clearAnimation();
            imageButton_del.setVisibility(View.VISIBLE);
            button_del.setVisibility(View.GONE);
        }

        // An empty name or circle name keeps whatever text the view showed before.
        if(!TextUtils.isEmpty(shop.name)){
            textName.setText(shop.name);
        }

        if(!TextUtils.isEmpty(shop.circle_name)){
            textAdd.setText(shop.circle_name);
        }

        // A null price or "0" shows nothing; otherwise the price gets a yuan sign, e.g. "25" shows
        // "￥25".
        if (shop.price != null && !"0".equals(shop.price)) {
            textPre.setText("￥" + shop.price);
        } else {
            textPre.setText("");
        }

        if(!TextUtils.isEmpty(shop.star)){
            try {
                // A star value that is not a number keeps the previous rating; an empty one resets
                // it to 0.
                rating.setRating(Float.valueOf(shop.star));
            } catch (NumberFormatException e) {

            }
        }else {
            rating.setRating(0.0f);
        }
        // Only "1" shows the VIP mark. INVISIBLE keeps its space, so the layout does not shift.
        if("1".equals(shop.is_union)){
            vipImag.setVisibility(View.VISIBLE);
        }else{
            vipImag.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(shop.cover)){
            String img = getImageUrl(shop.cover);
            if(img != null && URLUtil.isHttpUrl(img)){
                Bitmap m = AsyncImageLoader.getInstance().loadDrawable(mContext, img, new AsyncImageLoader.ImageCallback() {


                    @Override
                    public void imageLoaded(Bitmap d, String imageUrl) {
                    }
                }, false);
                imageFood.setImageBitmap(m);
            }

        }

    }

}
