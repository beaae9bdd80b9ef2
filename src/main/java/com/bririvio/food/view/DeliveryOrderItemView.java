/*
 * Renders one row of a delivery order list: a title built from the item's date, three
 * DeliveryGalleryItemView slots (left, center, right) and a date layout. The Activity constructor
 * inflates delivery_order_item and binds the child views. setData then fills the slots from a
 * DeliveryOrderItem held in a SoftReference, and hides empty slots with INVISIBLE so the remaining
 * ones keep their column positions. recycle and reload are forwarded to all three slots, so a list
 * can release and restore their images as rows scroll.
 */
package com.bririvio.food.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.bean.DeliveryOrderItem;

import java.lang.ref.SoftReference;

public class DeliveryOrderItemView extends LinearLayout{
	
	private DeliveryGalleryItemView leftView;
	private DeliveryGalleryItemView centerView;
	private DeliveryGalleryItemView rightView;
	private Activity context;
	private TextView mtext_title;
	private LinearLayout dateLay;

	/**
	 * Only this constructor inflates the layout and binds the fields; recycle, reload and setData
	 * rely on those fields being set.
	 */
	public DeliveryOrderItemView(Activity con) {
		super(con);
		this.context = con;
		initView();
		setListener();
	}

	public DeliveryOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi")
	public DeliveryOrderItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
     * 按行数测量GridView适配器中的子项视图
     * @param gridView
     * @param colnum
     */
    public static void setGridViewHeight(GridView gridView, int colnum){  
        // Returns early when there is no adapter or the column count is zero, which also keeps the
        // division in the loop below from dividing by zero.
        ListAdapter listAdapter = gridView.getAdapter();  
        if (listAdapter == null || colnum == 0) {  
               return;  
        }  
        for(int i=0;i<listAdapter.getCount()/colnum+1;i++){  
               View listItem=listAdapter.getView(i, null, gridView);  
               if(listItem != null) {
                  listItem.measure(0, 0);  
            }  
        }
    }  
	
	public void initView() {
		LayoutInflater.from(context).inflate(R.layout.delivery_order_item, this);
		mtext_title=(TextView) findViewById(R.id.tv_title);
		leftView = (DeliveryGalleryItemView)findViewById(R.id.image_left);
		centerView = (DeliveryGalleryItemView)findViewById(R.id.image_center);
		rightView = (DeliveryGalleryItemView)findViewById(R.id.image_right);
		dateLay = (LinearLayout)findViewById(R.id.date_layout);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can carry. AT_MOST with that bound lets the row take its full content height
		// instead of being clipped inside a scrolling parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	public void setListener() {
	}
	
	public void recycle() {
		leftView.recycle();
		centerView.recycle();
		rightView.recycle();
	}
	
	public void reload() {
		
		leftView.reload();
		centerView.reload();
		rightView.reload();
		
	}
	
	public void setData(SoftReference<DeliveryOrderItem> order_item) {
		DeliveryOrderItem item = null;
		if(order_item != null) {
			item = order_item.get();
		}
		if(!TextUtils.isEmpty(item.date)){
			item.date.replaceFirst("-", "\u5e74");
			String[] arr1 = item.date.split("-");
			StringBuffer stringBuffer2 = new StringBuffer();
			for(int i=0; i<arr1.length; i++) {
				if(i == 0)
					stringBuffer2.append(arr1[i] + "\u5e74");
				else
					stringBuffer2.append(arr1[i] + "\u6708");
			}
			mtext_title.setText(stringBuffer2.toString());
		}
		if(item.leftItem != null) {
			SoftReference soft = new SoftReference<>(item.leftItem);
			leftView.setData(soft);
			leftView.setVisibility(View.VISIBLE);
		} else {
			leftView.setVisibility(View.INVISIBLE);
		}
		
		if(item.centerItem != null) {
			SoftReference soft = new SoftReference<>(item.centerItem);
			centerView.setData(soft);
			centerView.setVisibility(View.VISIBLE);
		} else {
			centerView.setVisibility(View.INVISIBLE);
		}
		
		if(item.rightItem != null) {
			SoftReference soft = new SoftReference<>(item.rightItem);
			rightView.setData(soft);
			rightView.setVisibility(View.VISIBLE);
		} else {
			rightView.setVisibility(View.INVISIBLE);
		}
		// showDate decides whether the date layout takes any space at all; GONE collapses it,
		// unlike the INVISIBLE used for empty slots.
		if(item.showDate) {
			dateLay.setVisibility(View.VISIBLE);
		} else {
			dateLay.setVisibility(View.GONE);
		}
	}
	
}
