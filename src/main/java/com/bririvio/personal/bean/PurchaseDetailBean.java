/*
 * Holds the details of one offer as a serializable bean whose getters and setters only read or
 * assign fields. Nothing ties the values together: price is not computed from oriprice and
 * discount, and total is not kept at or below oritotal. Prices are doubles; oritotal, total,
 * has_buy and limitnum are ints; the three times are longs; and discount, istop and has_use are
 * Strings kept as given.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;

public class PurchaseDetailBean implements Serializable {

	/**
	 * 影院团购详情
	 */
	private static final long serialVersionUID = 3503505520539261153L;
	private String couponid;
	private String moduleid; //团购类型id
	private String contentid;//内容id
	private String name;     //团购名称
	private String modulename;//团购类型
	private String discount; //折扣(若有)
	/**
	 * oriprice and price are doubles, so a value such as 19.9 is held only approximately, and two
	 * prices that look equal on screen may differ in their last bits.
	 */
	private double oriprice; //原价
	private double price ;   //折扣后价格
	private int oritotal;    //原有数量
	private int total;       //剩余数量
	private String bak;  //领取须知
    private String image;  //商品图片
	private String istop;  //排序
	private String introduce;//商品描述
	private long starttime;
	private long endtime;
	private long  createtime;
	/**
	 * has_use is a String while the neighbouring has_buy is an int, so checks on them use equals
	 * and == respectively.
	 */
	private String has_use;  
	private int has_buy;//是否已经够买 1 已经购买  0 未购买
	/**
	 * limitnum is stored as given; nothing here compares it with total or has_buy.
	 */
	private int limitnum;//每人限购数量
	
	public String getBak() {
		return bak;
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

	public int getHas_buy() {
		return has_buy;
	}

	public String getHas_use() {
		return has_use;
	}
	
	public String getImage() {
		return image;
	}
	
	public String getIntroduce() {
		return introduce;
	}

	public String getIstop() {
		return istop;
	}

	public int getLimitnum() {
		return limitnum;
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
	public double getOriprice() {
		return oriprice;
	}
	
	public int getOritotal() {
		return oritotal;
	}
	
	public double getPrice() {
		return price;
	}
	public long getStarttime() {
		return starttime;
	}
	
	public int getTotal() {
		return total;
	}
	
	public void setBak(String bak) {
		this.bak = bak;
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

	public void setHas_buy(int has_buy) {
		this.has_buy = has_buy;
	}
	
	public void setHas_use(String has_use) {
		this.has_use = has_use;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setLimitnum(int limitnum) {
		this.limitnum = limitnum;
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
	public void setOriprice(double oriprice) {
		this.oriprice = oriprice;
	}

	public void setOritotal(int oritotal) {
		this.oritotal = oritotal;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Covers eighteen fields but leaves out has_buy and limitnum, so those two never appear in
	 * this text.
	 */
	@Override
	public String toString() {
		return "PurchaseDetailBean [couponid=" + couponid + ", moduleid="
				+ moduleid + ", contentid=" + contentid + ", name=" + name
				+ ", modulename=" + modulename + ", discount=" + discount
				+ ", oriprice=" + oriprice + ", price=" + price
				+ ", oritotal=" + oritotal + ", total=" + total + ", image="
				+ image + ", introduce=" + introduce + ", bak=" + bak
				+ ", istop=" + istop + ", starttime=" + starttime
				+ ", endtime=" + endtime + ", createtime=" + createtime
				+ ", has_use=" + has_use + "]";
	}

	
}
