/*
 * Builds Estate items holding the id and name from each element of the "estate" array and appends
 * them to the public estates list.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.Estate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateNetData extends BaseNetData {

	/**
	 * Initialised with the object, so parsing twice with the same instance adds the estates twice.
	 */
	public List<Estate> estates = new ArrayList<Estate>();
	@Override
	public void getDataParse(JSONObject response) {
		JSONArray estatesArray = response.optJSONArray("estate");
		// The "estate" array must be present; optJSONArray returns null when it is missing.
		for (int i = 0; i < estatesArray.length(); i++) {
			Estate estate = new Estate();
			JSONObject obj = (JSONObject) estatesArray.opt(i);
			String id = obj.optString("estateId");
			String name = obj.optString("estateName");
			estate.setEstateId(id);
			estate.setEstateName(name);
			estates.add(estate);
		}
	}

}
