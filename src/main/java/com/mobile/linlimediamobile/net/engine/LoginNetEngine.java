/*
 * Gives BaseNetEngine HttpUtills.LOGIN_URL and the caller's map to POST as form fields, with
 * LoginNetData parsing the reply.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;

import com.mobile.linlimediamobile.net.http.HttpUtills;
import com.mobile.linlimediamobile.net.data.LoginNetData;

import java.util.Map;

import org.json.JSONObject;

public class LoginNetEngine extends BaseNetEngine {
	
	private Map<String, String> data;

	public LoginNetEngine(Context context,Map<String, String> data,int flag) {
		super(context);
		this.data = data;
		this.flag = flag;
		// The string send path stores any Set-Cookie from this reply for later requests.
		baseNetData = new LoginNetData();
	}

	@Override
	public String getUrl() {
		return HttpUtills.LOGIN_URL;
	}

	@Override
	public Map<String, String> getStirngParams() {
		return data;
	}

	@Override
	public JSONObject getJsonParams() {
		return null;
	}

}
