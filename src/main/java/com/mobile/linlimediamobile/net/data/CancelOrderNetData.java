/*
 * Parses only the nested "result" object, copying its code, message and state into the base
 * fields; "result" must be present.
 */
package com.mobile.linlimediamobile.net.data;

import org.json.JSONObject;

/**
 * 取消订单
 */
public class CancelOrderNetData extends BaseNetData {

	@Override
	public void getDataParse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		responseCode = result.optInt("code");
		responseDesc = result.optString("message");
		state = result.optString("state");
	}

}
