/*
 * Plain holder for one comment record, with getters and setters and no parsing. Unlike CommentItem
 * and FoodComment it does not extend BaseBean, it keeps status and type as int rather than String,
 * and it has no star, cost or rating fields. Every field starts as null or 0 until its setter is
 * called.
 */
package com.bririvio.personal.bean;

public class Comment{

	private String appid;
	private String area;
	private String avatarurl;
	private String commentid;
	private String content;
	private String contentid;
	private String createtime;
	private String ip;
	/**
	 * Numeric status; this class does not interpret its values.
	 */
	private int status;
	private String title;
	private int type;
	/**
	 * Kept separately from the int type, and nothing here derives one from the other.
	 */
	private String typeTitle;
	private String userid;
	private String username;
	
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
