/*
 * Holds an appid, a title and an integral value, all as Strings, so integral must be parsed before
 * any arithmetic. The getters and setters only read or assign fields.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;

public class Point implements Serializable{

	/**
	 * 忠诚度实体类
	 */
	private static final long serialVersionUID = -3949697531127446153L;
	private String appid;
	private String title;
	private String integral;
	

	public String getAppid() {
		return appid;
	}
	public String getIntegral() {
		return integral;
	}
	public String getTitle() {
		return title;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
