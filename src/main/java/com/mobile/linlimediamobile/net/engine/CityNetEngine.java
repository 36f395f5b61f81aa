/*
 * Gives BaseNetEngine HttpUtills.CITY_URL and the caller's map to POST as form fields, with
 * CityNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.CityNetData;

import java.util.Map;

import org.json.JSONObject;

public class CityNetEngine extends BaseNetEngine {
	
	private Map<String, String> data;

	public CityNetEngine(Context context,Map<String, String> data, int flag) {
		super(context);
		// The flag is returned in each callback so a shared listener can tell requests apart.
		this.flag = flag;
		this.data = data;
		baseNetData = new CityNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.CITY_URL;
	}

	@Override
	public JSONObject getJsonParams() {
		return null;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

}
