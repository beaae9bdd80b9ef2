/*
 * Shop record filled from a server JSON object by parseJSON, stored as a database row through
 * beanToCV and rebuilt from a cursor by cursorToBean. All fields are public strings kept in the
 * form received, except minDis. None of the three methods fills is_union, union_discount or minDis
 * from the database. Those fields keep whatever value they already hold on the instance.
 */
package com.bririvio.personal.bean;

import com.bririvio.food.bean.BaseBean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanbelia.db.IDB;

import org.json.JSONObject;

public class Shop extends BaseBean<Shop> implements IDB<Shop> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 店家编号
	 */
	public String shopid;
	/**
	 * 店家名称
	 */
	public String name;
	/**
	 * 菜系
	 */
	public String cuisine_kind;
	/**
	 * 店家简介
	 */
	public String introduce;
	/**
	 * 详细地址
	 */
	public String address;
	/**
	 * 所属商圈
	 */
	public String circle;
	/**
	 * 所属区域
	 */
	public String region;
	/**
	 * 所属街道
	 */
	public String street;
	/**
	 * 电话
	 */
	public String tel;
	/**
	 * 停车情况
	 */
	public String parking;
	/**
	 * 营业时间
	 */
	public String open_hours;
	/**
	 * 当地所属地区
	 */
	public String area;
	/**
	 * 公交
	 */
	public String bus;
	/**
	 * 坐标
	 */
	public String coordinate;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 地图展示比例值
	 */
	public String zoom;
	/**
	 * 图片
	 */
	public String cover;
	/**
	 * 综合推荐星指数
	 */
	public String star;
	/**
	 * 口味
	 */
	public String taste_rate;
	/**
	 * 环境
	 */
	public String env_rate;
	/**
	 * 服务
	 */
	public String serv_rate;
	/**
	 * 标签
	 */
	public String tags;
	/**
	 * 环境照片
	 */
	public String env_photos;
	/**
	 * 平均消费
	 */
	public String price;
	/**
	 * 状态
	 */
	public String status;
	/**
	 * 创建时间
	 */
	public String createtime;
	
	/**
	 * 距离
	 */
	public String distance;
	/**
	 * 所属商圈name
	 */
	public String circle_name;
	/**
	 * 联盟标识
	 */
	public String is_union;
	/**
	 * 折扣信息
	 */
	public String union_discount;

	/**
	 * No method in this class assigns this field, so it stays 0.0 unless outside code sets it.
	 * Here it is only read by toString.
	 */
	public double minDis;
	
	/**
	 * Overwrites the fields of this instance and returns it for chaining. optString returns an
	 * empty string for a missing key, so absent keys become "" rather than null.
	 */
	@Override
	public Shop parseJSON(JSONObject obj) {
		shopid = obj.optString("shopid");
		name = obj.optString("name");
		cuisine_kind = obj.optString("cuisine_kind");
		introduce = obj.optString("introduce");
		address = obj.optString("address");
		circle = obj.optString("circle");
		region = obj.optString("region");
		street = obj.optString("street");
		tel = obj.optString("tel");
		parking = obj.optString("parking");
		open_hours = obj.optString("open_hours");
		area = obj.optString("area");
		bus = obj.optString("bus");
		coordinate = obj.optString("coordinate");
		latitude = obj.optString("latitude");
		longitude = obj.optString("longitude");
		zoom = obj.optString("zoom");
		cover = obj.optString("cover");
		star = obj.optString("star");
		taste_rate = obj.optString("taste_rate");
		env_rate = obj.optString("env_rate");
		serv_rate = obj.optString("serv_rate");
		tags = obj.optString("tags");
		env_photos = obj.optString("env_photos");
		price = obj.optString("price");
		status = obj.optString("status");
		createtime = obj.optString("createtime");
		is_union = obj.optString("is_union");
		union_discount = obj.optString("union_discount");
		// Parses the distance only to compare it. If the key is missing, optString gives "" and
		// parseLong throws NumberFormatException, which ends parseJSON before circle_name is set.
		long distance = Long.parseLong(obj.optString("distance"));
		if(distance > 10000000){// very large distances are shown as blank
			this.distance = " ";
		}else{
			// Stores the original text, not the parsed number. For example, "850" stays "850",
			// while "12000000" exceeds 10000000 and becomes a single space.
			this.distance = obj.optString("distance");
		}
		circle_name = obj.optString("circle_name");
		return this;
	}
	
	@Override
	public String toJSON() {
		return null;
	}
	
	/**
	 * The cursor must already be positioned on a row and must expose every column named below.
	 * Fields are copied as strings in the same order that beanToCV writes them.
	 */
	@Override
	public Shop cursorToBean(Cursor cur) {
		shopid =cur.getString(cur.getColumnIndex("shopid"));
		name =cur.getString(cur.getColumnIndex("name"));
		cuisine_kind =cur.getString(cur.getColumnIndex("cuisine_kind"));
		introduce =cur.getString(cur.getColumnIndex("introduce"));
		address =cur.getString(cur.getColumnIndex("address"));
		circle =cur.getString(cur.getColumnIndex("circle"));
		
		region =cur.getString(cur.getColumnIndex("region"));
		street =cur.getString(cur.getColumnIndex("street"));
		tel =cur.getString(cur.getColumnIndex("tel"));
		parking =cur.getString(cur.getColumnIndex("parking"));
		open_hours =cur.getString(cur.getColumnIndex("open_hours"));
		
		area =cur.getString(cur.getColumnIndex("area"));
		bus =cur.getString(cur.getColumnIndex("bus"));
		coordinate =cur.getString(cur.getColumnIndex("coordinate"));
		latitude =cur.getString(cur.getColumnIndex("latitude"));
		longitude =cur.getString(cur.getColumnIndex("longitude"));
		
		zoom =cur.getString(cur.getColumnIndex("zoom"));
		cover =cur.getString(cur.getColumnIndex("cover"));
		star =cur.getString(cur.getColumnIndex("star"));
		taste_rate =cur.getString(cur.getColumnIndex("taste_rate"));
		env_rate =cur.getString(cur.getColumnIndex("env_rate"));
		
		serv_rate =cur.getString(cur.getColumnIndex("serv_rate"));
		tags =cur.getString(cur.getColumnIndex("tags"));
		env_photos =cur.getString(cur.getColumnIndex("env_photos"));
		price =cur.getString(cur.getColumnIndex("price"));
		status =cur.getString(cur.getColumnIndex("status"));
		
		createtime = cur.getString(cur.getColumnIndex("createtime"));
		distance = cur.getString(cur.getColumnIndex("distance"));
		circle_name = cur.getString(cur.getColumnIndex("circle_name"));
		return this;
	}

	/**
	 * Only fields that are non-null and non-empty are added. On an update, empty fields therefore
	 * leave their existing column values untouched instead of clearing them.
	 */
	@Override
	public ContentValues beanToCV() {
		ContentValues cv = new ContentValues();
		if(!TextUtils.isEmpty(shopid)){
			cv.put("shopid",shopid);
		}
		if(!TextUtils.isEmpty(name)){
			cv.put("name",name);
		}
		if(!TextUtils.isEmpty(cuisine_kind)){
			cv.put("cuisine_kind",cuisine_kind);
		}
		if(!TextUtils.isEmpty(introduce)){
			cv.put("introduce",introduce);
		}
		if(!TextUtils.isEmpty(address)){
			cv.put("address",address);
		}
		if(!TextUtils.isEmpty(circle)){
			cv.put("circle",circle);
		}
		
		if(!TextUtils.isEmpty(region)){
			cv.put("region",region);
		}
		if(!TextUtils.isEmpty(street)){
			cv.put("street",street);
		}
		if(!TextUtils.isEmpty(tel)){
			cv.put("tel",tel);
		}
		if(!TextUtils.isEmpty(parking)){
			cv.put("parking",parking);
		}
		if(!TextUtils.isEmpty(open_hours)){
			cv.put("open_hours",open_hours);
		}
		
		if(!TextUtils.isEmpty(area)){
			cv.put("area",area);
		}
		if(!TextUtils.isEmpty(bus)){
			cv.put("bus",bus);
		}
		if(!TextUtils.isEmpty(coordinate)){
			cv.put("coordinate",coordinate);
		}
		if(!TextUtils.isEmpty(latitude)){
			cv.put("latitude",latitude);
		}
		if(!TextUtils.isEmpty(longitude)){
			cv.put("longitude",longitude);
		}
		
		if(!TextUtils.isEmpty(zoom)){
			cv.put("zoom",zoom);
		}
		if(!TextUtils.isEmpty(cover)){
			cv.put("cover",cover);
		}
		if(!TextUtils.isEmpty(star)){
			cv.put("star",star);
		}
		if(!TextUtils.isEmpty(taste_rate)){
			cv.put("taste_rate",taste_rate);
		}
		if(!TextUtils.isEmpty(env_rate)){
			cv.put("env_rate",env_rate);
		}
		
		if(!TextUtils.isEmpty(serv_rate)){
			cv.put("serv_rate",serv_rate);
		}
		if(!TextUtils.isEmpty(tags)){
			cv.put("tags",tags);
		}
		if(!TextUtils.isEmpty(env_photos)){
			cv.put("env_photos",env_photos);
		}
		if(!TextUtils.isEmpty(price)){
			cv.put("price",price);
		}
		if(!TextUtils.isEmpty(status)){
			cv.put("status",status);
		}
		
		if(!TextUtils.isEmpty(createtime)){
			cv.put("createtime", createtime);
		}
		// A blanked distance of " " has length 1, so TextUtils.isEmpty is false and the single
		// space is stored.
		if(!TextUtils.isEmpty(distance)){
			cv.put("distance", distance);
		}
		if(!TextUtils.isEmpty(circle_name)){
			cv.put("circle_name", circle_name);
		}
		return cv;
	}
	/**
	 * Lists every field, including minDis and the union fields that the database methods do not
	 * carry.
	 */
	@Override
	public String toString() {
		return "Shop [shopid=" + shopid + ", name=" + name + ", cuisine_kind=" + cuisine_kind + ", introduce="
				+ introduce + ", address=" + address + ", circle=" + circle + ", region=" + region + ", street="
				+ street + ", tel=" + tel + ", parking=" + parking + ", open_hours=" + open_hours + ", area=" + area
				+ ", bus=" + bus + ", coordinate=" + coordinate + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", zoom=" + zoom + ", cover=" + cover + ", star=" + star + ", taste_rate=" + taste_rate
				+ ", env_rate=" + env_rate + ", serv_rate=" + serv_rate + ", tags=" + tags + ", env_photos="
				+ env_photos + ", price=" + price + ", status=" + status + ", createtime=" + createtime
				+ ", distance=" + distance + ", circle_name=" + circle_name + ", is_union=" + is_union
				+ ", union_discount=" + union_discount + ", minDis=" + minDis + "]";
	}

}
