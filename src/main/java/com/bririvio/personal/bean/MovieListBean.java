/*
 * Describes one movie in a list as a serializable bean whose fields are reached only through plain
 * getters and setters, with no checks. Most values, including the id, rank, duration, play time
 * and year, are Strings kept exactly as set, while type, has_fav and has_rss are ints. images
 * holds a list of ImageBean, and toString prints a subset of the fields for logging.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;
import java.util.List;

public class MovieListBean implements Serializable {

	/**
	 * 电影列表
	 */
	private static final long serialVersionUID = -43750494737543951L;
	/**
	 * movieid is a String, so ids must be compared with equals rather than ==, and an id such as
	 * "012" keeps its leading zero.
	 */
	private String movieid;
	private String name;
	private int type;
	private String director;
	private String actor;
	private String area;     //地区
	private String tags;     //剧情
	private String duration;
	private String playtime;
	private String playurl;
	private String rank;
	private String cover;
	private String poster;
	private String introduce;
	/**
	 * Java serialization of this bean also writes the list and every element in it, so the list
	 * implementation and its contents must be serializable too. The same reference is stored and
	 * returned with no copy, so changes made through getImages() show up in the bean.
	 */
	private List<ImageBean>  images;
	private int has_fav;
	private String createtime;
	private String category;     //形式(3D/普通等)
	private String watch;        //想看人数
	private String updatetime; //更新时间
	private String year;         //上映年份
	private int has_rss;         //提醒
	public String getActor() {
		return actor;
	}
	public String getArea() {
		return area;
	}
	public String getCategory() {
		return category;
	}
	public String getCover() {
		return cover;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getDirector() {
		return director;
	}
	public String getDuration() {
		return duration;
	}
	public int getHas_fav() {
		return has_fav;
	}
	public int getHas_rss() {
		return has_rss;
	}
	public List<ImageBean> getImages() {
		return images;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getMovieid() {
		return movieid;
	}

	public String getName() {
		return name;
	}

	public String getPlaytime() {
		return playtime;
	}

	public String getPlayurl() {
		return playurl;
	}

	public String getPoster() {
		return poster;
	}

	public String getRank() {
		return rank;
	}

	public String getTags() {
		return tags;
	}

	public int getType() {
		return type;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getWatch() {
		return watch;
	}
	public String getYear() {
		return year;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setHas_fav(int has_fav) {
		this.has_fav = has_fav;
	}
	public void setHas_rss(int has_rss) {
		this.has_rss = has_rss;
	}
	public void setImages(List<ImageBean> images) {
		this.images = images;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setMovieid(String movieid) {
		this.movieid = movieid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setWatch(String watch) {
		this.watch = watch;
	}
	public void setYear(String year) {
		this.year = year;
	}
	/**
	 * Prints fifteen fields, with tags before area. It leaves out images, has_fav, category,
	 * watch, updatetime, year and has_rss, so a new field appears in this text only after it is
	 * added here.
	 */
	@Override
	public String toString() {
		return "MovieListBean [movieid=" + movieid + ", name=" + name
				+ ", type=" + type + ", director=" + director + ", actor="
				+ actor + ", tags=" + tags + ", area=" + area + ", duration="
				+ duration + ", playtime=" + playtime + ", playurl=" + playurl
				+ ", rank=" + rank + ", cover=" + cover + ", poster=" + poster
				+ ", introduce=" + introduce +  ", createtime=" + createtime
				+ "]";
	}
	
	
	
}
