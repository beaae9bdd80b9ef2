package com.bririvio.personal.bean;

import java.io.Serializable;

/**
 * One area, street or community of the area list. Top-level areas have parentid "0"; each
 * child's parentid is its parent's linkageid.
 */
public class Linkage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String linkageid;
	private String parentid;
	private String name;

	public String getLinkageid() {
		return linkageid;
	}

	public void setLinkageid(String linkageid) {
		this.linkageid = linkageid;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
