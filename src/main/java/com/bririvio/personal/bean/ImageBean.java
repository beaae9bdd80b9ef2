package com.bririvio.personal.bean;

import java.io.Serializable;

/**
 * One element of MovieListBean.images. No screen reads a member of it.
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
