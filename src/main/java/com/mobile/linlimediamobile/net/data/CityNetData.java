/*
 * Collects the "name" of each element of the "citys" array into cityslist; the array must be
 * present in the response.
 */
package com.mobile.linlimediamobile.net.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityNetData extends BaseNetData {
	/**
	 * Created once with the object, so a second getDataParse call appends to the existing names
	 * instead of replacing them.
	 */
	public List<String> cityslist = new ArrayList<String>();
	
	@Override
	public void getDataParse(JSONObject response) {
		JSONArray cityArray = response.optJSONArray("citys");
		for (int i = 0; i < cityArray.length(); i++) {
			JSONObject city_obj = (JSONObject) cityArray.opt(i);
			String city = city_obj.optString("name");
			cityslist.add(city);
		
		}
		
	}
	

}
