package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The takeout orders of one month: {"date":"2014-07","list":[order, …]}.
 */
public class DeliveryOrderList extends BaseBean<DeliveryOrderList> {

	private static final long serialVersionUID = 1L;

	public String date;
	/**
	 * Never null: empty when "list" is missing.
	 */
	public ArrayList<DeliveryOrder> list = new ArrayList<DeliveryOrder>();

	@Override
	public DeliveryOrderList parseJSON(JSONObject json) {
		date = json.optString("date");
		JSONArray jarr = json.optJSONArray("list");
		if (jarr != null) {
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject jo = jarr.optJSONObject(i);
				if (jo != null) {
					list.add((DeliveryOrder) new DeliveryOrder().parseJSON(jo));
				}
			}
		}
		return this;
	}

	/**
	 * The group label: the date.
	 */
	@Override
	public String toString() {
		return date;
	}

	@Override
	public String toJSON() {
		return null;
	}
}
