/*
 * Holds a private list of TopicPicture entries behind the BaseBean parse and serialize methods.
 */
package com.bririvio.food.bean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用户发布话题图片实体的集合封装类
 * 
 * */
public class TopicPictureListBean extends BaseBean<TopicPictureListBean>{
	private ArrayList<TopicPicture> list;
	@Override
	public TopicPictureListBean parseJSON(JSONObject json) {
		return null;
	}

	@Override
	public String toJSON() {
		return null;
	}

}
