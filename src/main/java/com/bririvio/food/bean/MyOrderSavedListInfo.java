/*
 * Builds one bean from a response whose shop details sit under a nested "data" object. It reads
 * the top-level integer result, about twenty shop string fields, and a list of MyOrderSaved
 * entries built from the "recipes" array. parseJSON fills this instance in place and returns it.
 * Missing keys become empty strings through optString, and result falls back to 0 through optInt.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderSavedListInfo extends BaseBean<MyOrderSavedListInfo>
{
	private static final long serialVersionUID = -1l;

	public int result;

	/** 店铺ID */
	public String shopid;
	/** 订餐店铺名 */
	public String shopsname;
	/** 类型 */
	public String circle;
	/** 默认平均消费 */
	public String price_default;
	/** 店铺封面 */
	public String cover;
	public String address;
	/** 纬度 */
	public String latitude;
	/** 经度 */
	public String longitude;
	public String tel;
	/** 平均时间 */
	public String sendtime;
	/** 平均价格 */
	public String sendprice;
	/** 口味 */
	public String taste;
	/** 速度 */
	public String speed;
	/** 服务 */
	public String privilege;
	/** 排序 */
	public String listorder;
	/** 是否推荐 */
	public String is_recommend;
	/** 总份数 */
	public String totalnum;
	/** 总价格 */
	public String totalprice;
	public String circle_name;
	
	
	public ArrayList<MyOrderSaved> list;

	@Override
	public MyOrderSavedListInfo parseJSON(JSONObject body)
	{
		this.result = body.optInt("result");

		JSONObject data = body.optJSONObject("data");
		// Without a data object only result is set, and every shop field and the list keep their
		// previous values, which are null on a new instance.
		if (data != null)
		{
			shopid = data.optString("shopid");
			shopsname = data.optString("shopsname");
			circle = data.optString("circle");
			price_default = data.optString("price_default");
			cover = data.optString("cover");
			address = data.optString("address");
			latitude = data.optString("latitude");
			longitude = data.optString("longitude");
			tel = data.optString("tel");
			sendtime = data.optString("sendtime");
			sendprice = data.optString("sendprice");
			taste = data.optString("taste");
			speed = data.optString("speed");
			privilege = data.optString("privilege");
			listorder = data.optString("listorder");
			is_recommend = data.optString("is_recommend");
			totalnum = data.optString("totalnum");
			totalprice = data.optString("totalprice");
			circle_name = data.optString("circle_name");
			JSONArray array = data.optJSONArray("recipes");
			// An absent or empty recipes array leaves list null rather than empty, so readers must
			// check it for null.
			if (array != null && array.length() > 0)
			{
				list = new ArrayList<MyOrderSaved>();
				for (int j = 0; j < array.length(); j++)
				{
					MyOrderSaved item = new MyOrderSaved();
					try
					{
						// getJSONObject throws for an element that is not an object; that element
						// is logged and skipped, so list can be shorter than the array.
						list.add(item.parseJSON(array.getJSONObject(j)));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return this;
	}

	@Override
	public String toJSON()
	{
		return null;
	}
}
