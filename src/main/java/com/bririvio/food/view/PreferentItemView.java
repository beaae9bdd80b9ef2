package com.bririvio.food.view;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.activity.DetailPreferentActivity;
import com.bririvio.food.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferentItemView extends LinearLayout {
    LinearLayout linearTuan;
    TextView textName;
    TextView textOriprice;// 原价
    TextView textShopName;
    TextView textShopPrice;//门店价格
    TextView textTime;
    TextView textNowprice;// 现价
    TextView textdistance;// 距离
    ImageView imagePrice;
    private Activity mContext;
    private Coupon mCoupon;
    RoundAngleImageView imageFood;

    public PreferentItemView(Activity context) {
        super(context);
        this.mContext = context;
        initView();
        setListener();
    }

    /** 价格 **/
    private String formPrice(String price) {
        String pri = "0.00";
        if(TextUtils.isEmpty(price)){
            return pri;
        }
        int length = price.length();
        if (length >= 1) {
            if (price.contains(".")) {
                switch (length) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    pri = price.substring(0, Math.min(4, length));
                    break;
                case 6:
                    pri = price.substring(0, Math.max(3, price.indexOf(".")));
                    break;
                default:
                    pri = price.substring(0, Math.max(3, price.indexOf(".")));
                    break;
                }
            } else {
                switch (length) {
                case 1:
                    pri = price + ".00";
                    break;
                case 2:
                    pri = price + ".0";
                    break;
                default:
                    pri = price;
                    break;
                }
            }
        }
        return pri;
    }
    
    private String getImageUrl(String picOld){
        if(picOld.contains("\\/")){
            picOld = picOld.replace("\\/", "/");
        }
        return picOld;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_preferent_list,
                this);
        imageFood = (RoundAngleImageView) findViewById(R.id.imageview_pre_item_left);
        imagePrice = (ImageView) findViewById(R.id.imageview_pre_item_price);
        linearTuan = (LinearLayout) findViewById(R.id.linearlayout_tuan);
        textShopName = (TextView) findViewById(R.id.preferent_shop_name);
        textOriprice = (TextView) findViewById(R.id.preferent_oriprice);
        textNowprice = (TextView) findViewById(R.id.preferent_nowprice);
        textName = (TextView) findViewById(R.id.preferent_name);
        textTime = (TextView) findViewById(R.id.preferent_time);
        textShopPrice = (TextView)findViewById(R.id.preferent_shop_price);
        imageFood.setDefault(R.drawable.default_list);
    }

    public static double meg(double dis) {
        double distance = (int) Math.round(dis * 10) / 10.0;
        return distance;
    }
    
    private String pareTime(String longStr){
        String dateStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(Long.parseLong(longStr) * 1000);
        dateStr = format.format(date);
        return dateStr;
    }

    private void setListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCoupon != null) {
                    Intent intent = new Intent(mContext, DetailPreferentActivity.class);
                    intent.putExtra("couponid", mCoupon.couponid);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    public void recycle() {
        imageFood.recycle(true);
    }

    public void refreshDrawableState() {
        super.refreshDrawableState();
    }

    public void reload() {
        imageFood.reload(false);
    }

    public void setData(Coupon coupon) {
        this.mCoupon = coupon;
        if("0".equals(coupon.type)){
            imagePrice.setImageResource(R.drawable.quan);
            if(coupon.price != null && !TextUtils.isEmpty(coupon.price.trim()) && Float.parseFloat(coupon.price.trim())>0){
                linearTuan.setVisibility(View.VISIBLE);
                textShopPrice.setText(Html.fromHtml("<font  color='#C0C0C0' ><small>店付"+formPrice(coupon.shop_price)+"元</small></font>"));
                textOriprice.setText(Html.fromHtml("<font  color='#C0C0C0' ><small>原价"+formPrice(coupon.oriprice)+"元</small></font>"));
                textNowprice.setText(Html.fromHtml("<font   color='#FB4120' ><big>"+formPrice(coupon.price)+"</big></font><font  color='#C0C0C0' ><small>元</small></font>"));
            }else{
                linearTuan.setVisibility(View.GONE);
                textName.setVisibility(View.VISIBLE);
            }
        }else if("1".equals(coupon.type)){
            imagePrice.setImageResource(R.drawable.tuan);
            linearTuan.setVisibility(View.VISIBLE);
            textShopPrice.setText(Html.fromHtml("<font  color='#C0C0C0' ><small>店付"+formPrice(coupon.shop_price)+"元</small></font>"));
            textOriprice.setText(Html.fromHtml("<font  color='#C0C0C0' ><small>原价"+formPrice(coupon.oriprice)+"元</small></font>"));
            textNowprice.setText(Html.fromHtml("<font   color='#FB4120' ><big>"+formPrice(coupon.price)+"</big></font><font  color='#C0C0C0' ><small>元</small></font>"));
            textName.setVisibility(View.GONE);
        }
        
        if (!TextUtils.isEmpty(coupon.shopsname)) {
            textShopName.setText(coupon.shopsname);
        }
        if (!TextUtils.isEmpty(coupon.name)) {
            textName.setText(coupon.name);
        }
        if (!TextUtils.isEmpty(coupon.starttime)&&!TextUtils.isEmpty(coupon.endtime)) {
            textTime.setText(pareTime(coupon.starttime)+" 至 "+pareTime(coupon.endtime));
        }
        if (!TextUtils.isEmpty(coupon.distance)) {
            try {
                @SuppressWarnings("unused")
                long distance = Long.valueOf(coupon.distance);
            } catch (NumberFormatException e) {
            }
        }
        if (!TextUtils.isEmpty(coupon.image)) {
            String path = getImageUrl(coupon.image);
            imageFood.setUrl(path);
        }
    }
}
