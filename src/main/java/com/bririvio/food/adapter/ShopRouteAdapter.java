/*
 * Shows the names of District entries in a list, one inflated item_shop_route row per entry.
 * addList replaces or extends the data and refreshes the view, and rows are reused through an
 * ItemView holder kept in the view tag.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bririvio.food.R;
import com.bririvio.food.bean.District;

import java.util.ArrayList;

public class ShopRouteAdapter extends BaseAdapter {
    Context context;

    ArrayList<District> list;

    public ShopRouteAdapter(Context context) {
        this.context = context;
        list = new ArrayList<District>();
    }

    /**
     * True clears the current districts before the new ones are added; false appends them.
     */
    public void addList(ArrayList<District> list, boolean isNeedClear) {
        if (isNeedClear) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public District getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ItemView itemView = null;
        // Inflates and looks up the name view only when no recycled row is supplied; recycled rows
        // get their holder back from the tag.
        if (arg1 == null) {
            arg1 = LayoutInflater.from(context).inflate(
                    R.layout.item_shop_route, null);
            itemView = new ItemView();

            itemView.textName =
                    (TextView) arg1.findViewById(R.id.shop_route_name);

            arg1.setTag(itemView);
        } else {
            itemView = (ItemView) arg1.getTag();
        }
        
        // Only the district's name is written to the row.
        itemView.textName.setText(list.get(arg0).name);
        return arg1;
    }

    /**
     * Of these fields, only textName is filled in by getView.
     */
    class ItemView {
        ImageView imageFood;

        TextView textName, textPre, textDis;

        RatingBar ratingFood;

    }
}
