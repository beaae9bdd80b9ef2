package com.bririvio.personal.widget;

import android.content.Context;

import com.lanbelia.view.wheelview.AbstractWheelTextAdapter;
import com.bririvio.personal.R;
import com.bririvio.personal.bean.Linkage;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter that shows the name of each Linkage.
 */
public class WheelDistrictAdapter extends AbstractWheelTextAdapter {
    // District items
    private ArrayList<Linkage> mList = new ArrayList<Linkage>();

    public WheelDistrictAdapter(Context context, List<Linkage> list) {
        super(context, R.layout.layout_station_wheel_text);
        // Copies the entries, so later changes to the caller's list do not reach the wheel; a null
        // list throws NullPointerException.
        this.mList.addAll(list);
        setItemTextResource(R.id.station_wheel_textView);
    }


    @Override
    protected CharSequence getItemText(int index) {
        // index has to lie between 0 and getItemsCount() - 1.
        return mList.get(index).getName();
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

}
