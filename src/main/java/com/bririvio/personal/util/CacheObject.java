/*
 * Keeps a single shared map, created on the first getInance call, which callers use as an
 * in-memory cache of arbitrary keys and values.
 */
package com.bririvio.personal.util;

import java.util.HashMap;

public class CacheObject extends HashMap<Object, Object> {
	private static final long serialVersionUID = -6516579926792234880L;
	private static CacheObject _instance = null;

	private CacheObject() {
	}

	/**
	 * 获取实例
	 */
	public static CacheObject getInance() {
		if (null == _instance) {
			_instance = new CacheObject();
		}
		return _instance;
	}

	/**
	 * 移除下对象
	 * 
	 * @param key
	 */
	public Object remove(String key) {
		Object obj = get(key);
		// The cast selects HashMap.remove(Object) instead of recursing into this String overload.
		remove((Object) key);
		return obj;
	}

	/**
	 * 全部清除对象
	 */
	public void removeAll() {
		clear();
	}

}
