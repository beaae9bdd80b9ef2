/*
 * Represents a restaurant both as a JSON response object and as a database row. parseJSON fills it
 * from the server, beanToCV turns it into ContentValues for storage, and cursorToBean rebuilds it
 * from a query row. The two database methods cover the same 29 columns, a subset of what parseJSON
 * reads. is_union, union_discount, the weighting and default fields, is_pass and recipes_list are
 * filled only from JSON. parseJSON and cursorToBean write into this instance and return it, so a
 * bean read back from the database carries only the stored columns.
 */
package com.bririvio.food.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanbelia.db.IDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 昆山餐厅JavaBean
 * 
 */
public class Shop extends BaseBean<Shop> implements IDB<Shop>
{
	private static final long serialVersionUID = 1L;
	public String shopid;
	public String name;
	public String cuisine_kind;
	public String introduce;
	public String address;
	public String circle;
	public String region;
	public String street;
	public String tel;
	public String parking;
	public String open_hours;
	public String area;
	public String bus;
	public String coordinate;
	public String latitude;
	public String longitude;
	public String zoom;
	public String cover;
	public String star;
	public String taste_rate;
	public String env_rate;
	public String serv_rate;
	
	public String price_weighing;
	public String price_default;
	public String star_weighing;
	public String star_default;
	public String taste_weighting;
	public String taste_default;
	public String env_weighting;
	public String env_default;
	public String serv_weighting;
	public String serv_default;
	
	public String is_pass;
	
	public String tags;
	public String env_photos;
	public String price;
	public String status;
	public String createtime;
	/**
	 * Holds the server distance as text, or a single space once parseJSON has judged it too large.
	 */
	public String distance;
	public String circle_name;
	public double minDis;
	/**
	 * 是否参加联盟
	 */
	public String is_union;
	/**
	 * 联盟抵用券折扣
	 */
	public String union_discount;
	/**
	 * 菜谱列表
	 */
	public ArrayList<Recipe> recipes_list;

	/**
	 * Only non-empty fields become entries, so an empty or null field is absent from the values
	 * rather than written as an empty string. When these values are used for a SQLite insert or
	 * update, absent keys leave those columns at their default or current value.
	 */
	@Override
	public ContentValues beanToCV()
	{
		ContentValues cv = new ContentValues();
		if (!TextUtils.isEmpty(shopid))
			cv.put("shopid", shopid);
		if (!TextUtils.isEmpty(name))
			cv.put("name", name);
		if (!TextUtils.isEmpty(cuisine_kind))
			cv.put("cuisine_kind", cuisine_kind);
		if (!TextUtils.isEmpty(introduce))
			cv.put("introduce", introduce);
		if (!TextUtils.isEmpty(address))
			cv.put("address", address);
		if (!TextUtils.isEmpty(circle))
			cv.put("circle", circle);
		if (!TextUtils.isEmpty(region))
			cv.put("region", region);
		if (!TextUtils.isEmpty(street))
			cv.put("street", street);
		if (!TextUtils.isEmpty(tel))
			cv.put("tel", tel);
		if (!TextUtils.isEmpty(parking))
			cv.put("parking", parking);
		if (!TextUtils.isEmpty(open_hours))
			cv.put("open_hours", open_hours);
		if (!TextUtils.isEmpty(area))
			cv.put("area", area);
		if (!TextUtils.isEmpty(bus))
			cv.put("bus", bus);
		if (!TextUtils.isEmpty(coordinate))
			cv.put("coordinate", coordinate);
		if (!TextUtils.isEmpty(latitude))
			cv.put("latitude", latitude);
		if (!TextUtils.isEmpty(longitude))
			cv.put("longitude", longitude);
		if (!TextUtils.isEmpty(zoom))
			cv.put("zoom", zoom);
		if (!TextUtils.isEmpty(cover))
			cv.put("cover", cover);
		if (!TextUtils.isEmpty(star))
			cv.put("star", star);
		if (!TextUtils.isEmpty(taste_rate))
			cv.put("taste_rate", taste_rate);
		if (!TextUtils.isEmpty(env_rate))
			cv.put("env_rate", env_rate);
		if (!TextUtils.isEmpty(serv_rate))
			cv.put("serv_rate", serv_rate);
		if (!TextUtils.isEmpty(tags))
			cv.put("tags", tags);
		if (!TextUtils.isEmpty(env_photos))
			cv.put("env_photos", env_photos);
		if (!TextUtils.isEmpty(price))
			cv.put("price", price);
		if (!TextUtils.isEmpty(status))
			cv.put("status", status);
		if (!TextUtils.isEmpty(createtime))
			cv.put("createtime", createtime);
		if (!TextUtils.isEmpty(distance))
			cv.put("distance", distance);
		if (!TextUtils.isEmpty(circle_name))
			cv.put("circle_name", circle_name);
		return cv;
	}

