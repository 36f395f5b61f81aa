/*
 * Plain holder for one door-access record. id and estateName have setters only, so they can be
 * assigned but not read back through this class.
 */
package com.mobile.linlimediamobile.bean;

/**
 * 一条开门记录
 */
public class AceessRecord {
	private String gateLocation;
	private String id;
	private String estateName;
	private String nickName;
	private String visitDate;
	/**
	 * Stored as an int; this class gives its values no meaning.
	 */
	private int state;

	public String getGateLocation() {
		return gateLocation;
	}

	public void setGateLocation(String gateLocation) {
		this.gateLocation = gateLocation;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEstateName(String estateName) {
		this.estateName = estateName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
