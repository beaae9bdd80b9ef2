package com.bririvio.personal.common;

import com.bririvio.personal.bean.Linkage;

import java.util.ArrayList;

/**
 * Data fetched once per process and shared by the screens.
 */
public class ContentCondition {

	/**
	 * The area list of the profile editor; null until it has been fetched.
	 */
	public static ArrayList<Linkage> linkage;
}
