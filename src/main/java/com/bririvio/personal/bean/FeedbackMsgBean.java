/*
 * Holds one feedback message with every value as a String plus an isComMeg flag. An instance is
 * built either empty and then filled through the setters, or all at once through the full
 * constructor. With the no-argument constructor isComMeg starts true; the full constructor sets it
 * to the value it is given.
 */
package com.bririvio.personal.bean;

public class FeedbackMsgBean {
	private String pmid;
	private String plid;
	private String authorid;
	private String message;
	private String delstatus;
	private String contact;
	private String dateline;
	/**
	 * Starts as true, so a bean built with the no-argument constructor counts as this kind of
	 * message until setComMeg(false) is called.
	 */
	private boolean isComMeg=true;

	public String getAuthorid() {
		return authorid;
	}
	public String getContact() {
		return contact;
	}
	public String getDateline() {
		return dateline;
	}
	public String getDelstatus() {
		return delstatus;
	}
	public String getMessage() {
		return message;
	}
	public String getPlid() {
		return plid;
	}
	public String getPmid() {
		return pmid;
	}
	/**
	 * The boolean getter uses the is prefix, while the matching setter drops it and is named
	 * setComMeg.
	 */
	public boolean isComMeg() {
		return isComMeg;
	}
	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}
	public void setComMeg(boolean isComMeg) {
		this.isComMeg = isComMeg;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setDelstatus(String delstatus) {
		this.delstatus = delstatus;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPlid(String plid) {
		this.plid = plid;
	}
	public void setPmid(String pmid) {
		this.pmid = pmid;
	}
	public FeedbackMsgBean() {
		super();
	}
	/**
	 * Each argument is assigned to the field with the same name, and no value is checked or given
	 * a default.
	 */
	public FeedbackMsgBean(String pmid, String plid, String authorid,
			String message, String delstatus, String contact,
			String dateline, boolean isComMeg) {
		super();
		this.pmid = pmid;
		this.plid = plid;
		this.authorid = authorid;
		this.message = message;
		this.delstatus = delstatus;
		this.contact = contact;
		this.dateline = dateline;
		this.isComMeg = isComMeg;
	}
}
