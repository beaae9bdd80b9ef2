/*
 * Holds three public string fields, id, vol and year, each starting null.
 */
package com.bririvio.food.bean;

/**
 * 注册用户要选择年份的Bean，包含id，vol，年份的关键属性
 */

public class Vol {
	public String id = null;
	public String vol = null;
	public String year = null;

}
