/*
 * Holds one process-wide table of named integer values, reached through getInstance, where an
 * absent name reads as 0.
 */
package com.lanbelia.db;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 本地整型值缓存（单例）
 */
public class LocalCache extends Hashtable<String, Integer> {
	private static final long serialVersionUID = 1L;
	private static LocalCache instance = null;

	private LocalCache() {
		super();
	}

	public static LocalCache getInstance() {
		if (instance == null) {
			synchronized (LocalCache.class) {
				if (instance == null) {
					instance = new LocalCache();
				}
			}
		}
		return instance;
	}

	@Override
	public void clear() {
		// Keys are fetched again after each removal so the loop never continues a stale
		// enumeration, and it stops once the table is empty.
		Enumeration<String> keys = instance.keys();
		if (keys != null) {
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				instance.remove(key);
				keys = instance.keys();
			}
		}
	}

	public int getValue(String name) {
		return instance.get(name) == null ? 0 : instance.get(name);
	}

	public void setVale(String name, Integer value) {
		instance.put(name, value);
	}
}
