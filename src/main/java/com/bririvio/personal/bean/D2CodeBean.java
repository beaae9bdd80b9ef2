/*
 * Pairs a Bitmap with a display name in a simple holder with getters and setters. The bitmap is
 * stored by reference, so any change made to it elsewhere also shows here.
 */
package com.bririvio.personal.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class D2CodeBean implements Serializable{

	private static final long serialVersionUID = -6377477458741477681L;
	
	private Bitmap bitMap;
	private String name;
	public Bitmap getBitMap() {
		return bitMap;
	}
	public String getName() {
		return name;
	}
	public void setBitMap(Bitmap bitMap) {
		this.bitMap = bitMap;
	}
	public void setName(String name) {
		this.name = name;
	}
}
