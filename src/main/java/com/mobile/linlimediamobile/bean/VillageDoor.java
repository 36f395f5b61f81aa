/*
 * Groups one estate's name and id with its list of gates, exposed both as public fields and
 * through getters and setters.
 */
package com.mobile.linlimediamobile.bean;

import java.util.List;

public class VillageDoor {

	public String estateName;
	public String estateId;
	/**
	 * MyPropertyAdapter reads this field directly and needs it to be non-null.
	 */
	public List<GatesBean> gates;

	public String getEstateName() {
		return estateName;
	}

	public void setEstateName(String estateName) {
		this.estateName = estateName;
	}

	public String getEstateId() {
		return estateId;
	}

	public void setEstateId(String estateId) {
		this.estateId = estateId;
	}

	public List<GatesBean> getGates() {
		return gates;
	}

	public void setGates(List<GatesBean> gates) {
		this.gates = gates;
	}
}
