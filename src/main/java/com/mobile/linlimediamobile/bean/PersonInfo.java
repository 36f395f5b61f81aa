/*
 * Holds one person's name, id card number, phone number, estate id, unit id and room number, all
 * as strings with plain getters and setters.
 */
package com.mobile.linlimediamobile.bean;

public class PersonInfo {
	private String PersonName;
	private String PersonIdCard;
	private String PhoneNumber;
	private String EstateId;
	private String UnitId;
	private String RoomNumber;

	/**
	 * Leaves every field null until it is set.
	 */
	public PersonInfo() {

	}

	/**
	 * All six parameters are strings, so passing them out of this order still compiles but stores
	 * values in the wrong fields.
	 */
	public PersonInfo(String personName, String personIdCard, String phoneNumber, String estateId, String unitId, String roomNumber) {
		PersonIdCard = personIdCard;
		PersonName = personName;
		PhoneNumber = phoneNumber;
		EstateId = estateId;
		UnitId = unitId;
		RoomNumber = roomNumber;
	}

	public String getPersonName() {
		return PersonName;
	}

	public void setPersonName(String personName) {
		PersonName = personName;
	}

	public String getPersonIdCard() {
		return PersonIdCard;
	}

	public void setPersonIdCard(String personIdCard) {
		PersonIdCard = personIdCard;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getEstateId() {
		return EstateId;
	}

	public void setEstateId(String estateId) {
		EstateId = estateId;
	}

	public String getUnitId() {
		return UnitId;
	}

	public void setUnitId(String unitId) {
		UnitId = unitId;
	}

	public String getRoomNumber() {
		return RoomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		RoomNumber = roomNumber;
	}
}
