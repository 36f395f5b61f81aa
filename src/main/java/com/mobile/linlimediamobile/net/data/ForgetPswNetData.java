/*
 * Puts code, message and state from the response's "result" object into the base fields; "result"
 * is required.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

/**
 * 重置密码
 */
public class ForgetPswNetData extends BaseNetData {

	@Override
	public void getDataParse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		responseCode = result.optInt("code");
		responseDesc = result.optString("message");
		state = result.optString("state");
	}

}
