/*
 * Nested form of the member data: one room (estate, unit, room number, display text) with its list
 * of Members. members is null until set, and getMembers returns the stored list itself, so changes
 * made through it affect this object.
 */
package com.mobile.linlimediamobile.bean;

import java.util.List;

/**
 * 一个房间及其成员
 */
public class MemberListInfo {
	private String estateId;
	private String unitId;
	private String roomNo;
	private String text;
	private List<Members> members;

	public String getEstateId() {
		return estateId;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<Members> getMembers() {
		return members;
	}

	public void setMembers(List<Members> members) {
		this.members = members;
	}
}
