package com.lanbelia.view.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are inflated from one layout and show the text of getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private LayoutInflater inflater;
	/** Row layout. */
	private int itemResourceId;
	/** TextView inside the row layout; 0 when the row itself is the TextView. */
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.itemResourceId = itemResource;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Sets the id of the TextView, inside the row layout, that shows the text.
	 */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Text of the row at this index.
	 */
	protected abstract CharSequence getItemText(int index);

	public abstract int getItemsCount();

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) (itemTextResourceId == 0 ? view
				: view.findViewById(itemTextResourceId));
		textView.setText(getItemText(index));
		return view;
	}
}
