package com.bririvio.personal.bean;

/**
 * The item chosen on one wheel: its label and its position.
 */
public class WheelInfo {

	private String name;
	private int index;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
