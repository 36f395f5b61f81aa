/*
 * Turns the "visitRecord" array of a response into a list of AceessRecord items, one per array
 * element, and exposes the list through getAceeList.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.AceessRecord;
import com.mobile.linlimediamobile.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AceessRecordNetData extends BaseNetData {
	private List<AceessRecord> aceeList;
	@Override
	public void getDataParse(JSONObject response) {
		JSONArray visitRecords = response.optJSONArray("visitRecord");
		aceeList = new ArrayList<AceessRecord>();
		// When the array is missing, the null check skips the loop and the list is empty rather
		// than null.
		for (int i = 0; visitRecords != null && i < visitRecords.length(); i++) {
			AceessRecord aceeRecord = new AceessRecord();
			JSONObject visitRecord = (JSONObject) visitRecords.opt(i);
			String gateLocation = visitRecord.optString("gatelocation");
			String id = visitRecord.optString("id");
			String estateName = visitRecord.optString("estatename");
			int state = visitRecord.optInt("state");
			// The phone number field is what gets stored as the record's nick name.
			String nickName = visitRecord.optString("phoneNo");
			// optLong returns 0 when "visitDate" is absent, and that 0 is still formatted by
			// DateUtil.getTime.
			Long visitDate = visitRecord.optLong("visitDate");
			String date = DateUtil.getTime(visitDate);
			aceeRecord.setGateLocation(gateLocation);
			aceeRecord.setId(id);
			aceeRecord.setEstateName(estateName);
			aceeRecord.setState(state);
			aceeRecord.setNickName(nickName);
			aceeRecord.setVisitDate(date);
			aceeList.add(aceeRecord);
		}
	}

	public List<AceessRecord> getAceeList() {
		return aceeList;
	}


}
