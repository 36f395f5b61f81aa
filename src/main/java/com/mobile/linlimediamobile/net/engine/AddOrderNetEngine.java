/*
 * Gives BaseNetEngine HttpUtills.ADDORDER_URL and the caller's map to POST as form fields, with
 * AddOrderNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.AddOrderNetData;

import java.util.Map;

import org.json.JSONObject;

public class AddOrderNetEngine extends BaseNetEngine {

	private Map<String, String> data;

	public AddOrderNetEngine(Context context,Map<String, String> data,int flag) {
		super(context);
		this.data = data;
		this.flag = flag;
		baseNetData = new AddOrderNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.ADDORDER_URL;
	}

	@Override
	public JSONObject getJsonParams() {
		// With no JSON body built, the map returned below is the only request data.
		return null;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

}
