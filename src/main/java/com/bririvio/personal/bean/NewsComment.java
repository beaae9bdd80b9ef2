/*
 * Holds one comment as a plain bean with a getter and a setter per field and no checks or derived
 * values. Ids, the creation time and the ip are Strings, while status and type are ints. typeTitle
 * is kept as separate text beside type, and nothing in the class keeps the two consistent.
 */
package com.bririvio.personal.bean;

/**
 * Unlike MessageBean and most other beans here, this class does not implement Serializable. Java
 * serialization of it, or of any serializable object that holds it in a field, fails with
 * NotSerializableException.
 */
public class NewsComment {

	private String commentid;
	private String contentid;
	private String title;
	private String userid;
	private String username;
	private String avatarurl;
	private String area;
	private String content;
	private int status;
	private String appid;
	private String createtime;
	private String ip;
	private String typeTitle;
	private int type;
	
	public String getAppid() {
		return appid;
	}
	public String getArea() {
		return area;
	}
	public String getAvatarurl() {
		return avatarurl;
	}
	public String getCommentid() {
		return commentid;
	}
	public String getContent() {
		return content;
	}
	public String getContentid() {
		return contentid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getIp() {
		return ip;
	}
	public int getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getTypeTitle() {
		return typeTitle;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContentid(String contentid) {
		this.contentid = contentid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
