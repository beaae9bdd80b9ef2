/*
 * Holds one feedback message with numeric ids, a status, a new flag and a dateline, read and
 * written through plain getters and setters. toString joins the fields into one
 * semicolon-separated line for logging. FeedbackMsgBean carries similar fields, but as strings.
 */
package com.bririvio.personal.bean;

public class FeedBean {
	
	 private long pmid;
	 private  long plid;
	 private  long authorid;
	 private  int delstatus;
	 /**
	  * Stored as an int flag; this class does not interpret its values.
	  */
	 private  int isnew;
	 /**
	  * A long time value; this class does not fix its unit.
	  */
	 private  long dateline;
	 private  String contact;
	 private  String message;
	 
	public long getAuthorid() {
		return authorid;
	}
	public String getContact() {
		return contact;
	}
	public long getDateline() {
		return dateline;
	}
	public int getDelstatus() {
		return delstatus;
	}
	public int getIsnew() {
		return isnew;
	}
	public String getMessage() {
		return message;
	}
	public long getPlid() {
		return plid;
	}
	public long getPmid() {
		return pmid;
	}
	public void setAuthorid(long authorid) {
		this.authorid = authorid;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}
	public void setDelstatus(int delstatus) {
		this.delstatus =  delstatus;
	}
	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPlid(long plid) {
		this.plid = plid;
	}
	public void setPmid(long pmid) {
		this.pmid = pmid;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Example: pmid 5, plid 2, authorid 9 and message hi give output that begins
		// pmid=5;plid=2;authorid=9;message=hi; and then continues with the remaining four fields,
		// each followed by a semicolon except the last.
		sb.append("pmid=").append(getPmid()).append(";");
		sb.append("plid=").append(getPlid()).append(";");
		sb.append("authorid=").append(getAuthorid()).append(";");
		sb.append("message=").append(getMessage()).append(";");
		sb.append("delstatus").append(getDelstatus()).append(";");
		sb.append("contact").append(getContact()).append(";");
		sb.append("dateline").append(getDateline()).append(";");
		sb.append("isnew").append(getIsnew());
		return sb.toString();
	}
	 
}
