/*
 * Turns each element of the "estateInfo" array into an EstateInfo item holding ids, name, street
 * address, unit, room, picture and state, and returns the list through getEstateList.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.EstateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取我的小区列表
 */
public class MyVillageNetData extends BaseNetData {
	/**
	 * Replaced by a new list on each parse, and null before the first one.
	 */
	private List<EstateInfo> estateList;
	@Override
	public void getDataParse(JSONObject response) {
		estateList = new ArrayList<EstateInfo>();
		JSONArray appEstateInfo = response.optJSONArray("estateInfo");
		for (int i = 0; i < appEstateInfo.length(); i++) {
			EstateInfo estateInfo = new EstateInfo();
			JSONObject estateObj = (JSONObject) appEstateInfo.opt(i);
			String userEstateId = estateObj.optString("userEstateId");
			String estateId = estateObj.optString("estateId");
			String estateName = estateObj.optString("estateName");
			// The "street" value is what is stored as the estate's address.
			String address = estateObj.optString("street");
			String unit = estateObj.optString("unit");
			String unitId = estateObj.optString("unitId");
			// State is read as an int, and optInt gives 0 when the key is missing or not numeric.
			int state = estateObj.optInt("state");
			String picture = estateObj.optString("picture");
			String roomNo = estateObj.optString("roomNo");
			estateInfo.setUserEstateId(userEstateId);
			estateInfo.setEstateName(estateName);
			estateInfo.setAddress(address);
			estateInfo.setPicture(picture);
			estateInfo.setState(state);
			estateInfo.setUnit(unit);
			estateInfo.setUnitId(unitId);
			estateInfo.setRoomNo(roomNo);
			estateInfo.setEstateId(estateId);
			estateList.add(estateInfo);
		}

	}
	public List<EstateInfo> getEstateList() {
		return estateList;
	}

}
