/*
 * Serializable response envelope carrying a result code, an error number and message, and one
 * nested push payload. The nested PushInfoBean declared here hides the top-level class of the same
 * name inside this file, so the data field and its accessors use the nested type.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;

public class PushMsgBean implements Serializable{

	private static final long serialVersionUID = 3297547725393777046L;
	/**
	 * The fields error_msg, error_no and result are declared at the bottom of the class. As ints,
	 * error_no and result read 0 until they are set.
	 */
	private PushInfoBean data;
	public PushInfoBean getData() {
		return data;
	}
	public String getError_msg() {
		return error_msg;
	}
	public int getError_no() {
		return error_no;
	}
	public int getResult() {
		return result;
	}
	public void setData(PushInfoBean data) {
		this.data = data;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	public void setError_no(int error_no) {
		this.error_no = error_no;
	}
	public void setResult(int result) {
		this.result = result;
	}
	private String error_msg;
	private int error_no;
	private int result;
	
	/**
	 * This is an inner, non-static class. A new instance needs an enclosing PushMsgBean, as in
	 * outer.new PushInfoBean(). When it is serialized, the hidden reference to that enclosing
	 * object is written with it.
	 */
	public class PushInfoBean implements Serializable{
		private static final long serialVersionUID = -389947680874658670L;
		private String bak;
		private String content;
		private String contentid;
		private String id;
		private int type;
		public String getBak() {
			return bak;
		}
		public String getContent() {
			return content;
		}
		public String getContentid() {
			return contentid;
		}
		public String getId() {
			return id;
		}
		public int getType() {
			return type;
		}
		public void setBak(String bak) {
			this.bak = bak;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setContentid(String contentid) {
			this.contentid = contentid;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setType(int type) {
			this.type = type;
		}
	}
	
	
}
