/*
 * Holds one message record with every value, including ids, counts and flags, kept as a String. It
 * can be built empty and filled through setters, or filled in one step by the thirteen-argument
 * constructor. The getters and setters only read or assign fields, and nothing enforces the flag
 * values noted on the fields.
 */
package com.bririvio.personal.bean;

/**
 * Does not implement Serializable, unlike MessageBean, which has the same field names but numeric
 * types.
 */
public class NewsboxBean {

	/**
	 * 实体类
	 */
	private String plid;			//消息id
	private String authorid;		//发布者用户id
	private String members;			//接收者用户id
	private String pmtype;			//私信消息标识1代表是,0代表不是
	private String status;			//消息是否有效标识，1为有效，-1为无效
	private String ts;				//回复数量
	private String isnew;			//消息读取状态，1表示已读，0表示未读
	private String type;			//消息类型
	private String dateline;		//消息时间
	private String appid;			//频道编号
	private String contentid;		//内容编号
	private String subject;			//标题
	private String message;			//消息内容

	
	public NewsboxBean() {
		super();
	}
	/**
	 * The parameters come in a different order from the field declarations: the list starts with
	 * isnew and ends with contentid and message. All thirteen are Strings, so a swapped argument
	 * still compiles, and callers must match each position to its name.
	 */
	public NewsboxBean(String isnew, String plid, String authorid,
			String appid, String type, String pmtype, String subject,
			String members, String dateline, String status, String ts,
			String contentid, String message) {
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