	/**
	 * Each of the 29 column names must be in the cursor's projection, because getColumnIndex
	 * returns -1 for a missing column and reading index -1 fails. The cursor must already be
	 * positioned on a row, since this method does not move it.
	 */
	@Override
	public Shop cursorToBean(Cursor cursor)
	{
		shopid = cursor.getString(cursor.getColumnIndex("shopid"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		cuisine_kind = cursor.getString(cursor.getColumnIndex("cuisine_kind"));
		introduce = cursor.getString(cursor.getColumnIndex("introduce"));
		address = cursor.getString(cursor.getColumnIndex("address"));
		circle = cursor.getString(cursor.getColumnIndex("circle"));
		region = cursor.getString(cursor.getColumnIndex("region"));
		street = cursor.getString(cursor.getColumnIndex("street"));
		tel = cursor.getString(cursor.getColumnIndex("tel"));
		parking = cursor.getString(cursor.getColumnIndex("parking"));
		open_hours = cursor.getString(cursor.getColumnIndex("open_hours"));
		area = cursor.getString(cursor.getColumnIndex("area"));
		bus = cursor.getString(cursor.getColumnIndex("bus"));
		coordinate = cursor.getString(cursor.getColumnIndex("coordinate"));
		latitude = cursor.getString(cursor.getColumnIndex("latitude"));
		longitude = cursor.getString(cursor.getColumnIndex("longitude"));
		zoom = cursor.getString(cursor.getColumnIndex("zoom"));
		cover = cursor.getString(cursor.getColumnIndex("cover"));
		star = cursor.getString(cursor.getColumnIndex("star"));
		taste_rate = cursor.getString(cursor.getColumnIndex("taste_rate"));
		env_rate = cursor.getString(cursor.getColumnIndex("env_rate"));
		serv_rate = cursor.getString(cursor.getColumnIndex("serv_rate"));
		tags = cursor.getString(cursor.getColumnIndex("tags"));
		env_photos = cursor.getString(cursor.getColumnIndex("env_photos"));
		price = cursor.getString(cursor.getColumnIndex("price"));
		status = cursor.getString(cursor.getColumnIndex("status"));
		createtime = cursor.getString(cursor.getColumnIndex("createtime"));
		distance = cursor.getString(cursor.getColumnIndex("distance"));
		circle_name = cursor.getString(cursor.getColumnIndex("circle_name"));
		return this;
	}

	/**
	 * Keys missing from the body become empty strings, which beanToCV later leaves out; fields not
	 * read here, such as minDis, keep their prior values.
	 */
	@Override
	public Shop parseJSON(JSONObject body)
	{
		shopid = body.optString("shopid");
		name = body.optString("name");
		cuisine_kind = body.optString("cuisine_kind");
		introduce = body.optString("introduce");
		address = body.optString("address");
		circle = body.optString("circle");
		region = body.optString("region");
		street = body.optString("street");
		tel = body.optString("tel");
		parking = body.optString("parking");
		open_hours = body.optString("open_hours");
		area = body.optString("area");
		bus = body.optString("bus");
		coordinate = body.optString("coordinate");
		latitude = body.optString("latitude");
		longitude = body.optString("longitude");
		zoom = body.optString("zoom");
		cover = body.optString("cover");
		star = body.optString("star");
		taste_rate = body.optString("taste_rate");
		env_rate = body.optString("env_rate");
		serv_rate = body.optString("serv_rate");
		tags = body.optString("tags");
		env_photos = body.optString("env_photos");
		price = body.optString("price");
		status = body.optString("status");
		createtime = body.optString("createtime");
		
		is_union = body.optString("is_union");
		union_discount = body.optString("union_discount");
		
		// Distances beyond this bound are shown as blank
		if (Long.parseLong(body.optString("distance")) > 10000000L)
		{
			// distance must be an integer string: an empty or decimal value makes Long.parseLong
			// throw NumberFormatException, which this method does not catch. A single space is not
			// empty for TextUtils.isEmpty, so beanToCV still stores it.
			distance = " ";
		} else
		{
			// For example "850" is kept as "850", while "12000000" exceeds 10000000 and becomes a
			// single space; exactly 10000000 is kept.
			distance = body.optString("distance");
		}
		circle_name = body.optString("circle_name");
		
		price_weighing = body.optString("price_weighing");
		price_default = body.optString("price_default");
		star_weighing = body.optString("star_weighing");
		star_default = body.optString("star_default");
		taste_weighting = body.optString("taste_weighting");
		taste_default = body.optString("taste_default");
		env_weighting = body.optString("env_weighting");
		env_default = body.optString("env_default");
		serv_weighting = body.optString("serv_weighting");
		is_pass = body.optString("is_pass");
		serv_default = body.optString("serv_default");

		// An absent recipes_list array leaves recipes_list as it was, null on a new instance; a
		// present but empty array yields an empty list.
		JSONArray array = body.optJSONArray("recipes_list");
		if (array != null)
		{
			recipes_list = new ArrayList<Recipe>();
			int len = array.length();
			for (int i = 0; i < len; i++)
			{
				JSONObject object = array.optJSONObject(i);
				// Elements that are not JSON objects come back null from optJSONObject and are
				// skipped, so the list can be shorter than the array.
				if (object != null)
				{
					Recipe recipes = new Recipe();
					recipes_list.add(recipes.parseJSON(object));
				}
			}
		}
		
		return this;
	}

	@Override
	public String toJSON() {
		return null;
	}
}
