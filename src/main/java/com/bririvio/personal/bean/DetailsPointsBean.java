/*
 * Holds one points record: the integral amount, its creation time as a long, and a text note in
 * bak. It has plain getters and setters and does no parsing.
 */
package com.bririvio.personal.bean;

public class DetailsPointsBean {

	private int integral;

	private long createtime;

	private String bak;

	public String getBak() {
		return bak;
	}

	public long getCreatetime() {
		return createtime;
	}

	public int getIntegral() {
		return integral;
	}

	public void setBak(String bak) {
		this.bak = bak;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

}
