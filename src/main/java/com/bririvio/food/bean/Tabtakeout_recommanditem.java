/*
 * Reads a recommended entry's numeric shopid and cover image string into private fields; parseJSON
 * returns this for chaining.
 */
package com.bririvio.food.bean;

import org.json.JSONObject;

/**外卖美食的推荐*/
public class Tabtakeout_recommanditem extends BaseBean<Tabtakeout_recommanditem>{
	/**店铺id*/
	private int shopid;
	/**图片*/
	private String cover;
	
	
		
	@Override
	public Tabtakeout_recommanditem parseJSON(JSONObject json) {

		// optInt gives 0 when shopid is absent or not numeric.
		shopid = json.optInt("shopid");
		cover = json.optString("cover");
		return this;
	}
	@Override
	public String toJSON() {

		return null;

	}

}
