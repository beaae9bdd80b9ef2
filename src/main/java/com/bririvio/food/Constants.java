package com.bririvio.food;

/**
 * Keys shared between the foodie screens.
 */
public class Constants {

	/** CacheObject key of the recommendation a detail screen shows. */
	public static final String FOODIE_RECOMMENDINFO = "foodie_recommendinfo";

	/** Intent extra: name of the hot circle a foodie search was started from. */
	public static final String FOODIE_CIRCLE_NAME = "foodie_circle_name";
}
