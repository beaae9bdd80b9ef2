/*
 * Holds one cinema's details as plain fields with getters and setters, and is Serializable so an
 * instance can be written out whole. Nearly every value, including coordinates, zoom, tags and
 * both timestamps, is kept as a String, so callers convert them when they need numbers; only
 * saleticket and serviceprice are numeric. The class does no parsing of its own and only stores
 * what its setters receive.
 */
package com.bririvio.personal.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CinemaInfoBean implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 4678191067892164538L;

	private String cinemaid;
	private String name;
	private String introduce;
	private String is3d;
	private String address;
	private String circle;
	private String tel;
	private String parking;
	private String open_hours;
	private String bus;
	private String coordinate;
	/**
	 * Latitude and longitude are stored separately from the combined coordinate string, and
	 * nothing here keeps the two forms in agreement.
	 */
	private String latitude;
	private String longitude;
	private String zoom;
	private String cover;
	private String tags;
	/**
	 * Photo entries for the cinema; this stays null until setEnv_photos is called, and toString
	 * then prints null.
	 */
	private ArrayList<CinemaInfoEnvPhotosBean> env_photos;
	private String message;
	private String status;
	private String updatetime;
	private String createtime;
	/**
	 * Stored as an int flag; this class gives its values no meaning.
	 */
	private int saleticket;
	/**
	 * Stored as a float and neither rounded nor checked here.
	 */
	private float serviceprice;
	
	public String getAddress() {
		return address;
	}

	public String getBus() {
		return bus;
	}

	public String getCinemaid() {
		return cinemaid;
	}

	public String getCircle() {
		return circle;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getCover() {
		return cover;
	}

	public String getCreatetime() {
		return createtime;
	}

	public ArrayList<CinemaInfoEnvPhotosBean> getEnv_photos() {
		return env_photos;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getIs3d() {
		return is3d;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public String getOpen_hours() {
		return open_hours;
	}

	public String getParking() {
		return parking;
	}

	public int getSaleticket() {
		return saleticket;
	}

	public float getServiceprice() {
		return serviceprice;
	}

	public String getStatus() {
		return status;
	}

	public String getTags() {
		return tags;
	}

	public String getTel() {
		return tel;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getZoom() {
		return zoom;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public void setCinemaid(String cinemaid) {
		this.cinemaid = cinemaid;
	}

	public void setCircle(String circle) {
		this.circle = circle;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * The given list itself is stored, so later changes the caller makes to it show through
	 * getEnv_photos.
	 */
	public void setEnv_photos(ArrayList<CinemaInfoEnvPhotosBean> envPhotos) {
		env_photos = envPhotos;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setIs3d(String is3d) {
		this.is3d = is3d;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The parameter name differs from the underscored field, so the assignment needs no this
	 * prefix.
	 */
	public void setOpen_hours(String openHours) {
		open_hours = openHours;
	}

	public void setParking(String parking) {
		this.parking = parking;
	}

	public void setSaleticket(int saleticket) {
		this.saleticket = saleticket;
	}

	public void setServiceprice(float serviceprice) {
		this.serviceprice = serviceprice;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		// Joins every field in declaration order; env_photos is printed through the list's own
		// toString, which calls each photo bean's toString in turn.
		return "CinemaInfoBean [cinemaid=" + cinemaid + ", name=" + name
				+ ", introduce=" + introduce + ", is3d=" + is3d + ", address="
				+ address + ", circle=" + circle + ", tel=" + tel
				+ ", parking=" + parking + ", open_hours=" + open_hours
				+ ", bus=" + bus + ", coordinate=" + coordinate + ", latitude="
				+ latitude + ", longitude=" + longitude + ", zoom=" + zoom
				+ ", cover=" + cover + ", tags=" + tags + ", env_photos="
				+ env_photos + ", message=" + message + ", status=" + status
				+ ", updatetime=" + updatetime + ", createtime=" + createtime
				+ ", saleticket=" + saleticket + ", serviceprice="
				+ serviceprice + "]";
	}
}
