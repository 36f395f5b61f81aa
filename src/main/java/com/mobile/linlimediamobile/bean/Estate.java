/*
 * Id and name of one estate, with plain getters and setters and no checks.
 */
package com.mobile.linlimediamobile.bean;

/**
 * 小区
 */
public class Estate {
	private String estateId;
	private String estateName;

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
}
