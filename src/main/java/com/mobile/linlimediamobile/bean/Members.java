/*
 * One member of a room: record id, phone number and role, all strings, with plain accessors.
 */
package com.mobile.linlimediamobile.bean;

/**
 * 房间的一个成员
 */
public class Members {
	private String recordId;
	private String phoneNo;
	private String role;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
