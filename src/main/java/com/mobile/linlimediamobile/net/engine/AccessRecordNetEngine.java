/*
 * Gives BaseNetEngine the access-record URL and the caller's map to POST as form fields, with
 * AceessRecordNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.AceessRecordNetData;

import java.util.Map;

import org.json.JSONObject;

public class AccessRecordNetEngine extends BaseNetEngine {
	
	private Map<String, String> data;

	public AccessRecordNetEngine(Context context,Map<String, String> data,int flag) {
		super(context);
		this.data = data;
		// The flag is returned in every listener callback, so one listener can tell this request
		// apart from others.
		this.flag = flag;
		baseNetData = new AceessRecordNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.ACCESS_RECORD_URL;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

	@Override
	public JSONObject getJsonParams() {
		// Returning null leaves the map as the only request data.
		return null;
	}

}
