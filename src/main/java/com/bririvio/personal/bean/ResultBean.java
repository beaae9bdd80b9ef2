/*
 * Generic serializable response envelope with a result code, an error number, an error message and
 * a payload held as DataBean<T>. Java serialization only succeeds when that payload and its T
 * values are serializable as well.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;

public class ResultBean<T> implements Serializable {
	private static final long serialVersionUID = 5621763733535254255L;

	private DataBean<T> data;
	public DataBean<T> getData() {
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
	public void setData(DataBean<T> data) {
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

}
