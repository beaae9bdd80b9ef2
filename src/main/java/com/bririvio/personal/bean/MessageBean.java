/*
 * Holds one message record as a plain serializable bean whose getters and setters only read or
 * assign fields, with no validation, defaults or derived values. It has the same field names as
 * NewsboxBean plus operate_status, but uses numeric types for the ids, counts and flags where
 * NewsboxBean uses Strings. Moving data between the two classes therefore needs a conversion step.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

	/**
	 * 消息实体类
	 */
	private static final long serialVersionUID = 3892923121979288043L;
	/**
	 * plid, authorid, dateline, appid and contentid are long, while members, pmtype, status, ts,
	 * isnew and type are int. The serialVersionUID is fixed, so changing one of these types later
	 * makes objects written earlier fail to deserialize.
	 */
	private long plid;
	private long authorid;
	private int members;
	private int pmtype;
	private int status;
	private int ts;
	private int isnew;
	private int type;
	private long dateline;
	private long appid;
	private long contentid;
	private String subject;
	private String message;
	private String operate_status;

	public long getAppid() {
		return appid;
	}

	public long getAuthorid() {
		return authorid;
	}

	public long getContentid() {
		return contentid;
	}

	public long getDateline() {
		return dateline;
	}

	public int getIsnew() {
		return isnew;
	}

	public int getMembers() {
		return members;
	}

	public String getMessage() {
		return message;
	}

	public String getOperate_status() {
		return operate_status;
	}

	public long getPlid() {
		return plid;
	}

	public int getPmtype() {
		return pmtype;
	}

	public int getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public int getTs() {
		return ts;
	}

	public int getType() {
		return type;
	}

	public void setAppid(long appid) {
		this.appid = appid;
	}

	public void setAuthorid(long authorid) {
		this.authorid = authorid;
	}

	public void setContentid(long contentid) {
		this.contentid = contentid;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOperate_status(String operate_status) {
		this.operate_status = operate_status;
	}

	public void setPlid(long plid) {
		this.plid = plid;
	}

	public void setPmtype(int pmtype) {
		this.pmtype = pmtype;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTs(int ts) {
		this.ts = ts;
	}

	public void setType(int type) {
		this.type = type;
	}

}
