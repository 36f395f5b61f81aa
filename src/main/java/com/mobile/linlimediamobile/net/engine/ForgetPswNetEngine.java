/*
 * Gives BaseNetEngine HttpUtills.FORGETPSW_URL and the caller's map to POST as form fields, with
 * ForgetPswNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.data.ForgetPswNetData;
import com.mobile.linlimediamobile.net.http.HttpUtills;

import java.util.Map;

import org.json.JSONObject;

public class ForgetPswNetEngine extends BaseNetEngine {
	
	private Map<String, String> data;

	public ForgetPswNetEngine(Context context,Map<String, String> data,int flag) {
		super(context);
		this.data = data;
		this.flag = flag;
		baseNetData = new ForgetPswNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.FORGETPSW_URL;
	}

	@Override
	public JSONObject getJsonParams() {
		// Returning null leaves the map as the only request data.
		return null;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

}
