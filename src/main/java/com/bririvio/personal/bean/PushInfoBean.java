/*
 * Plain mutable holder for one push record whose thirteen properties are all kept as strings. The
 * holder does no parsing, checking or conversion, so timestamps, flags and ids stay exactly as
 * supplied. An instance can be built empty and filled through the setters, or filled in one step
 * by the full constructor. The nested class PushMsgBean.PushInfoBean has the same simple name but
 * is a separate type with other fields.
 */
package com.bririvio.personal.bean;

public class PushInfoBean {
	private String isnew;
	private String plid;
	private String authorid;
	private String appid;
	private String type;
	private String pmtype;
	private String subject;
	private String members;
	private String dateline;
	private String status;
	private String ts;
	private String contentid;
	private String message;
	

	/**
	 * Leaves every field null until a setter is called.
	 */
	public PushInfoBean() {
		super();
	}

	
	
	/**
	 * Arguments follow the field declaration order, from isnew to message. Every parameter is a
	 * String, so two swapped arguments still compile and are stored silently in the wrong fields.
	 */
	public PushInfoBean(String isnew, String plid, String authorid, String appid, String type, String pmtype,
			String subject, String members, String dateline, String status, String ts, String contentid,
			String message) {
		super();
		this.isnew = isnew;
		this.plid = plid;
		this.authorid = authorid;
		this.appid = appid;
		this.type = type;
		this.pmtype = pmtype;
		this.subject = subject;
		this.members = members;
		this.dateline = dateline;
		this.status = status;
		this.ts = ts;
		this.contentid = contentid;
		this.message = message;
	}



	/**
	 * The getters and setters below are listed alphabetically, not in field order. Each one only
	 * reads or assigns its own field, with no side effects.
	 */
	public String getAppid() {
		return appid;
	}
	public String getAuthorid() {
		return authorid;
	}
	public String getContentid() {
		return contentid;
	}
	public String getDateline() {
		return dateline;
	}
	public String getIsnew() {
		return isnew;
	}
	public String getMembers() {
		return members;
	}
	public String getMessage() {
		return message;
	}
	public String getPlid() {
		return plid;
	}
	public String getPmtype() {
		return pmtype;
	}
	public String getStatus() {
		return status;
	}
	public String getSubject() {
		return subject;
	}
	public String getTs() {
		return ts;
	}
	public String getType() {
		return type;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPlid(String plid) {
		this.plid = plid;
	}
	public void setPmtype(String pmtype) {
		this.pmtype = pmtype;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
