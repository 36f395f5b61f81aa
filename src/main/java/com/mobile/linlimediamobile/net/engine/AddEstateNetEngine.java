/*
 * Gives BaseNetEngine HttpUtills.ADDESTATE_URL and the caller's map to POST as form fields, with
 * AddEstateNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.AddEstateNetData;

import java.util.Map;

import org.json.JSONObject;

public class AddEstateNetEngine extends BaseNetEngine {
	
	private Map<String, String> data;
	
	public AddEstateNetEngine(Context context,Map<String, String> data,int flag) {
		super(context);
		// The map is kept by reference, not copied, so it is read only when Volley builds the
		// request body.
		this.data = data;
		this.flag = flag;
		baseNetData = new AddEstateNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.ADDESTATE_URL;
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
