package com.bririvio.personal.bean;

import java.io.Serializable;

/**
 * A letter of the talent app's message box, handed to its detail page as the extra "data".
 */
public class TalentManagetLetterBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sendtime;
	private String source;
	private String msgid;
	private String title;
	private String url;

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
