/*
 * Carries three string values (an alert, a terminal id and a visit id), each with a plain getter
 * and setter and no checks.
 */
package com.mobile.linlimediamobile.bean;

public class LastVisitBean {
	private String alert;
	private String terminalId;
	private String visitId;

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getVisitId() {
		return visitId;
	}

	public void setVisitId(String visitId) {
		this.visitId = visitId;
	}

}
