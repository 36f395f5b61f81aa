/*
 * Id and name of one building unit, with plain getters and setters.
 */
package com.mobile.linlimediamobile.bean;

/**
 * 楼栋
 */
public class Unit {
	private String unitId;
	private String unitName;

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
