package com.bririvio.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "data" part of a paged Gson reply: total items, items on this page, and the page itself.
 */
public class DataBean<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private int total;
	private int count;
	private List<T> list;

	public int getTotal() {
		return total;
	}

	public int getCount() {
		return count;
	}

	public List<T> getList() {
		return list;
	}
}
