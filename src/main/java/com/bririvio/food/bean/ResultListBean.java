/*
 * Generic serializable holder for a result code, error number, error message and a list of T. It
 * is exposed only through getters and setters and does no JSON parsing of its own. Java
 * serialization of an instance succeeds only if the list and its elements are serializable.
 */
package com.bririvio.food.bean;

import java.io.Serializable;
import java.util.List;

public class ResultListBean<T> implements Serializable
{

	private static final long serialVersionUID = 5621763733535254255L;

	private int result;
    private int error_no;
    private String error_msg;
	private List<T> data;
	
	public List<T> getData() {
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
	public void setData(List<T> data) {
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
