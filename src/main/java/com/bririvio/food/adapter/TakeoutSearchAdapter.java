/*
 * Lays out three rows of caller-supplied TextViews, one row per inner list. Each row is a freshly
 * inflated item_takeout_search layout, and the same TextView objects are moved into it.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.food.R;

import java.util.ArrayList;

public class TakeoutSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ArrayList<TextView>> lists;

    public TakeoutSearchAdapter(Context context, ArrayList<ArrayList<TextView>> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // Fixed at three rows, so lists must contain at least three inner lists.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated on every call, ignoring convertView.
        View view = View.inflate(context, R.layout.item_takeout_search, null);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin);
        
        ArrayList<TextView> list = lists.get(position);
        for (int i = 0; i < list.size(); i++) {
            TextView tv = list.get(i);
            // Detaches the TextView from its earlier row, because addView throws for a view that
            // already has a parent.
            if (tv.getParent() != null) {
                ((ViewGroup) tv.getParent()).removeView(tv);
            }
            lin.addView(tv);
        }

        return view;
    }

}
