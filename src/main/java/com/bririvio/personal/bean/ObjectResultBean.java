/*
 * Wraps one response in status fields result, error_no and error_msg plus a payload data of type
 * T. The class only stores these values, and Java serialization also writes data, so data must
 * then be serializable.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;

public class ObjectResultBean<T> implements Serializable {

	/**
	 * 通用网络返回实体类，数据为对象
	 */
	private static final long serialVersionUID = 8168112315385806023L;
	private int result;
	private int error_no;
	private String error_msg;
	private T data;
	public T getData() {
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
	public void setData(T data) {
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
	
	
	
}
