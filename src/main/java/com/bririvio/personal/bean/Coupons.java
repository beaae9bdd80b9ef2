/*
 * Holds one coupon record with plain getters and setters; UsedCouponsAdapter reads it to draw each
 * row. The time fields are longs in seconds, which the adapter multiplies by 1000 before
 * formatting. It is Serializable but declares no serialVersionUID, so Java computes the id from
 * the class shape and the id changes whenever the fields change.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;

public class Coupons implements Serializable{

	private String couponid;
	private String moduleid;
	private String modulename;
	private String contentid;
	private String name;
	private String discount;
	/**
	 * Image URL; a null or empty value leaves the adapter's placeholder picture in place.
	 */
	private String image;
	private String introduce;
	/**
	 * Seconds; the adapter shows this as the first date of the validity range.
	 */
	private long starttime;
	/**
	 * The adapter does not read this; it uses expiretime as the end of the range.
	 */
	private long endtime;
	private String consumeid;
	/**
	 * Shown in the adapter right after the localized number label.
	 */
	private String consumecode;
	private int status;
	/**
	 * An int kept alongside the long expiretime, and nothing here derives one from the other.
	 */
	private int expire;
	private long usertime;
	private long createtime;
	/**
	 * Seconds; the adapter shows this as the last date of the range.
	 */
	private long expiretime;
	
	public String getConsumecode() {
		return consumecode;
	}
	public String getConsumeid() {
		return consumeid;
	}
	public String getContentid() {
		return contentid;
	}
	public String getCouponid() {
		return couponid;
	}
	public long getCreatetime() {
		return createtime;
	}
	public String getDiscount() {
		return discount;
	}
	public long getEndtime() {
		return endtime;
	}
	public int getExpire() {
		return expire;
	}
	public long getExpiretime() {
		return expiretime;
	}
	public String getImage() {
		return image;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getModuleid() {
		return moduleid;
	}
	public String getModulename() {
		return modulename;
	}
	public String getName() {
		return name;
	}
	public long getStarttime() {
		return starttime;
	}
	public int getStatus() {
		return status;
	}
	public long getUsertime() {
		return usertime;
	}
	public void setConsumecode(String consumecode) {
		this.consumecode = consumecode;
	}
	public void setConsumeid(String consumeid) {
		this.consumeid = consumeid;
	}
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public void setExpire(int expire) {
		this.expire = expire;
	}
	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}
	public void setModulename(String modulename) {
		this.modulename = modulename;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUsertime(long usertime) {
		this.usertime = usertime;
	}
	@Override
	public String toString() {
		return "Coupons [couponid=" + couponid + ", moduleid=" + moduleid
				+ ", modulename=" + modulename + ", contentid=" + contentid
				+ ", name=" + name + ", discount=" + discount + ", image="
				+ image + ", introduce=" + introduce + ", starttime="
				+ starttime + ", endtime=" + endtime + ", consumeid="
				+ consumeid + ", consumecode=" + consumecode + ", status="
				+ status + ", expire=" + expire + ", usertime=" + usertime
				+ ", createtime=" + createtime + "]";
	}
}
