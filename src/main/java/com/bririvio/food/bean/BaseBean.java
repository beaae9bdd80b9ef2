/*
 * Base for JSON beans: parseJSON fills and returns the bean, and subclasses are Serializable.
 */
package com.bririvio.food.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBean <T> implements Serializable
{
	private static final long serialVersionUID = -1L;

	public abstract T parseJSON(JSONObject json);

	public abstract String toJSON();
}
