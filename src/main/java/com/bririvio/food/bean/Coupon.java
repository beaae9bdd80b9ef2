/*
 * Parses one coupon entry from a flat JSON object, fills every declared field and returns itself.
 * Only has_use, oritotal and total are read with optInt and become 0 when absent. All other
 * fields, prices, coordinates and distance included, stay as strings that callers must convert.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

public class Coupon extends BaseBean<Coupon> {
	private static final long serialVersionUID = 1L;
	public String couponid; //': "116",
	public String moduleid; //': "23",
	public String contentid; //': "1999",
	public String name;
	public String modulename; //': "美食",
	public String discount;
	public String image;
	public String introduce; //': "@%2000%00",
	public String starttime; //': "1375344180",
	public String endtime; //': "1469916600",
	public String createtime; //': "1381293817",
	public String expiretime; //': "1459393980",
	public String shopid; //': "1999",
	public String shopsname;
	/**
	 * Coordinates are kept as text; convert them with Double.parseDouble before numeric use, and
	 * expect an empty string when the key is missing.
	 */
	public String latitude; //': "30.808818",
	public String longitude; //': "120.949523",
	public String oriprice; //': "0.00",
   	public String price; //': "8.00",
   	public String star; //': "3",
   	public String distance; //': "12354",
	public int total; //': 198,
	public int oritotal; //': 98998,
	public int has_use;
   	public String istop; //': "0",
	public String type; //': "1",
	public String sort; //': "0",
   	public String is_union; // 1联合折扣 0单独折扣
	public String union_discount;
	public String category; //':"2",//分类id
	public String shop_price; //': 好店信用值,
	public String status; //: 1
    
    
	/**
	 * The constructor only calls super, so a new Coupon has null strings and zero counts until
	 * parseJSON runs.
	 */
	public Coupon() {
		super();
	}

	@Override
	public Coupon parseJSON(JSONObject json) 
	{
		
		couponid = json.optString("couponid");
		moduleid = json.optString("moduleid");
		contentid = json.optString("contentid");
		name = json.optString("name");
		modulename = json.optString("modulename");
		discount = json.optString("discount");
		image = json.optString("image");
		introduce = json.optString("introduce");
		starttime = json.optString("starttime");
		endtime = json.optString("endtime");
		createtime = json.optString("createtime");
		shopid = json.optString("shopid");
		shopsname = json.optString("shopsname");
		status = json.optString("status");
		latitude = json.optString("latitude");
		longitude = json.optString("longitude");
		oriprice = json.optString("oriprice");
		price = json.optString("price");
		star = json.optString("star");
		distance = json.optString("distance");
		
		// optInt also accepts numeric strings, so "3" becomes 3, and it gives 0 for a missing or
		// non-numeric value.
		has_use = json.optInt("has_use");
		oritotal = json.optInt("oritotal");
		total = json.optInt("total");
		
		istop = json.optString("istop");
		type = json.optString("type");
		// expiretime is read after the counts, but every key is read on its own, so this order has
		// no effect.
		expiretime = json.optString("expiretime");
        sort = json.optString("sort");
		is_union = json.optString("is_union");
		union_discount = json.optString("union_discount");
		category = json.optString("category");
		shop_price = json.optString("shop_price");
		return this;
	}

	@Override
	public String toJSON() 
	{
		return null;
	}

}
