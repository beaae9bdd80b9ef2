/*
 * Supplies wheel-picker entries for a list of districts, with a synthetic "不限" entry ahead of the
 * real ones, so wheel index i maps to list index i - 1. The constructor copies the districts into
 * the adapter's own list and binds the item layout and its text view.
 */
package com.bririvio.food.adapter;

import android.content.Context;

import com.lanbelia.view.wheelview.AbstractWheelTextAdapter;
import com.bririvio.food.R;
import com.bririvio.food.bean.District;

import java.util.ArrayList;
import java.util.List;

public class WheelDistrictAdapter extends AbstractWheelTextAdapter {

    private  ArrayList<District> list = new ArrayList<District>();
    public WheelDistrictAdapter(Context context ,List<District> list) {
        super(context, R.layout.layout_station_wheel_text);
        this.list.addAll(list);
        setItemTextResource(R.id.station_wheel_textView);
    }

    // Index 0 is the "no limit" entry; real districts start at index 1
    public District getBean(int index)
    {
        District ret = null;
        // Each call for index 0 builds a new District with only its name set.
        if (index == 0)
        {
            ret = new District();
            ret.name = "不限";
        }
        else if (index > 0 && index < list.size() + 1)
        {
            ret = list.get(index -1);
        }
        return ret;
    }
    @Override
    protected CharSequence getItemText(int index) {
        if (index == 0)
        {
            return "不限";
        }
        // Unlike getBean, this has no range check and relies on indexes staying below
        // getItemsCount.
        return list.get(index -1).name;
    }

    @Override
    public int getItemsCount() {
        // The +1 counts the entry at index 0, so an empty list still shows one item.
        return list.size() + 1;
    }
}
