/*
 * Stores the code, message and state of the login response's "result" object in the base fields;
 * "result" must be present.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

/**
 * 登录
 *
 */
public class LoginNetData extends BaseNetData {

	@Override
	public void getDataParse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		responseCode = result.optInt("code");
		responseDesc = result.optString("message");
		state = result.optString("state");
	}

}
