/*
 * Lays out three rows of district-name TextViews supplied by the caller, one row per inner list.
 * Tapping a name finds the District with that name and opens TakeoutSearchResultActivity with its
 * ids as a hot-circle search. The adapter holds the caller's lists directly and moves the same
 * TextView objects into each freshly inflated row.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.activity.TakeoutSearchResultActivity;
import com.bririvio.food.bean.District;

import java.util.ArrayList;

public class TakeoutDistrictAdapter extends BaseAdapter {

    private Context context;
    /**
     * One inner list of name views per row; because getCount is fixed at 3, this must hold at
     * least three lists.
     */
    private ArrayList<ArrayList<TextView>> lists;
    /**
     * Districts searched by name when a TextView is tapped.
     */
    private ArrayList<District> strs;

    public TakeoutDistrictAdapter(Context context,
            ArrayList<ArrayList<TextView>> lists, ArrayList<District> strs) {
        this.context = context;
        this.lists = lists;
        this.strs = strs;
    }

    @Override
    public int getCount() {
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
        // A new row is inflated on every call, ignoring convertView, so the shared TextViews are
        // moved into the newest row.
        View view = View.inflate(context, R.layout.item_takeout_search, null);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin);

        final ArrayList<TextView> list = lists.get(position);
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = list.get(i);
            // Installed on each bind, replacing the listener the same TextView had before.
            textView.setOnClickListener(new View.OnClickListener() {

                private District district;

                @Override
                public void onClick(View v) {
                    // The name is read from the TextView when tapped and trimmed before it is
                    // compared.
                    String name = textView.getText().toString().trim();
                    // 按名称找到点击的商圈
                    for (int i = 0; i < strs.size(); i++) {
                        if (strs.get(i).name.equals(name)) {
                            district = strs.get(i);
                        }
                    }
                    Intent intent = new Intent(context, TakeoutSearchResultActivity.class);
                    // Passes the district's ids and name, empty strings for the other search
                    // fields, and the hot-circle flag set to true.
                    intent.putExtra("districeid", district.linkageid);
                    intent.putExtra("parentid", district.parentid);
                    intent.putExtra("take_search_chengqu", "");
                    intent.putExtra("takeout_search_key", "");
                    intent.putExtra("takeout_name_1", district.name);
                    intent.putExtra("takeout_hot_circle", true);
                    context.startActivity(intent);
                }
            });
            // A view can have only one parent, and addView throws if it already has one, so the
            // TextView is detached from its previous row first.
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            lin.addView(list.get(i));
        }

        return view;
    }

}
