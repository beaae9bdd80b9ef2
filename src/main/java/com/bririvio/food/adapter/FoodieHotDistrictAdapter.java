/*
 * Lays out hot districts as three rows, each a LinearLayout filled with prebuilt TextViews from
 * the lists argument. Clicking a label looks up the District of the same name in strs. It then
 * opens FoodieSearchResultAcitivity with that district's linkage and parent ids and its name, the
 * hot-circle flag set, and empty search fields. The caller's lists are used as given, so lists
 * must hold at least three inner lists.
 */
package com.bririvio.food.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.food.Constants;
import com.bririvio.food.R;
import com.bririvio.food.activity.FoodieSearchResultAcitivity;
import com.bririvio.food.bean.District;

import java.util.ArrayList;

public class FoodieHotDistrictAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ArrayList<TextView>> lists;
	private ArrayList<District> strs;

	public FoodieHotDistrictAdapter(Context context,
			ArrayList<ArrayList<TextView>> lists, ArrayList<District> strs) {
		this.context = context;
		this.lists = lists;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		// Fixed at three rows whatever the size of lists; positions 0 to 2 index lists directly.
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
		// A new row is inflated on each call. The shared TextViews are first taken out of the row
		// they were last added to, because a view can have only one parent.
		View view = View.inflate(context, R.layout.item_takeout_search, null);
		LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin);
		ArrayList<TextView> list = lists.get(position);

		for (int i = 0; i < list.size(); i++) {
			final TextView textView = list.get(i);
			// Each getView replaces the label's listener; the text is read when the click happens,
			// so the label's current text decides the district.
			textView.setOnClickListener(new View.OnClickListener() {
				// Keeps the last match from the loop, so if two districts share a name the later
				// one in strs wins.
				District district;
				@Override
				public void onClick(View v) {
					// trim() drops surrounding spaces so the text can be compared with the stored
					// names.
					String name = textView.getText().toString().trim();
					// Find the district whose name matches the clicked text
					for (int j = 0; j < strs.size(); j++) {
						if (strs.get(j).name.equals(name)) {
							district = strs.get(j);
						}
					}
					Intent intent = new Intent(
							context, FoodieSearchResultAcitivity.class);
					intent.putExtra("districeid", district.linkageid);
					intent.putExtra("parentid", district.parentid);
					// The remaining search extras are sent as empty strings, and foodie_hot_circle
					// is sent as true.
					intent.putExtra("foodie_search_chengqu", "");
					intent.putExtra("search_type", "");
					intent.putExtra("foodie_search_key", "");
					intent.putExtra(Constants.FOODIE_CIRCLE_NAME,
							district.name);
					intent.putExtra("foodie_hot_circle", true);
					context.startActivity(intent);
				}
			});
			if (textView.getParent() instanceof ViewGroup) {
				((ViewGroup) textView.getParent()).removeView(textView);
			}
			lin.addView(list.get(i));
		}
		return view;
	}
}
