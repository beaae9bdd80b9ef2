package com.bririvio.personal.bean;

import java.io.Serializable;

/**
 * One element of CinemaInfoBean.env_photos. No screen reads a member of it.
 */
public class CinemaInfoEnvPhotosBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
