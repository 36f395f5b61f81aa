/*
 * Reads alert, terminal id and visit id from top-level keys into a new LastVisitBean, which
 * getLastData returns; a missing key becomes an empty string.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.LastVisitBean;

import org.json.JSONObject;

public class LastVisitNetData extends BaseNetData {
	private LastVisitBean lastBean;
	
	@Override
	public void getDataParse(JSONObject response) {
		String alert = response.optString("alert");
		String terminalId = response.optString("terminalId");
		String visitId = response.optString("visitId");
		lastBean = new LastVisitBean();
		lastBean.setAlert(alert);
		lastBean.setTerminalId(terminalId);
		lastBean.setVisitId(visitId);

	}

	/**
	 * Returns null until getDataParse has run.
	 */
	public LastVisitBean getLastData() {
		return lastBean;

	}


}
