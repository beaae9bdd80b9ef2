/*
 * Supplies Recipe items to a two-column waterfall view built on AbsWaterAdapter. Each cell is a
 * ShopFoodPicListView, created only when no recycled view is offered and rebound on every call.
 * Clicks are turned into positions and passed to an optional OnItemClickListener registered
 * through setOnItemClickListener.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.Recipe;
import com.bririvio.food.view.ShopFoodPicListView;

import java.util.ArrayList;

public class ShopFoodPicListAdapter extends AbsWaterAdapter {
    Activity context;

    ArrayList<Recipe> list;

    private OnItemClickListener listener;

    public ShopFoodPicListAdapter(Activity context) {
        super();
        this.context = context;
        list = new ArrayList<Recipe>();
    }

    /**
     * Only appends, so each call grows the list.
     */
    public void addList(ArrayList<Recipe> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Reported to the waterfall base class through getColumns.
     */
    private final int COLUMNS = 2;

    public int getColumns() {
        return COLUMNS;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int arg0, View arg1, ViewGroup arg2) {
        ShopFoodPicListView foodPicListView = null;
        if (arg1 == null) {
            foodPicListView = new ShopFoodPicListView(context);

        } else {
            foodPicListView = (ShopFoodPicListView) arg1;
        }
        // Every cell, new or recycled, gets a fixed 300 by 250 pixel size before its data is set.
        foodPicListView.setLayoutParams(new ViewGroup.LayoutParams(300, 250));
        foodPicListView.setData(list.get(arg0));
        // A new listener is installed on every bind, so a recycled cell reports the position it
        // now shows; the listener field is read at click time, so one registered after binding
        // still receives clicks.
        foodPicListView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick(arg0);
                }

            }
        });
        return foodPicListView;
    }

    public interface OnItemClickListener {
        public void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
