/*
 * Plain holder for one of the user's properties: estate, address, unit, room, a picture and an int
 * state. picture has only a setter, so it can be written but not read through this class.
 */
package com.mobile.linlimediamobile.bean;

/**
 * 用户的一处房产(小区、楼栋、房号及审核状态)
 */
public class EstateInfo {
	/**
	 * Kept separate from estateId; the two are distinct values on the same record.
	 */
	private String userEstateId;
	private String estateId;
	private String estateName;
	private String address;
	private String unit;
	private String unitId;
	private String picture;
	private String roomNo;
	/**
	 * Stored as an int; this class gives its values no meaning.
	 */
	private int state;

	public String getUserEstateId() {
		return userEstateId;
	}

	public void setUserEstateId(String userEstateId) {
		this.userEstateId = userEstateId;
	}

	public String getEstateId() {
		return estateId;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}

	public String getEstateName() {
		return estateName;
	}

	public void setEstateName(String estateName) {
		this.estateName = estateName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
