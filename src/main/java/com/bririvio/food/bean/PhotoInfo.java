package com.bririvio.food.bean;

/**
 * A photo picked for a recommendation. The post screen keeps a list of these, but reads no member
 * of it.
 */
public class PhotoInfo {
}
