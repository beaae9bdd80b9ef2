/*
 * Feeds a one-column waterfall list with TakeoutListItem rows. Each row is drawn by a
 * TakeoutStorgeItemView that also receives the adapter's current mode. Callers replace, append or
 * clear the backing list through setData, addData and clearData, and each calls
 * notifyDataSetChanged after changing the list so the view asks getCount and getView again.
 * setMode changes how rows are bound without touching the data, also by forcing a refresh. The
 * list and the mode are the only mutable state, and both the data methods and getView use them.
 */
package com.bririvio.food.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lanbelia.view.waterfall.AbsWaterAdapter;
import com.bririvio.food.bean.TakeoutListItem;
import com.bririvio.food.view.TakeoutStorgeItemView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TakeoutStAdapter extends AbsWaterAdapter {
    /**
     * Row display modes handed to every item view in getView; KOUWEI_MODE is the starting value.
     */
    public static final int KOUWEI_MODE=0;
    public static final int JULI_MODE =1;
    public static final int SUDU_MODE =2;

    private int mode = KOUWEI_MODE;
    /**
     * Backing list for getCount, getItem and getView; adapter positions index straight into it.
     */
    private ArrayList<TakeoutListItem> adapterlist = new ArrayList<TakeoutListItem>();
    private Activity context;
    ImageLoader imageLoader;

    public TakeoutStAdapter(Activity context ,ImageLoader imageLoader)
    {
        super();
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void addData(ArrayList<TakeoutListItem> list){
        // adapterlist starts non-null and no method here sets it to null, so this branch runs for
        // any list, an empty one included, and still triggers a refresh.
        if(adapterlist != null || list.size() != 0){
            adapterlist.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    public void setData(ArrayList<TakeoutListItem> list){
        if(adapterlist != null || list.size() != 0){
            // Clearing before addAll makes this a replace; passing the list returned by getData
            // would empty it first and leave it empty.
            adapterlist.clear();
            adapterlist.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    public void clearData(){
        if(adapterlist != null){
            adapterlist.clear();
            this.notifyDataSetChanged();
        }
    }
    /**
     * Returns the live backing list, not a copy, so edits made through it reach the view only
     * after something calls notifyDataSetChanged.
     */
    public ArrayList<TakeoutListItem> getData()
    {
        if(adapterlist  == null){
            adapterlist  = new ArrayList<TakeoutListItem>();
        }
        return adapterlist;
    }

    @Override
    public int getCount() {
        return adapterlist.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when setData replaces the list.
        return position;
    }

    @Override
    public int getColumns() {
        return 1;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Log.i("getView", "getView run !!!!");
        // A recycled view is cast without a type check, so every view passed back here must be one
        // this adapter created.
        TakeoutStorgeItemView view = v==null?
                new TakeoutStorgeItemView(context ,imageLoader):(TakeoutStorgeItemView)v;
        // Rebinding with the current mode on every call is what lets setMode take effect on
        // recycled rows.
        view.setData(adapterlist.get(position), mode);
        return view;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
        this.notifyDataSetChanged();
    }
}
