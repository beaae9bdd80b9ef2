/*
 * Shows a grid of thumbnails from the device media store, one cell per id string in rowid. A
 * second image marks each cell whose id is found in the shared DataUtils.checkedIms. addData must
 * be called before the grid is drawn, since getCount and getView read rowid directly. addId and
 * deleteId ignore empty ids and refresh the grid only when they change the ids list.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanbelia.utils.DataUtils;
import com.bririvio.food.R;
import com.bririvio.food.bean.ImageData;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter{
	
	
	private String[] rowid;
	private LayoutInflater mInflater;
	private static final String TAG = "GridViewAdapter";
	private String album;
	private ArrayList<String> ids=new ArrayList<String>();
	private Context context;
	
	public GridViewAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	public void addData(String album,String[] rowid){
		// addData does not notify, so the grid must be refreshed or given this adapter after the
		// call.
		this.rowid=rowid;
		this.album=album;
	}
	
	public void addId(String id){
		if(!TextUtils.isEmpty(id)){
			ids.add(id);
			notifyDataSetChanged();
		}
	}
	public void deleteId(String id){
		if(!TextUtils.isEmpty(id)){
			// An id that isn't there changes nothing and causes no refresh; remove(Object) drops
			// only the first copy, so an id added twice is still present once.
			if(ids.contains(id)){
				ids.remove(id);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {

		return rowid.length;
	}

	@Override
	public Object getItem(int position) {

		return rowid[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "getView Started! position=" + position + "album=" + album
				+ "; name=" + rowid[position]);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_row, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageItem);
			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageItem2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each rowid must parse as an integer media id, or Integer.valueOf throws
		// NumberFormatException; the MICRO_KIND thumbnail is fetched on the calling thread on
		// every bind.
		holder.imageView.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), Integer.valueOf(rowid[position]), MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options()));
		// Show the check mark when this image is among the selected ones
		boolean flag=false;
		// The whole shared checkedIms collection is scanned once for each cell that is bound.
		for(ImageData data:DataUtils.checkedIms){
			if(rowid[position].equals(data.getId())){
				flag=true;
				break;
			}
		}
		holder.imageView2.setVisibility(flag?View.VISIBLE:View.GONE);
		return convertView;
	}
	public class ViewHolder {
		ImageView imageView;
		ImageView imageView2;
	}
}
