/*
 * Gives BaseNetEngine HttpUtills.CHANGEPSW_URL and the caller's map to POST as form fields, with
 * ChangePswNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.ChangePswNetData;

import java.util.Map;

import org.json.JSONObject;

public class ChangePswNetEngine extends BaseNetEngine {

	private Map<String, String> data;

	public ChangePswNetEngine(Context context, Map<String, String> data, int flag) {
		super(context);
		// The map is kept by reference, so it is read only when Volley builds the body.
		this.data = data;
		this.flag = flag;
		baseNetData = new ChangePswNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.CHANGEPSW_URL;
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
