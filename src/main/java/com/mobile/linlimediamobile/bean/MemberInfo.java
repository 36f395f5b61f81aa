/*
 * Flat row type carrying both room fields (estate, unit, room number, text) and member fields
 * (phone, record id, role), so a single list can mix room rows and member rows.
 */
package com.mobile.linlimediamobile.bean;

/**
 * 成员列表的一行；phoneNumber 为 null 时是房间标题行
 */
public class MemberInfo {
	private String text;
	private String estateId;
	private String roomNumber;
	private String unitId;
	private String phoneNumber;
	private String recordId;
	private String role;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getEstateId() {
		return estateId;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
